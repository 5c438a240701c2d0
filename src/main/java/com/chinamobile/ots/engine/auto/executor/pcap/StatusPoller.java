/*
 * Once a second, until the plugin's isTestFinish returns true, gets a list from checkStatus2 and
 * posts it to the thread's handler as message 250.
 */
package com.chinamobile.ots.engine.auto.executor.pcap;

import android.os.Message;

import java.lang.reflect.Method;
import java.util.List;

class StatusPoller implements Runnable{
	final PcapExecuteThread executeThread;
	StatusPoller(PcapExecuteThread execute_thread){
		executeThread = execute_thread;
	}
	
	@Override
	public void run(){
		try {
			boolean flag = false;
			// The first check comes one second after polling starts.
			Thread.sleep(1000);
			Method method = executeThread.testClass.getMethod("isTestFinish");
			while(!flag){
				// The list is still fetched and sent on the pass where the flag turns true, so the
				// last status arrives before the loop ends; any exception stops polling.
				flag = (Boolean) method.invoke(executeThread.testInstance);
				System.out.println("--flag-22-->"+flag);
                Method ping_back_method = executeThread.testClass.getMethod("checkStatus2");
                List realTimeList = (List) ping_back_method.invoke(executeThread.testInstance);

                Message msg = Message.obtain();
                msg.what = 250;
                msg.obj = realTimeList;
                executeThread.handler.sendMessage(msg);

				Thread.sleep(1000);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
