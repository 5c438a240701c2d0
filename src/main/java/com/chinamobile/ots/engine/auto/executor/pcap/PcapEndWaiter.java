/*
 * Blocks a background thread until the plugin reports that it has finished, then sends message 200
 * to the owning object's handler.
 */
package com.chinamobile.ots.engine.auto.executor.pcap;

class PcapEndWaiter extends Thread {
	final PcapExecuteObject executeObject;
	PcapEndWaiter(PcapExecuteObject pcap_object){
		executeObject = pcap_object;
	}
	
	@Override
	public void run(){
		executeObject.executeThread.waitForPcapEnd();
		executeObject.handler.sendEmptyMessage(200);
	}
}
