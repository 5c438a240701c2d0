/*
 * Connects the executing-test screen's views to background updates. The four text setters and
 * clearViewContent post messages to an AutoEngineExecutingFragmentHandler, which applies them on
 * its own looper. updateListView passes the raw line list to a single-thread executor, whose
 * runnable filters it and posts detail and summary results back to the same handler. That handler
 * and both scroll listeners read and write this controller's package-visible adapters, list views,
 * text views and auto-scroll flags.
 */
package com.chinamobile.ots.engine.auto.view.control;

import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.chinamobile.ots.engine.auto.model.CaseObject;
import com.chinamobile.ots.engine.auto.view.AutoEngineExecutingFragment;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

public class AutoEngineExecutingFragmentController {
	/**
	 * Message codes handled in one switch in AutoEngineExecutingFragmentHandler.handleMessage, so
	 * the values 0 to 6 must stay distinct.
	 */
	public static final int DETAIL_LISTVIEW = 0;
	public static final int SUMMARY_LISTVIEW = 1;

	public static final int CASECOUNT_TOTAL_TV=3;
	public static final int CASE_CURRENT_TITLE_TV=2;
	public static final int CASE_CURRENT_EXECUTING_TEXT_TV=4;
	public static final int CASE_CURRENT_EXECUTING_INDEX_TV=5;
	public static final int CLEAR_LISTVIEW=6;

	/**
	 * Package-visible so the handler and scroll listeners can use them directly; both adapters
	 * stay null until the first refresh while the fragment is resumed.
	 */
	AutoEngineExecutingFragment fragment;
	ArrayAdapter detailAdapter;
	ArrayAdapter summaryAdapter;
	ListView detailListView;
	ListView summaryListView;
   /**
	 * 列表刷新线程池
	 */

	private ExecutorService executorService = null;

    /**
     * 列表刷新并发许可
     */
    private Semaphore executingSemaphore = null;

    /**
     * True while the user is at the bottom of the list; the scroll listeners clear it when
     * scrolling stops elsewhere, so refreshes stop forcing the view to the end.
     */
    boolean detailAutoScroll = true;
    boolean summaryAutoScroll = true;


	TextView currentTitleTextView=null;
	TextView caseCountTotalTextView=null;
	TextView currentExecutingTextView=null;
	TextView currentExecutingIndexTextView=null;

	/**
	 * Created during field initialization, before the constructor body, so it binds to the looper
	 * of the thread that builds the controller; the setters below may then be called from any
	 * thread.
	 */
	private Handler handler=new AutoEngineExecutingFragmentHandler(this);

	public AutoEngineExecutingFragmentController(AutoEngineExecutingFragment fragment){
		// A single worker runs the list filters one at a time, in the order they were submitted,
		// so a newer snapshot is never overwritten by an older one.
		this.executorService = Executors.newFixedThreadPool(1);
		// Two permits, granted in request order; each update runnable holds one permit during its
		// filtering pass and returns it before it ends.
		this.executingSemaphore = new Semaphore(2, true);
		this.fragment=fragment;
		// Views are fetched once here, so the fragment's views must already exist when the
		// controller is built.
		detailListView=this.fragment.getDetail_listView();
		summaryListView=this.fragment.getSummary_listView();
		this.currentTitleTextView=this.fragment.getCase_current_title_tv();
		this.caseCountTotalTextView=this.fragment.getCaseCount_total_tv();
		this.currentExecutingTextView=this.fragment.getCase_current_executing_text_tv();
		this.currentExecutingIndexTextView=this.fragment.getCase_current_executing_index_tv();
		bindScrollListeners();

	}

	/**
	 * Message.obtain takes a message from the shared pool; obj carries the text to show.
	 */
	private void sendMessageToHandler(int what,Object obj){
		Message message=Message.obtain(null, what,obj);
		handler.sendMessage(message);
	}

    private void bindScrollListeners(){
    	detailListView.setOnScrollListener(new DetailListScrollListener(this));
    	summaryListView.setOnScrollListener(new SummaryListScrollListener(this));

    }

    public void clearViewContent(){
    	Message message=Message.obtain(null, CLEAR_LISTVIEW);
		handler.sendMessage(message);
    }

    public void updateCaseCount_total_tv(String counts){
    	this.sendMessageToHandler(CASECOUNT_TOTAL_TV, counts);
    }

    public void updateCase_current_executing_index_tv(String index){
    	this.sendMessageToHandler(CASE_CURRENT_EXECUTING_INDEX_TV, index);
    }


	public void updateCase_current_executing_text_tv(String text){
		this.sendMessageToHandler(CASE_CURRENT_EXECUTING_TEXT_TV, text);
	}

	public void updateCase_current_title_tv(String title){
		this.sendMessageToHandler(CASE_CURRENT_TITLE_TV, title);
	}

	//刷新List中的消息
	public void updateListView(CaseObject caseObject,List dataList) {
		// The list is passed by reference and copied later on the worker thread, so the copy
		// reflects the list's contents when the task runs, not at this call.
		this.executorService.execute(new AutoEngineExecutingFragmentUpdateListviewRunnable(this.executingSemaphore,this.handler,dataList,caseObject));
	}


}
