/*
 * Handles registration info obtained from the server, deciding from its name field whether the
 * library should also register CTP with the held OTSRegister.
 */
package com.chinamobile.ots;

import com.chinamobile.ots.saga.register.RegisterInfoObtain.OnRegisterInfoListener;

import org.json.JSONObject;

class RegisterInfoListener implements OnRegisterInfoListener{
	
	final OTSLibraryInit library;
	private final OTSRegister register;
	
	RegisterInfoListener(OTSLibraryInit library, OTSRegister register) {
		this.library = library;
		this.register = register;
	}
	
	@Override
	public void onRegisterObtain(String result) {
		if(result!=null&&!result.equals("")){
			String name = "";
			// Null, empty or unparsable results, or a missing name, leave name empty, so CTP is
			// not registered.
			try {
				JSONObject json = new JSONObject(result);
				name = json.getString("name");
			} catch (Exception e) {
				
			} 
			//name字段中包含public（不区分大小写）时注册CTP
			if(name.toLowerCase().contains("public"))library.registerCTP(register, null);
		}
	}
}
