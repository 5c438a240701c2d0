/*
 * Lists mobile business halls near the user's position and opens a route page for the one that is
 * tapped. For a logged-in user, onCreate starts the location client while a progress dialog shows.
 * Each fix that carries an address starts a nearby POI search, and onGetPoiResult turns the hits
 * into NearbyBusinessInfo rows with straight-line distances from the current position. Location
 * updates stop once a result holds more than ten POIs. onDestroy stops the client and releases the
 * search.
 */
package zz.dela.cmcc.traffic.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cmcc.ueprob.agent.UEProbAgent;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.adapter.NearbyBusinesInfoItemAdapter;
import zz.dela.cmcc.traffic.bean.NearbyBusinessInfo;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;

/**
 * 附近营业厅页面
 */
public class NearByMobileBusinessActivity extends BaseActivity implements BDLocationListener, OnGetPoiSearchResultListener, AdapterView.OnItemClickListener{

	private LocationClient mLocClient;// 定位相关操作
	private PoiSearch mPoiSearch = null;// POI检索服务类
	/**
	 * Replaced by each fix that has an address and used as the start point for every row's
	 * distance.
	 */
	private LatLng mCurrentLng;// 当前定位，作为附近营业厅的中心点
	/**
	 * Rebuilt for each POI, and every row keeps the instance created for it.
	 */
	private LatLng endLng;
	private List<PoiInfo> poiInfoList = new ArrayList<PoiInfo>();

	private ListView nearbyBusinessLv;
	private NearbyBusinesInfoItemAdapter adapter;
	private List<NearbyBusinessInfo> mData = new ArrayList<NearbyBusinessInfo>();
	private ProgressDialog dialog;
	/**
	 * City of the latest fix, copied into every row and passed on to the detail page.
	 */
	private String cityName = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		if (!SharedPreferencesUtil.getIsLoginState()) {
			startActivity(new Intent(NearByMobileBusinessActivity.this,LoginActivity.class));
			this.finish();
		}else {
			setTitle("附近营业厅");
			setTitleBackVisible(View.VISIBLE);
			setContentView(R.layout.activity_nearby_moible_business_map);

			nearbyBusinessLv = (ListView) findViewById(R.id.nearby_business_lv);
			mLocClient = new LocationClient(this);
			mLocClient.registerLocationListener(this);
			dialog = new ProgressDialog(this);
			dialog.setMessage("正在搜索中...");
			// Stays up until a search result arrives, or a null fix or a fix without an address
			// dismisses it.
			dialog.show();
			LocationClientOption option = new LocationClientOption();
			option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置为高精度定位模式
			option.setOpenGps(true);// 打开GPS
			option.setAddrType("all");// 返回的定位结果包含地址信息
			option.setCoorType("bd09ll");
			// Locations keep arriving every 500 ms; each one with an address starts another nearby
			// search whose POIs replace those in mData.
			option.setScanSpan(500);
			mLocClient.setLocOption(option);
			mLocClient.start();
			// Requests a fix at once, but only if the client reports it has started.
			if (mLocClient != null && mLocClient.isStarted()) {
				mLocClient.requestLocation();
			}

			mPoiSearch = PoiSearch.newInstance();
			mPoiSearch.setOnGetPoiSearchResultListener(this);
			nearbyBusinessLv.setOnItemClickListener(this);
		}
	}

	@Override
	public void onReceiveLocation(BDLocation locData) {
		// A null fix closes the dialog without any toast.
		if (locData == null) {
			dialog.dismiss();
			return;
		}
		
		if(locData.hasAddr()){
			mCurrentLng = new LatLng(locData.getLatitude(), locData.getLongitude());
			cityName = locData.getCity();
			if (mCurrentLng != null) {
				// Searches the first page, up to 30 halls matching the keyword within 10000 metres
				// of the fix.
				mPoiSearch.searchNearby((new PoiNearbySearchOption()).pageNum(0).radius(10000).keyword("移动营业厅").pageCapacity(30).location(mCurrentLng));
			}
		}else{
			dialog.dismiss();
			Toast.makeText(this, "搜索失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// Any other error code that still carries POIs goes on to read them below.
		if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND || result.getAllPoi() == null) {
			showToastShort("未找到结果");
			dialog.dismiss();
			return;
		} else {
			poiInfoList = result.getAllPoi();
			Log.i("poiInfoList", poiInfoList.toString());
			mData.clear();
			
			for (int i = 0; i < poiInfoList.size(); i++) {
				endLng = new LatLng(poiInfoList.get(i).location.latitude, poiInfoList.get(i).location.longitude);
				// The distance is cast to int, so 1234.7 becomes 1234.
				int distance = (int)DistanceUtil.getDistance(mCurrentLng, endLng);
				mData.add(new NearbyBusinessInfo(poiInfoList.get(i).phoneNum, cityName, poiInfoList.get(i).name, poiInfoList.get(i).address, distance,mCurrentLng, endLng));
				// Stops location updates, and with them further searches, when the eleventh POI
				// (index 10) is reached; a result with fewer POIs leaves the 500 ms updates and
				// searches running.
				if (i == 10) {
					mLocClient.stop();
				}
			}
			if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
			}

			 // A new adapter is set for every result, replacing the list shown before.
			 adapter = new NearbyBusinesInfoItemAdapter(this, mData);
			 nearbyBusinessLv.setAdapter(adapter);
			 dialog.dismiss();

		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
	}


    /** 跳转到选中营业厅的页面 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Passes the tapped row's city, start and end coordinates and distance; the start point's
		// latitude goes under "star_jingdu" and its longitude under "star_weidu", and the end keys
		// follow the same pattern.
		Intent intent = new Intent(NearByMobileBusinessActivity.this, NearByMobileBusinessActivity2.class);
		intent.putExtra("city_name", mData.get(position).getCityName());
		intent.putExtra("star_jingdu", mData.get(position).getStrLng().latitude);
		intent.putExtra("star_weidu", mData.get(position).getStrLng().longitude);
		intent.putExtra("end_jingdu", mData.get(position).getEndLng().latitude);
		intent.putExtra("end_weidu", mData.get(position).getEndLng().longitude);
		intent.putExtra("distance", mData.get(position).getDistance());
		startActivity(intent);
	}



	@Override
	protected void onDestroy() {
		// 未登录时onCreate不会创建定位和检索对象
		if (mLocClient != null) {
			mLocClient.stop();
		}
		if (mPoiSearch != null) {
			mPoiSearch.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The UEProbAgent calls here and in onPause report each resume and pause of this screen.
		UEProbAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		UEProbAgent.onPause(this);
	}
	
	
	
}
