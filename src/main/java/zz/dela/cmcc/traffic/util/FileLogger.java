/*
 * Sets up log4j file logging under a storage root and hands out named loggers that write to
 * Android logcat and to log4j. initLogger picks the root, creates debug, error, warn and info
 * subdirectories, and runs four LogConfigurator passes, one per level, each with its own file.
 * getLogger caches one instance per name in a static table. Each level method checks
 * DelaTrafficApplication.IS_DEBUG and a message-length limit before writing. An OutOfMemoryError
 * raised while writing is routed to the logger named "all".
 */
package zz.dela.cmcc.traffic.util;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Hashtable;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

import zz.dela.cmcc.traffic.activity.DelaTrafficApplication;

/**
 * 日志类
 */
public class FileLogger {
    /**
     * Tag attached to every logcat line written by this class.
     */
    private final static String LOG_TAG = "DelaTraffic";

    /**
     * Holds one FileLogger per name, and later calls with the same name reuse it. Hashtable
     * rejects null keys, so getLogger(null) throws NullPointerException.
     */
    private static Hashtable<String, FileLogger> sLoggerTable = new Hashtable<String, FileLogger>();
    /**
     * 设置log4j的LoggerName
     */
    private String mClassName;

    /**
     * 取得存储目录
     *
     * @param context context
     * @return 存储目录
     */
    private static String getDataDir(Context context) {
        // Falls back to the internal files dir when the reflective volume lookup throws.
        String dir = null;
        // 判断手机是否插入SD卡
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // A mounted external storage state wins outright, and its root directory becomes the
            // logging root.
            dir = Environment.getExternalStorageDirectory().getAbsolutePath();
            Log.e("", "MEDIA_MOUNTED: " + dir);
        } else {
            // Tried only when external storage is not mounted.
            try {
                // 列出所有存储目录，取第一个可写的目录
                StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
                // getVolumePaths is reached by reflection, so any lookup or cast failure lands in
                // the catch below.
                Method method = sm.getClass().getMethod("getVolumePaths", null);
                final String[] paths = (String[]) method.invoke(sm, null);
                // A null result from getVolumePaths falls back to the app's internal files
                // directory.
                if (paths == null) {
                    dir = context.getFilesDir().getAbsolutePath();
                } else {
                    // This pass only prints each reported volume path to logcat.
                    for (int i = 0; i < paths.length; i++) {
                        Log.e("", paths[i]);
                    }
                    // Volumes are tried in the order returned; empty entries are skipped and the
                    // first writable one is returned at once.
                    for (int i = 0; i < paths.length; i++) {
                        if (!TextUtils.isEmpty(paths[i])) {
                            File tempFile = new File(paths[i]);
                            if (tempFile.canWrite()) {
                                dir = paths[i];
                                Log.e("", "data path: " + dir);
                                return dir;
                            }
                        }
                    }
                    // Reached when no listed volume is writable.
                    dir = context.getFilesDir().getAbsolutePath();
                }
            } catch (Exception e) {
                dir = context.getFilesDir().getAbsolutePath();
            }
        }

