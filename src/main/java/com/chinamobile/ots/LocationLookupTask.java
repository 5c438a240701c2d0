/*
 * Timer task that reads the current location and, if both coordinates were read, requests the
 * address for that point, passing itself to AddressLookupListener so the reply can reach the
 * library.
 */
package com.chinamobile.ots;

import android.text.TextUtils;

import com.chinamobile.ots.monitor.environment.EnvironmentInfo;
import com.chinamobile.ots.util.gps.BDWebServiceUtil;
import com.chinamobile.ots.util.gps.LocationData;
import com.chinamobile.ots.util.log.OTSLog;

import java.util.TimerTask;

class LocationLookupTask extends TimerTask{

	final OTSLibraryInit library;

	LocationLookupTask(OTSLibraryInit library) {
		this.library = library;
	}

	@Override
	public void run() {
		String lat = null;
		String lng = null;
		// Any exception while reading, such as a null LocationData, leaves both values null, so no
		// lookup is made.
		try{
			LocationData locationData = EnvironmentInfo.getInstance().getLocationData();
			lat = locationData.latitude + "";
			lng = locationData.longitude + "";
		}catch(Exception e){}
		OTSLog.e("", "111----lng-->"+lng+"---lat-->"+lat);
		if(!TextUtils.isEmpty(lat)&&!TextUtils.isEmpty(lng))
			BDWebServiceUtil.obtainAddressInfoByCoordinate(lng,lat,"wgs84ll",new AddressLookupListener(this));
	}

}
