/*
 * After a successful login, one specific app ID gets bundled test data copied and a location
 * lookup scheduled a minute later before registering; any other app ID registers at once.
 */
package com.chinamobile.ots;

import com.chinamobile.ots.saga.login.LoginListener;

import java.io.File;
import java.util.Timer;

class LoginSuccessHandler implements LoginListener{
	
	final OTSLibraryInit library;

	LoginSuccessHandler(OTSLibraryInit library) {
		this.library = library;
	}

	@Override
	public void onFailuer(String errorCode) {


	}

	@Override
	public void onSuccess(String result) {
		// Nothing is done when initInfo is null, and login failure is ignored.
		if(library.initInfo != null){
			if(library.initInfo.getAppID()!=null&&library.initInfo.getAppID().equals("com.example.datiba.servey")){
				//拷贝内置测试数据，一分钟后获取位置再注册
				String dirPath = OTSDirManager.getFullPath(OTSDirManager.OTS_SYNCCASE_DIR+File.separator+library.initInfo.getAppID());
				OTSLaunchManager.getInstance().copyTestDataFromAPK2Phone("buildin.zip",
						OTSDirManager.getFullPath(OTSDirManager.OTS_TEMP_DIR),
						dirPath,
						dirPath,
						true);
				// Any earlier timer is cancelled and replaced, so repeated logins leave only one
				// pending lookup.
				if (library.timer != null) {
					library.timer.cancel();
					library.timer.purge();
					library.timer = null;
				}
				library.timer = new Timer();
				library.timer.schedule(new LocationLookupTask(library), 1 * 60 * 1000);
			}else{
				library.registerInfo();
			}
		}
	}
}
