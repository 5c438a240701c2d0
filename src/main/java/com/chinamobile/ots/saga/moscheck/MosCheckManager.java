/*
 * Entry point for Mos work in the process: the first Context passed to getInstance is kept for all
 * later database and polling calls. getMos reads stored scores from Mos_Database by tag, and start
 * and stop control one MosCheckManagerThread that polls the server and fills in those scores.
 * updateMos writes a score for a tag directly.
 */
package com.chinamobile.ots.saga.moscheck;

import android.content.Context;
import android.database.Cursor;

import com.chinamobile.ots.saga.moscheck.db.Mos_Database;
import com.chinamobile.ots.util.common.DeviceInfoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Mos接口提供的API
 * 
 */
public class MosCheckManager {

	private static MosCheckManager instance = null;
	private MosCheckManagerThread managerThread;
	private Context context = null;
	private Cursor mCursor;

	private MosCheckManager(Context mContext) {
		this.context = mContext;
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance; Context arguments
	 * passed after that are ignored.
	 */
	public static synchronized MosCheckManager getInstance(Context mContext) {
		if (instance == null) {
			instance = new MosCheckManager(mContext);
		}
		return instance;
	}
	
	/**
	 * 一次获取多个SCED的Mos值
	 * @param scedTag String[]
	 * @return
	 */
	public List getMos(String[] scedTag) { 
		MosBean mosBean = null;
		List list = new ArrayList<>();
		for (int i = 0; i < scedTag.length; i++) {
			mCursor = Mos_Database.getInstance(context).selectmos(scedTag[i]);
			if (mCursor != null && mCursor.getCount() != 0) {
				// Each row creates a new bean, but only the last row's bean is added, so a tag
				// yields at most one entry and a tag with no rows yields none; the result can be
				// shorter than scedTag.
				while (mCursor.moveToNext()) {
					mosBean = new MosBean();
					mosBean.setMosScore(mCursor.getString(2));
					mosBean.setMosTag(mCursor.getString(1));
					mosBean.setMosTime(mCursor.getString(0));
				}
				list.add(mosBean);
			}
			if (mCursor != null) {
				mCursor.close();
				mCursor = null;
			}
		}
		
		return list;
	}

	/**
	 * 启动Mos轮询
	 * 
	 * @param clientID
	 * @param listener
	 */
	public void startMosCheckThread(String clientID, IMosCheckLoopListener listener) {
		// Stopping only clears the old thread's flag, so it may finish a check that is already
		// running but starts no new one.
		stopMosCheckThread();
		managerThread = new MosCheckManagerThread(context, DeviceInfoUtil.getIMEI(context), clientID, listener);
		managerThread.start();
	}

	/**
	 * 停止 Mos轮询
	 */
	public void stopMosCheckThread() {
		if (managerThread != null) {
			managerThread.stopThread();
		}
	}

	/**
	 * 更新数据库mos获取状态
	 * 
	 * @param score
	 *            Mos分数
	 * @param tag
	 *            scedtag
	 */
	public void updateMos(String score, String tag) {
		Mos_Database.getInstance(context).updatemosstatus(score, tag);
	}

}
