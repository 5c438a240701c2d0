/*
 * Shows the running test's title, total count, current item and result lists. onCreateView binds
 * the views and builds a controller around this fragment. The update methods hand new values to
 * that controller, and onDestroyView drops both. Most updates are ignored unless the fragment is
 * resumed, so calls that arrive before the view exists or while it is hidden are lost rather than
 * failing.
 */
package com.chinamobile.ots.engine.auto.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.chinamobile.ots.engine.auto.model.CaseObject;
import com.chinamobile.ots.engine.auto.view.control.AutoEngineExecutingFragmentController;
import com.chinamobile.ots.library.R;

import java.util.ArrayList;

public class AutoEngineExecutingFragment extends Fragment {

	private ListView detailListView = null;
	private ListView summaryListView = null;
	private AutoEngineExecutingFragmentController controller;
	private TextView caseCurrentTitleTv = null;
	private TextView caseCountTotalTv = null;
	private TextView caseCurrentExecutingIndexTv = null;
	private TextView caseCurrentExecutingTextTv = null;

	private void bindViews(View v) {
		caseCurrentTitleTv = (TextView) v.findViewById(R.id.test_title_value);
		caseCountTotalTv = (TextView) v.findViewById(R.id.test_count_total_value);
		caseCurrentExecutingTextTv = (TextView) v.findViewById(R.id.test_count_current_txt);
		caseCurrentExecutingIndexTv = (TextView) v.findViewById(R.id.test_count_current_value);
		detailListView = (ListView) v.findViewById(R.id.test_result_list);
		summaryListView = (ListView) v.findViewById(R.id.test_resultTotal_list);
	}

	/**
	 * 清空界面所有内容
	 */
	public void clearViewContent() {
		// The resumed check also covers the time after onDestroyView, when the controller is null.
		if (isResumed()) {
			controller.clearViewContent();
		}
	}

	public TextView getCaseCount_total_tv() {
		return caseCountTotalTv;
	}

	public TextView getCase_current_executing_index_tv() {
		return caseCurrentExecutingIndexTv;
	}

	public TextView getCase_current_executing_text_tv() {
		return caseCurrentExecutingTextTv;
	}

	public TextView getCase_current_title_tv() {
		return caseCurrentTitleTv;
	}

	public ListView getDetail_listView() {
		return detailListView;
	}

	public ListView getSummary_listView() {
		return summaryListView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View container_view = inflater.inflate(R.layout.auto_engine_executing_fragment, null);
		bindViews(container_view);
		// The views are bound first, so the getters already return them when the controller is
		// given this fragment.
		controller = new AutoEngineExecutingFragmentController(this);
		return container_view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A later onCreateView rebinds all of these and builds a new controller.
		this.controller = null;
		this.detailListView = null;
		this.summaryListView = null;
		this.caseCurrentTitleTv = null;
		this.caseCountTotalTv = null;
		this.caseCurrentExecutingIndexTv = null;
		this.caseCurrentExecutingTextTv = null;
	}

	public void updateExecuteState(String title, String caseCountTotal, String caseExecuteCount, String caseId,
			String caseExecuteTime) {

		if (isResumed()) {
			// A null title leaves the current title as it is; the container passes null for single
			// case runs.
			if (title != null)
				controller.updateCase_current_title_tv(title);
			controller.updateCaseCount_total_tv(caseCountTotal);
			// The execute count, case ID and repeat time fill the three arguments of the
			// running_no_n format string, in that order.
			controller.updateCase_current_executing_index_tv(
					getString(R.string.running_no_n, caseExecuteCount, caseId, caseExecuteTime));
		}

	}

	public void updateListView(CaseObject c, ArrayList l) {
		if (isResumed()) {
			controller.updateListView(c, l);
		}
	}

	public void updateTitle(String title) {
		// Unlike the other updates, this has no resumed check, so it needs a controller, which
		// exists only between onCreateView and onDestroyView.
		controller.updateCase_current_title_tv(title);
	}

}
