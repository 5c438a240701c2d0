package zz.dela.cmcc.traffic.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cmcc.ueprob.agent.UEProbAgent;

import zz.dela.cmcc.traffic.R;

/**
 * 营业厅路线: the way from the user's position (star_*) to the chosen hall (end_*), as NearByMobileBusinessActivity
 * hands them on (*_jingdu carries the latitude, *_weidu the longitude). No map engine here: the screen names the
 * city, both points and the straight-line distance.
 */
public class NearByMobileBusinessActivity2 extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("营业厅路线");
		setTitleBackVisible(View.VISIBLE);
		setContentView(R.layout.activity_nearby_moible_business_map2);
		String city = getIntent().getStringExtra("city_name");
		((TextView) findViewById(R.id.nearby_route_city_tv)).setText(city == null ? "" : city);
		((TextView) findViewById(R.id.nearby_route_start_tv)).setText("起点："
				+ point(getIntent().getDoubleExtra("star_jingdu", 0), getIntent().getDoubleExtra("star_weidu", 0)));
		((TextView) findViewById(R.id.nearby_route_end_tv)).setText("终点："
				+ point(getIntent().getDoubleExtra("end_jingdu", 0), getIntent().getDoubleExtra("end_weidu", 0)));
		((TextView) findViewById(R.id.nearby_route_distance_tv)).setText("直线距离约"
				+ getIntent().getIntExtra("distance", 0) + "米");
	}

	private static String point(double latitude, double longitude) {
		return String.format("北纬%.5f，东经%.5f", latitude, longitude);
	}

	@Override
	public void onResume() {
		super.onResume();
		UEProbAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		UEProbAgent.onPause(this);
	}
}
