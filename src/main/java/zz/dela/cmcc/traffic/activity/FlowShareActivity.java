/*
 * Runs the data-sharing page for a logged-in user, switching among three content blocks: block 1
 * when no 4G plan is open, block 2 when sharing is open but no members are listed, and block 3
 * with the member list. On start it shows total and remaining flow, each split into two text
 * parts, and asks GetDataUtil for the sharing status. onGetDataSuccess dispatches on the request
 * URL: the status reply sets planId and the two flags and picks a block, then requests member
 * detail with planId; the detail reply refills modelList and picks block 2 or 3. Adding, editing
 * and deleting members go through startActivityForResult, and onActivityResult changes the
 * adapter's list in place.
 */
package zz.dela.cmcc.traffic.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cmcc.ueprob.agent.UEProbAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.adapter.FlowShareMemberAdapter;
import zz.dela.cmcc.traffic.bean.FlowShareMemberModel;
import zz.dela.cmcc.traffic.http.GetDataUtil;
import zz.dela.cmcc.traffic.http.OnGetDataListener;
import zz.dela.cmcc.traffic.ui.ListViewForScroll;
import zz.dela.cmcc.traffic.util.DialogUtil;
import zz.dela.cmcc.traffic.util.SMSVerificationUtil;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;
import zz.dela.cmcc.traffic.util.TrafficUtil;

/**
 * 流量共享主页面
 */
public class FlowShareActivity extends BaseActivity implements View.OnClickListener,SMSVerificationUtil.OnSMSVerificationListener,AdapterView.OnItemClickListener,OnGetDataListener{
	
	/**是否开通4G套餐*/
	private boolean isKaiTong4GMeal = false;
	/**是否开通流量共享功能*/
	private boolean isKaiTongFlowShare = false;
	
	/**添加成员*/
	private static final int RequestCodeAdd = 1;
	/**编辑成员*/
	private static final int RequestCodeEdit = 2;
	
	private SMSVerificationUtil mSMSVerificationUtil;
	private GetDataUtil getDataUtil;
	/**
	 * Taken from the status reply's bean and passed to the detail query; it stays null until a
	 * reply carrying planId has been parsed.
	 */
	private String planId;
	/**
	 * Only showContent1, showContent2 and showContent3 change the visibility of these three
	 * blocks, and each of them leaves exactly one block visible.
	 */
	private RelativeLayout mRelativeLayout_Content1;// 第一块
	private Button mButton_AddMember1;//添加成员
	private RelativeLayout mRelativeLayout_Content2;//第二块
	private RelativeLayout mRelativeLayout_Content3;//第三块
	
	/**已共享的为0时显示的内容*/
	private RelativeLayout mRelativeLayout_Content2_Top;//顶部
	/**
	 * The Qian/Hou views show the two halves from psrseFlow: block 2 shows the total flow and
	 * block 3 shows the remaining flow.
	 */
	private TextView mTextVeiw_Flow_Qian2;
	private TextView mTextVeiw_Flow_Hou2;
	private Button mButton_AddMember2;//添加成员
	
	/**已共享的不为0时显示的内容*/
	private RelativeLayout mRelativeLayout_Content3_Top;//顶部
	private TextView mTextVeiw_Flow_Qian3;
	private TextView mTextVeiw_Flow_Hou3;
	private ListViewForScroll mListView;//ListView
	private FlowShareMemberAdapter adapter;
	private List<FlowShareMemberModel> modelList;
	private Button mButton_AddMember3;//添加成员
	
	
	/**是否通过短信方式开通流量共享*/
	private boolean isSendMsm = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A user who is not logged in goes to LoginActivity, and finish() removes this page so
		// that Back does not return to an empty screen.
		if (SharedPreferencesUtil.getIsLoginState()) {
			setTitle("流量共享");
			setTitleBackVisible(View.VISIBLE);
			
			//初始化右上角“流量共享细详”按钮
			setFlowShareDetailVisible(View.VISIBLE);
			setContentView(R.layout.activity_flow_share);
			// The preference is read only when its key exists; otherwise is_multi_term keeps its
			// default of -1.
			if(DelaTrafficApplication.getInstance().getSharedPreferences().contains("pref_is_multi_term")){
				is_multi_term = DelaTrafficApplication.getInstance().getSharedPreferences().getInt("pref_is_multi_term", -1);
			}
			init();
		}else {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		//如果为true，表明已经发送开通短信，再到本页面时，查询共享成员
		if (isSendMsm) {
			getShreMemberData();
		}
		UEProbAgent.onResume(this);
	}

