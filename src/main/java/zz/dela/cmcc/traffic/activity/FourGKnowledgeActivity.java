/*
 * Hosts the knowledge list fragment behind a login check. A logged-out user is sent to the login
 * screen and this screen closes; otherwise the screen gets its title and adds the list fragment
 * once.
 */
package zz.dela.cmcc.traffic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cmcc.ueprob.agent.UEProbAgent;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.fragment.CommonProblemFragment;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;

/**
 * 4G知识: hosts the knowledge list (CommonProblemFragment); a row opens CommonProblemActivity.
 */
public class FourGKnowledgeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The base class has already built the title bar, so returning here skips only this
		// screen's own content.
		if (!SharedPreferencesUtil.getIsLoginState()) {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
			return;
		}
		setTitle("4G知识");
		setTitleBackVisible(View.VISIBLE);
		setContentView(R.layout.activity_four_g_knowledge);
		// After a recreate, the fragment manager restores the earlier fragment, so adding it again
		// would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.FourGKnowledge_Container, new CommonProblemFragment()).commit();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page tracking, paired with the call in onPause.
		UEProbAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		UEProbAgent.onPause(this);
	}
}