        return dir;
    }

    /**
     * 初始化日志记录器
     *
     * @param context context
     */
    public static void initLogger(Context context) {
        // External storage, a writable volume or the internal files dir.
        String loggerPath = getDataDir(context);
        // Each level gets its own subdirectory, e.g. a root of /sdcard yields
        // /sdcard/debug/debug.log.
        String debugLogPath = loggerPath + File.separator + "debug";
        String errorLogPath = loggerPath + File.separator + "error";
        String warnLogPath = loggerPath + File.separator + "warn";
        String infoLogPath = loggerPath + File.separator + "info";
        Log.e(FileLogger.class.getName(), "path: " + errorLogPath);

        // 如果目录不存在，则创建一个目录
        File debugLogFile = new File(debugLogPath);
        // mkdirs creates any missing parents and leaves an existing directory as it is.
        debugLogFile.mkdirs();
        File errorLogFile = new File(errorLogPath);
        errorLogFile.mkdirs();
        File warnLogFile = new File(warnLogPath);
        warnLogFile.mkdirs();
        File infoLogFile = new File(infoLogPath);
        infoLogFile.mkdirs();

        // Debug output goes to debug.log, capped at 1048576 bytes (1024 * 1024) per file with up
        // to 3 backups; this is the only pass that does not call setResetConfiguration(false).
        LogConfigurator logConfigurator = new LogConfigurator();
        logConfigurator.setUseFileAppender(true);
        logConfigurator.setRootLevel(Level.DEBUG);
        logConfigurator.setPriority(org.apache.log4j.Priority.DEBUG);
        logConfigurator.setLevel("org.apache", Level.DEBUG);
        String fileName = debugLogPath + File.separator + "debug.log";
        logConfigurator.setFileName(fileName);
        logConfigurator.setMaxFileSize(1048576);
        logConfigurator.setMaxBackupSize(3);
        // Each line shows date and time, thread name, milliseconds elapsed (%r), level and
        // message.
        logConfigurator.setFilePattern("%-d{yyyy-MM-dd HH:mm:ss} " + "[%t:%r]-[%p] %m%n");
        logConfigurator.configure();

        // Error pass: same root level and size limits, priority ERROR, written to error.log, with
        // setResetConfiguration(false) called before configure.
        LogConfigurator ErrorlogConfigurator = new LogConfigurator();
        ErrorlogConfigurator.setResetConfiguration(false);
        ErrorlogConfigurator.setUseFileAppender(true);
        ErrorlogConfigurator.setRootLevel(Level.DEBUG);
        ErrorlogConfigurator.setPriority(org.apache.log4j.Priority.ERROR);
        ErrorlogConfigurator.setLevel("org.apache", Level.ERROR);
        String fileErrorName = errorLogPath + File.separator + "error.log";
        ErrorlogConfigurator.setFileName(fileErrorName);
        ErrorlogConfigurator.setMaxFileSize(1048576);
        ErrorlogConfigurator.setMaxBackupSize(3);
        ErrorlogConfigurator.setFilePattern("%-d{yyyy-MM-dd HH:mm:ss} " + "[%t:%r]-[%p] %m%n");
        ErrorlogConfigurator.configure();

        // Warn pass, built the same way as the error pass but with WARN and warn.log.
        LogConfigurator WarnlogConfigurator = new LogConfigurator();
        WarnlogConfigurator.setResetConfiguration(false);
        WarnlogConfigurator.setUseFileAppender(true);
        WarnlogConfigurator.setRootLevel(Level.DEBUG);
        WarnlogConfigurator.setPriority(org.apache.log4j.Priority.WARN);
        WarnlogConfigurator.setLevel("org.apache", Level.WARN);
        String fileWarnName = warnLogPath + File.separator + "warn.log";
        WarnlogConfigurator.setFileName(fileWarnName);
        WarnlogConfigurator.setMaxFileSize(1048576);
        WarnlogConfigurator.setMaxBackupSize(3);
        WarnlogConfigurator.setFilePattern("%-d{yyyy-MM-dd HH:mm:ss} " + "[%t:%r]-[%p] %m%n");
        WarnlogConfigurator.configure();

        // Info pass, built the same way with INFO and info.log.
        LogConfigurator InfologConfigurator = new LogConfigurator();
        InfologConfigurator.setResetConfiguration(false);
        InfologConfigurator.setUseFileAppender(true);
        InfologConfigurator.setRootLevel(Level.DEBUG);
        InfologConfigurator.setPriority(org.apache.log4j.Priority.INFO);
        InfologConfigurator.setLevel("org.apache", Level.INFO);
        String fileInfoName = infoLogPath + File.separator + "info.log";
        InfologConfigurator.setFileName(fileInfoName);
        InfologConfigurator.setMaxFileSize(1048576);
        InfologConfigurator.setMaxBackupSize(3);
        InfologConfigurator.setFilePattern("%-d{yyyy-MM-dd HH:mm:ss} " + "[%t:%r]-[%p] %m%n");
        InfologConfigurator.configure();
    }

    /**
     * 取得Logger对象
     *
     * @param className 类名称
     * @return Logger对象
     */
    public static FileLogger getLogger(String className) {
        // Looks up the cached instance for this name, or creates and stores one on first use.
        FileLogger classLogger = sLoggerTable.get(className);
        if (classLogger == null) {
            classLogger = new FileLogger(className);
            sLoggerTable.put(className, classLogger);
        }
        return classLogger;
    }

    /**
     * Private, so instances are only created through getLogger and its cache.
     */
    private FileLogger(String className) {
        this.mClassName = className;
    }

    /**
     * Log详细的细节信息
     *
     * @param msg Log信息
     */
    public void v(String msg) {
        // Verbose output goes to logcat only, and only when IS_DEBUG is set.
        if (DelaTrafficApplication.IS_DEBUG) {
            Log.v(LOG_TAG, "{Thread:" + Thread.currentThread().getName() + "}" + "[" + mClassName + ":] " + msg);
        }
    }

    /**
     * Log调试信息
     *
     * @param msg Log信息
     */
    public void d(String msg) {
        // Messages of 100000 characters or more are dropped entirely, from both logcat and file.
        if (DelaTrafficApplication.IS_DEBUG) {// 屏蔽消息长度过长的debug信息
            if (msg.length() >= 100000) {
                return;
            }
            try {
                if (DelaTrafficApplication.IS_DEBUG) {
                    Log.d(LOG_TAG, "{Thread:" + Thread.currentThread().getName() + "}" + "[" + mClassName + ":] " + msg);
                }
                // The log4j logger is looked up by this instance's name on every call.
                Logger log = Logger.getLogger(mClassName);
                log.debug(msg);
            } catch (OutOfMemoryError e) {
                FileLogger superLogger = FileLogger.getLogger("all");
                superLogger.e("", e);
            }
        }
    }

    /**
     * Log重要的信息
     *
     * @param msg Log信息
     */
    public void i(String msg) {
        if (DelaTrafficApplication.IS_DEBUG) {
            // The file write is skipped when the message has 3000 or more characters, but logcat
            // still receives it below.
            if (msg.length() < 3000) {
                try {
                    Logger log = Logger.getLogger(mClassName);
                    log.info(msg);
                } catch (OutOfMemoryError e) {
                    FileLogger superLogger = FileLogger.getLogger("all");
                    superLogger.e("", e);
                }
            }
            Log.i(LOG_TAG, "{Thread:" + Thread.currentThread().getName() + "}" + "[" + mClassName + ":] " + msg);
        }
    }

    /**
     * Log重要的信息
     *
     * @param msg Log信息
     * @param t   Throwable
     */
    public void i(String msg, Throwable t) {
        if (DelaTrafficApplication.IS_DEBUG) {
            if (msg.length() < 3000) {
                try {
                    Logger log = Logger.getLogger(mClassName);
                    log.info(msg, t);
                } catch (OutOfMemoryError e) {
                    FileLogger superLogger = FileLogger.getLogger("all");
                    superLogger.e("", e);
                }
            }
            // The throwable's stack trace is appended to the logcat text.
            Log.i(LOG_TAG, "{Thread:" + Thread.currentThread().getName() + "}" + "[" + mClassName + ":] " + msg + "\n" + Log.getStackTraceString(t));
        }
    }

    /**
     * Log警告信息
     *
     * @param msg Log信息
     */
    public void w(String msg) {
        if (DelaTrafficApplication.IS_DEBUG) {
            if (msg.length() < 3000) {
                try {
                    Logger log = Logger.getLogger(mClassName);
                    log.warn(msg);
                } catch (OutOfMemoryError e) {
                    FileLogger superLogger = FileLogger.getLogger("all");
                    superLogger.e("", e);
                }
            }
            Log.w(LOG_TAG, "{Thread:" + Thread.currentThread().getName() + "}" + "[" + mClassName + ":] " + msg);
        }
    }

    /**
     * Log警告信息
     *
     * @param msg Log信息
     * @param t   Throwable
     */
    public void w(String msg, Throwable t) {
        if (DelaTrafficApplication.IS_DEBUG) {
            if (msg.length() < 3000) {
                try {
                    Logger log = Logger.getLogger(mClassName);
                    log.warn(msg, t);
                } catch (OutOfMemoryError e) {
                    FileLogger superLogger = FileLogger.getLogger("all");
                    superLogger.e("", e);
                }
            }
            // As in the other variants, only messages under 3000 characters reach the file, while
            // logcat gets the message plus the stack trace.
            Log.w(LOG_TAG, "{Thread:" + Thread.currentThread().getName() + "}" + "[" + mClassName + ":] " + msg + "\n" + Log.getStackTraceString(t));
        }
    }

    /**
     * Log错误信息
     *
     * @param msg Log信息
     */
    public void e(String msg) {
        // The file write needs IS_DEBUG and a message under 3000 characters.
        if (DelaTrafficApplication.IS_DEBUG) {
            if (msg.length() < 3000) {
                try {
                    Logger log = Logger.getLogger(mClassName);
                    log.error(msg);
                } catch (OutOfMemoryError e) {
                    FileLogger superLogger = FileLogger.getLogger("all");
                    superLogger.e("", e);
                }
            }
        }
        // Outside the IS_DEBUG check, so it reaches logcat in every build, the only level here
        // that does.
        Log.e(LOG_TAG, "{Thread:" + Thread.currentThread().getName() + "}" + "[" + mClassName + ":] " + msg);
    }

    /**
     * Log错误信息
     *
     * @param msg Log信息
     * @param t   Throwable
     */
    public void e(String msg, Throwable t) {
        if (DelaTrafficApplication.IS_DEBUG) {
            Log.e(LOG_TAG, "{Thread:" + Thread.currentThread().getName() + "}" + "[" + mClassName + ":] " + msg + "\n" + Log.getStackTraceString(t));
            // Reaching the file depends on the throwable's message length, not msg. A null
            // throwable or one with a null message goes to logcat only.
            if (t != null && t.getMessage() != null && t.getMessage().length() < 3000) {
                try {
                    Logger log = Logger.getLogger(mClassName);
                    log.error(msg, t);
                } catch (OutOfMemoryError e) {
                    FileLogger superLogger = FileLogger.getLogger("all");
                    superLogger.e("", e);
                }
            }
        }
    }

    /**
     * Log错误信息
     *
     * @param t Throwable
     */
    public void e(Throwable t) {
        if (DelaTrafficApplication.IS_DEBUG) {
            Log.e(LOG_TAG, "{Thread:" + Thread.currentThread().getName() + "}" + "[" + mClassName + ":] " + "\n" + Log.getStackTraceString(t));
            // Same rule as e(String, Throwable), with an empty message text.
            if (t != null && t.getMessage() != null && t.getMessage().length() < 3000) {
                try {
                    Logger log = Logger.getLogger(mClassName);
                    log.error("", t);
                } catch (OutOfMemoryError e) {
                    FileLogger superLogger = FileLogger.getLogger("all");
                    superLogger.e("", e);
                }
            }
        }
    }
}
