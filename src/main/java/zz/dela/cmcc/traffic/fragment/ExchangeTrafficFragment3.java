/*
 * Lists a second category of point-exchange items, using the same layouts, view ids and parsing
 * rules as ExchangeTrafficFragment2 but its own request. It shows the user's balance from the
 * fragment arguments or a saved preference, requests the items once the activity exists, and
 * rebuilds the shared models list when a successful response arrives. Each row's cost is compared
 * with the balance to choose its colour. A tapped row opens the detail screen with the item, type
 * 2 and the displayed balance.
 */
package zz.dela.cmcc.traffic.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.activity.ExchangeTrafficDetailActivity;
import zz.dela.cmcc.traffic.bean.ExchangeTrafficModel;
import zz.dela.cmcc.traffic.http.GetDataUtil;
import zz.dela.cmcc.traffic.http.OnGetDataListener;

public class ExchangeTrafficFragment3 extends Fragment implements View.OnClickListener, OnGetDataListener {
	/**
	 * Key under which a caller passes the points balance in the fragment arguments, as a string.
	 */
	public static final String Bundle_JiFen = "JiFen";
	private GetDataUtil getDataUtil;
	private String jiFen;
	private ListView listView;
	/**
	 * Shared between parseData, which replaces its contents, and the adapter, which reads it for
	 * every row.
	 */
	private ArrayList<ExchangeTrafficModel> models = new ArrayList<ExchangeTrafficModel>();
	private MyAdapter myAdapter;
	private TextView tvPointRemaining;
	private ExchangeTrafficModel modelSelected;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the key is absent, jiFen becomes "0"; when the key maps to null or to an empty
		// string, initView reads the preference instead.
		if (getArguments() != null && getArguments().containsKey(Bundle_JiFen)){
			jiFen = getArguments().getString(Bundle_JiFen);
		}else {
			jiFen = "0";
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return View.inflate(getActivity(), R.layout.fragment_exchange_traffic, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The listener and adapter created in initView must exist before setListener attaches
		// clicks and before any response calls parseData.
		initView();
		setListener();
		getData();
	}

	private void initView(){
		getDataUtil = new GetDataUtil(getActivity());
		getDataUtil.setOnGetDataListener(this);
		
		tvPointRemaining = (TextView) getView().findViewById(R.id.ExchangeTrafficFragment2_TextView_IntegralRemaining);
		listView = (ListView) getView().findViewById(R.id.ExchangeTrafficFragment2_ListView);
		SharedPreferences trafficInfo = getActivity().getSharedPreferences("4GManger_Private", Context.MODE_PRIVATE);
		// Unlike ExchangeTrafficFragment2, an empty preference leaves jiFen empty here; getView
		// treats an empty or null balance as zero.
		if(jiFen!=null&&!jiFen.equals("")){
			tvPointRemaining.setText(jiFen);
		}else{
			jiFen = trafficInfo.getString("Key_Point", "");
			tvPointRemaining.setText(jiFen);
		}
		myAdapter = new MyAdapter();
		listView.setAdapter(myAdapter);
	}
	
	private void setListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {		
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The value passed on is the label's current text, which can be empty when neither
				// the arguments nor the preference held a balance.
				String jifen = tvPointRemaining.getText().toString();
				ExchangeTrafficModel modelSelected = (ExchangeTrafficModel) myAdapter.getItem(position);
				if(modelSelected != null){
					Intent intent = new Intent(getActivity(),ExchangeTrafficDetailActivity.class);
					intent.putExtra("ExchangeTrafficModel", modelSelected);
					// The detail activity gets type 2 from this list, while
					// ExchangeTrafficFragment2 sends 1.
					intent.putExtra("type", 2);
					intent.putExtra("JiFen", jifen);
					startActivity(intent);
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		
	}

	
	/*********** 接口获取到的数据 **************************/

	@Override
	public void onGetDataStart() {
		
	}
	@Override
	public void onGetDataSuccess(String url, String result) {
		// Each of the three paths is parsed the same way; a response for any other path is
		// dropped.
		if("/front/hn/busi!queryPointToFee".equals(url)||"/front/hn/busi!queryPointToFlows".equals(url)||"/front/hn/busi!queryPointToCall".equals(url)){
			System.out.println("result="+result);
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(result);
				// returnMessage is fetched but not used; it must still exist, or the JSONException
				// stops parsing.
				int returnCode = jsonObject.getInt("returnCode");
				jsonObject.getString("returnMessage");
				if(returnCode == 0){
					// With a non-zero returnCode, parseData is not called, so the previously shown
					// items remain.
					parseData(jsonObject, jsonObject.getString("beans"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	public void onGetDataFailure() {
		
	}

	@Override
	public void onGetDataFinish() {
	
	}
	private void getData(){
		// The request is made once per activity creation; its result returns through
		// onGetDataSuccess.
		getDataUtil.getTrafficExchangeTongHuaData(getActivity());
	}
	/**
	 * 解析数据并填充对象集合
	 */
	private void parseData(JSONObject jsonObject,String beans){
		// The list is cleared before the check, so a beans value that is not an array empties it.
		// An item that cannot be read is skipped and the rest of the array is still read.
		models.clear();
		if(beans.startsWith("[")){
			try {
				JSONArray Array = jsonObject.getJSONArray("beans");
				for (int i = 0; i < Array.length(); i++) {
					try {
					JSONObject jsonItemObject = Array.getJSONObject(i);
					String itemString = Array.getString(i);
					// This is a substring test on the item's text, so it matches PRODUCT_TYPE as a
					// key or anywhere in a value. Each field read below must exist, or that item
					// is skipped.
					if(itemString.contains("PRODUCT_TYPE")){
						String PRODUCT_TYPE = jsonItemObject.getString("PRODUCT_TYPE");
						String PRODUCT_NAME = jsonItemObject.getString("PRODUCT_NAME");
						String DESC = jsonItemObject.getString("DESC");
						String PRODUCT_IMG = jsonItemObject.getString("PRODUCT_IMG");
						String EXCHANGE_CODE = jsonItemObject.getString("EXCHANGE_CODE");
						String POINT = jsonItemObject.getString("POINT");
						String PRODUCT_CODE = jsonItemObject.getString("PRODUCT_CODE");
						String SMS_CODE = jsonItemObject.getString("SMS_CODE");
						String PRICE = jsonItemObject.getString("PRICE");
						ExchangeTrafficModel model = new ExchangeTrafficModel();
						model.setPRODUCT_TYPE(PRODUCT_TYPE);
						// Every parsed name gets a fixed suffix before display, different from the
						// one ExchangeTrafficFragment2 adds.
						model.setPRODUCT_NAME(PRODUCT_NAME+"通话");
						model.setDESC(DESC);
						model.setPRODUCT_IMG(PRODUCT_IMG);
						model.setEXCHANGE_CODE(EXCHANGE_CODE);
						model.setPOINT(POINT);
						model.setPRODUCT_CODE(PRODUCT_CODE);
						model.setSMS_CODE(SMS_CODE);
						model.setPRICE(PRICE);
						models.add(model);
					}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}	
		}
		// The adapter is notified even when the array was empty or not an array, so the view
		// always matches the cleared or rebuilt list.
		myAdapter.notifyDataSetChanged();
	}
	/**
	 * Row adapter over models, caching each row's child views in a ViewHolder kept as the row's
	 * tag.
	 */
	class MyAdapter extends BaseAdapter{
		private int temp;
		class ViewHolder{
			TextView tvProductName;
			TextView tvPoint;
			TextView tvProductCode;
			TextView tvDiscount;
			TextView tvAfterPoint;
			TextView tvUntilDate;
		}
		@Override
		public int getCount() {
			return models==null ? 0 : models.size();
		}

		@Override
		public Object getItem(int i) {
			// The position has to be within models, or the list access throws
			// IndexOutOfBoundsException.
			return models==null ? new ExchangeTrafficModel() : models.get(i);
		}

		@Override
		public long getItemId(int position) {
			// Ids are the row positions, so the same id can name a different item after a reload.
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if(view==null){
				viewHolder = new ViewHolder();
				view = LayoutInflater.from(getActivity()).inflate(R.layout.item_fragment_exchang_traffic_2, null);
				viewHolder.tvProductName = (TextView) view.findViewById(R.id.ItemFragmentExchangeTraffic2_TextView_ProductName);
				viewHolder.tvPoint = (TextView) view.findViewById(R.id.ItemFragmentExchangeTraffic2_TextView_Point);
				viewHolder.tvProductCode = (TextView) view.findViewById(R.id.ItemFragmentExchangeTraffic2_TextView_ProductCode);
				viewHolder.tvDiscount = (TextView) view.findViewById(R.id.ItemFragmentExchangeTraffic2_TextView_Discount);
				viewHolder.tvAfterPoint = (TextView) view.findViewById(R.id.ItemFragmentExchangeTraffic2_TextView_AfterPoint);
				viewHolder.tvUntilDate = (TextView) view.findViewById(R.id.ItemFragmentExchangeTraffic2_TextView_UntilDate);
				view.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) view.getTag();
			}
			
			// The name already carries the suffix added in parseData.
			viewHolder.tvProductName.setText(models.get(position).getPRODUCT_NAME());
			viewHolder.tvPoint.setText("所需积分："+models.get(position).getPOINT());
			// POINT must parse as an integer, and jiFen too unless null or empty (read as 0), or
			// this throws. For example, POINT "500" with jiFen "300" is gray, and equal values are orange.
			if(Integer.parseInt(models.get(position).getPOINT())>((jiFen==null||jiFen.equals("")) ? 0 : Integer.parseInt(jiFen))){
				viewHolder.tvPoint.setTextColor(ExchangeTrafficFragment3.this.getResources().getColor(R.color.jfdh_gray));
			}else{
				viewHolder.tvPoint.setTextColor(ExchangeTrafficFragment3.this.getResources().getColor(R.color.jfdh_orange));
			}
			viewHolder.tvProductCode.setText(models.get(position).getPRODUCT_CODE());
			// These fields are hidden on every bind, so a reused row never shows them in this
			// list.
			viewHolder.tvDiscount.setVisibility(View.GONE);
			viewHolder.tvAfterPoint.setVisibility(View.GONE);
			viewHolder.tvUntilDate.setVisibility(View.GONE);
			
			return view;
		}
	}
}
