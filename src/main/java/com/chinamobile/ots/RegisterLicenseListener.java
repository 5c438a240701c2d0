/*
 * Wraps a caller's license-apply listener: on success it first saves the OTSRegister to the
 * library's shared preferences and logs it, then forwards the result; failures are only forwarded.
 * A null caller listener is allowed.
 */
package com.chinamobile.ots;

import com.chinamobile.ots.saga.license.LiscenseApplyListener;
import com.chinamobile.ots.util.log.OTSLog;

class RegisterLicenseListener implements LiscenseApplyListener{
	
	final OTSLibraryInit library;
	private final OTSRegister register;
	private final LiscenseApplyListener listener;

	RegisterLicenseListener(OTSLibraryInit library, OTSRegister register, LiscenseApplyListener listener) {
		this.library = library;
		this.register = register;
		this.listener = listener;
	}

	@Override
	public void onFailure(String errorCode) {

		if(listener!=null)listener.onFailure(errorCode);
	}

	@Override
	public void onSuccess(String result) {
		library.sharedPreferences.setPreferencesObject(register);
		OTSLog.d("", "111-----registerInfo saved!");
		if(listener!=null)listener.onSuccess(result);
	}
}
