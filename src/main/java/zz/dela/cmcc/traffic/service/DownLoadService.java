package zz.dela.cmcc.traffic.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import zz.dela.cmcc.traffic.activity.DownloadNewVersionActivity;

/**
 * 新版本下载服务: started by AppUtil.Update.downloadApk with extras url, versionOnServer,
 * versionContent and downloadFileLength (formatted size). Hands the download to
 * DownloadNewVersionActivity (extras url, totalSize), which saves the APK and opens the installer.
 */
public class DownLoadService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Bundle extras = intent != null ? intent.getExtras() : null;
		if (extras != null && extras.getString("url") != null) {
			Intent download = new Intent(this, DownloadNewVersionActivity.class);
			download.putExtra("url", extras.getString("url"));
			download.putExtra("totalSize", extras.getString("downloadFileLength"));
			download.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(download);
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}
