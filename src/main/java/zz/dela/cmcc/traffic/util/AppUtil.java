/*
 * Gathers app-wide helpers: reading the installed version name, mapping unit codes to labels,
 * wiping stored login and balance data, checking the server for a newer APK and downloading it,
 * and validating form input. Update.checkNewVersion fetches a JSON version file and stores the
 * version, notes, size and link in static fields. Depending on the status field and network type,
 * it then posts a notification, sends a broadcast, shows a confirm dialog through the static
 * handler, or hands the link to DownLoadService. The confirm dialog opens showDownloadingDialog,
 * which starts the auto test engine on a worker thread. The engine observer parses progress lines
 * into shared static counters and finish/cancel flags, and posts Runnables that redraw the bar,
 * install, or tear the engine down. Because all this state is static, ctx and downloadFileLength
 * must be set by a check before any dialog or download is shown.
 */
package zz.dela.cmcc.traffic.util;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.http.Http;
import zz.dela.cmcc.traffic.service.DownLoadService;
import zz.dela.cmcc.traffic.service.StatusBarService;

/**
 * 关于应用的常用操作
 */
public class AppUtil {
	/**
	 * Engine of the download now running: set by downloadApkWithEngin, then stopped, unregistered
	 * and nulled by freshUIRun on success or by downFailRun on failure or cancel.
	 */
	private static com.chinamobile.ots.engine.auto.control.AutoEngineManager engin_Manager = null;
	/**
	 * APK address from the version file, or HOST plus the default APK path when the file has no
	 * download_link; showDownloadingDialog takes the text from its last slash onward as the local
	 * file name.
	 */
	public static String download_link = "";
	/**
	 * Size in bytes reported by the version file, or 10954655 when it has no size key; the check
	 * copies it into downloadFileLength, the denominator for progress.
	 */
	public static long download_size = 0;
	/**
	 * Broadcast sent when a check that is not silent and shows its spinner finds the server
	 * version not newer than the installed one.
	 */
	public static final String ACTION_CHECKVERSION_ISNEW = "zz.dela.cmcc.traffic.service.StatusBarService.ACTION_VERSION_ISNEW";
	/**
	 * Progress lines handled in the previous observer callback. Each callback removes them from
	 * the new batch, then replaces this list with what remains, so a line repeated in consecutive
	 * batches is processed once.
	 */
	public static List<String> listTemp=new ArrayList<String>();

	/**
	 * Reads versionName for this app's own package; on any failure it prints the trace and returns
	 * the can_not_find_version_name string resource instead of throwing.
	 */
	public static String getAppVersionName(Context context) {
		String versionName = "";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pinfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			versionName = context.getString(R.string.can_not_find_version_name);
		}
		return versionName;
	}

	/**
	 * Maps a unit code to its display label: 1 minutes, 2 a count of items, 3 KB, 4 MB, 5 GB; any
	 * other code, including 0, yields the empty string.
	 */
	public static String getUnit(int unit) {
		String unitStr = "";
		if (1 == unit) {
			unitStr = "分钟";
		} else if (2 == unit) {
			unitStr = "条";
		} else if (3 == unit) {
			unitStr = "KB";
		} else if (4 == unit) {
			unitStr = "MB";
		} else if (5 == unit) {
			unitStr = "GB";
		}
		return unitStr;
	}

	/**
	 * Resets stored session data on logout; a null context does nothing. It clears the login flag
	 * and phone number, zeroes the traffic and plan figures, and quits the status bar if that
	 * option is on. It then broadcasts empty strings and zero through StatusBarService.
	 */
	public static void clearLoginMessage(Context context) {
		if (context != null) {
			@SuppressWarnings("unused")
			SharedPreferences preferences = context.getSharedPreferences("userinfo", 0);
			SharedPreferencesUtil.setIsLoginState(false);
			SharedPreferencesUtil.setPhoneNumber(null);

			// One editor and one commit, so the six trafficinfo keys change together; the fee key
			// is set to null while the others get zero or "0".
			SharedPreferences sp = context.getSharedPreferences("trafficinfo", 0);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("remain_traffic", "0");
			editor.putInt("traffic_degress", 0);
			editor.putLong("remain_traffic_byte", 0);
			editor.putLong("total_traffic_byte", 0);
			editor.putString("PREF_PHONE_CHARGE", null);
			editor.putString("PREF_PHONE_INTEGRAL", "0");
			editor.commit();
			// the plan, fee and points figures live in SharedPreferencesUtil's file
			SharedPreferencesUtil.setFlowTotal(0);
			SharedPreferencesUtil.setFlowRemain(0);
			SharedPreferencesUtil.setFlowRestRate(0);
			SharedPreferencesUtil.setFeeCurrentMonth("0");
			SharedPreferencesUtil.setFeeRemain(null);
			SharedPreferencesUtil.setVoiceRemain(0);
			SharedPreferencesUtil.setPoint("0");

			PreferSettingManager preferManager = new PreferSettingManager(context);
			// StatusBarUtil.quit runs only when the notify option is stored as on, while the
			// broadcast below is sent either way.
			boolean status_open = SharedPreferencesUtil.getIsOpenNotifyStatus();
			if (status_open) {
				StatusBarUtil.quit(context);
			}
			StatusBarService.sendStatusBarDataBroadcast(context, "", "", 0);
		}
	}
