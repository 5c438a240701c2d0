package zz.dela.cmcc.traffic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.ueprob.agent.UEProbAgent;
import com.chinamobile.ots.eventlogger.OTSEngine;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.fragment.FragmentLeftMenu;
import zz.dela.cmcc.traffic.fragment.FragmentRightMenu;
import zz.dela.cmcc.traffic.fragment.HomeFragment;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;

/**
 * The main screen: the home fragment, with the "管家说" timeline (FragmentLeftMenu) as the left
 * drawer and the personal centre (FragmentRightMenu) as the right drawer. The home's timeline
 * image opens the left drawer, its person image the right one; opening the left drawer tells the
 * home fragment (Action_Time_Line_State) that the new entries were seen. Works logged out.
 * The fragments are shared instances, so the screen exists once (singleTask): a login that starts
 * it again comes back here through onNewIntent.
 */
public class NewMyActivity extends FragmentActivity {

	private DrawerLayout mDrawerLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_my);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.NewMyActivity_DrawerLayout);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.NewMyActivity_FrameLayout_Content, HomeFragment.getTrafficFragment())
					.replace(R.id.NewMyActivity_FrameLayout_LeftMenu, new FragmentLeftMenu())
					.replace(R.id.NewMyActivity_FrameLayout_RightMenu, FragmentRightMenu.getMineFragment())
					.commit();
		}
		mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
			@Override
			public void onDrawerOpened(View drawerView) {
				if (drawerView.getId() == R.id.NewMyActivity_FrameLayout_LeftMenu) {
					sendBroadcast(new Intent(HomeFragment.Action_Time_Line_State));
				}
			}
		});
		// first visit: point at the menus once
		if (!SharedPreferencesUtil.getIsFirstIntoNewMyActivity()) {
			SharedPreferencesUtil.setIsFirstIntoNewMyActivity(true);
			Toast.makeText(this, "点左上角图标看管家说，点右上角进入个人中心", Toast.LENGTH_LONG).show();
		}
		// the network-test library starts with the main screen, once (a repeat call does nothing)
		OTSEngine.initial(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// the home fragment's views exist from here on
		View openLeft = findViewById(R.id.FragmentHome_ImageView_OpenLeftMenu);
		if (openLeft != null) {
			openLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openLeftMenu();
				}
			});
		}
		View openRight = findViewById(R.id.FragmentHome_ImageView_OpenRightMenu);
		if (openRight != null) {
			openRight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDrawerLayout.openDrawer(GravityCompat.END);
				}
			});
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (SharedPreferencesUtil.getIsLoginState()) {
			// back after a login: the home loads this number's figures, the right menu shows it
			sendBroadcast(new Intent("com.notifications.intent.action.RefreshAllData"));
			((TextView) findViewById(R.id.mine_login_tel)).setText(SharedPreferencesUtil.getPhoneNumber());
		}
	}

	public void openLeftMenu() {
		mDrawerLayout.openDrawer(GravityCompat.START);
	}

	@Override
	public void onBackPressed() {
		if (mDrawerLayout.isDrawerOpen(GravityCompat.START) || mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
			mDrawerLayout.closeDrawers();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		UEProbAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		UEProbAgent.onPause(this);
	}
}