	/**
	 * 初始化
	 */
	private void init(){
		// Both helpers get this activity as their listener before getFlowShareStatus runs at the
		// end of init, so the reply reaches onGetDataSuccess.
		mSMSVerificationUtil = new SMSVerificationUtil(this, mPhoneNumber);
		mSMSVerificationUtil.setOnSMSVerificationListener(this);
		
		getDataUtil = new GetDataUtil(this);
		getDataUtil.setOnGetDataListener(this);
		
		mRelativeLayout_Content1 = (RelativeLayout) findViewById(R.id.ActivityFlowShare_Content1);
		mButton_AddMember1 = (Button) findViewById(R.id.ActivityFlowShare_Button_AddMember1);
		
		mRelativeLayout_Content2 = (RelativeLayout) findViewById(R.id.ActivityFlowShare_Content2);
		mRelativeLayout_Content2_Top = (RelativeLayout) findViewById(R.id.ActivityFlowShare_Content2_Top);
		mTextVeiw_Flow_Qian2 = (TextView) findViewById(R.id.ActivityFlowShare_TextView_FlowQian2);
		mTextVeiw_Flow_Hou2 = (TextView) findViewById(R.id.ActivityFlowShare_TextView_FlowHou2);
		mButton_AddMember2 = (Button) findViewById(R.id.ActivityFlowShare_Button_AddMember2);
		
		mRelativeLayout_Content3 = (RelativeLayout) findViewById(R.id.ActivityFlowShare_Content3);
		mRelativeLayout_Content3_Top = (RelativeLayout) findViewById(R.id.ActivityFlowShare_Content3_Top);
		mTextVeiw_Flow_Qian3 = (TextView) findViewById(R.id.ActivityFlowShare_TextView_FlowQian3);
		mTextVeiw_Flow_Hou3 = (TextView) findViewById(R.id.ActivityFlowShare_TextView_FlowHou3);
		mListView = (ListViewForScroll) findViewById(R.id.ActivityFlowShare_ListView);
		mButton_AddMember3 = (Button) findViewById(R.id.ActivityFlowShare_Button_AddMember3);
		
		this.getSharedPreferences("trafficinfo", 0);
		
		long flowToatal = SharedPreferencesUtil.getFlowTotal();
		long flowRemain = SharedPreferencesUtil.getFlowRemain();
		
		// Html.fromHtml turns the formatted string into plain text before psrseFlow splits it.
		String flow_total = Html.fromHtml(TrafficUtil.formatTrafficInfoDataZeroBit(flowToatal)).toString();
		
		String flow_remain = Html.fromHtml(TrafficUtil.formatTrafficInfoDataZeroBit(flowRemain)).toString();
		
		mTextVeiw_Flow_Qian2.setText(psrseFlow(flow_total)[0]);
		mTextVeiw_Flow_Hou2.setText(psrseFlow(flow_total)[1]);
		mTextVeiw_Flow_Qian3.setText(psrseFlow(flow_remain)[0]);
		mTextVeiw_Flow_Hou3.setText(psrseFlow(flow_remain)[1]);
		
		adapter = new FlowShareMemberAdapter(this);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
		// The list starts empty and is filled later by parseDataObject or by the add and edit
		// results.
		modelList = new ArrayList<FlowShareMemberModel>();
		adapter.setLists(modelList);
		
		mButton_AddMember1.setOnClickListener(this);
		mButton_AddMember2.setOnClickListener(this);
		mButton_AddMember3.setOnClickListener(this);
		mRelativeLayout_Content2_Top.setOnClickListener(this);
		mRelativeLayout_Content3_Top.setOnClickListener(this);
		
		//获取流量共享开通状态
		getFlowShareStatus();
	}
	
