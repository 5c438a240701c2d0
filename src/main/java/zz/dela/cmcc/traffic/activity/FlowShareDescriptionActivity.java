/*
 * Shows the static layout that describes the flow-sharing feature, with a back button in the title
 * bar, and reports each resume and pause to UEProbAgent.
 */
package zz.dela.cmcc.traffic.activity;

import android.os.Bundle;
import android.view.View;

import cmcc.ueprob.agent.UEProbAgent;

import zz.dela.cmcc.traffic.R;

//流量共享--功能说明
public class FlowShareDescriptionActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("功能介绍");
		setTitleBackVisible(View.VISIBLE);

		setContentView(R.layout.activity_flow_share_description);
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
