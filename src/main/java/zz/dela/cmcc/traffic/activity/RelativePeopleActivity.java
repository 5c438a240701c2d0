/*
 * Shows the logged-in user's close-contact list, reloads it each time the screen resumes, and
 * routes to the add and detail screens. onCreate sends users who are not logged in to
 * LoginActivity and finishes. Otherwise it builds the views and registers this activity as
 * GetDataUtil's listener. Each onResume requests the list, and onGetDataSuccess, filtered by
 * request path, either fills the adapter and shows the list or shows the empty layout.
 */
package zz.dela.cmcc.traffic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.ueprob.agent.UEProbAgent;

import com.google.gson.Gson;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.adapter.RelativePeopleAdapter;
import zz.dela.cmcc.traffic.bean.RelativePeopleResult;
import zz.dela.cmcc.traffic.http.GetDataUtil;
import zz.dela.cmcc.traffic.http.OnGetDataListener;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;

/**
 * 亲密好友管理
 */
public class RelativePeopleActivity extends BaseActivity implements OnGetDataListener {
	
	/** 添加亲密好友的按钮 */
	private TextView add_btn;
	
	/** 亲密好友列表 */
	private ListView listView;
	
	/** 亲密好友的适配器类*/
	private RelativePeopleAdapter adapter;
	
	/** 没有好友时显示的布局 */
	private RelativeLayout mLinearLayoutContent;
	
	/** 添加好友的按钮 */
	private Button mButtonAdd;

	/** 获取数据工具类 */
	private GetDataUtil getDataUtil;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!SharedPreferencesUtil.getIsLoginState()) {
			startActivity(new Intent(this, LoginActivity.class));
			// After finish() in onCreate, Android skips onResume, so loadData never runs while
			// getDataUtil is still null.
			finish();
		} else {
			setTitle("亲密");
			setTitleBackVisible(View.VISIBLE);
			setContentView(R.layout.activity_relativepeople2);
			initView();
			setListener();
		}
	}
	
	@Override
	protected void onResume() {
		//请求数据
		loadData();
		super.onResume();
		
		// 推荐在所有的Activity的OnResume里调用此接口
		UEProbAgent.onResume(this);
	};

	/**
	 * 初始化基本组件
	 */
	private void initView() {
		// The add button lives in the action bar's custom view, not in the content layout.
		add_btn = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.tv_add_people);
		add_btn.setVisibility(View.VISIBLE);
		listView = (ListView) findViewById(R.id.relativepeople_listview);
		adapter = new RelativePeopleAdapter(this);
		listView.setAdapter(adapter);
		this.mLinearLayoutContent=(RelativeLayout) findViewById(R.id.relativepeople_linearLayout_content);
		this.mButtonAdd=(Button) findViewById(R.id.relativepeople_button_add);
		// With this activity registered as listener, every request result arrives in the onGetData
		// callbacks below.
		getDataUtil = new GetDataUtil(this);
		getDataUtil.setOnGetDataListener(this);
	}

	/**
	 * 设置监听事件
	 */
	private void setListener() {
		add_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The count comes from the adapter's current rows: 0 to 4 opens the add screen,
				// and 5 or more shows the limit toast.
				if (adapter.getCount()<5) {
					startActivity(new Intent(RelativePeopleActivity.this, RelativeAddActivity2.class));
					
				}else {
					Toast.makeText(RelativePeopleActivity.this, "您的好友人数已到达上限,请先删除其他好友，再添加", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		this.mButtonAdd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    // Opens the add screen without the count check that the title button makes.
			    startActivity(new Intent(RelativePeopleActivity.this, RelativeAddActivity2.class));
				
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent intent = new Intent(RelativePeopleActivity.this,RelativePeopleInfoActivity.class);
				Bundle bundle = new Bundle();
				// The row's item is passed serialized under "user" to RelativePeopleInfoActivity.
				bundle.putSerializable("user", adapter.getItem(position));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * 加载数据
	 */
	private void loadData() {
		System.out.println("loadData");
		getDataUtil.getRelativePeopleList();
	}
	
	/**
	 * 数据加载成功
	 */
	@Override
	public void onGetDataSuccess(String url, String content) {
		// Only the list request is handled; results for any other path are ignored.
		if ("/front/hn/busi!qureyFamilyUsersByMasterPhone".equals(url)) {
			RelativePeopleResult result = null;
			try {
				// A parse failure leaves result null, which is handled like a failed return code
				// below.
				result = new Gson().fromJson(content, RelativePeopleResult.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Return code "0" means success. Anything else, or a null result, shows the empty
			// layout without touching the adapter, so old rows stay but are hidden.
			if (result != null && "0".equals(result.getReturnCode())) {
				if (result.getBeans() != null && result.getBeans().size() > 0) {
					// Old rows are cleared before setList receives the new beans.
					if (adapter.getList() != null && adapter.getList().size() > 0) {
						adapter.getList().clear();
					}
					adapter.setList(result.getBeans());
					mLinearLayoutContent.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
				} else {
					mLinearLayoutContent.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}
			} else {
				mLinearLayoutContent.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Failure, start and finish callbacks leave the screen as it was.
	 */
	@Override
	public void onGetDataFailure() {
	}

	@Override
	public void onGetDataStart() {
	}

	@Override
	public void onGetDataFinish() {
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// 推荐在所有的Activity的OnPause里调用此接口
		UEProbAgent.onPause(this);
	}
	
}
