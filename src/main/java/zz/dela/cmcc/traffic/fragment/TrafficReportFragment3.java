/*
 * Shows the third page of the traffic report: a twelve-spoke radar graph of data use in two-hour
 * slots, a sentence naming the busiest slot, and a share button. getTraffic reads cumulative
 * counters stored in the "trafficinfo" preferences under the keys in hours. It turns them into
 * per-slot amounts, records the busiest slot in hour and returns values scaled from 0 to 10.
 * initView reorders these for the graph and builds the tip text from hour, so getTraffic must run
 * before the tip is formatted.
 */
package zz.dela.cmcc.traffic.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.activity.TrafficReportActivity;
import zz.dela.cmcc.traffic.ui.RadarGraph;

public class TrafficReportFragment3 extends Fragment implements View.OnClickListener {
	private Button share_btn;
	private RadarGraph graph = null;
    private String hours[] = {"0000","0200","0400","0600","0800","1000","1200","1400","1600","1800","2000","2200"};
    private TextView traffic_report_every_hour;
    /**
     * Index of the slot with the most traffic, written by getTraffic. If every slot is zero it
     * keeps its previous value, which starts at 0.
     */
    private int hour;
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_traffic_report3, null);
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		initView();
	}
	
	private void initView(){
		share_btn = (Button)getView().findViewById(R.id.share_btn);
		share_btn.setOnClickListener(this);
		graph = (RadarGraph) getView().findViewById(R.id.wheelradargraph);
        traffic_report_every_hour = (TextView)getView().findViewById(R.id.traffic_report_every_hour);
		float[] values = getTraffic();
        // Reorders the twelve slot values for the graph. The first position takes slot 3, and the
        // order then runs backward through slot 0 and wraps to slot 11 down to slot 4.
        float f[] = new float[]{
            values[3], values[2],values[1],values[0],values[11],
            values[10],values[9],values[8],values[7],values[6],
            values[5],values[4]
        };
		String tips = null;
		// Slot i holds traffic between hour 2(i−1) and hour 2i, so the range shown is hour*2−2 to
		// hour*2. For example, hour 5 gives 8 to 10. Slot 0 wraps to the span from 22 to 0.
		int beginHour = hour == 0 ? 22 : hour*2-2;
		tips = String.format(getResources().getString(R.string.traffic_report_every_hour),""+beginHour, ""+hour*2);
		
		traffic_report_every_hour.setText(tips);
        graph.setValues(f);
	}

	private float[] getTraffic(){
		SharedPreferences sharedPreferences = getActivity().getSharedPreferences("trafficinfo", getActivity().MODE_PRIVATE);
		Long[] total = new Long[hours.length];
		for (int i = 0; i < hours.length; i++) {
			total[i] = sharedPreferences.getLong(hours[i], 0);
		}
		
		Long[] traffic = new Long[hours.length];
		long maxTraffic = 0;
		for (int i = 0; i < hours.length; i++) {
			if(i == 0){
				// Slot 0 is measured against the last slot (2200), so the day's counter difference
				// wraps around midnight.
				traffic[i] = total[i] -total[hours.length-1];
			}else{
				traffic[i] =total[i] -total[i-1];
			}
			// A negative difference, as when a counter is lower than the one before it, counts as
			// zero traffic.
			if(traffic[i] < 0){
				traffic[i] = 0l;
			}
			Log.i("traffics", traffic[i]+"");
			// The strict comparison keeps the first slot reached when two slots tie for the
			// maximum.
			if(traffic[i]>maxTraffic){
				maxTraffic=traffic[i];
				hour = i;
			}
		}
		Log.i("maxTraffic", maxTraffic+"");
		
		float[] scale = new float[hours.length];
		for (int i = 0; i < hours.length; i++) {
			if(maxTraffic == 0){
				scale[i] = 0;
			}else{
				// Scales each slot against the busiest one, so that slot comes out at 10. For
				// example, with a maximum of 200, a slot with 50 gives 2.5.
				scale[i] = 10*((float)traffic[i]/(float)maxTraffic);
				Log.i("hour", traffic[i].floatValue()+"///"+(float)maxTraffic);
			}
		}
		return scale;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Compares IDs because this fragment is the click listener for share_btn only.
		if(id == share_btn.getId()){
			((TrafficReportActivity)getActivity()).Share_UM("4G管家分享");
			
		}
	}
}
