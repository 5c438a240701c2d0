/*
 * Runs the copy-to-upload-folder uploadFile with the owner's files and sends the outcome, together
 * with those same paths, through the owner's sendResult.
 */
package com.chinamobile.ots.saga.report.uploadutil;

 class UploadRunnable implements Runnable {
	/**
	 * app的id
	 */
	private final String appId;

	/**
	 * 上传文件的实现的实例
	 */
	final UploadFilewrapper owner;

	/**
	 * 创建上传实例
	 * 
	 * @param fileWrapperInstance
	 * @param appId
	 */
	UploadRunnable(UploadFilewrapper fileWrapperInstance, String appId) {
		owner = fileWrapperInstance;
		this.appId = appId;
	}

	@Override
	public void run() {
		// 开始进行上传
		boolean isSuccessed;
		isSuccessed = owner.uploadFile(appId, owner.files);

		// 发送结果
		if (isSuccessed) {
			owner.sendResult(isSuccessed, owner.files);
		} else {
			owner.sendResult(false, owner.files);
		}
	}
}
