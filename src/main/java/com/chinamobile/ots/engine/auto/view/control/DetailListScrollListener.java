/*
 * Decides whether the detail list follows new rows. Each time scrolling comes to rest, the
 * controller's detailAutoScroll flag becomes true if the last row is visible and false otherwise.
 * The handler reads this flag on its next refresh. For example, with 50 rows, a last visible
 * position of 49 turns following on, and 40 turns it off.
 */
package com.chinamobile.ots.engine.auto.view.control;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class DetailListScrollListener implements OnScrollListener {

	final private AutoEngineExecutingFragmentController controller;
	DetailListScrollListener(AutoEngineExecutingFragmentController controller){
		this.controller=controller;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				if (!controller.detailAutoScroll) {
					controller.detailAutoScroll = true;
				}
			} else {
				if (controller.detailAutoScroll) {
					controller.detailAutoScroll = false;
				}
			}
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			break;
		}
	}


}