	private void setData(){
		FlowShareMemberModel flowModel = new FlowShareMemberModel();
		flowModel.setNickName("小明");
		flowModel.setPhoneNumber("1111111");
		flowModel.setUsedFlow("100G");
		
		FlowShareMemberModel flowModel1 = new FlowShareMemberModel();
		flowModel1.setNickName("小红");
		flowModel1.setPhoneNumber("222222");
		flowModel1.setUsedFlow("100G");
		
		FlowShareMemberModel flowModel2 = new FlowShareMemberModel();
		flowModel2.setNickName("小王");
		flowModel2.setPhoneNumber("3333333");
		flowModel2.setUsedFlow("100G");
		
		modelList.add(flowModel);
		modelList.add(flowModel1);
		modelList.add(flowModel2);
		
		adapter.setLists(modelList);
	}

	@Override
	public void onClick(View v) {
		// Button 1 offers the sharing-opening dialog when a 4G plan is open and the 4G dialog
		// otherwise. Button 2 checks whether sharing is open.
		if (mButton_AddMember1.getId() == v.getId()) {//添加共享成员
			if (isKaiTong4GMeal) {
				showKaiTongFlowShareDialog();//弹出提示框
			}else {
				showKaiTong4GDialog();
			}
		}else if (mButton_AddMember2.getId() == v.getId()) {
			if (isKaiTongFlowShare) {
				showAddMemberPromptDialog();
			}else {
				showKaiTongFlowShareDialog();//弹出提示框
			}
		}else if (mButton_AddMember3.getId() == v.getId()) {//共享成员达到4个时，不能再添加
			// Members are capped at four: with 4 members the limit dialog is shown, and with 3 the
			// add prompt is shown.
			if (adapter.getCount() >= 4) {
				showNotAddMemberPromptDialog();
			}else {
				showAddMemberPromptDialog();
			}
		}else if (mRelativeLayout_Content2_Top.getId() == v.getId() || mRelativeLayout_Content3_Top.getId() == v.getId()) {
			Intent intent = new Intent(this,FlowShareDetailActivity.class);
			startActivity(intent);
		}
	}
	
	@Override
	public void onSMSVerificationSuccess() {
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped row is remembered so that onActivityResult knows which entry to replace or
		// remove. It stays -1 until the first tap.
		clikedPosition = position;
		Intent intent = new Intent(this, FlowShareMemberEditorActivity.class);
		intent.putExtra(FlowShareMemberEditorActivity.Bundle_Key_Model, adapter.getLists().get(position));
		startActivityForResult(intent, RequestCodeEdit);
	}
	
