/*
 * Lists 4G meal plans of another category, built the same way as the other meal list screens.
 * initView sets this activity as the GetDataUtil listener before get4GFlyMealData sends the
 * request, and onGetDataSuccess parses the reply into fourGMealBeanList before setData binds a
 * FourGMealAdapter to it. A tapped row sends its FourGMealBean to FourGMealDetailsActivity under
 * the "4GMealBean" key. Start, failure and finish callbacks are empty, so nothing is shown while
 * loading or on failure.
 */
package zz.dela.cmcc.traffic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cmcc.ueprob.agent.UEProbAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.adapter.FourGMealAdapter;
import zz.dela.cmcc.traffic.bean.FourGMealBean;
import zz.dela.cmcc.traffic.http.GetDataUtil;
import zz.dela.cmcc.traffic.http.OnGetDataListener;
import zz.dela.cmcc.traffic.http.ResultParseUtil;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;

/**
* 功能：4G飞享套餐 页面类. <br/>
*/
public class FourGFlyEnjoyMealActivity extends BaseActivity implements AdapterView.OnItemClickListener, OnGetDataListener
{
	private ListView fly_enjoy_listview;
	/**
	 * Empty until a successful reply replaces it; onItemClick reads the same list the adapter
	 * shows.
	 */
	private List<FourGMealBean> fourGMealBeanList;
	private GetDataUtil getDataUtil;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Not logged in: the login screen opens and this one finishes before the request is made.
		if (!SharedPreferencesUtil.getIsLoginState())
		{
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		} else
		{
			setTitle("4G飞享套餐");
			setTitleBackVisible(View.VISIBLE);
			setContentView(R.layout.activity_fourg_fly_enjoy);
			initView();
			get4GFlyMealData();
		}

	}

	private void initView()
	{
		// Registered as listener before the request so the callback has a target.
		getDataUtil = new GetDataUtil(this);
		getDataUtil.setOnGetDataListener(this);
		fly_enjoy_listview = (ListView) findViewById(R.id.fly_enjoy_listview);
		fourGMealBeanList = new ArrayList<FourGMealBean>();
	}

	private void get4GFlyMealData()
	{
		getDataUtil.get4GFlyMeal(this);
	}

	private void setData()
	{
		FourGMealAdapter adapter = new FourGMealAdapter(FourGFlyEnjoyMealActivity.this, fourGMealBeanList);
		fly_enjoy_listview.setAdapter(adapter);
		fly_enjoy_listview.setOnItemClickListener(this);
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Intent intent = new Intent(FourGFlyEnjoyMealActivity.this, FourGMealDetailsActivity.class);
		Bundle bundle = new Bundle();
		// The bean is passed by serialization, so the detail screen gets its own copy.
		bundle.putSerializable("4GMealBean", fourGMealBeanList.get(position));
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onGetDataStart()
	{

	}

	@Override
	public void onGetDataSuccess(String url, String content)
	{
		System.out.println("content--==--==--==--" + content);
		try
		{
			// A reply without "beans", "returnCode" or "returnMessage" throws JSONException and is
			// only logged. Any returnCode other than 0 shows returnMessage and keeps the list
			// empty.
			JSONObject obj = new JSONObject(content);
			JSONArray jsonArray = obj.getJSONArray("beans");
			int returnCode = obj.getInt("returnCode");
			String returnMessage = obj.getString("returnMessage");
			if (returnCode == 0)
			{
				fourGMealBeanList = ResultParseUtil.parse4GMealData(jsonArray);
			} else
			{
				Toast.makeText(FourGFlyEnjoyMealActivity.this, returnMessage, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		// Binding happens only when the parse produced at least one plan; otherwise the list stays
		// blank.
		if (fourGMealBeanList != null && fourGMealBeanList.size() > 0)
		{
			setData();
		}
	}

	@Override
	public void onGetDataFailure()
	{

	}

	@Override
	public void onGetDataFinish()
	{
	}

	@Override
	public void onResume()
	{
	    super.onResume();
	    UEProbAgent.onResume(this);
	}


	@Override
	public void onPause()
	{
	    super.onPause();
	    UEProbAgent.onPause(this);
	}
}
