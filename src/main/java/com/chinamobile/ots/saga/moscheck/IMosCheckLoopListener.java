package com.chinamobile.ots.saga.moscheck;

import java.util.List;

/*
 * Mos接口的回调，每30s进行一次Mos值得填充
 */
public interface IMosCheckLoopListener {

	/**
	 * 
	 * @param beans
	 *            List<Object> 轮询结果(结果为MosBean类型的List)
	 */

	public void onCheckFinish(List beans);
}
