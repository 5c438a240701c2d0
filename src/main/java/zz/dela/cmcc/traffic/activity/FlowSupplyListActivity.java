/*
 * Lists the flow add-on packages of one kind and lets the user order one. The kind is chosen by an
 * intent extra: add-on, optional or cross-month. onCreate sets the kind, asks GetDataUtil for that
 * kind's packages and looks up the views. The listener callback onGetDataSuccess parses the reply
 * and shows the packages either as one row of inline views or in a grid. A tap goes through
 * showOrderFlowPackageDialog, which, by state and province code, opens an SMS to 10086, shows a
 * confirm dialog that posts an order through buyTraffic, or reports that the package is not
 * offered. The chosen product code is kept in bossCode between these steps.
 */
package zz.dela.cmcc.traffic.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.adapter.FlowPackageGridViewAdapter;
import zz.dela.cmcc.traffic.http.GetDataUtil;
import zz.dela.cmcc.traffic.http.Http;
import zz.dela.cmcc.traffic.http.MyTextAsyncResponseHandler;
import zz.dela.cmcc.traffic.http.OnGetDataListener;
import zz.dela.cmcc.traffic.http.ResultParseUtil;
import zz.dela.cmcc.traffic.util.DialogUtil;

public class FlowSupplyListActivity extends BaseActivity implements OnGetDataListener{

	/**
	 * Intent extra key whose value picks which of the three package kinds this screen shows.
	 */
	private static final String	Action_Goto_FlowSupplyPackageDetails 	= "Action_Goto_FlowSupplyPackageDetails";
	//流量加油包
	private static final String	Flow_Add_Oil_Package 					= "FlowAddOilPackage";	
	//流量可选包
	private static final String	Flow_Can_Choose_Package 				= "FlowCanChoosePackage";
	//流量跨月包
	private static final String	Flow_Kua_Yue_Package 					= "FlowKuaYuePackage";	

	/**
	 * Internal kind codes stored in type; they pick the banner, the order path in
	 * showOrderFlowPackageDialog and the success text in showOrderDialog.
	 */
	private static final int Type_Flow_Add_Oil_Package 					= 1;	
	private static final int Type_Flow_Can_Choose_Package 				= 2;
	private static final int Type_Flow_Kua_Yue_Package 					= 3;
	
	/**
	 * Stays 0 when the extra is missing or matches none of the three names; then no banner is set
	 * and no branch in showOrderFlowPackageDialog runs.
	 */
	private int type 		 												= 0;			

	private GetDataUtil 	httpDataUtil;
	private GridView 		gridView;
	private TextView 		textView;
	private ImageView 		imageView;
	private LinearLayout	packageLayout; 
	private String TAG = "FlowSupplyListActivity";
	private String extraString;
	
	/**
	 * Product code of the package being ordered; it is set before a dialog opens and is read later
	 * by buyTraffic and the SMS intents.
	 */
	private String bossCode;

	private FlowPackageGridViewAdapter adapterFlowPackage;

	/**
	 * Screen size in pixels, written on each onCreate into static fields so that other classes can
	 * read it.
	 */
	public static float width;
	public static float height;
	private String provide;
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Each name is compared separately; only the matching one changes type and the title.
		extraString = this.getIntent().getStringExtra(Action_Goto_FlowSupplyPackageDetails);
		if (extraString != null) {
			if (extraString.equals(Flow_Add_Oil_Package)) {
				type = Type_Flow_Add_Oil_Package;
				this.setTitle("流量加油包");
			}
			if (extraString.equals(Flow_Kua_Yue_Package)) {
				type = Type_Flow_Kua_Yue_Package;
				this.setTitle("流量跨月包");
			}
			if (extraString.equals(Flow_Can_Choose_Package)) {
				type = Type_Flow_Can_Choose_Package;
				this.setTitle("流量可选包");
			}
		}

		DisplayMetrics dm = new DisplayMetrics();// 取得屏幕尺寸对象
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;

