/*
 * Side menu that lists timeline entries from the local database under a fixed header view, where
 * tapping an entry opens a screen chosen by its type. When the user is logged in at view creation,
 * init loads the list and registers a receiver for the new-timeline broadcast, which reloads the
 * list after a short delay; onDestroy unregisters it. A long press on an entry whose source is not
 * 1.0, or the adapter's text-view callback, asks for confirmation, then deletes that entry from
 * the database and reloads. The header takes list position 0, so ListView positions are shifted by
 * one to reach adapter indices.
 */
package zz.dela.cmcc.traffic.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.activity.DetailsPhoneActivity;
import zz.dela.cmcc.traffic.activity.FlowSupplyActivity;
import zz.dela.cmcc.traffic.activity.FlowWarnActivity;
import zz.dela.cmcc.traffic.activity.IntegralToTrafficActivity;
import zz.dela.cmcc.traffic.activity.MobilePayActivity;
import zz.dela.cmcc.traffic.activity.TrafficSubsidiaryActivity;
import zz.dela.cmcc.traffic.adapter.TimelineAdapter2;
import zz.dela.cmcc.traffic.dao.TimeLine;
import zz.dela.cmcc.traffic.util.DateUtil;
import zz.dela.cmcc.traffic.util.DialogUtil;
import zz.dela.cmcc.traffic.util.MyDbDaoUtil;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;

