/*
 * Lists 4G internet meal plans fetched from the server and opens details for the tapped one.
 * onCreate checks login, then initView prepares the GetDataUtil with this activity as its listener
 * and get4GInternetMealData sends the request. onGetDataSuccess turns the reply into
 * fourGMealBeanList and calls setData to bind the adapter and click listener, so rows become
 * tappable only after data arrives. Loading, failure and finish callbacks are empty.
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
* 功能：4G上网套餐 页面类. <br/>
*/
public class FourGInternetMealActivity extends BaseActivity implements AdapterView.OnItemClickListener, OnGetDataListener
{
	private ListView internet_listview;
	/**
	 * Replaced by the parsed list on success; shared with the adapter so row positions index it
	 * directly.
	 */
	private List<FourGMealBean> fourGMealBeanList;
	private GetDataUtil getDataUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Not logged in: the login screen opens and no request is sent.
		if (!SharedPreferencesUtil.getIsLoginState())
		{
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		} else
		{
			setTitle("4G上网套餐");
			setTitleBackVisible(View.VISIBLE);
			setContentView(R.layout.activity_fourg_internet_meal);
			initView();
			get4GInternetMealData();
		}

	}

	private void initView()
	{
		// The listener must be set before get4GInternetMealData runs so the reply is delivered
		// here.
		getDataUtil = new GetDataUtil(this);
		getDataUtil.setOnGetDataListener(this);
		internet_listview = (ListView) findViewById(R.id.internet_listview);
		fourGMealBeanList = new ArrayList<FourGMealBean>();
	}

	private void get4GInternetMealData()
	{
		getDataUtil.get4GInternetMeal(this);
	}

	private void setData()
	{
		FourGMealAdapter adapter = new FourGMealAdapter(FourGInternetMealActivity.this, fourGMealBeanList);
		internet_listview.setAdapter(adapter);
		internet_listview.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Intent intent = new Intent(FourGInternetMealActivity.this, FourGMealDetailsActivity.class);
		Bundle bundle = new Bundle();
		// Sent as a Serializable extra under "4GMealBean", the key the other meal lists also use.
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
			// Missing keys throw JSONException, which is logged and leaves the list as it was. A
			// nonzero returnCode shows the server's returnMessage in a toast and skips parsing.
			JSONObject obj = new JSONObject(content);
			JSONArray jsonArray = obj.getJSONArray("beans");
			int returnCode = obj.getInt("returnCode");
			String returnMessage = obj.getString("returnMessage");
			if (returnCode == 0)
			{
				fourGMealBeanList = ResultParseUtil.parse4GMealData(jsonArray);
			} else
			{
				Toast.makeText(FourGInternetMealActivity.this, returnMessage, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		// With a null or empty list no adapter is set, so an error reply leaves the screen blank.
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
