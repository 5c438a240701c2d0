/*
 * Applies UI updates on the handler's looper. Text messages set one of the controller's four text
 * views, list messages refresh the detail and summary lists, and a clear message empties both.
 * detailData and summaryData become the backing lists of the controller's adapters on the first
 * refresh while the fragment is resumed, so later in-place changes show after
 * notifyDataSetChanged. Detail content is replaced on every update, while summary content grows by
 * at most one entry per message until cleared.
 */
package com.chinamobile.ots.engine.auto.view.control;

import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.chinamobile.ots.conf.GlobalConf;
import com.chinamobile.ots.library.R;

import java.util.ArrayList;
import java.util.List;

class AutoEngineExecutingFragmentHandler extends Handler {
	private  final AutoEngineExecutingFragmentController controller;

	/**
	 * Backing list for the detail adapter; it is mutated in place rather than reassigned, so the
	 * adapter keeps seeing the current data.
	 */
	private List detailData=new ArrayList();
	private List summaryData=new ArrayList();
	AutoEngineExecutingFragmentHandler(AutoEngineExecutingFragmentController controller){
		this.controller=controller;
	}
	private  ArrayList getMessageList(Message msg){
		return (ArrayList)msg.obj;
	}
	private void setTextOf(TextView textView,String message){
		textView.setText(message);
	}

	/**
	 * Copies the filtered lines into the existing list instead of swapping the reference, which an
	 * adapter already built on detailData would not notice.
	 */
	private synchronized void replaceDetailData(ArrayList subList){
		detailData.clear();
		detailData.addAll(subList);
		this.refreshDetailView(detailData);
	}


	/**
	 * Returns "" when obj is not a String, because the cast failure is caught; a null obj comes
	 * back as null.
	 */
	private String getMessageString(Message message){
		String msg="";
		try {
			msg=(String)message.obj;
		} catch (Exception e) {
		}
		return msg;
	}

	/**
	 * Only the last entry of the incoming list is considered. With ["c1","c2"] only "c2" is
	 * appended, and only if it is non-empty and not already present, so repeated snapshots add no
	 * duplicates.
	 */
	private synchronized void appendSummaryLine(ArrayList mgs) {
		if((mgs != null) && (!mgs.isEmpty())) {
			String lastProgress = "";
			if (mgs.size() >= 1) {
				lastProgress = (String)mgs.get(mgs.size() - 1);
			}
			if ((lastProgress != null) && (!lastProgress.equals("")) && (!summaryData.contains(lastProgress))) {
				summaryData.add(lastProgress);
				this.refreshSummaryView(summaryData);
			}
		}
	}



	private void refreshDetailView(List dataList){
		// While the fragment is not resumed nothing is drawn; the data stays in the list and
		// appears on the next refresh after resume.
		if(this.controller.fragment.isResumed()){
            // Built once, with the activity as context and this handler's list as its data, then
            // reused on every later refresh.
            if(controller.detailAdapter == null) {
            	controller.detailAdapter = new ArrayAdapter<>(controller.fragment.getActivity(),
                        R.layout.listview_item_style7, R.id.ItemText, dataList);
            	controller.detailListView.setAdapter(controller.detailAdapter);

			}
            controller.detailAdapter.notifyDataSetChanged();
            if (controller.detailAutoScroll) {
            	// Always-scroll transcript mode keeps the newest rows in view; disabled mode
            	// leaves the user's scroll position alone.
            	controller.detailListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            } else {
            	controller.detailListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
            }
		}

	}

	private void refreshSummaryView(List dataList) {
		if(this.controller.fragment.isResumed()){
			if(controller.summaryAdapter == null) {
				controller.summaryAdapter = new ArrayAdapter<>(controller.fragment.getActivity(),
		                 R.layout.listview_item_style7, R.id.ItemText, dataList);
				controller.summaryListView.setAdapter(controller.summaryAdapter);
		    }
			controller.summaryAdapter.notifyDataSetChanged();
		    if (controller.summaryAutoScroll) {
		    	controller.summaryListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		    } else {
		    	controller.summaryListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
		    }
		}
	}


	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case AutoEngineExecutingFragmentController.DETAIL_LISTVIEW:

				// While the global flag is false, list updates are dropped, not queued for later.
				if(GlobalConf.isRefershQuickTestListview){
					this.replaceDetailData(getMessageList(msg));
				}

			break;

		case AutoEngineExecutingFragmentController.SUMMARY_LISTVIEW:
				if(GlobalConf.isRefershQuickTestListview){
					this.appendSummaryLine(getMessageList(msg));
				}


			break;

		case AutoEngineExecutingFragmentController.CASE_CURRENT_TITLE_TV:
				String title=getMessageString(msg);
				// A null or empty title falls back to the localized default title.
				if(title==null||title.equals("")){
					title=this.controller.fragment.getString(R.string.automated_testing);
				}
				this.setTextOf(this.controller.currentTitleTextView, title);
			break;

		case AutoEngineExecutingFragmentController.CASECOUNT_TOTAL_TV:

				this.setTextOf(controller.caseCountTotalTextView, getMessageString(msg));
			break;
		case AutoEngineExecutingFragmentController.CASE_CURRENT_EXECUTING_TEXT_TV:
				this.setTextOf(controller.currentExecutingTextView, getMessageString(msg));
			break;

		case AutoEngineExecutingFragmentController.CASE_CURRENT_EXECUTING_INDEX_TV:
				this.setTextOf(controller.currentExecutingIndexTextView, getMessageString(msg));
			break;
		case AutoEngineExecutingFragmentController.CLEAR_LISTVIEW:
		        // ArrayAdapter.clear empties the list it wraps, which is summaryData, and notifies
		        // the view; before any adapter exists, the list is cleared directly.
		        if (controller.summaryAdapter != null)
		        {
		        	controller.summaryAdapter.clear();
		        }
		        else
		        {
		        	summaryData.clear();
		        }
		        if (controller.detailAdapter != null)
		        {
		        	controller.detailAdapter.clear();
		        }
		        else
		        {
		        	detailData.clear();
		        }

			break;
		default:
			break;


		}//switch

	}




}
