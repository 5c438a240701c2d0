/*
 * Lists 4G meal plans fetched through GetDataUtil and opens a detail screen for a tapped plan.
 * initView creates the GetDataUtil with this activity as listener, then
 * get4GBusinessTravelMealData sends the request; the reply arrives in onGetDataSuccess, which
 * parses it into fourGMealBeanList and only then binds the adapter. Item clicks pass the chosen
 * FourGMealBean to FourGMealDetailsActivity as a Serializable extra under "4GMealBean". The start,
 * failure and finish callbacks do nothing, so a failed request leaves the list empty.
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
* 类名: FourGBusinessTravelMealActivity <br/>
* 功能：4G商旅套餐 页面类. <br/>
*/
public class FourGBusinessTravelMealActivity extends BaseActivity implements AdapterView.OnItemClickListener, OnGetDataListener
{
	private ListView business_travel_listview;
	/**
	 * Starts empty and is replaced whole by a successful parse; the adapter and onItemClick share
	 * this reference, so list positions map straight to its entries.
	 */
	private List<FourGMealBean> fourGMealBeanList;
	private GetDataUtil getDataUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The title is set before the login check; when not logged in the activity finishes
		// without a layout.
		setTitle("4G商旅套餐");
		if (!SharedPreferencesUtil.getIsLoginState())
		{
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		} else
		{
			setTitleBackVisible(View.VISIBLE);
			setContentView(R.layout.activity_fourg_business_travel);
			initView();
			get4GBusinessTravelMealData();
		}

	}

	private void initView()
	{
		// The listener is attached before the request is sent so the reply reaches
		// onGetDataSuccess.
		getDataUtil = new GetDataUtil(this);
		getDataUtil.setOnGetDataListener(this);
		business_travel_listview = (ListView) findViewById(R.id.business_travel_listview);
		fourGMealBeanList = new ArrayList<FourGMealBean>();
	}

	private void get4GBusinessTravelMealData()
	{
		getDataUtil.get4GBusinessTravelMeal(this);
	}

	private void setData()
	{
		FourGMealAdapter adapter = new FourGMealAdapter(FourGBusinessTravelMealActivity.this, fourGMealBeanList);
		business_travel_listview.setAdapter(adapter);
		business_travel_listview.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Intent intent = new Intent(FourGBusinessTravelMealActivity.this, FourGMealDetailsActivity.class);
		Bundle bundle = new Bundle();
		// Position indexes the same list given to the adapter.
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
			// Expects an object with "beans", "returnCode" and "returnMessage"; a missing key
			// throws JSONException, which is logged and keeps the previous list. Code 0 means
			// success; any other code shows returnMessage as a toast.
			JSONObject obj = new JSONObject(content);
			JSONArray jsonArray = obj.getJSONArray("beans");
			int returnCode = obj.getInt("returnCode");
			String returnMessage = obj.getString("returnMessage");
			if (returnCode == 0)
			{
				fourGMealBeanList = ResultParseUtil.parse4GMealData(jsonArray);
			} else
			{
				Toast.makeText(FourGBusinessTravelMealActivity.this, returnMessage, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		// Skips binding for a null or empty list, so an error reply or a failed parse leaves the
		// ListView without an adapter.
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
