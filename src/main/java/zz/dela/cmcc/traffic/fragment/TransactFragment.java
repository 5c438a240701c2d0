/*
 * Shows a menu of eight service rows and opens the matching activity when one is tapped. initView
 * binds each row from the inflated view and registers the fragment as their single click listener.
 * onClick then dispatches on the tapped view's id. Binding happens in onActivityCreated, after
 * onCreateView has produced the view.
 */
package zz.dela.cmcc.traffic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.activity.FlowShareActivity;
import zz.dela.cmcc.traffic.activity.FlowSupplyActivity;
import zz.dela.cmcc.traffic.activity.FourGBusinessTravelMealActivity;
import zz.dela.cmcc.traffic.activity.FourGChooseMealBySelfActivity;
import zz.dela.cmcc.traffic.activity.FourGFlyEnjoyMealActivity;
import zz.dela.cmcc.traffic.activity.FourGInternetMealActivity;
import zz.dela.cmcc.traffic.activity.IntegralToTrafficActivity;
import zz.dela.cmcc.traffic.activity.MobilePayActivity;

/**
 * 办理界面
 *
 */
public class TransactFragment extends Fragment implements View.OnClickListener{

	/**
	 * Each row is assigned in initView from an id in activity_transact, and every one is wired to
	 * onClick.
	 */
	private LinearLayout layoutRecharge;//充值
	private LinearLayout layoutTraffic;//流量
	private LinearLayout layoutIntegral;//积分
	private LinearLayout layoutFlyEnjoy;//飞享4G系列套餐
	private LinearLayout layoutInternet;//上网4G系列套餐
	private LinearLayout layoutBusinessTravel;//商旅4G系列套餐
	private LinearLayout layoutChooseMeal;//4G自选系列套餐
	private LinearLayout mLinearLayout_FlowShare;//流量共享

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated without a parent; the fragment manager attaches the returned
		// view.
		View view = View.inflate(getActivity(), R.layout.activity_transact, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getView() is non-null by this point, which initView relies on for every lookup.
		initView();
	}


	private void initView(){
		mLinearLayout_FlowShare = (LinearLayout)getView().findViewById(R.id.linear_flowShare);//流量共享
		layoutRecharge = (LinearLayout)getView().findViewById(R.id.linear_chongzhi);//充值layout
		layoutTraffic = (LinearLayout)getView().findViewById(R.id.linear_liuliang);//流量
		layoutIntegral = (LinearLayout)getView().findViewById(R.id.linear_jifen);//积分
		layoutFlyEnjoy = (LinearLayout)getView().findViewById(R.id.linear_feixiang);//飞享4G系列套餐layout
		layoutInternet = (LinearLayout)getView().findViewById(R.id.linear_shangwang);//上网4G系列套餐layout
		layoutBusinessTravel = (LinearLayout)getView().findViewById(R.id.linear_shanglv);//商旅4G系列套餐layout
		layoutChooseMeal = (LinearLayout)getView().findViewById(R.id.linear_zixuan);//4G自选系列套餐layout

		// One listener serves all rows, so a new row needs both a listener here and a case in
		// onClick.
		mLinearLayout_FlowShare.setOnClickListener(this);//流量共享
		layoutRecharge.setOnClickListener(this);//充值
		layoutTraffic.setOnClickListener(this);//流量
		layoutIntegral.setOnClickListener(this);//积分
		layoutFlyEnjoy.setOnClickListener(this);//飞享4G系列套餐
		layoutInternet.setOnClickListener(this);//上网4G系列套餐
		layoutBusinessTravel.setOnClickListener(this);//商旅4G系列套餐
		layoutChooseMeal.setOnClickListener(this);//4G自选系列套餐
	}


	@Override
	public void onClick(View v) {

		// Switching on R.id values works because they are compile-time constants in an app module.
		switch (v.getId()) {
		case R.id.linear_feixiang://飞享4G系列套餐
			Intent intentFlyEnjoy = new Intent(getActivity(),FourGFlyEnjoyMealActivity.class);
			getActivity().startActivity(intentFlyEnjoy);
			break;

		case R.id.linear_shangwang://上网4G系列套餐
			Intent intentInternet = new Intent(getActivity(),FourGInternetMealActivity.class);
			getActivity().startActivity(intentInternet);
			break;

		case R.id.linear_shanglv://商旅4G系列套餐
			Intent intentBusinessTravel = new Intent(getActivity(),FourGBusinessTravelMealActivity.class);
			getActivity().startActivity(intentBusinessTravel);
			break;
		case R.id.linear_zixuan://4G自选系列套餐
			Intent intentChooseMeal = new Intent(getActivity(),FourGChooseMealBySelfActivity.class);
			getActivity().startActivity(intentChooseMeal);
			break;

		case R.id.linear_flowShare://流量共享
			Intent intent_flowShare = new Intent(getActivity() , FlowShareActivity.class);
			getActivity().startActivity(intent_flowShare);
			break;
		case R.id.linear_chongzhi://话费充值
			Intent intentRecharge = new Intent(getActivity(),MobilePayActivity.class);
			getActivity().startActivity(intentRecharge);
			break;
		
		case R.id.linear_liuliang://流量
			Intent intentTraffic = new Intent(getActivity(),FlowSupplyActivity.class);
			getActivity().startActivity(intentTraffic);
			break;
			
		case R.id.linear_jifen://积分抵流量
			Intent intentIntegral = new Intent(getActivity(),IntegralToTrafficActivity.class);
			// Only this row adds an extra: the string "integral" under the key "type", passed to
			// the target activity.
			intentIntegral.putExtra("type", "integral");
			getActivity().startActivity(intentIntegral);
			break;

		default:
			break;
		}	
	}	

}