/**
 * 侧拉栏
 * 
*/
public class FragmentLeftMenu extends Fragment implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener,TimelineAdapter2.OnItemTextViewClickListener
{
	private ListView mListView;
	private TimelineAdapter2 mAdapter;
	private View mListTop;
	private MyBroadcastReceiver mReceiver;
	@Override
	public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer,
			Bundle pSavedInstanceState)
	{
		View Container = pInflater.inflate(
				R.layout.sliding_menu_left, null, false);
		// init has to run before the view is returned, so the list and its listeners are set up
		// before the menu is first shown.
		init(Container);
		return Container;
	}
	
	private void init(View pContainer)
	{
		//listview
		mListView = (ListView) pContainer.findViewById(R.id.FragmentLeftMenu_ListView);
		mListTop = LayoutInflater.from(getActivity())
				.inflate(R.layout.item_time_line_list_top, null);
		mAdapter = new TimelineAdapter2();
		// Adding the header before setAdapter is required on older platform versions; from here on
		// ListView positions count the header as 0.
		mListView.addHeaderView(mListTop);
		mListView.setAdapter(mAdapter);
		//add广播
		if ( SharedPreferencesUtil.getIsLoginState() )
		{
			getData();
			// The null check keeps one registered receiver per fragment instance even if init runs
			// again.
			if ( mReceiver == null )
			{
				mReceiver = new MyBroadcastReceiver();
				IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction(MyDbDaoUtil.Action_Time_Line_New);
				getActivity().registerReceiver(mReceiver, intentFilter);
			}
		}
		//set listener
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
	}
	
	private List<TimeLine> getData()
	{
		// Stays null when the fragment is detached; both callers ignore the returned list and rely
		// only on the adapter update.
		List<TimeLine> lists = null;
		//data
		if (getActivity() != null )
		{   
			lists = new ArrayList<TimeLine>();
			// The empty list built on the previous line is replaced by the query result.
			lists = MyDbDaoUtil.queryTimeLineData(getActivity());
			//加入账单提示信息
			if( DateUtil.isBigDay(10) )
			{
				TimeLine timeLine = new TimeLine( 7.0, "上月账单已经出账了，快点此查看详情吧", 1.0); 
				String sysDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format( new Date() );
				timeLine.setDate( sysDate );
				lists.add( timeLine );
			}
			
			// Clearing the adapter before setList drops the old entries, and notifyDataSetChanged
			// then makes the ListView redraw with the new ones.
			if ( mAdapter.getList() != null )
				mAdapter.removeAll();
			mAdapter.setList( lists );
			mAdapter.notifyDataSetChanged();
			Log.i("TimeLine", "lists == " + lists);
		}
		
		return lists;
	}

	private void delayGetData()
	{
		// A Handler made this way uses the calling thread's looper; both callers run on the main
		// thread (a dialog click and onReceive), so getData runs there 500 ms later.
		new Handler().postDelayed( new Runnable()
		{
			@Override
			public void run()
			{
				getData();
			}
		}, 500);
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		//头部大图
		if ( 0 == position )
			return ;
		
		// One is subtracted to skip the header: ListView position 3 maps to adapter index 2.
		TimeLine timeLine = (TimeLine) mAdapter.getItem(position-1);
		//积分兑换流量
		if ( 1 == timeLine.getType() )
		{
			Intent intent = new Intent( getActivity(), IntegralToTrafficActivity.class );
			startActivity( intent );			
		}
		//如缴话费
		else if( 2 == timeLine.getType() )
		{
			Intent intent = new Intent( getActivity(), MobilePayActivity.class );
			startActivity( intent );			
		}
		else if( 3 == timeLine.getType() )
		{
			//值在30到100之间（含）
			if( 100 >= timeLine.getValue() && 30 <= timeLine.getValue())
			{
				Intent intent = new Intent( getActivity(), TrafficSubsidiaryActivity.class );
				startActivity( intent );			
			}
			else
			{
				Intent intent = new Intent( getActivity(), FlowSupplyActivity.class );
				startActivity( intent );			
			}
		}
		else if( 4 == timeLine.getType() )
		{
			Intent intent = new Intent( getActivity(), FlowWarnActivity.class );
			startActivity( intent );			
		}
		else if( 5 == timeLine.getType() )
		{
			Intent intent = null;
			// Above API 10 the public data-roaming settings action is used; older versions target
			// the system wireless settings activity by its class name.
			if(Build.VERSION.SDK_INT >10){
				intent = new Intent( Settings.ACTION_DATA_ROAMING_SETTINGS );
	        }else{
				intent = new Intent();
				intent.setClassName("com.android.settings", "com.android.settings.WirelessSettings");
	        }
	        startActivity(intent);
		}
		else if( 6 == timeLine.getType() )
		{
			Intent intent = new Intent( getActivity(), FlowSupplyActivity.class );
			startActivity( intent );			
		}
		else if( 7 == timeLine.getType() )
		{
			Intent intent = new Intent( getActivity(), DetailsPhoneActivity.class );
			// SINGLE_TOP reuses a DetailsPhoneActivity already at the top of the task, which then
			// gets these extras through onNewIntent instead of a new instance being created.
			intent.setFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP );
			intent.putExtra( DetailsPhoneActivity.TYPE, "1");
			intent.putExtra( "isShowLastMonth", true);
			
			startActivity( intent );			
		}
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id)
	{
		//提示是否删除
		if ( 0 == position )
			return true;
		TimeLine timeLine = (TimeLine)mAdapter.getItem(position-1);
		// Entries with source 1.0 get no delete prompt; true is returned in every case, so the
		// long press is consumed and no item click follows it.
		if ( 1.0 != timeLine.getSource() )
		{
			showDialog(position-1);
		}
		return true;
	}
	@Override
	public void onItemTextViewClickListener(int position)
	{
		// The position is used as an adapter index directly, with no header offset subtracted.
		showDialog(position);
	}
	
	private void showDialog( final int position )
	{
		DialogUtil.getConfirmDialog2(getActivity(), "提示", null, null, 
				"确定删除此条管家说?", "取消", "确定", null, 
				new View.OnClickListener(){
					@Override
					public void onClick(View arg0)
					{
						// The entry is fetched when the user confirms, using the index captured
						// when the dialog opened; the reload is scheduled only after the delete
						// call returns.
						TimeLine timeLine = (TimeLine)mAdapter.getItem(position);
						MyDbDaoUtil.deleteTimeLineData(getActivity(), timeLine);
						delayGetData();
					}}
				).show();
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// 只有登录时才注册了广播
		if ( mReceiver != null )
			getActivity().unregisterReceiver(mReceiver);
	}
	
	/**add数据广播**/
	private class MyBroadcastReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			// The registered filter holds only this action, so this check matches every broadcast
			// the receiver is given.
			if ( action.equals(MyDbDaoUtil.Action_Time_Line_New))
			{
				delayGetData();
			}
		}
	}
}
