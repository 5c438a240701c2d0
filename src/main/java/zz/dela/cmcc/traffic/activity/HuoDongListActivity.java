/*
 * Requests the offer list for the stored province code as soon as the activity is created, and
 * fills a ListView once the reply parses into at least one item. Until then only the tip text is
 * visible. It also stays that way when the reply fails, has a non-zero returnCode or yields no
 * items.
 */
package zz.dela.cmcc.traffic.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.adapter.HuoDongListViewAdapter;
import zz.dela.cmcc.traffic.http.GetDataUtil;
import zz.dela.cmcc.traffic.http.OnGetDataListener;
import zz.dela.cmcc.traffic.http.ResultParseUtil;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;

/**
 * 优惠活动列表
 * 
 */
public class HuoDongListActivity extends BaseActivity implements
		OnGetDataListener {
	private ListView mListView;
	private ArrayList<Map<String, Object>> lists;
	private GetDataUtil getDataUtil;
	private static final String TAG = "HuoDongListActivity";
	public static final String TYPE_REAL_NAME = TAG;
	private TextView tip_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xingcheng_list);
		setTitle("优惠活动");
		setTitleBackVisible(View.VISIBLE);

		getDataUtil = new GetDataUtil(this);
		// The listener must be set before getData so that the reply reaches onGetDataSuccess.
		getDataUtil.setOnGetDataListener(this);
		initListView();
		getData();
	}

	private void initListView() {
		mListView = (ListView) findViewById(R.id.lst_main);
		tip_tv = (TextView) findViewById(R.id.tip_tv);
		// The tip is shown and the list hidden until a non-empty result swaps them.
		tip_tv.setVisibility(View.VISIBLE);
		mListView.setVisibility(View.GONE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes the activity and consumes the key event.
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void getData() {
		String provinceCode = SharedPreferencesUtil.getProvinceCode();
		getDataUtil.getHuoDongData(provinceCode);
	}

	@Override
	public void onGetDataStart() {
	}

	@Override
	public void onGetDataSuccess(String url, String content) {
		Log.i(TAG, "content== " + content);
		ArrayList<Map<String, Object>> lists = null;
		try {
			JSONObject jsonObject = new JSONObject(content);
			int returnCode = jsonObject.getInt("returnCode");
			// The value is not used, but a missing returnMessage key throws and leaves lists null.
			jsonObject.getString("returnMessage");
			if (returnCode == 0) {// 0成功、 其它失败
				lists = ResultParseUtil.parseHuoDongData(jsonObject,
						jsonObject.getString("beans"));
			}
		} catch (JSONException e) {
			lists = null;
			e.printStackTrace();
		}
		// A null or empty list changes nothing on screen.
		if (lists != null && lists.size() > 0) {
			HuoDongListViewAdapter curAdapter = new HuoDongListViewAdapter(
					this, lists);
			mListView.setAdapter(curAdapter);
			tip_tv.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onGetDataFailure() {
	}

	@Override
	public void onGetDataFinish() {
	}

}
