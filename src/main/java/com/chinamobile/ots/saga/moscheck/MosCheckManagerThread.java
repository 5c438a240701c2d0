/*
 * Background poller that waits six seconds after starting, then repeatedly collects the tags whose
 * database status is waiting, requests their scores in one batch through
 * MosCheckHttpExecute.getMos, and sleeps 30 seconds. The volatile running flag is the only stop
 * signal: stopThread clears it, and the loop exits once its current check or sleep ends.
 */
package com.chinamobile.ots.saga.moscheck;

import android.content.Context;
import android.database.Cursor;

import com.chinamobile.ots.saga.moscheck.db.Mos_Database;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 每30s进行一次Mos值得填充
 * 
 */
public class MosCheckManagerThread extends Thread {

	private long time = 30000l;// 轮询的时间间隔
	/**
	 * Volatile so a stop set from another thread is seen by the loop without locking.
	 */
	private volatile boolean running = true;

	private Context mContext;
	private String imei = "";
	private String clientId = "";
	private IMosCheckLoopListener listener = null;
	private Cursor mCursor;
	private List waitingList;

	public MosCheckManagerThread(Context context, String imei, String userClientId, IMosCheckLoopListener l) {
		this.mContext = context;
		this.imei = imei;
		this.clientId = userClientId;
		this.listener = l;
	}

	public void executeCheck() {
		// 从数据库中查询状态为waiting的SCED，一次性获取mos的值
		waitingList = new ArrayList<>();
		mCursor = Mos_Database.getInstance(mContext).selectmosstatus();
		if (mCursor == null || mCursor.getCount() == 0) {
		} else {
			while (mCursor.moveToNext()) {
				String scedtag = mCursor.getString(1);
				// Column 2 holds the status and column 1 the tag; rows with any other status are
				// left out of the request.
				if (mCursor.getString(2).equals("waiting"))
					waitingList.add(scedtag);
			}
			if (waitingList.size() > 0) {
				// Runs on this thread, so the HTTP call, the unzip and the listener callback all
				// delay the next sleep.
				MosCheckHttpExecute.getMos(mContext, imei, clientId, waitingList, listener);
			}

		}
		if (mCursor != null) {
			mCursor.close();
			mCursor = null;
		}
	}

	/**
	 * 启动后等待6秒，之后按时间间隔轮询
	 */
	@Override
	public void run() {
		super.run();

		try {
			Thread.sleep(6000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		while (running) {
			executeCheck();
			// An interrupt only cuts the sleep short and the loop carries on; only stopThread ends
			// it.
			try {
				Thread.sleep(time);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

	}

	public void stopThread() {
		running = false;
	}

}