/**
 * Server version, installed version and release notes from the latest check; handler's dialog and
 * downloadApk read them later, so they hold whatever the most recent check stored.
 */
static String versionOnServer = null;
static String versionInstalled = null;
static String versionContent = null;

	/**
	 * Groups the update check, the confirm and progress dialogs and the engine-driven download;
	 * every member is static, so the process holds a single check and download state.
	 */
	public static class Update {
		/**
		 * Requests version.txt from Http.HOST asynchronously through xUtils, so this method
		 * returns before any callback runs. isShowCheckDialog controls the spinner, and together
		 * with silent it controls the "already latest" broadcast. isClickUpdate sends a status-0
		 * update straight to the confirm dialog instead of a notification or broadcast.
		 */
		public static void checkNewVersion(final Context context, final boolean silent, final boolean isShowCheckDialog, final boolean isClickUpdate) {

			System.out.println("getTEmo");
			HttpUtils httpUtils = new HttpUtils();

			httpUtils.send(HttpRequest.HttpMethod.GET, Http.HOST + "/gfms/app/apk/version.txt", new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					// A failed request toasts a retry message and closes the spinner if one
					// exists.
					Toast.makeText(context, "连接服务器失败，请稍后重试", Toast.LENGTH_LONG).show();
					if (loading != null) {
						loading.dismiss();
					}
				}

				@Override
				public void onStart() {
					try {
						if (isShowCheckDialog) {
							// The spinner is shown only on request and is cancelable; any
							// exception while showing it is printed and swallowed, so the request
							// still proceeds.
							loading = ProgressDialog.show(context, "", "正在检查更新...", true, true, new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface dialog) {
									try {
										loading.dismiss();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}


				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					String content = arg0.result;
					if (loading != null) {
						loading.dismiss();
					}
					System.out.println("content::::"+content);
					JSONObject jsonObject;
					try {
						try {
							// Drops a leading byte-order mark, which JSONObject would otherwise
							// reject as the first character.
							if(content.startsWith("\ufeff")){
								content = content.substring(1);
							}
							jsonObject = new JSONObject(content);
							// version and function_suggestion are required: if either is missing,
							// getString throws JSONException and the check ends with only a
							// printed trace.
							versionOnServer = jsonObject.getString("version");
							versionContent = jsonObject.getString("function_suggestion");
							// status selects the path: "0" notifies or broadcasts, "1" or an
							// absent or empty value leads to a download, and any other value does
							// nothing.
							String isForceInstall = null;
							if (jsonObject.has("status")) {
								isForceInstall = jsonObject.getString("status");
							}
							if (jsonObject.has("size")) {
								download_size = jsonObject.getLong("size");
							} else {
								download_size = 10954655;
							}
							if (content.contains("download_link")) {
								download_link = jsonObject.getString("download_link");
							} else {
								download_link = Http.HOST + "/gfms/app/apk/4GTraffic.apk";
							}
							if (content != null) {
								// The installed version and downloadFileLength are refreshed on
								// each successful parse, before the comparison.
								versionInstalled = getAppVersionName(context);
								downloadFileLength=download_size;
								// 比较版本号
								if (compareVersion(versionOnServer, versionInstalled) > 0) {
									// Reached only when the server version is numerically newer:
									// server 1.10 against installed 1.9 gives 10 - 9 = 1, which is
									// above 0.
									if (TextUtils.isEmpty(isForceInstall)) {
										isForceInstall = "1";
									}

									boolean wifiIsDownload = SharedPreferencesUtil.getIsOpenWifiDownload();//是否开启WiFi下自动更新
									 // ctx keeps this context for the handler's dialog, the
									 // download dialog and installApk, all of which run after this
									 // callback returns.
									 ctx = context;

									if ("0".equals(isForceInstall)) {
										String NEW_VERSION_BROADCAST = "zz.dela.cmcc.traffic.fragment.fragmentrightmenu.newversionbroadcast";
										// On Wi-Fi, a background check posts a notification once.
										// Tapping it sends the UPDATEACTION broadcast, and the
										// first-show flag is then stored as false, so later
										// background checks on Wi-Fi stay quiet.
										if (NetWorkUtil.isWifiNet(context)) {
											if (isClickUpdate) {
												getDownFileSize(UNAUTOUPDATE, download_size);
											} else {
												if (SharedPreferencesUtil.getIsFirstShowNotification()) {
													NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
													Notification notification = new Notification(R.drawable.icon, "亲,有新版本更新", System.currentTimeMillis());
													RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.update_apk_notification_layout);
													rv.setTextViewText(R.id.tv_content, "亲,有新版本更新，点击下载新版本！");
													notification.contentView = rv;
													notification.defaults = Notification.DEFAULT_ALL;
													String UPDATEACTION="zz.dela.cmcc.traffic.fragment.homefragment.updatenotificationbroadcastreceiver";
													 Intent in = new Intent(UPDATEACTION);
													 in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
													 // Request code 666 with FLAG_UPDATE_CURRENT reuses
													 // one pending broadcast, and notification id 66
													 // replaces an earlier notice rather than stacking a
													 // second one.
													 PendingIntent refreshIntent = PendingIntent.getBroadcast(context, 666, in, PendingIntent.FLAG_UPDATE_CURRENT);
													 rv.setOnClickPendingIntent(R.id.ll_notification, refreshIntent);
													manager.notify(66, notification);
												}
												SharedPreferencesUtil.setIsFirstShowNotification(false);
											}
										} else {
											// Off Wi-Fi, a background check only sends
											// NEW_VERSION_BROADCAST for the main screen; a
											// user-started check still opens the confirm dialog.
											if (isClickUpdate) {
												getDownFileSize(UNAUTOUPDATE, download_size);
											} else {
												//--更新界面-主fragment
												ctx.sendBroadcast(new Intent(NEW_VERSION_BROADCAST));
											}
										}
									} else 
									if("1".equals(isForceInstall)) {
										// Status "1" starts DownLoadService directly only on Wi-Fi
										// with the Wi-Fi auto-update option on; otherwise the user
										// is asked through the confirm dialog.
										if (NetWorkUtil.isWifiNet(context) && wifiIsDownload) {
											getDownFileSize(AUTOUPDATE, download_size);
										} else {
											getDownFileSize(UNAUTOUPDATE, download_size);
										}
									} 
								} else {
									// The "already latest" broadcast goes out only for checks that
									// are not silent and that showed the spinner.
									if (!silent && isShowCheckDialog) {
										context.sendBroadcast(new Intent(ACTION_CHECKVERSION_ISNEW));
									}
								}
							} else {
								if (!silent && isShowCheckDialog) {
									context.sendBroadcast(new Intent(ACTION_CHECKVERSION_ISNEW));
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} catch(NullPointerException e2){
						 // A null body or any other runtime failure ends the callback quietly; the
						 // spinner was already dismissed above.
						 return;
					} catch (Exception e2) {
						return;
					}
				}
			});
		}
		/** 按数字逐段比较版本号: "1.10" is newer than "1.9". */
		static int compareVersion(String a, String b) {
			// Segments are compared as integers and missing ones count as 0, so "1.2" equals
			// "1.2.0" and "2.3.1" against "2.3" returns 1. A segment that is not a plain integer,
			// such as "1.2b", switches to plain string order, and a null argument throws.
			try {
				String[] x = a.trim().split("\\."), y = b.trim().split("\\.");
				for (int i = 0; i < Math.max(x.length, y.length); i++) {
					int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
					if (d != 0) {
						return d;
					}
				}
				return 0;
			} catch (NumberFormatException e) {
				return a.compareTo(b);
			}
		}

		/**
		 * Modes for getDownFileSize: AUTOUPDATE starts DownLoadService at once, while UNAUTOUPDATE
		 * asks first through the confirm dialog.
		 */
		private static final int AUTOUPDATE = 1;
		private static final int UNAUTOUPDATE = 2;
		/**
		 * Spinner from the latest check that requested one; all the callbacks above share it.
		 */
		static ProgressDialog loading;

		/**
		 * Version dialog showing the new version, current version and notes. When isCanUpdate is
		 * false, the update button and divider are hidden and cancel reads as a plain confirm; the
		 * update button hands off to downloadApk.
		 */
		private static void showCheckDialog(final Context context, boolean isCanUpdate, final String versionName, String versionCode, String content) {
			final Dialog dialog = new Dialog(context, R.style.Theme_CustomDialog_buy);
			dialog.setContentView(R.layout.dialog_checkingver2);
			TextView newVersionTextView = (TextView) dialog.findViewById(R.id.dialog_new_version_tv);
			TextView currentVersionTextView = (TextView) dialog.findViewById(R.id.dialog_current_version_tv);
			TextView contentVersionTextView = (TextView) dialog.findViewById(R.id.dialog_content_version_tv);
			newVersionTextView.setText(versionName);
			currentVersionTextView.setText(versionCode);
			contentVersionTextView.setText(content == null ? "" : content);
			TextView okBtn = (TextView) dialog.findViewById(R.id.ok_btn);
			View line = dialog.findViewById(R.id.ok_cancle_line);
			TextView cancleBtn = (TextView) dialog.findViewById(R.id.cancle_btn);
			if (!isCanUpdate) {
				okBtn.setVisibility(View.GONE);
				line.setVisibility(View.GONE);
				cancleBtn.setText("确定");
			}
			okBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View paramView) {
					downloadApk(context);
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			});
			cancleBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View paramView) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			});
			dialog.show();
		}

		//	下载对话框
		private static Dialog downloadDialog;
		/**
		 * Views of the most recently built download dialog; each showDownloadingDialog call
		 * replaces them, and the refresh Runnables draw into whichever set is current.
		 */
		private static ProgressBar progressBar;
		private static TextView curSize;
		/**
		 * Percent complete, from 0 to 100, as parsed from engine progress lines.
		 */
		private static double progress;
		/**
		 * Bytes downloaded: derived in the observer as progress times downloadFileLength, or
		 * counted chunk by chunk in downloadFile.
		 */
		private static int downloadLength;
		/**
		 * Set true before the worker thread starts, so reopening the dialog does not begin a
		 * second download; cleared on finish, failure or cancel.
		 */
		public static boolean isDownLoading = false;
		/**
		 * DOWN_FINISH and DOWN_CANCEL stop the refresh loop and the copy loop; showCheckDialog2
		 * resets both to false before the next download.
		 */
		private static boolean DOWN_FINISH = false;
		private static boolean DOWN_CANCEL = false;
		protected static Context ctx;
		/**
		 * Target APK path picked in showDownloadingDialog and opened by installApk.
		 */
		private static File file;
		/**
		 * Bound to the Looper of the thread that first loads Update; the Runnables below touch
		 * views, so they must run on that thread.
		 */
		private static Handler handlerUpdateUI = new Handler();
		/**
		 * Self-rescheduling refresh used by downloadFile. While neither flag is set, it redraws
		 * every second from downloadLength / downloadFileLength, for example 500,000 of 2,000,000
		 * bytes gives 25. Once DOWN_FINISH is set without a cancel, it shows 100, closes the
		 * dialog, resets the counters and starts the installer; a cancel just ends the loop.
		 */
		private static Runnable run = new Runnable() {

			@Override
			public void run() {
				if (!DOWN_FINISH && !DOWN_CANCEL) {
					handlerUpdateUI.postDelayed(run, 1000);
					if (downloadLength <= 0) {
						progressBar.setProgress(0);
						curSize.setText(DataFormatUtil.bytes2kb(downloadLength));
					} else {
						progress = (int) (downloadLength / (float) downloadFileLength * 100);
						progressBar.setProgress((int) progress);
						curSize.setText(DataFormatUtil.bytes2kb(downloadLength));
					}
				} else if (DOWN_FINISH && !DOWN_CANCEL) {
					progressBar.setProgress(100);
					curSize.setText(DataFormatUtil.bytes2kb(downloadFileLength));
					downloadDialog.dismiss();

					isDownLoading = false;

					downloadLength = 0;
					progress = 0;
					DOWN_FINISH = true;

					installApk();
				}
			}
		};
		/**
		 * One-shot refresh posted by the engine observer. While running, it draws the parsed
		 * progress as given. On a finish without a cancel, it shows 100, closes the dialog, resets
		 * the counters, opens the installer, and then stops and drops the engine.
		 */
		private static Runnable freshUIRun=new Runnable(){
			@Override
			public void run() {
				if (!DOWN_FINISH && !DOWN_CANCEL) {
					if (progress<=0) {
						progressBar.setProgress(0);
						curSize.setText(DataFormatUtil.bytes2kb(downloadLength));
					} else {
						progressBar.setProgress((int) progress);
						curSize.setText(DataFormatUtil.bytes2kb(downloadLength));
					}
				} else if (DOWN_FINISH && !DOWN_CANCEL) {
					progressBar.setProgress(100);
					curSize.setText(DataFormatUtil.bytes2kb(downloadFileLength));
					downloadDialog.dismiss();

					isDownLoading = false;

					downloadLength = 0;
					progress = 0;
					DOWN_FINISH = true;

					installApk();
					if (engin_Manager!=null) {
						engin_Manager.stopTestEngine();
						engin_Manager.unregisterObserver();
						engin_Manager = null;
					}
				}
			}
		};
		/**
		 * Shared by a failed engine result, a case that could not be built and the cancel button.
		 * It stops and drops the engine, clears the download state and closes any dialog, but
		 * leaves both flags for the caller to set.
		 */
		private static Runnable downFailRun = new Runnable() {
			@Override
			public void run() {
				if (engin_Manager != null) {
					engin_Manager.stopTestEngine();
					engin_Manager.unregisterObserver();
					engin_Manager = null;
				}
				isDownLoading = false;
				progress = 0;
				downloadLength = 0;
				if (downloadDialog != null) {
					downloadDialog.dismiss();
				}
			}
		};


		/**
		 * Expected APK size in bytes, zero until a check succeeds; progress math and the size
		 * labels in the dialogs read it.
		 */
		static long downloadFileLength = 0;
		/**
		 * Builds the progress dialog on ctx. If nothing is downloaded and no download is flagged,
		 * it resets the bar, creates the external Download folder, picks the file name and starts
		 * the engine on a new thread. Otherwise it only redisplays stored progress. Cancel sets
		 * DOWN_CANCEL and runs downFailRun, while Hide just closes the dialog and lets the
		 * download continue.
		 */
		public static void showDownloadingDialog() {

			downloadDialog = new Dialog(ctx, R.style.Theme_CustomDialog_buy);
			downloadDialog.setContentView(R.layout.dialog_download);
			progressBar = (ProgressBar) downloadDialog.findViewById(R.id.download_pb);
			final TextView CancelDown = (TextView) downloadDialog.findViewById(R.id.tv_cancel);
			final TextView HiddenDialog = (TextView) downloadDialog.findViewById(R.id.tv_hidden);
			TextView TotalSize = (TextView) downloadDialog.findViewById(R.id.tv_totalsize);
			curSize = (TextView) downloadDialog.findViewById(R.id.tv_cursize);
			System.out.println(downloadLength);
			System.out.println(progress);
			if (downloadLength <= 0 && !isDownLoading) {
				// 尚未开始下载，创建下载目录，开始下载
				System.out.println("isNotDownloading");
				curSize.setText("0MB");

				TotalSize.setText(",共" + DataFormatUtil.bytes2kb(downloadFileLength));
				progressBar.setMax(100);
				progressBar.setProgress(0);

				// 下载目录
				final File dirs = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download");
				if (!dirs.exists()) {
					dirs.mkdir();
				}
				// The substring keeps the slash, so a link ending in /apk/4GTraffic.apk yields
				// /4GTraffic.apk, which File joins under dirs as a child name.
				file = new File(dirs, download_link.substring(download_link.lastIndexOf("/")));
				isDownLoading = true;
				new Thread() {
					public void run() {
						isDownLoading = true;
						// 通过测试引擎将安装包下载到下载目录
						downloadApkWithEngin(ctx,download_link,dirs.getAbsolutePath());
					};
				}.start();
			} else {
				// 正在下载
				System.out.println("isDownLoading");
				TotalSize.setText(",共" + DataFormatUtil.bytes2kb(downloadFileLength));
				progressBar.setProgress((int) progress);
				curSize.setText(DataFormatUtil.bytes2kb(downloadLength));
			}
			downloadDialog.show();

			CancelDown.setOnClickListener(new View.OnClickListener() {
				@Override

				public void onClick(View v) {
					DOWN_CANCEL = true;
					DOWN_FINISH = false;
					downFailRun.run();
				}
			});
			HiddenDialog.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					downloadDialog.dismiss();
				}
			});
		}

		/**
		 * Runs on the worker thread. It creates the engine and registers an observer in which only
		 * onSingleCaseProgress does work. It then builds a single HTTP download case from the URL
		 * and starts the engine writing into downPath.
		 */
		private static void downloadApkWithEngin(Context ctx2, String downloadUrl, final String downPath) {
				engin_Manager = new com.chinamobile.ots.engine.auto.control.AutoEngineManager(ctx2);
				engin_Manager.registerObserver(new com.chinamobile.ots.engine.auto.observer.AutoEngineExecutionObserver() {
					@Override
					public void onTaskStart(int totalTaskCount) {

					}

					@Override
					public void onTaskInterrupt() {

					}

					@Override
					public void onTaskFinish() {

					}

					@Override
					public void onSingleTaskStart(com.chinamobile.ots.engine.auto.model.TaskObject taskObject, int totalTaskCount, int currentTaskIndex) {

					}

					@Override
					public void onSingleTaskFinish(com.chinamobile.ots.engine.auto.model.TaskObject taskObject) {

					}

					@Override
					public void onSingleCasePreStart(com.chinamobile.ots.engine.auto.model.CaseExecuteStatusObject caseExecuteStatus) {

					}

					@Override
					public void onSingleCaseFinish(String... values) {

					}

					@Override
					public void onSingleCaseProgress(com.chinamobile.ots.engine.auto.model.CaseObject progress, ArrayList Msgtemp) {

						// Subtracting the previous batch before replacing listTemp means each line
						// is acted on once, even when the engine repeats earlier messages in later
						// calls.
						Msgtemp.removeAll(listTemp);
						listTemp.clear();
						listTemp.addAll(Msgtemp);
						for (String value : listTemp) {
							String[] values=null;
							Log.i("123456", "");
							if (value.contains("$")) {
								values=value.split("\\$");
							}
							// A progress line carries the percentage in its fifth $-separated
							// field: "37.5(%)" becomes progress 37.5, and with 2,000,000 expected
							// bytes downloadLength becomes 750,000. If there is no $ or too few
							// fields, the text is empty, fails to parse, and the line is skipped.
							if (value.contains("progress")) {
								String progressStr = values!=null&&values.length>4 ? values[4] : "";
								progressStr = progressStr.replace("(%)", "");
								try {
									AppUtil.Update.progress=Double.parseDouble(progressStr);
								} catch (NumberFormatException e) {
									continue;
								}
								AppUtil.Update.downloadLength=(int) ((AppUtil.Update.downloadFileLength*AppUtil.Update.progress)/100);
								// At exactly 100 nothing is posted here; the success line below
								// completes the bar and triggers the install.
								if(AppUtil.Update.progress!=100){
									AppUtil.Update.handlerUpdateUI.post(AppUtil.Update.freshUIRun);
								}
							}else if(value.contains("|kpi")){
								String results = values!=null&&values.length>5 ? values[5] : "";
								if("success".equals(results)){
									AppUtil.Update.progress=100;
									AppUtil.Update.DOWN_FINISH = true;
									AppUtil.Update.handlerUpdateUI.post(AppUtil.Update.freshUIRun);
								} else {
									AppUtil.Update.handlerUpdateUI.post(AppUtil.Update.downFailRun);
								}
							}
						}
					}

					@Override
					public void onCaseStart(List caseList) {

					}

					@Override
					public void onCaseProgress() {

					}

					@Override
					public void onCaseInterrupt() {

					}

					@Override
					public void onCaseFinish() {
					}
				});
				// The case builder turns the URL into one download case; an exception or a null
				// result posts downFailRun instead of starting the engine.
				com.chinamobile.ots.engine.auto.casefilecreator.HttpCaseCreator httpCreator = new com.chinamobile.ots.engine.auto.casefilecreator.HttpCaseCreator();
				httpCreator.setDownloadParamJsonStrWithUrl(downloadUrl);
				com.chinamobile.ots.engine.auto.model.CaseJsonBean caseJson = null;
				try {
					caseJson = httpCreator.createCaseJson();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (caseJson == null) {
					handlerUpdateUI.post(downFailRun);
					return;
				}
				ArrayList<com.chinamobile.ots.engine.auto.model.CaseJsonBean> caseJsons = new ArrayList<com.chinamobile.ots.engine.auto.model.CaseJsonBean>();
				caseJsons.add(caseJson);
				// The folder is set before startTestEngine, so output goes to the directory
				// showDownloadingDialog created.
				engin_Manager.setDownloadFolder(downPath);
				engin_Manager.startTestEngine(caseJsons,false);

		}

		/**
		 * Copies path into file through HttpURLConnection in 8 KB chunks, with a 3-second connect
		 * and 10-second read timeout. On HTTP 200 it starts the once-a-second run refresh, then
		 * copies until end of stream or until either flag is set. A cancel resets the counters,
		 * and a byte count equal to downloadFileLength sets DOWN_FINISH for run to act on.
		 */
		protected static void downloadFile(String path, File file) {
			System.out.println("downloadFile");
			System.out.println(downloadLength);
			int len;
			byte[] buffer = new byte[8192];
			InputStream ips = null;
			HttpURLConnection huc = null;

			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(file);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}

			try {
				URL url = new URL(path);
					huc = (HttpURLConnection) url.openConnection();
					huc.setRequestMethod("GET");
					huc.setReadTimeout(10 * 1000);
					huc.setConnectTimeout(3 * 1000);
					ips = huc.getInputStream();
					if (huc.getResponseCode() == 200) {
						handlerUpdateUI.post(run);
						while ((len = ips.read(buffer)) != -1 && !DOWN_CANCEL && !DOWN_FINISH) {
							fos.write(buffer, 0, len);
							downloadLength += len;
						}
						if (DOWN_CANCEL) {
							downloadLength = 0;
							progress = 0;
						}
						if ((downloadLength == downloadFileLength)) {
							DOWN_FINISH = true;
						}
					}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
						try {

							if (fos != null) {
								fos.close();

							}
							if (ips != null) {
								ips.close();

							}
						} catch (IOException e) {
							e.printStackTrace();
						}

			}
		}
		protected static void installApk() {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
			ctx.startActivity(intent);
		}

		/**
		 * Confirm dialog opened by handler, showing the server version, notes and size. It clears
		 * both flags so the refresh Runnables work again after an earlier finish or cancel. OK
		 * opens the progress dialog only when external storage is mounted; otherwise it toasts
		 * that no SD card is present.
		 */
		private static void showCheckDialog2(final Context context, boolean isCanUpdate, final String versionName, String content) {
			final Dialog dialog = new Dialog(context, R.style.Theme_CustomDialog_buy);
			dialog.setContentView(R.layout.dialog_checkingver3);
			TextView newVersionTextView = (TextView) dialog.findViewById(R.id.dialog_new_version_tv);
			TextView contentVersionTextView = (TextView) dialog.findViewById(R.id.dialog_content_version_tv);
			TextView new_app_sizeBtn = (TextView) dialog.findViewById(R.id.new_app_size_tv);
			new_app_sizeBtn.setText(DataFormatUtil.bytes2kb(downloadFileLength));
			newVersionTextView.setText(versionName);
			contentVersionTextView.setText(content == null ? "" : content);
			TextView okBtn = (TextView) dialog.findViewById(R.id.ok_tv);
			TextView cancleBtn = (TextView) dialog.findViewById(R.id.cancle_tv);


			DOWN_CANCEL = false;
			DOWN_FINISH = false;
			okBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View paramView) {

					if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
							if (dialog.isShowing()) {
								dialog.dismiss();
							}
							showDownloadingDialog();
					}else{
						Toast.makeText(context, "您手机没有SD卡", Toast.LENGTH_SHORT).show();
					}
				}
			});
			cancleBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View paramView) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			});
			dialog.show();
		}

		/**
		 * Turns DOWNLOADFILESIZE messages into the confirm dialog built from the latest check's
		 * values; getDownFileSize posts here so the dialog is built on this handler's thread.
		 */
		public static Handler handler = new Handler(){
			public void handleMessage(Message msg) {

				if(msg.what==DOWNLOADFILESIZE){
						showCheckDialog2(ctx, true, versionOnServer,versionContent);
				} 
			}
		};

		/**
		 * The message code handler acts on; it ignores every other code.
		 */
		protected static int DOWNLOADFILESIZE=100;

		public static String getDownFileSize2(int downloadType){
			String strResult = "";
			try {
				HttpGet httpRequest = new HttpGet(download_link);
				HttpClient httpClient = new DefaultHttpClient();
				HttpResponse httpResponse = httpClient.execute(httpRequest);
				if(httpResponse.getStatusLine().getStatusCode() == 200){
					strResult = EntityUtils.toString(httpResponse.getEntity());
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			}
			return strResult;
		}

		/**
		 * Records length as downloadFileLength, then posts to handler for the confirm dialog
		 * (UNAUTOUPDATE) or starts DownLoadService at once (AUTOUPDATE); any other type only
		 * records the length.
		 */
		static void getDownFileSize(int downloadType,long length){
			downloadFileLength=length;
			switch (downloadType) {
			case UNAUTOUPDATE:
				handler.sendEmptyMessage(DOWNLOADFILESIZE);
				break;	
			case AUTOUPDATE:
				downloadApk(ctx);
				break;	
			default:
				break;
			}
		}

		/**
		 * Sends the link, version, notes and size to DownLoadService in a Bundle, with the size as
		 * a formatted string rather than a number; without mounted external storage it toasts
		 * instead.
		 */
		private static void downloadApk(Context context) {
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				Intent intent = new Intent(context, DownLoadService.class);
				Bundle bundle = new Bundle();
				bundle.putString("url", download_link);
				bundle.putString("versionOnServer", versionOnServer);
				bundle.putString("versionContent", versionContent);
				bundle.putString("downloadFileLength", DataFormatUtil.bytes2kb(downloadFileLength));
				intent.putExtras(bundle);
				context.startService(intent);
			}else{
				Toast.makeText(context, "您手机没有SD卡", Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * 表单校验
	 */
	public static class Form {

		/**
		 * Eleven digits: 1, then a pair from 30–39, 50–59, 47, 70, 76–78, 80–84 or 86–89, then
		 * eight more digits; for example, a number starting 185 fails.
		 */
		public static final String REGEX_TELEPHONE = "^(1(([35][0-9])|(47)|[7][0678]|[8][012346789]))\\d{8}$";
		/**
		 * Positive integer without a leading zero: 7 and 120 match, while 0, 007 and -5 do not;
		 * there is no length limit, so a match can exceed the int range.
		 */
		public static final String REGEX_NUMBER = "^[1-9]\\d*$";

		/**
		 * 检查是否为有效电话号码
		 *
		 * @param resource
		 *            校验资源
		 * @return
		 */
		public static boolean isTelephone(CharSequence resource) {
			// matches requires the whole text to fit, so surrounding spaces make it fail; a null
			// argument throws.
			return resource.toString().matches(REGEX_TELEPHONE);
		}

		/**
		 * 判断是不是一个合法的整数(整数首位为零为不合法）
		 *
		 * @param value
		 * @return
		 */
		public static boolean isNumber(CharSequence value) {
			return value.toString().matches(REGEX_NUMBER);
		}

		/**
		 * 将文本转化为链接样式，且有下划线
		 *
		 * @param noLinkedString
		 *            原字符串
		 * @return 带下划线的链接
		 */
		public static Spanned toLinkStyle(CharSequence noLinkedString) {

			// Wraps the text in underline and italic tags; characters such as < or & in the input
			// are read as HTML by fromHtml.
			StringBuffer tmp = new StringBuffer().append("<u><i>").append(noLinkedString).append("</i></u>");
			return Html.fromHtml(tmp.toString());
		}
	}
}
