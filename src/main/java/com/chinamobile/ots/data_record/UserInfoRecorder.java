/*
 * Holds one shared user-info map. getInstance lazily builds the single recorder, which registers
 * itself through add2List; record stores a map, getUserInfoRecord returns it, and release clears
 * both.
 */
package com.chinamobile.ots.data_record;

import com.chinamobile.ots.ifunction.TempRecorder;

import java.util.HashMap;

public class UserInfoRecorder extends TempRecorder{
	
	private static UserInfoRecorder userInfoRecorder;
	private HashMap<String, String> userInfo;
	
	private UserInfoRecorder(){
		super.add2List(this);
	}

	public synchronized static UserInfoRecorder getInstance(){
		if(userInfoRecorder == null){
			userInfoRecorder = new UserInfoRecorder();
		}
		return userInfoRecorder;
	}
	
	public HashMap<String, String> getUserInfoRecord(){
		return userInfo;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void record(HashMap<String, String>... map) {
		// Keeps only the first map and stores that reference itself; a call with no arguments
		// throws ArrayIndexOutOfBoundsException.
		userInfo = map[0];
		
	}

	@Override
	public void release() {
		if(UserInfoRecorder.userInfoRecorder != null)
			UserInfoRecorder.userInfoRecorder = null;
		if(userInfo !=null)
			userInfo = null;
	}

}