		// 设置TitleBar中返回按钮是否可见
		this.setTitleBackVisible(View.VISIBLE);
		setContentView(R.layout.activity_flow_supply_list);
		httpDataUtil = new GetDataUtil(this);
		httpDataUtil.setOnGetDataListener(this);
		// The package request is sent before initView; the reply handler uses gridView and
		// packageLayout, which initView looks up.
		getTrafficData(type);
		initView();
	}

	private void initView() {
		imageView = (ImageView) findViewById(R.id.ActivityFlowSupplyList_ImageView);
		textView = (TextView) findViewById(R.id.ActivityFlowSupplyList_TextView);
		packageLayout = (LinearLayout) findViewById(R.id.ActivityFlowSupplyList_LinearLayout_Package);
		gridView = (GridView) findViewById(R.id.ActivityFlowSupplyList_GridView);
		// An unmatched type (0) leaves the image and hint text as the layout defines them.
		switch (type) {
		case Type_Flow_Add_Oil_Package:
			imageView.setBackgroundResource(R.drawable.activity_flow_supply_list_flowaddoil);
			textView.setText("订购后立即生效，次月自动取消，不再续订");
			break;
		case Type_Flow_Can_Choose_Package:
			imageView.setBackgroundResource(R.drawable.activity_flow_supply_list_flowcanchoose);
			textView.setText("订购后立即生效，次月自动续订");
			break;
		case Type_Flow_Kua_Yue_Package:
			imageView.setBackgroundResource(R.drawable.lin_kuayue);
			textView.setText("立即生效，流量跨月使用不清零");
			break;
		}	
	}

	/**
	 * The int type is handed to GetDataUtil, which picks the request for that one package kind.
	 */
	private void getTrafficData(int type) {
		//此处只请求某一种包数据(加油包或者是可选包或者是跨月包）
		httpDataUtil.getTrafficData(this, type);
		
	}

	@Override
	public void onGetDataStart() {
		
	}

	@Override
	public void onGetDataSuccess(String uri, String content) {
		Log.i(TAG, "content== " + content);

		ArrayList<Map<String, Object>> lists = null;
		int flag = 0;
		if("/front/hn/busi!buyJybFlows".equals(uri)){
			flag = Type_Flow_Add_Oil_Package;
		}else if("/front/hn/busi!buyKxbFlows".equals(uri)){
			flag = Type_Flow_Can_Choose_Package;
		}
		try {
			JSONObject jsonObject = new JSONObject(content);
			// Only returnCode 0 parses beans; any other code, or a missing key, leaves lists null,
			// and nothing is shown.
			int returnCode = jsonObject.getInt("returnCode");
			jsonObject.getString("returnMessage");
			if(returnCode == 0){
				String beans = jsonObject.getString("beans");
				lists = ResultParseUtil.parseFlowJiaYouAndKeXuanData(jsonObject, beans);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			lists = null;
		}

		// One to four packages go into a single inline row, more go into the grid, and an empty
		// list shows nothing. For example, 3 items hide the grid and add 3 views to packageLayout,
		// while 6 items fill the grid.
		if (lists != null) {
			if (lists.size() > 0 && lists.size() <= 4) {
				gridView.setVisibility(View.GONE);
				dataFillLinearLayout(lists);
			} else if (lists.size() > 4) {
				gridView.setVisibility(View.VISIBLE);
				adapterFlowPackage = new FlowPackageGridViewAdapter(FlowSupplyListActivity.this, lists,provide,flag);
				gridView.setAdapter(adapterFlowPackage);
				gridView.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The adapter item is expected to be the same map that ResultParseUtil
						// produced, so it carries state and bossCode.
						Map<String,Object> map = (Map<String, Object>) adapterFlowPackage.getItem(position);
						showOrderFlowPackageDialog(map);
					}
				});
			}
		}

	}

	private void dataFillLinearLayout(ArrayList<Map<String, Object>> lists) {
		// All items go into one horizontal row, centred, added to packageLayout; each call appends
		// a new row rather than replacing the old one.
		LinearLayout rowLayout = new LinearLayout(this);
		rowLayout.setOrientation(LinearLayout.HORIZONTAL);
		rowLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		packageLayout.addView(rowLayout);
		ArrayList<View> viewList = new ArrayList<View>();
		if (lists != null) {
			for (int i = 0; i < lists.size(); i++) {
				// Held as final so each click listener keeps its own package map.
				final Map<String, Object> map = lists.get(i);
				View myView = LayoutInflater.from(this).inflate(R.layout.item_gridview_activity_flow_supply_list, null);
				TextView size_tv = (TextView) myView.findViewById(R.id.ActivityFlowSupply_TextView_PackageContainFlow);
				TextView price_tv = (TextView) myView.findViewById(R.id.ActivityFlowSupply_TextView_PackagePrice);
				// traffic and level must be present; a missing key throws NullPointerException and
				// stops the fill.
				size_tv.setText(map.get("traffic").toString());
				price_tv.setText(map.get("level").toString());
				rowLayout.removeView(myView);
				rowLayout.addView(myView);
				myView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						showOrderFlowPackageDialog(map);
					}
				});
				viewList.add(myView);
			}
		}
	}

	private void showOrderFlowPackageDialog(final Map<String, Object> map) {
		
		// state must be a numeric string; 0 means the package can be ordered, anything else shows
		// the not-offered notice. A non-numeric value throws NumberFormatException, which is not
		// caught here.
		int state=Integer.valueOf(map.get("state").toString());

		if(type==Type_Flow_Add_Oil_Package){
			// bossCode is set before any dialog opens, because showFlowPackageDialog1 does not set
			// it but buyTraffic reads it.
			bossCode=map.get("bossCode").toString();
			if(state==0){

				// For these province codes the order goes by SMS: the messaging app opens with
				// 10086 as the recipient and the product code as the text. The user still has to
				// send it.
				if("531".equals(mProvinceCode)||"791".equals(mProvinceCode)){
					Uri uri=Uri.parse("smsto:10086");
					Intent it=new Intent(Intent.ACTION_SENDTO,uri);
					it.putExtra("sms_body", bossCode);
					startActivity(it);
				}else{
					showFlowPackageDialog1(map);
				}
			}else{
				Dialog AutoContinueDijalog = DialogUtil
						.getConfirmDialog2(
								this,
								"温馨提示",
								null,
								null,
								"此流量加油包暂未对本省开放，敬请期待！",
								null,
								"确定",
								null, null);
				AutoContinueDijalog.show();
			}
		}

		if(type==Type_Flow_Can_Choose_Package){
			bossCode=map.get("bossCode").toString();
			if(state==0){

				// Optional packages use a different pair of province codes for the SMS path than
				// add-on packages do.
				if("791".equals(mProvinceCode)||"891".equals(mProvinceCode)){
					Uri uri=Uri.parse("smsto:10086");
					Intent it=new Intent(Intent.ACTION_SENDTO,uri);
					it.putExtra("sms_body", bossCode);
					startActivity(it);
				}else{
					showFlowPackageDialog1(map);
				}
			}else{
				Dialog AutoContinueDijalog = DialogUtil
						.getConfirmDialog2(
								this,
								"温馨提示",
								null,
								null,
								"此流量加油包暂未对本省开放，敬请期待！",
								null,
								"确定",
								null, null);
				AutoContinueDijalog.show();
			}
		}

		// Cross-month packages always go by SMS, but only after the user confirms in the
		// description dialog.
		if(type==Type_Flow_Kua_Yue_Package){
			bossCode=map.get("bossCode").toString();
			if(state==0){
				String description = map.get("description").toString().trim();
				final Dialog dialog = new Dialog(this,R.style.Theme_CustomDialog_buy);
				dialog.setContentView(R.layout.dialog_activity_flow_supply_list_order1);
				// Not cancelable, so back or an outside tap does not close it; only the two
				// buttons do.
				dialog.setCancelable(false);
				TextView packageDescribe=(TextView) dialog.findViewById(R.id.ActivityFlowSupplyList_TextView_PackageDescribe);
				final TextView dialog_cancle = (TextView) dialog.findViewById(R.id.ActivityFlowSupplyList_TextView_Cancel1);
				final TextView dialog_ok = (TextView) dialog.findViewById(R.id.ActivityFlowSupplyList_TextView_Ok1);
				packageDescribe.setText(description);

				dialog.show();

				dialog_cancle.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();
					}
				});
				dialog_ok.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						// Reads the bossCode field at click time, not the value captured when the
						// dialog opened.
						Uri uri=Uri.parse("smsto:10086");
						Intent it=new Intent(Intent.ACTION_SENDTO,uri);
						it.putExtra("sms_body", bossCode);
						FlowSupplyListActivity.this.startActivity(it);

						dialog.dismiss();
					}
				});
			}else{
				Dialog AutoContinueDijalog = DialogUtil
						.getConfirmDialog2(
								this,
								"温馨提示",
								null,
								null,
								"此流量加油包暂未对本省开放，敬请期待！",
								null,
								"确定",
								null, null);
				AutoContinueDijalog.show();
			}
		}
		Log.i("bossCode", "bossCode="+bossCode);
	}

	/**
	 * Unlike showFlowPackageDialog1, this dialog takes bossCode from the map when OK is tapped, so
	 * it does not depend on a caller having set the field.
	 */
	private void showOrderFlowPackageDialog2(final Map<String, Object> map) {
		String description = map.get("description").toString().trim();
		final Dialog dialog = new Dialog(this,R.style.Theme_CustomDialog_buy);
		dialog.setContentView(R.layout.dialog_activity_flow_supply_list_order1);
		dialog.setCancelable(false);
		TextView packageDescribe=(TextView) dialog.findViewById(R.id.ActivityFlowSupplyList_TextView_PackageDescribe);
		final TextView dialog_cancle = (TextView) dialog.findViewById(R.id.ActivityFlowSupplyList_TextView_Cancel1);
		final TextView dialog_ok = (TextView) dialog.findViewById(R.id.ActivityFlowSupplyList_TextView_Ok1);
		packageDescribe.setText(description);
		dialog.show();

		dialog_cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		dialog_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				bossCode = map.get("bossCode").toString();
				buyTraffic();
				dialog.dismiss();
			}
		});
	}

	private void showFlowPackageDialog1(final Map<String, Object> map) {
		// The results are not used, but traffic, level and bossCode must all be present; a missing
		// key throws NullPointerException before the dialog is built.
		map.get("traffic").toString().trim();
		map.get("level").toString().trim();
		map.get("bossCode").toString().trim();
		String description = map.get("description").toString().trim();
		final Dialog dialog = new Dialog(this,R.style.Theme_CustomDialog_buy);
		dialog.setContentView(R.layout.dialog_activity_flow_supply_list_order1);
		dialog.setCancelable(false);
		TextView packageDescribe=(TextView) dialog.findViewById(R.id.ActivityFlowSupplyList_TextView_PackageDescribe);
		TextView dialog_cancle = (TextView) dialog.findViewById(R.id.ActivityFlowSupplyList_TextView_Cancel1);
		TextView dialog_ok = (TextView) dialog.findViewById(R.id.ActivityFlowSupplyList_TextView_Ok1);
		packageDescribe.setText(description);

		dialog.show();

		dialog_cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		dialog_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Orders with whatever bossCode the caller stored before opening the dialog.
				buyTraffic();
				dialog.dismiss();
			}
		});
	}

	private void buyTraffic() {
		// mPhoneNumber comes from the base activity; when it is null or empty, no request is sent
		// and the user is told to log in.
		if(TextUtils.isEmpty(mPhoneNumber)){
			Toast.makeText(this, "尚未登录，请返回登录", Toast.LENGTH_SHORT).show();
		}else{
			RequestParams params = new RequestParams();
			params.put("phoneNumber", mPhoneNumber.trim());
			params.put("productId", bossCode);
			// The phone number, trimmed, and the product code are posted; the handler is given a
			// progress text shown while the purchase runs.
			Http.post("/front/hn/busi!dgjy", params, new MyTextAsyncResponseHandler(this,"正在购买……") {
				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onSuccess(String content) {
					Log.i("123000dingou",content);
					try {
						JSONObject object = new JSONObject(content);
						if(object.has("returnCode")){
							// getString turns a numeric code into text, so a reply of
							// {"returnCode":0} gives "0", which counts as success.
							// {"returnCode":9999,"returnMessage":"x"} shows failure with "x", the
							// same as any other non-zero code.
							String code = object.getString("returnCode");
							if("0".equals(code))
								showOrderDialog("订购成功！", null, true);
							else if("9999".equals(code))
								showOrderDialog("订购失败！", object.optString("returnMessage", null), false);
							else
								showOrderDialog("订购失败！", object.optString("returnMessage", null), false);
						}else{
							// A reply without returnCode, or text that is not JSON, counts as
							// failure with no server message.
							showOrderDialog("订购失败！", null, false);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						showOrderDialog("订购失败！", null, false);
					}
				}

				@Override
				public void onFinish() {
					super.onFinish();
				}
			});
		}
	}

	private void showOrderDialog(String orderResult, String orderErrorMsg,
			                     boolean result) {

		final Dialog dialog = new Dialog(this,R.style.Theme_CustomDialog_buy);
		dialog.setContentView(R.layout.dialog_activity_flow_supply_list_order_result);
		TextView order_result_tv = (TextView) dialog.findViewById(R.id.ActivityFlowSupplyList_TextView_OrderResult);
		TextView order_package_describe_tv = (TextView) dialog.findViewById(R.id.ActivityFlowSupplyList_TextView_OrderPackageDescribe);
		TextView iknow_tv = (TextView) dialog.findViewById(R.id.ActivityFlowSupplyList_TextView_IKnow);
		order_result_tv.setText(orderResult);
		// On success, only the add-on and optional kinds get a detail line; a cross-month success
		// keeps the layout's default text.
		if(result==true){
			if(type==Type_Flow_Add_Oil_Package){
				order_package_describe_tv.setText("您已经成功订购流量加油包,立即生效次月自动取消,流量仅限当月使用 ");
			}else if(type==Type_Flow_Can_Choose_Package){
				order_package_describe_tv.setText("您已经成功订购流量可选包,立即生效次月自动续订 ");
			}

		}else{
			// Without the server's message, failures show "请稍后再试".
			if(orderErrorMsg!=null){
				order_package_describe_tv.setText(orderErrorMsg);
			}else{
				order_package_describe_tv.setText("请稍后再试");
			}
		}

		// The dialog can be cancelled, so it may already be closed when the button is tapped; the
		// isShowing check avoids dismissing it twice.
		iknow_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog.isShowing()){
					dialog.dismiss();
				}
			}
		});
		dialog.show();
	}

	/**
	 * Shows msg as the title of a simple dialog with a close button, built on the given context
	 * rather than this activity.
	 */
	private void showMealTotalDialog(Context context, String msg) {
		final Dialog dialog = new Dialog(context, R.style.Theme_CustomDialog_buy);
		dialog.setContentView(R.layout.dialog_today_used);
		Button close = (Button) dialog.findViewById(R.id.close_btn);
		TextView title = (TextView) dialog.findViewById(R.id.title_tv);
		title.setText(msg);
		close.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (dialog.isShowing()){
					dialog.dismiss();
				}
			}
		});
		dialog.show();
	}

	@Override
	public void onGetDataFailure() {

	}

	@Override
	public void onGetDataFinish() {

	}

}
