/*
 * Hosts the execution fragment and listens to execution events to keep it up to date. Two modes
 * share the callbacks: after onTaskStart, taskRunning is true and the task callbacks drive the
 * display and the closing; otherwise the single-case callbacks do. canExit is cleared when a run
 * starts and set again in closeWhenFinish, and while it is false the back button only shows a
 * toast. The observers are registered in onCreate and removed in onDestroy, using the same DB
 * setting.
 */
package com.chinamobile.ots.engine.auto.view;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.ots.engine.auto.conf.CaseExecutorConf;
import com.chinamobile.ots.engine.auto.control.AutoEngineDBHelper;
import com.chinamobile.ots.engine.auto.model.CaseExecuteStatusObject;
import com.chinamobile.ots.engine.auto.model.CaseObject;
import com.chinamobile.ots.engine.auto.model.TaskObject;
import com.chinamobile.ots.engine.auto.observer.AutoEngineExecutionUIObserver;
import com.chinamobile.ots.engine.auto.observer.AutoEngineExecutionUIStateNotifier;
import com.chinamobile.ots.engine.auto.observer.AutoEngineUIStateNotifier;
import com.chinamobile.ots.library.R;
import com.chinamobile.ots.util.common.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AutoEngineViewContainer extends FragmentActivity implements AutoEngineExecutionUIObserver {

	private FragmentManager fragmentManager = null;
	private FragmentTransaction fragmentTransaction = null;
	private AutoEngineExecutingFragment executingFragment = null;
	private TextView titleView;
	private boolean canExit = true;
	private boolean taskRunning = false;

	private AutoEngineDBHelper dbHelper = null;

	private void init() {
		dbHelper = new AutoEngineDBHelper(getApplicationContext());
		titleView = (TextView) findViewById(R.id.mainTitile);
		titleView.setText(R.string.quick_test);
		fragmentManager = this.getSupportFragmentManager();
		executingFragment = new AutoEngineExecutingFragment();
		fragmentTransaction = fragmentManager.beginTransaction();
		// The fragment is only added here; its own update methods take effect once it is resumed.
		fragmentTransaction.add(R.id.auto_engine_fragment_container, executingFragment);
		fragmentTransaction.commit();
	}

	private void closeWhenFinish() {
		if (CaseExecutorConf.getInstance().isCloseWhenFinish()) {
			ToastUtil.getInstance(getApplicationContext()).showToast(
					getString(R.string.test_finish_close_ui, CaseExecutorConf.getInstance().getUiStayTime()),
					Toast.LENGTH_SHORT);
			try {
				// Blocks the calling thread for the configured stay time in seconds, so 3 becomes
				// 3000 ms, before closing. An interrupt cuts the wait short, and the activity
				// still finishes.
				Thread.sleep(CaseExecutorConf.getInstance().getUiStayTime() * 1000);
			} catch (InterruptedException e) {
			}
			this.finish();
		}
		// Set even when auto-close is off, so the user can leave with the back button once the run
		// is over.
		canExit = true;
	}

	public AutoEngineExecutingFragment getExecutingFragment() {
		return executingFragment;
	}

	@Override
	public void onBackPressed() {
		if (canExit) {
			super.onBackPressed();
		} else {
			ToastUtil.getInstance(getApplicationContext()).showToast(getString(R.string.task_executing),
					Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void onCaseFinish() {
		// While a task runs, its cases end here without closing, and onTaskFinish handles the
		// close for the whole task.
		if (!taskRunning) {
			closeWhenFinish();
		}
	}

	@Override
	public void onCaseInterrupt() {

	}

	@Override
	public void onCaseProgress() {

	}

	@Override
	public void onCaseStart(List caseList) {
		canExit = false;
		if (executingFragment != null) {
			executingFragment.clearViewContent();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.anto_engine_view_container_layout);
		init();
		// This activity and, when recording is on, the DB helper both receive execution events
		// from the same notifier.
		AutoEngineExecutionUIStateNotifier.getInstance().register(this);
		AutoEngineUIStateNotifier.getInstance().notifyOnCreate(this);
		if (CaseExecutorConf.getInstance().isRecordToDB()) {
			AutoEngineExecutionUIStateNotifier.getInstance().register(dbHelper);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AutoEngineUIStateNotifier.getInstance().notifyOnDestory();
		AutoEngineExecutionUIStateNotifier.getInstance().unregister(this);
		// Checks the same setting as onCreate, so the helper is removed only if it was added, as
		// long as the setting has not changed in between.
		if (CaseExecutorConf.getInstance().isRecordToDB()) {
			AutoEngineExecutionUIStateNotifier.getInstance().unregister(dbHelper);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		AutoEngineUIStateNotifier.getInstance().notifyOnPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AutoEngineUIStateNotifier.getInstance().notifyOnResume();
	}

	@Override
	public void onSingleCaseFinish(String... msg) {

	}

	@Override
	public void onSingleCasePreStart(CaseExecuteStatusObject o) {
		if (!taskRunning) {
			// The case index is zero-based, so index 0 is shown as "1".
			String caseExecuteCount = (o.getExecute_case_index() + 1) + "";
			String caseId = o.getExecute_case_id();
			String caseExecuteTime = o.getExecute_case_repeattime() + "";
			String caseCountTotal = o.getTotal_case_count() + "";
			// Passing null makes the fragment keep its current title for single case runs.
			String caseCurrentTitleStr = null;
			if (executingFragment != null) {
				executingFragment.updateExecuteState(caseCurrentTitleStr, caseCountTotal, caseExecuteCount, caseId,
						caseExecuteTime);
			}
		}
	}

	@Override
	public void onSingleCaseProgress(CaseObject c, ArrayList l) {
		if (executingFragment != null) {
			executingFragment.updateListView(c, l);
		}
	}

	@Override
	public void onSingleTaskFinish(TaskObject t) {

	}

	@Override
	public void onSingleTaskStart(TaskObject t, int executeCount, int taskCountTotal) {
		if (taskRunning) {
			String caseExecuteCount = executeCount + "";
			// In task mode the same display fields show the task number, task ID and repeat times
			// in place of the case index, case ID and repeat time.
			String caseId = t.getTaskID() + "";
			String caseExecuteTime = t.getRepeattimes() + "";
			String caseCountTotal = taskCountTotal + "";
			String caseCurrentTitleStr = "自动化测试";
			if (executingFragment != null) {
				executingFragment.updateExecuteState(caseCurrentTitleStr, caseCountTotal, caseExecuteCount, caseId,
						caseExecuteTime);
			}
		}
	}

	@Override
	public void onTaskFinish() {
		if (taskRunning) {
			// Only a started task closes the screen; a second finish call does nothing, because
			// taskRunning is false by then.
			closeWhenFinish();
			taskRunning = false;
		}
	}

	@Override
	public void onTaskInterrupt() {

	}

	@Override
	public void onTaskStart(int taskCountTotal) {
		// Setting this makes the single-case callbacks skip their display and close steps until
		// onTaskFinish clears it.
		taskRunning = true;
		canExit = false;
	}

}
