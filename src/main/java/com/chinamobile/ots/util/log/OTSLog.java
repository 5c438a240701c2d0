/*
 * Static log facade that sends each message to a default logger and then to extra loggers, each
 * kept under its class name. addOTSLogger calls setup before storing a logger, and removeOTSLogger
 * calls teardown before dropping it. outputLog dispatches to the default first and then to every
 * registered logger, in HashMap order.
 */
package com.chinamobile.ots.util.log;

import android.util.Log;

import java.util.HashMap;

public class OTSLog {
    private static HashMap loggers = new HashMap();
    private static IOTSLogger defaultLogger = new OTSLogcatLogger();

    public static void addOTSLogger(IOTSLogger logger) {
        String className = logger.getClass().getName();
        String defaultLoggerClassName = defaultLogger.getClass().getName();
        // Only one logger per class name is kept, so a second instance of the same class is
        // ignored. Once a logger of the default's class is registered, no other logger can be
        // added.
        if (loggers.containsKey(className) || loggers.containsKey(defaultLoggerClassName))
            return;
        logger.setup();
        loggers.put(className, logger);
    }

    public static void removeOTSLogger(IOTSLogger logger) {
        String className = logger.getClass().getName();
        if (loggers.containsKey(className)) {
            logger.teardown();
            loggers.remove(className);
        }
    }

    private static void dispatchLog(IOTSLogger logger, int level, String tag, String msg) {
        // Levels outside the six Log priorities are dropped without output.
        switch (level) {
            case Log.VERBOSE:
                logger.v(tag, msg);
                break;
            case Log.DEBUG:
                logger.d(tag, msg);
                break;
            case Log.INFO:
                logger.i(tag, msg);
                break;
            case Log.WARN:
                logger.w(tag, msg);
                break;
            case Log.ERROR:
                logger.e(tag, msg);
                break;
            case Log.ASSERT:
                logger.a(tag, msg);
                break;
        }
    }

    public static void outputLog(int level, String tag, String msg) {
        dispatchLog(defaultLogger, level, tag, msg);
        // Iterating over an array copy lets a logger add or remove loggers during dispatch without
        // hitting the live values view.
        for (Object logger : loggers.values().toArray()) {
            dispatchLog((IOTSLogger) logger, level, tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        outputLog(Log.VERBOSE, tag, msg);
    }

    public static void d(String tag, String msg) {
        outputLog(Log.DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        outputLog(Log.INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        outputLog(Log.WARN, tag, msg);
    }

    public static void e(String tag, String msg) {
        outputLog(Log.ERROR, tag, msg);
    }

    /**
     * This overload skips every logger and calls android.util.Log directly, returning its result.
     */
    public static int e(String tag, String msg, Throwable tr) {
        return Log.e(tag, msg, tr);
    }

}
