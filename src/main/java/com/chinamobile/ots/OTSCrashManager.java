/*
 * Installs itself as the process-wide default uncaught-exception handler and keeps the handler
 * that was installed before it. When a throwable goes uncaught, it copies Build's fields into
 * deviceInfo. It then writes those values, the stack trace and the cause chain to a timestamped
 * file in the log directory. Finally it passes the throwable to the previous handler. Crashes are
 * only captured after enable() has run once.
 */
package com.chinamobile.ots;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.chinamobile.ots.util.common.DateFormater;
import com.chinamobile.ots.util.common.FileUtils;
import com.chinamobile.ots.util.log.OTSLog;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.Thread.UncaughtExceptionHandler;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * TODO ： Crash日志
 * */
public class OTSCrashManager implements UncaughtExceptionHandler{
	private static final String TAG = OTSCrashManager.class.getSimpleName();
	private static OTSCrashManager instance = null;
	private Context context = null;
	/**
	 * Raw map filled by collectDeviceInfo and read by saveCrashLog; it is never cleared, and each
	 * crash rewrites the same field-name keys.
	 */
	private Map deviceInfo = new HashMap();
	/**
	 * The handler active before this one; may be null, in which case uncaughtException only writes
	 * the log.
	 */
	private UncaughtExceptionHandler defaultHandler;

	private OTSCrashManager(Context ctx){
		this.context = ctx;
		// The previous handler must be read before the next line replaces it, or it could not be
		// chained to.
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * 
	 * @TODO ： 收集设备信息
	 */
	private void collectDeviceInfo(){
		// getDeclaredFields also returns non-public fields, which is why each one is made
		// accessible first.
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				// For a static field Field.get ignores its argument, so the empty string only
				// fills the receiver slot.
				deviceInfo.put(field.getName(), field.get("").toString());
				Log.e(TAG,field.getName()+":"+field.get(""));
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns false and writes nothing for a null throwable; uncaughtException ignores the result.
	 */
	private boolean handleException(Throwable throwable){
		if (throwable == null)
			return false;
		collectDeviceInfo();
		saveCrashLog(throwable);
		return true;
	}

	/**
	 * 
	 * @TODO ：保存Crash日志
	 * @param throwable
	 * @return
	 */
	private boolean saveCrashLog(Throwable throwable){
		StringBuffer sb = new StringBuffer();
		for (Map.Entry<String, String> entry : (Set<Map.Entry<String, String>>) deviceInfo.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			sb.append(key + "=" + value + "\r\n");
		}
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		// The loop below adds a separate full trace for each cause, after the "Caused by" sections
		// printStackTrace already wrote.
		throwable.printStackTrace(printWriter);
		Throwable cause = throwable.getCause();
		while (cause != null){
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		// Closing flushes the PrintWriter into the StringWriter before toString reads it.
		printWriter.close();
		String result = writer.toString();
		sb.append("result-->" + result);
		OTSLog.e(TAG,"Exception--->"+result);
		long timestamp = System.currentTimeMillis();
		// The name is a fixed prefix, the current time formatted by DateFormater.format6, and
		// "-Crash.txt"; two crashes with the same formatted time get the same name.
		String fileName = "00000000_000_0" + "-" + DateFormater.format6(timestamp) + "-Crash.txt";
		FileUtils.WriteFile(OTSDirManager.getFullPath(OTSDirManager.OTS_LOG_DIR), fileName, sb.toString(), true);
		return true;
	}

	/**
	 * 
	 * @TODO : 开启Crash日志收集
	 * @param context
	 * @return
	 */
	public static synchronized OTSCrashManager enable(Context context){
		// Synchronized, so only one instance is built and the handler is installed once; later
		// calls ignore their context and return the first instance.
		if (instance == null)
			instance = new OTSCrashManager(context);
		return instance;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		// The log is written first, then the previous handler (if any) takes over as before.
		handleException(throwable);
		// With no earlier handler, nothing further happens here after the log is written.
		if (defaultHandler != null){
			OTSLog.e("","CrashManager--uncaughtException");
			defaultHandler.uncaughtException(thread, throwable);
		}
	}
}
