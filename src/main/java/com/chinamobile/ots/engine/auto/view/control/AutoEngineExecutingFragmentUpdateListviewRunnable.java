/*
 * Turns a snapshot of raw log lines into two deduplicated lists and posts them to the UI handler.
 * Case ids taken from lines containing "|result" go to the summary list. Lines containing neither
 * "|result" nor "|progress" go to the detail list. Long inputs are first cut to a tail window that
 * still ends with the final line, and each run holds one semaphore permit while filtering.
 */
package com.chinamobile.ots.engine.auto.view.control;

import android.os.Handler;
import android.os.Message;

import com.chinamobile.ots.engine.auto.model.CaseObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Semaphore;

public class AutoEngineExecutingFragmentUpdateListviewRunnable implements Runnable {


    /**
     * 并发许可
     */
    private WeakReference<Semaphore> semaphoreRef;

    private WeakReference<Handler> handlerRef;

    private List sourceList = null;

    private List filteredList = null;




    private CaseObject caseObject=null;
    
    private ArrayList detailLines=null;
    private ArrayList summaryLines=null;



    public AutoEngineExecutingFragmentUpdateListviewRunnable(Semaphore semaphore, Handler handler, List sourceList, CaseObject caseObject) {
        semaphoreRef = new WeakReference<>(semaphore);
        handlerRef = new WeakReference<>(handler);

        this.sourceList = sourceList;

        this.caseObject=caseObject;
    }

    private void sendMessage2(int what, Object obj){
    	Message message=Message.obtain();
		message.what = what;
		message.obj = obj;
		handlerRef.get().sendMessage(message);    
	}
    
    
    
    
    private void filterAndDispatch() {
        try {
            semaphoreRef.get().acquire();
        } catch (InterruptedException e) {
        }

        // A null or empty source still returns the permit taken above.
        if ((this.sourceList == null) || (this.sourceList.isEmpty())) {
            semaphoreRef.get().release();
            return;
        }
        // Filtering and trimming work on this copy, so the caller's list is not changed.
        this.filteredList = new ArrayList<>(this.sourceList);
        int listCount = this.filteredList.size();
        String lastProgress = "";
		if (listCount >= 1) {
		      try {
		        lastProgress = (String)this.filteredList.get(listCount - 1);
		      } catch (IndexOutOfBoundsException localIndexOutOfBoundsException) {
		      }
	      }
        
       
        // Above 1000 lines only a tail is kept, leaving out the last line, which is added back
        // below. With 2000 lines the window is indices 1000 to 1998: 999 lines plus the last makes
        // 1000. With 2500 lines n is 2, the window is 1900 to 2498: 599 lines plus the last makes
        // 600.
        if (listCount > 1000) {
	        if (listCount%1000==0){
	        	 this.filteredList = this.filteredList.subList(listCount - 1000, listCount - 1);
	        }else {
	        	 int n = (int)Math.floor(listCount / 1000);
	        	 this.filteredList = this.filteredList.subList(1000 * n - 100, listCount - 1);
	        }
	        	
          // Adding through the sub-list view writes into the copied list, so the window ends with
          // the last line.
          this.filteredList.add(lastProgress);
        }
        
        
        
        this.detailLines = new ArrayList();
        this.summaryLines=new ArrayList();
        for (Iterator iterator = this.filteredList.iterator(); iterator.hasNext();) {
			String line = (String) iterator.next();
			if(line!=null){
				if(line.contains("|result")){
					// The case id is the text before the first "|result"; an empty id is never
					// added.
					String caseId=line.split("\\|result")[0];
					if(!caseId.equals("")&&!summaryLines.contains(caseId)){
						summaryLines.add(caseId);
					}
				}else if(!line.contains("|progress")&&!detailLines.contains(line)){
					detailLines.add(line);
				}
			}
	    }
        
         
        // Summary is posted before detail, and each list is sent only when it has entries, so an
        // update with no result lines leaves the summary as it was.
        if(!summaryLines.isEmpty()){
        	sendMessage2(AutoEngineExecutingFragmentController.SUMMARY_LISTVIEW, summaryLines);
        }
        
        if(!detailLines.isEmpty()){
        	sendMessage2(AutoEngineExecutingFragmentController.DETAIL_LISTVIEW, detailLines);
        }
        this.filteredList =null;
        
        semaphoreRef.get().release();
    }

    @Override
    public void run() {
        filterAndDispatch();
    }
}
