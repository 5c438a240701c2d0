/*
 * Runs one agent callback (pause, resume, error, event or user id) on its own thread, dispatching
 * on the interface type fixed at construction to the matching method of UEProbAgent.mstatic_Agent.
 * Every instance locks the same static object, so callbacks started from different threads never
 * overlap; the order they run in is the order they win the lock, not the order they were started.
 * Each constructor fills only the fields its interface type's action reads, and a type matching no
 * constant makes run do nothing.
 */
package cmcc.ueprob.agent;

import android.content.Context;

final class TriggerThread extends Thread {
	
	// trigger flags
	
	public static final int T_PAUSE = 0;
	public static final int T_RESUME = 1;
	public static final int T_ERROR = 2;
	public static final int T_EVENT = 3;
    public static final int T_USER_ID = 4;

	/**
	 * Static so that every instance contends for one lock; a per-instance lock would let actions
	 * run concurrently.
	 */
	private static final Object mszf_LockObject = new Object();
	
	// other member variables
	private Context m_Context;
	private int m_InterfaceType;

    private String m_app_key;
	private String m_deliver_channel;
    private String m_user_id;
	
	// variables for event
	private String   m_event_tag;
	private String   m_event_label;
    private int m_event_acc;
    private String m_event_attr;

	// constructor for event
	TriggerThread(Context context, String app_key, String event_tag, String event_attr, String event_label, int event_acc, int InterfaceType) {
		m_Context = context;
        m_app_key = app_key;
		m_event_tag = event_tag;
        m_event_attr = event_attr;
		m_event_label = event_label;
        m_event_acc = event_acc;
		m_InterfaceType = InterfaceType;
	}
	
	// constructor for Resume and user id
	TriggerThread(Context context, String app_key, String deliver_channel, int InterfaceType) {
		m_Context = context;
        m_InterfaceType = InterfaceType;

        m_app_key = app_key;

		if(m_InterfaceType == TriggerThread.T_RESUME)
			m_deliver_channel = deliver_channel;
        else if (m_InterfaceType == TriggerThread.T_USER_ID)
            m_user_id = deliver_channel;
	}
	
	// constructor for Pause and error
	TriggerThread(Context context, String app_key, int interfaceType) {
		m_Context = context;
		m_InterfaceType = interfaceType;

        m_app_key = app_key;
	}

    /**
     * Sets no app key, so m_app_key stays null for whatever action this instance dispatches.
     */
    TriggerThread(Context context, int interfaceType) {
        m_Context = context;
        m_InterfaceType = interfaceType;
    }

	@Override
	public void run() {
		/*
		 * synchronize the following codes to make them working
		 * in a queue
		 */
		try {
			synchronized(mszf_LockObject){
				
				// onPause Action
				if(m_InterfaceType == TriggerThread.T_PAUSE) {
					
					// Only the pause branch checks for a null context, and its own catch logs and
					// swallows failures so they never reach the outer handler.
					try {
                        if( m_Context == null ){
                            Utilities.Log_Error("unexpected null context");
                        }
                        else{
				            UEProbAgent.mstatic_Agent.TriggerThread_OnPauseAction(m_Context);
                        }
					} catch (Exception e) {
						Utilities.Log_Exception("Exception occurred in UEProbAgent.onRause()", e);
					}					
				}
				// onResume Action
				else if(m_InterfaceType == TriggerThread.T_RESUME) {
					UEProbAgent.mstatic_Agent.TriggerThread_OnResumeAction(m_Context, m_app_key, m_deliver_channel);
				}
				// onError Action
				else if(m_InterfaceType == TriggerThread.T_ERROR) {
					UEProbAgent.mstatic_Agent.TriggerThread_OnErrorAction(m_Context, m_app_key);
				}
				// onEvent Action
				else if(m_InterfaceType == TriggerThread.T_EVENT) {
					UEProbAgent.mstatic_Agent.TriggerThread_OnEventAction(m_Context, m_app_key, m_event_tag, m_event_attr, m_event_label, m_event_acc);
				}
                // user id Action
                else if(m_InterfaceType == TriggerThread.T_USER_ID){
                    UEProbAgent.mstatic_Agent.TriggerThread_OnUserIDAction(m_Context, m_app_key, m_user_id);
                }
			}
		} catch (Exception e) {
			// Catches failures from every other action, so an exception is logged here instead of
			// ending the thread with an uncaught exception.
			Utilities.Log_Exception("Exception occurred when recording usage.", e);
		}
	}
}
