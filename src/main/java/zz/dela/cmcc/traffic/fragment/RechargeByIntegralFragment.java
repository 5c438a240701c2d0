/*
 * Shows up to five offers that exchange points for phone credit and sends the chosen offer's
 * exchange code by SMS. onActivityCreated hides the tiles and shows the stored points balance. It
 * then registers the click listeners and requests the offer list. parserIntegral turns the JSON
 * "beans" array into RechargeByIntegral items in list, and setView fills the tiles and splits them
 * into affordable and disabled ones. Tapping a tile stores its exchange code in body and
 * highlights it. The exchange button opens the SMS app with body as the message text.
 */
package zz.dela.cmcc.traffic.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.bean.RechargeByIntegral;
import zz.dela.cmcc.traffic.http.Http;
import zz.dela.cmcc.traffic.http.MyTextAsyncResponseHandler;

public class RechargeByIntegralFragment extends Fragment implements
		View.OnClickListener {
	
	private Button exchangeIntegralBtn;
	private TextView integralRemainTv;
	private TextView integralAvailableTv;
	TextView yuan_textView1,yuan_textView2,yuan_textView3,yuan_textView4,yuan_textView5;
	TextView fen_textView1,fen_textView2,fen_textView3,fen_textView4,fen_textView5;
	TextView textView_desc;
	RelativeLayout layout_1,layout_2,layout_3,layout_4,layout_5;
	boolean is1,is2,is3,is4,is5;
	/**
	 * Offers in server order; the item at index i feeds tile i+1.
	 */
	List<RechargeByIntegral> list=new ArrayList<RechargeByIntegral>();
	/**
	 * Tiles the balance covers, in tile order; only these have their background reset by
	 * setLayoutView.
	 */
	List<RelativeLayout> layouts=new ArrayList<RelativeLayout>();
	/**
	 * Exchange code of the selected tile, used as the SMS text; it stays empty until setView or a
	 * tap selects a tile.
	 */
	String  body ="";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return View.inflate(getActivity(), R.layout.fragment_recharge_integral,
				null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		setListener();
		// The request must follow initView and setListener, because its success handler writes
		// into the views and may call onClick.
		getIntegral();
		
	}
	void getIntegral(){
		// Sends no request params; onSuccess receives the raw response body.
		Http.get("/front/hn/busi!queryPointToFee",null,new MyTextAsyncResponseHandler(getActivity(), null) {
			@Override
			public void onSuccess(String content) {
				
				parserIntegral(content);
			}
		});
	}
	void parserIntegral(String data){
		// Clearing first keeps a repeated load from appending a second set of offers.
		list.clear();
		RechargeByIntegral reIn = new  RechargeByIntegral();
		try {
			JSONObject json=new JSONObject(data);
			// A missing "beans" key, or a missing field in any offer, throws JSONException, which
			// is only printed, so setView is never reached and the tiles stay hidden.
			JSONArray jsonArray  = json.getJSONArray("beans");
			for(int i = 0;i<jsonArray.length();i++){
				JSONObject object=jsonArray.getJSONObject(i);
				reIn=new RechargeByIntegral();
				reIn.setPRODUCT_NAME(object.getString("PRODUCT_NAME"));
				reIn.setPOINT(object.getString("POINT"));
				reIn.setDESC(object.getString("DESC"));
				reIn.setEXCHANGE_CODE(object.getString("EXCHANGE_CODE"));
				reIn.setSMS_CODE(object.getString("SMS_CODE"));
				list.add(reIn);
			}
			// setView reads list indices 0 through 4, so it needs at least five offers, and any
			// offer past the fifth is never shown.
			setView(list);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
	private void setView(List<RechargeByIntegral> list){
		// Emptied so that tiles from an earlier list do not stay selectable.
		layouts.clear();
		// The balance is the stored points (Key_Point), which default to "". An
		// empty or non-numeric value makes parseInt throw NumberFormatException, which the
		// caller catches, leaving the tiles hidden.
		int  remain = Integer.parseInt(integralRemainTv.getText().toString().trim());
		yuan_textView1.setText(list.get(0).getPRODUCT_NAME());
		fen_textView1.setText(list.get(0).getPOINT()+"积分");
		yuan_textView2.setText(list.get(1).getPRODUCT_NAME());
		fen_textView2.setText(list.get(1).getPOINT()+"积分");
		yuan_textView3.setText(list.get(2).getPRODUCT_NAME());
		fen_textView3.setText(list.get(2).getPOINT()+"积分");
		yuan_textView4.setText(list.get(3).getPRODUCT_NAME());
		fen_textView4.setText(list.get(3).getPOINT()+"积分");
		yuan_textView5.setText(list.get(4).getPRODUCT_NAME());
		fen_textView5.setText(list.get(4).getPOINT()+"积分");
		// The description starts as the fifth offer's text, and tapping any tile replaces it.
		textView_desc.setText(list.get(4).getDESC());
		layout_1.setVisibility(View.VISIBLE);
		layout_2.setVisibility(View.VISIBLE);
		layout_3.setVisibility(View.VISIBLE);
		layout_4.setVisibility(View.VISIBLE);
		layout_5.setVisibility(View.VISIBLE);
		//判断是否可选
		if(Integer.parseInt(list.get(0).getPOINT())<=remain){
			layouts.add(layout_1);
		}else{
			// A disabled tile gets no click events, so its code can't become body, and because it
			// stays out of layouts setLayoutView never touches its background.
			layout_1.setEnabled(false);
		}	
		if(Integer.parseInt(list.get(1).getPOINT())<=remain){
			layouts.add(layout_2);
		}else{
			layout_2.setEnabled(false);
		}
		if(Integer.parseInt(list.get(2).getPOINT())<=remain){
			layouts.add(layout_3);
		}else{
			layout_3.setEnabled(false);
		}
		if(Integer.parseInt(list.get(3).getPOINT())<=remain){
			layouts.add(layout_4);
		}else{
			layout_4.setEnabled(false);
		}
		if(Integer.parseInt(list.get(4).getPOINT())<=remain){
			layouts.add(layout_5);
		}else{
			layout_5.setEnabled(false);
		}
		// Resets the affordable tiles to normal before one of them is highlighted below.
		setLayoutView();
		if(!layouts.isEmpty()){
			// Selects the last affordable tile as if it were tapped, so body matches the
			// highlight.
			onClick(layouts.get(layouts.size()-1));
		}
	}
	
	/**
	 * All five tiles get listeners before the offers arrive, but they stay GONE until setView
	 * shows them, so no tap can reach onClick while list is still empty.
	 */
	private void setListener() {
		exchangeIntegralBtn.setOnClickListener(this);
		layout_1.setOnClickListener(this);
		layout_2.setOnClickListener(this);
		layout_3.setOnClickListener(this);
		layout_4.setOnClickListener(this);
		layout_5.setOnClickListener(this);
	}

	private void initView() {
		// These three views are looked up through getActivity() rather than getView(), so their
		// IDs must be found in the activity's view hierarchy once this fragment is attached.
		exchangeIntegralBtn = (Button)getActivity().findViewById(R.id.btn_exchange_integrate);
		integralRemainTv=(TextView)getActivity().findViewById(R.id.integrate_remain_tv);
		integralAvailableTv=(TextView)getActivity().findViewById(R.id.available_integrate_tv);
		// Both labels show the same "Key_Point" value from the "4GManger_Private" preferences, and
		// setView parses the remaining-points label as the balance.
		SharedPreferences preferences = getActivity().getSharedPreferences("4GManger_Private", Context.MODE_PRIVATE);
		integralRemainTv.setText(preferences.getString("Key_Point",""));
		integralAvailableTv.setText(preferences.getString("Key_Point",""));
		yuan_textView1=(TextView)getView().findViewById(R.id.yuan_textView1);
		fen_textView1=(TextView)getView().findViewById(R.id.fen_textView1);
		yuan_textView2=(TextView)getView().findViewById(R.id.yuan_textView2);
		fen_textView2=(TextView)getView().findViewById(R.id.fen_textView2);
		yuan_textView3=(TextView)getView().findViewById(R.id.yuan_textView3);
		fen_textView3=(TextView)getView().findViewById(R.id.fen_textView3);
		yuan_textView4=(TextView)getView().findViewById(R.id.yuan_textView4);
		fen_textView4=(TextView)getView().findViewById(R.id.fen_textView4);
		yuan_textView5=(TextView)getView().findViewById(R.id.yuan_textView5);
		fen_textView5=(TextView)getView().findViewById(R.id.fen_textView5);
		textView_desc=(TextView)getView().findViewById(R.id.textView_desc);
		   
		
		layout_1=(RelativeLayout)getView().findViewById(R.id.layout_1);
		layout_2=(RelativeLayout)getView().findViewById(R.id.layout_2);
		layout_3=(RelativeLayout)getView().findViewById(R.id.layout_3);
		layout_4=(RelativeLayout)getView().findViewById(R.id.layout_4);
		layout_5=(RelativeLayout)getView().findViewById(R.id.layout_5);
		// Tiles start hidden, so none can be tapped before setView fills them.
		layout_1.setVisibility(View.GONE);
		layout_2.setVisibility(View.GONE);
		layout_3.setVisibility(View.GONE);
		layout_4.setVisibility(View.GONE);
		layout_5.setVisibility(View.GONE);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each tile case reads list by its position, so tile n uses list.get(n-1).
		case R.id.layout_1:
			body = list.get(0).getEXCHANGE_CODE();
			Log.i("body", body);
			textView_desc.setText(list.get(0).getDESC());
			exchangeIntegralBtn.setText("兑换"+list.get(0).getPRODUCT_NAME()+"话费");
			//刷新界面
			setLayoutView();
			// The highlight is set after setLayoutView, so only this tile stays focused; in the
			// other order the reset would clear it.
			layout_1.setBackgroundResource(R.drawable.btn_money_focused);
			break;
		case R.id.layout_2:
			body = list.get(1).getEXCHANGE_CODE();
			Log.i("body", body);
			textView_desc.setText(list.get(1).getDESC());
			exchangeIntegralBtn.setText("兑换"+list.get(1).getPRODUCT_NAME()+"话费");
			setLayoutView();
			layout_2.setBackgroundResource(R.drawable.btn_money_focused);
			break;
		case R.id.layout_3:
			
			body = list.get(2).getEXCHANGE_CODE();
			Log.i("body", body);
			textView_desc.setText(list.get(2).getDESC());
			exchangeIntegralBtn.setText("兑换"+list.get(2).getPRODUCT_NAME()+"话费");
			setLayoutView();
			layout_3.setBackgroundResource(R.drawable.btn_money_focused);
			break;
		case R.id.layout_4:
			body = list.get(3).getEXCHANGE_CODE();
			Log.i("body", body);
			textView_desc.setText(list.get(3).getDESC());
			exchangeIntegralBtn.setText("兑换"+list.get(3).getPRODUCT_NAME()+"话费");
			setLayoutView();
			layout_4.setBackgroundResource(R.drawable.btn_money_focused);
			break;
		case R.id.layout_5:
			
			body = list.get(4).getEXCHANGE_CODE();
			Log.i("body", body);
			textView_desc.setText(list.get(4).getDESC());
			exchangeIntegralBtn.setText("兑换"+list.get(4).getPRODUCT_NAME()+"话费");
			setLayoutView();
			layout_5.setBackgroundResource(R.drawable.btn_money_focused);
			break;
		case R.id.btn_exchange_integrate://兑换逻辑
				    // ACTION_SENDTO opens a messaging app with the fixed number in the URI and
				    // body as the text, and the user still has to send it.
				    Uri uri=Uri.parse("smsto:10658999");
					Intent it = new Intent(Intent.ACTION_SENDTO, uri);
					it.putExtra("sms_body", body);
					getActivity().startActivity(it);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Only affordable tiles are reset, so disabled tiles keep the background the layout gave them.
	 */
	void setLayoutView(){
		for(int i = 0;i<layouts.size();i++){
			layouts.get(i).setBackgroundResource(R.drawable.btn_money_normal);
		}
	}
	
}