	private int clikedPosition = -1;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RequestCodeAdd && resultCode == Activity.RESULT_OK) {//添加成员返回
			// The add screen must return a RESULT_OK intent whose extras hold the new member under
			// "FlowShareMemberModel".
			FlowShareMemberModel sdf = (FlowShareMemberModel) data.getExtras().get("FlowShareMemberModel");
			String phoneString = sdf.getPhoneNumber();
			String nickString = sdf.getNickName();
			Log.i("phoneString", phoneString);
			Log.i("nickString", nickString);
			
			// After an append the list size is at least 1, so block 3 is always shown here.
			adapter.getLists().add(sdf);
			adapter.notifyDataSetChanged();
			
			if(adapter.getLists().size()>0){//大于0个时显示第3块界面
				showContent3();
			}
		}
		
		// The edit screen reports a type extra: Edit replaces the entry at clikedPosition and
		// Delete removes it. The block is then chosen from the remaining size, so deleting the
		// only member leaves 0 and shows block 2.
		if (requestCode == RequestCodeEdit && resultCode == Activity.RESULT_OK && data.hasExtra(FlowShareMemberEditorActivity.Bundle_Key_Type)) {//编辑
			String type = data.getStringExtra(FlowShareMemberEditorActivity.Bundle_Key_Type);
			if (FlowShareMemberEditorActivity.Bundle_Value_Type_Edit.equals(type)) {
				//取到编辑的Model，更新列表
				FlowShareMemberModel model = (FlowShareMemberModel) data.getSerializableExtra(FlowShareMemberEditorActivity.Bundle_Key_Model);
				adapter.getLists().set(clikedPosition, model);
				adapter.notifyDataSetChanged();
			}else if (FlowShareMemberEditorActivity.Bundle_Value_Type_Delete.equals(type)) {
				//删除成员，更新列表
				adapter.getLists().remove(clikedPosition);
				adapter.notifyDataSetChanged();
			}
			
			if(adapter.getLists().size()>0){//大于0个时显示第3块界面
				showContent3();
			}else {
				//没有成员时显示第2块界面
				showContent2();
			}
		}
	}


	
	@Override
	public void onGetDataStart() {
		
	}

	@Override
	public void onGetDataSuccess(String url, String content) {
		// The same callback serves both requests, so the URL decides which parser runs.
		if ("/front/hn/busi2!shareFlows".equals(url)) {
			System.out.println("流量共享用户状态查询" + content);
			try {
				JSONObject object = new JSONObject(content);
				// getString and getJSONObject throw JSONException when a key is missing. A reply
				// without returnCode, returnMessage or bean therefore skips every flag update, but
				// the block choice below still runs with the old flags.
				object.getString("returnCode");
				object.getString("returnMessage");
				JSONObject bean = object.getJSONObject("bean");
				if (bean.has("planId")) {
					planId = bean.getString("planId");
				}
				
				if (bean.has("openShare")) {
					String openShare = bean.getString("openShare");//0：开通
					// Only "0" means open. Any other value, or a missing key, leaves the flag as
					// it was, so these flags only ever change from false to true.
					if ("0".equals(openShare)) {
						isKaiTongFlowShare = true;
					}
				}
				
				if (bean.has("open4G")) {
					String open4G = bean.getString("open4G");
					if ("0".equals(open4G)) {
						isKaiTong4GMeal = true;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// 4G closed shows block 1. 4G and sharing both open shows block 2 and queries the
			// members. 4G open with sharing closed changes no block.
			if(isKaiTong4GMeal){
				if (isKaiTongFlowShare) {
					showContent2();//显示第2块
					getShreMemberData();
				}
			}else {
				showContent1();//显示第1块
			}
		}else if ("/front/hn/busi2!shareDetail".equals(url)) {
			System.out.println("流量共享使用明细查询" + content);
			try {
				JSONObject object = new JSONObject(content);
				// Only status 0 leads to parsing; any other status leaves the member list
				// untouched.
				int status = object.getInt("status");
				object.getString("message");
				if (status == 0) {
					JSONObject data = object.getJSONObject("data");
					
					parseDataObject(data);//解析
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	String shareDetailJson = "{\n" +
			"    \"status\": 0,\n" +
			"    \"message\": \"成功\",\n" +
			"    \"data\": {\n" +
			"        \"resources_left_info\": {\n" +
			"            \"sources_name\": \"数据流量\",\n" +
			"            \"used_res_tol\": \"2517.76MB\",\n" +
			"            \"used_res_i_nfo\": [\n" +
			"                {\n" +
			"                    \"used_term\": \"13800000001\",\n" +
			"                    \"used_res\": \"2301.28MB\"\n" +
			"                },\n" +
			"                {\n" +
			"                    \"used_term\": \"13800000002\",\n" +
			"                    \"used_res\": \"216.48MB\"\n" +
			"                }\n" +
			"            ]\n" +
			"        },\n" +
			"        \"opr_time\": \"20150521093459\",\n" +
			"        \"trans_ido\": \"14321720992596703424\"\n" +
			"    }\n" +
			"}"
			;
	/**流量已经使用到*/
	private String flowUsedTotal;
	/**
	 * 解析共享流量使用明细，used_res_i_nfo 为共享成员号码及其已使用流量
	 * @param data
	 */
	private void parseDataObject(JSONObject data){
		// A reply without resources_left_info skips parsing, but the block choice at the end still
		// runs on whatever modelList already holds.
		if (data.has("resources_left_info")) {
			try {
				JSONObject info = data.getJSONObject("resources_left_info");
				if (info.has("sources_name")) {
					info.getString("sources_name");
				}
				
				if (info.has("used_res_tol")) {
					flowUsedTotal = info.getString("used_res_tol");
				}
				
				if (info.has("used_res_i_nfo")) {
					// The list is cleared before refilling, so repeated queries, such as one on
					// each resume, do not pile up duplicates.
					modelList.clear();
					String used_res_i_nfo = info.getString("used_res_i_nfo");
					// The member field may be an array or a single object. getString returns the
					// JSON text of the value, so a leading "[" identifies an array. For example,
					// two array entries produce two models, each nicknamed "好友".
					if (used_res_i_nfo.startsWith("[")) {//多个共享成员
						JSONArray usedInfos = info.getJSONArray("used_res_i_nfo");
						
						//解析共享成员
						for (int i = 0; i < usedInfos.length(); i++) {
							String shareNumber = usedInfos.getJSONObject(i).getString("used_term");//共享成员
							String shareFlow = usedInfos.getJSONObject(i).getString("used_res");//共享成员使用流量
							
							FlowShareMemberModel model = new FlowShareMemberModel();
							model.setNickName("好友");
							model.setPhoneNumber(shareNumber);
							model.setUsedFlow(shareFlow);
							modelList.add(model);
						}
					}else {//一个共享成员
						JSONObject usedInfo = info.getJSONObject("used_res_i_nfo");
						String shareNumber = usedInfo.getString("used_term");//共享成员
						String shareFlow = usedInfo.getString("used_res");//共享成员使用流量
						
						FlowShareMemberModel model = new FlowShareMemberModel();
						model.setNickName("好友");
						model.setPhoneNumber(shareNumber);
						model.setUsedFlow(shareFlow);
						modelList.add(model);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		//如果成员modelList不为空，显示界面三，否则显示界面二
		if (modelList.size() > 0) {
			showContent3();
			adapter.notifyDataSetChanged();
		}else {
			adapter.notifyDataSetChanged();
			showContent2();
		}
	}

	@Override
	public void onGetDataFailure() {
		
	}

	@Override
	public void onGetDataFinish() {
		
	}
	
	/**
	 * 查询流量共享状态
	 */
	private void getFlowShareStatus(){
		getDataUtil.getFlowShareStatus();
	}
	
	/**
	 * 查询共享成员
	 */
	private void getShreMemberData(){
		// Called both after the status reply and from onResume. In either case it sends whatever
		// planId holds at that moment.
		getDataUtil.getFlowShareDetail(planId);
	}
	
	/**
	 * 将流量字符串拆分为前后两部分：有小数点时按小数点拆分，否则拆出最后一个字符
	 * @param hy
	 * @return
	 */
	private String[] psrseFlow(String hy){
		// Example: "12.50M" gives "12" and ".50M", and "512M" gives "512" and "M". With several
		// dots, everything from the second dot on is dropped, so "1.2.3" gives "1" and ".2". An
		// empty string makes substring throw.
		String temp[] = new String[2];
		if (hy.contains(".")) {
			temp[0] = hy.split("\\.")[0];
			temp[1] = "."+hy.split("\\.")[1];
		}else {
			temp[0] = hy.substring(0,hy.length()-1);
			temp[1] = hy.substring(hy.length()-1,hy.length());
		}
		return temp;
	}
	
	/**
	 * 显示第1块
	 */
	private void showContent1(){
		mRelativeLayout_Content1.setVisibility(View.VISIBLE);
		mRelativeLayout_Content2.setVisibility(View.GONE);
		mRelativeLayout_Content3.setVisibility(View.GONE);
	}

	/**
	 * 显示第2块
	 */
	private void showContent2(){
		mRelativeLayout_Content1.setVisibility(View.GONE);
		mRelativeLayout_Content2.setVisibility(View.VISIBLE);
		mRelativeLayout_Content3.setVisibility(View.GONE);
	}
	
	/**
	 * 显示第3块
	 */
	private void showContent3(){
		mRelativeLayout_Content1.setVisibility(View.GONE);
		mRelativeLayout_Content2.setVisibility(View.GONE);
		mRelativeLayout_Content3.setVisibility(View.VISIBLE);
	}
	
	/*************************************************** 显示对话框 *************************************************/
	
	/**
	 * 弹出提示开通四G套餐对话框
	 */
	private void showKaiTong4GDialog(){
		// The only listener passed opens FourGChooseMealBySelfActivity.
		final Dialog diaolog = DialogUtil.getConfirmDialog2(this, "提示", null, null,
				"开通4G飞享套餐、上网套餐、商旅套餐、自选套餐以及4G流量包的用户可以开通流量共享，您尚未开通，请开通后再次尝试", "暂不开通",
				"现在开通",
				null,
				new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(FlowShareActivity.this,FourGChooseMealBySelfActivity.class);
				startActivity(intent);
			}
		});
		diaolog.show();
	}
	
	/**
	 * 弹出提示开通流量共享对话框
	 */
	private void showKaiTongFlowShareDialog(){
		final Dialog diaolog = DialogUtil.getConfirmDialog2(this, "提示", null, null,
				"您未开通流量共享功能，请通过短信开通后再次添加共享成员，开通共享功能不收取功能费", "暂不开通",
				"短信开通", null,new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						//短信开通
						String smsbody = "KTQZLLGX";
						Uri smsToUri = Uri.parse("smsto:10086");  
						Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO,smsToUri);  
						mIntent.putExtra("sms_body", smsbody);  
						startActivity(mIntent);  
						
						isSendMsm = true;
					}
				});
		diaolog.show();
	}
	
	private int is_multi_term = -1;
	
	/**
	 * 弹出提示对话框
	 * 
	 * <br/>
	 * 
	 * 共享成员必须为您同省内的中国移动手机号码，每添加一位共享成员，收取10元/月功能费，费用将由您账户扣除，最多可添加4位共享成员
	 */
	private void showAddMemberPromptDialog(){
		// A custom dialog on dialog_banli_result replaces DialogUtil here: the icon is hidden and
		// the title, text and button label are set in code.
		final Dialog mDialog = new Dialog(this, R.style.Theme_CustomDialog_buy); 
		mDialog.setContentView(R.layout.dialog_banli_result);
		mDialog.setCancelable(true);

		// 通用广告框顶部区域
		LinearLayout layout = (LinearLayout) mDialog.findViewById(R.id.DialogNetworkRequestsResult_LinearLayout_Top);
		// 左边图标
		ImageView mImageView_Icon = (ImageView) mDialog.findViewById(R.id.DialogNetworkRequestsResult_ImageView_Icon);
		// 右边具体区域
		TextView mTextView_Title = (TextView) mDialog.findViewById(R.id.DialogNetworkRequestsResult_TextView_Title);
		TextView mTextView_Content = (TextView) mDialog.findViewById(R.id.DialogNetworkRequestsResult_TextView_Content);
		// 选择按钮
		Button mButton = (Button) mDialog.findViewById(R.id.DialogNetworkRequestsResult_Button);
		
		mImageView_Icon.setVisibility(View.GONE);
		mTextView_Title.setText("温馨提示");
		mTextView_Content.setText("共享成员必须为您同省内的中国移动手机号码，每添加一位共享成员，收取10元/月功能费，费用将由您账户扣除，最多可添加4位共享成员");
		mButton.setText("继续添加");

	    mDialog.show(); 
	    
	    // The listener is attached after show(), which works because a click cannot arrive before
	    // the dialog is visible. The dialog is dismissed before the add screen opens, and its
	    // result comes back under RequestCodeAdd.
	    mButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mDialog.dismiss();
				// the add screen returns the new member (RequestCodeAdd)
				startActivityForResult(new Intent(FlowShareActivity.this, FlowShareAddMemberActivity.class),
						RequestCodeAdd);
			}
		});
	    
	}
	
	/**
	 * 显示已经超出共享人数，不能超过4个
	 */
	private void showNotAddMemberPromptDialog(){
		// The limit dialog gets no listener for either choice, so it only informs the user.
		DialogUtil.getConfirmDialog2(this, "提示", null, null, 
				"您的共享人数已经达到上限，最多允许添加4位成员共享，请删除其他成员后再次添加。", null,"我知道了", null, null).show();
	}
	
	/**
	 * 显示添加功能还没开发
	 */
	private void showNotAddDialog(){
		DialogUtil.getConfirmDialog2(this, "提示", null, null, 
				"添加功能正在努力开发，敬请期待", null,"我知道了", null, null).show();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// This call pairs with UEProbAgent.onResume in onResume, so the agent sees each time the
		// page is shown and each time it is left.
		UEProbAgent.onPause(this);
	}
}
