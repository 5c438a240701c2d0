package zz.dela.cmcc.traffic.activity;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import zz.dela.cmcc.traffic.R;

/**
 * Base of the app's screens: a title bar (the action bar's custom view, layout title_bar_base)
 * with a back button, the title and hidden right-hand buttons each screen turns on. The title
 * setters work before setContentView. Also the stored phone number and province code.
 */
public class BaseActivity extends FragmentActivity {

	protected String mPhoneNumber;
	protected String mProvinceCode;

	private View titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// the file and keys of SharedPreferencesUtil (read here directly so this class stands alone)
		SharedPreferences prefs = getApplicationContext().getSharedPreferences("4GManger_Private",
				Context.MODE_MULTI_PROCESS);
		mPhoneNumber = prefs.getString("Key_Phone_Number", "");
		mProvinceCode = prefs.getString("Key_Province_Code", "");
		ActionBar actionBar = getActionBar();
		titleBar = LayoutInflater.from(this).inflate(R.layout.title_bar_base, null);
		if (actionBar != null) {
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			actionBar.setCustomView(titleBar, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		titleBar.findViewById(R.id.TitleBar_TextView_Back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		onTitleButton(R.id.TitleBar_TextView_Manager, null);
		onTitleButton(R.id.TitleBar_TextView_Share, null);
		onTitleButton(R.id.TitleBar_TextView_AddBill, "DetailsPhoneActivity");
		onTitleButton(R.id.TitleBar_TextView_HistoryBills, "MyBillsActivity");
		onTitleButton(R.id.TitleBar_TextView_FlowShareDetail, "FlowShareDescriptionActivity");
		onTitleButton(R.id.TitleBar_TextView_Supplement, "FlowSupplyActivity");
		onTitleButton(R.id.TitleBar_TextView_PaymentRecord, "MyPayRecordsActivity");
	}

	/** The title bar: the action bar (its custom view holds the title bar's views). */
	public ActionBar getSupportActionBar() {
		return getActionBar();
	}

	public void setTitle(String title) {
		super.setTitle(title);
		((TextView) titleBar.findViewById(R.id.TitleBar_TextView_Title)).setText(title);
	}

	/** Colour of the title bar. */
	@Override
	public void setTitleColor(int color) {
		titleBar.setBackgroundColor(color);
	}

	public void setTitleBackVisible(int visibility) {
		titleBar.findViewById(R.id.TitleBar_TextView_Back).setVisibility(visibility);
	}

	/** Right button "账单明细" (bill details). */
	public void setTitleAddBillVisible(int visibility) {
		titleBar.findViewById(R.id.TitleBar_TextView_AddBill).setVisibility(visibility);
	}

	/** Right button "历史账单" (the months' bills). */
	public void setTitleHistoryBills(int visibility) {
		titleBar.findViewById(R.id.TitleBar_TextView_HistoryBills).setVisibility(visibility);
	}

	/** Right button "功能介绍" (what data sharing is; the sharing screen's top rows open its details). */
	public void setFlowShareDetailVisible(int visibility) {
		titleBar.findViewById(R.id.TitleBar_TextView_FlowShareDetail).setVisibility(visibility);
	}

	/** Right button "管理"; a press calls onClickManager(). */
	public void setManagerVisible(int visibility) {
		titleBar.findViewById(R.id.TitleBar_TextView_Manager).setVisibility(visibility);
	}

	/** Right text button "tv_menu", for a screen that looks it up in the title bar. */
	public void setTitleTVBtnMenuVisible(int visibility) {
		titleBar.findViewById(R.id.TitleBar_TextView_TVMenu).setVisibility(visibility);
	}

	/** Right button "分享"; a press shares the screen's title. */
	public void setTitleShareMenuVisible(int visibility) {
		titleBar.findViewById(R.id.TitleBar_TextView_Share).setVisibility(visibility);
	}

	/** Right button "流量补充" (data top-ups). */
	public void setSupplementTraffic(int visibility) {
		titleBar.findViewById(R.id.TitleBar_TextView_Supplement).setVisibility(visibility);
	}

	/** Right button "缴费记录" (payment records). */
	public void setPaymentRecord(int visibility) {
		titleBar.findViewById(R.id.TitleBar_TextView_PaymentRecord).setVisibility(visibility);
	}

	/** Called by the "管理" button; screens that show it override this. */
	public void onClickManager() {
	}

	/** Shares a text through the phone's share sheet. */
	public void Share_UM(String title) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, title + " " + getTitle());
		startActivity(Intent.createChooser(intent, title));
	}

	public void showToastShort(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	private void onTitleButton(final int id, final String activity) {
		titleBar.findViewById(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (id == R.id.TitleBar_TextView_Manager) {
					onClickManager();
				} else if (id == R.id.TitleBar_TextView_Share) {
					Share_UM(String.valueOf(getTitle()));
				} else {
					startActivity(new Intent().setClassName(BaseActivity.this,
							BaseActivity.class.getPackage().getName() + "." + activity));
				}
			}
		});
	}
}
