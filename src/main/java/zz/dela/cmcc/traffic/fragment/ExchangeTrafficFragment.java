/*
 * Lists products that can be bought with points and opens the tapped product in
 * ExchangeTrafficDetailActivity. onCreate reads the point balance from the JiFen argument, and
 * initView falls back to stored preferences when that argument is empty. initView also attaches
 * one adapter over the models list. getData then starts a request through GetDataUtil. Its success
 * callback passes the response to parseData, which refills models in place and notifies the
 * adapter. Each row colours its required points by comparing them with jiFen.
 */
package zz.dela.cmcc.traffic.fragment;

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

public class ExchangeTrafficFragment extends Fragment implements View.OnClickListener, OnGetDataListener {

    private TextView tvPointRemaining;
    private ListView listView;

    private MyAdapter myAdapter;

    private ArrayList<ExchangeTrafficModel> models = new ArrayList<ExchangeTrafficModel>();
    private ExchangeTrafficModel modelSelected;

    private GetDataUtil getDataUtil;

    private String jiFen;
    /**
     * The same key names the incoming argument and the extra passed to the detail activity.
     */
    public static final String Bundle_JiFen = "JiFen";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments, or arguments without the key, leave jiFen as "", which makes initView
        // fall back to the stored points.
        if (getArguments() != null && getArguments().containsKey(Bundle_JiFen)) {
            this.jiFen = getArguments().getString(Bundle_JiFen);
        } else {
            this.jiFen = "";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(getActivity(), R.layout.fragment_exchange_traffic, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        setListener();
        getData();
    }

    private void initView() {
        getDataUtil = new GetDataUtil(getActivity());
        getDataUtil.setOnGetDataListener(this);

        tvPointRemaining = (TextView) getView().findViewById(R.id.ExchangeTrafficFragment2_TextView_IntegralRemaining);
        listView = (ListView) getView().findViewById(R.id.ExchangeTrafficFragment2_ListView);

        SharedPreferences preferences = getActivity().getSharedPreferences("4GManger_Private", getActivity().MODE_PRIVATE);
        // An empty jiFen falls back to the stored points (Key_Point). Both the displayed
        // text and jiFen take that value, so getView compares prices against the shown balance.
        if (jiFen == null || jiFen.equals("")) {
            jiFen = preferences.getString("Key_Point", "");
            tvPointRemaining.setText(jiFen);
        } else {
            tvPointRemaining.setText(jiFen);
        }

        // The adapter is created once and never replaced. parseData only mutates models and calls
        // notifyDataSetChanged, so this instance stays attached for the fragment's life.
        myAdapter = new MyAdapter();
        listView.setAdapter(myAdapter);
    }

    private void setListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The balance is read back from the displayed text, which initView set to the same
                // value as jiFen.
                String jifen = tvPointRemaining.getText().toString();
                // This local hides the field of the same name, and that field is not assigned
                // here.
                ExchangeTrafficModel modelSelected = (ExchangeTrafficModel) myAdapter.getItem(position);
                if (modelSelected != null) {
                    Intent intent = new Intent(getActivity(), ExchangeTrafficDetailActivity.class);
                    intent.putExtra("ExchangeTrafficModel", modelSelected);
                    intent.putExtra("type", 0);
                    intent.putExtra(Bundle_JiFen, jifen);
                    startActivity(intent);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onGetDataStart() {

    }

    @Override
    public void onGetDataSuccess(String url, String content) {
        System.out.println("onGetDataSuccess");
        // All three paths are treated as one response shape and go through the same parsing; a
        // success for any other URL is ignored.
        if ("/front/hn/busi!queryPointToFee".equals(url)
                || "/front/hn/busi!queryPointToFlows".equals(url)
                || "/front/hn/busi!queryPointToCall".equals(url)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                int returnCode = jsonObject.getInt("returnCode");
                String returnMessage = jsonObject.getString("returnMessage");
                // A non-zero returnCode leaves models and the list exactly as they were.
                if (returnCode == 0) {
                    String beans = jsonObject.getString("beans");
                    parseData(jsonObject, beans);
                } else {
                    System.out.println("code!=0");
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


    private void getData() {
        // This is the only request issued here. Its result comes back through onGetDataSuccess
        // because initView registered this fragment as the listener.
        getDataUtil.getTrafficExchangeFlowData(getActivity());
    }

    private void parseData(JSONObject jsonObject, String beans) {
        System.out.println("parseData");
        // The list is cleared first, so a "beans" value that is not an array leaves the list
        // empty. An element that throws a JSONException is skipped and the rest are still read.
        models.clear();
        if (beans.startsWith("[")) {
            try {
                // The array is read again from the parsed object; the beans string serves only for
                // the leading "[" check.
                JSONArray jsonArray = jsonObject.getJSONArray("beans");
                // 循环遍历
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                    // getJSONObject throws on a non-object element, which skips that element.
                    JSONObject object = jsonArray.getJSONObject(i);
                    // Only elements whose text contains PRODUCT_TYPE anywhere are kept. For
                    // example, an element like {"PRODUCT_NAME":"x"} is dropped silently, without
                    // any exception.
                    if (jsonArray.getString(i).contains("PRODUCT_TYPE")) {
                        // getString throws when a key is missing. Every kept element must carry
                        // the nine keys read with getString here, or that element is skipped;
                        // DISCOUNT, AFTER_POINT and UNTIL_DATE default to "".
                        String PRODUCT_TYPE = object.getString("PRODUCT_TYPE");
                        String PRODUCT_NAME = object.getString("PRODUCT_NAME");
                        String DESC = object.getString("DESC");
                        String PRODUCT_IMG = object.getString("PRODUCT_IMG");
                        String EXCHANGE_CODE = object.getString("EXCHANGE_CODE");
                        String POINT = object.getString("POINT");
                        String PRODUCT_CODE = object.getString("PRODUCT_CODE");
                        String SMS_CODE = object.getString("SMS_CODE");
                        String PRICE = object.getString("PRICE");

                        ExchangeTrafficModel model = new ExchangeTrafficModel();
                        model.setPRODUCT_TYPE(PRODUCT_TYPE);
                        model.setPRODUCT_NAME(PRODUCT_NAME);
                        model.setDESC(DESC);
                        model.setPRODUCT_IMG(PRODUCT_IMG);
                        model.setEXCHANGE_CODE(EXCHANGE_CODE);
                        model.setPOINT(POINT);
                        model.setPRODUCT_CODE(PRODUCT_CODE);
                        model.setSMS_CODE(SMS_CODE);
                        model.setPRICE(PRICE);

                        String DISCOUNT = object.optString("DISCOUNT", "");//				折扣
                        String AFTER_POINT = object.optString("AFTER_POINT", "");//优惠后积分
                        String UNTIL_DATE = object.optString("UNTIL_DATE", "");//有效时间
                        if (DISCOUNT == null) {
                            DISCOUNT = "";
                        }
                        model.setDISCOUNT(DISCOUNT);
                        if (AFTER_POINT == null) {
                            AFTER_POINT = "";
                        }
                        model.setAFTER_POINT(AFTER_POINT);
                        if (UNTIL_DATE == null) {
                            UNTIL_DATE = "";
                        }
                        model.setUNTIL_DATE(UNTIL_DATE);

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
        // This runs on every call, including after an outer exception or a non-array beans value,
        // so the ListView always redraws from the current models.
        myAdapter.notifyDataSetChanged();
    }

    class MyAdapter extends BaseAdapter {


        private int temp;

        @Override
        public int getCount() {
            return models == null ? 0 : models.size();
        }

        @Override
        public Object getItem(int position) {
            Object o = models == null ? new ExchangeTrafficModel() : models.get(position);
            return o;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                // A row is inflated and its six TextViews are looked up only when no recycled view
                // is supplied. A recycled row reuses the ViewHolder stored in its tag.
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_fragment_exchang_traffic_2, null);
                viewHolder.tvProductName = (TextView) convertView.findViewById(R.id.ItemFragmentExchangeTraffic2_TextView_ProductName);
                viewHolder.tvPoint = (TextView) convertView.findViewById(R.id.ItemFragmentExchangeTraffic2_TextView_Point);
                viewHolder.tvProductCode = (TextView) convertView.findViewById(R.id.ItemFragmentExchangeTraffic2_TextView_ProductCode);
                viewHolder.tvDiscount = (TextView) convertView.findViewById(R.id.ItemFragmentExchangeTraffic2_TextView_Discount);
                viewHolder.tvAfterPoint = (TextView) convertView.findViewById(R.id.ItemFragmentExchangeTraffic2_TextView_AfterPoint);
                viewHolder.tvUntilDate = (TextView) convertView.findViewById(R.id.ItemFragmentExchangeTraffic2_TextView_UntilDate);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Points are compared as integers on every draw. For example, with POINT "500" and
            // jiFen "300", 500 > 300 gives gray; with jiFen "600" the row is orange. An empty or
            // non-numeric jiFen counts as 0, so any positive price is gray.
            int point = Integer.parseInt(models.get(position).getPOINT());
            int myJiFen;
            try {
                myJiFen = Integer.parseInt(jiFen);
            } catch (NumberFormatException e) {
                // no points passed in arguments
                myJiFen = 0;
            }
            if (point > myJiFen) {
                viewHolder.tvPoint.setTextColor(getResources().getColor(R.color.jfdh_gray));
            } else {
                viewHolder.tvPoint.setTextColor(getResources().getColor(R.color.jfdh_orange));
            }

            viewHolder.tvProductName.setText(models.get(position).getPRODUCT_NAME());
            viewHolder.tvPoint.setText("所需积分：" + models.get(position).getPOINT());
            viewHolder.tvProductCode.setText(models.get(position).getPRODUCT_CODE());

            // The discount, after-discount points and expiry views are hidden on every row, so the
            // values parseData stores for them are not shown in this list.
            viewHolder.tvDiscount.setVisibility(View.GONE);
            viewHolder.tvAfterPoint.setVisibility(View.GONE);
            viewHolder.tvUntilDate.setVisibility(View.GONE);

            return convertView;
        }

        class ViewHolder {
            TextView tvProductName;
            TextView tvPoint;
            TextView tvProductCode;
            TextView tvDiscount;
            TextView tvAfterPoint;
            TextView tvUntilDate;
        }
    }
}
