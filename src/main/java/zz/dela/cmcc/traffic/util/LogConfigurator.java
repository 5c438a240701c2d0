/*
 * Holds log4j settings in fields with defaults, and the setters change nothing until configure()
 * runs. configure() then optionally resets log4j, adds one rolling file appender to the root
 * logger, sets the root level, and finally applies the per-logger levels.
 */
package zz.dela.cmcc.traffic.util;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.Priority;
import org.apache.log4j.RollingFileAppender;

/**
 * Sets up log4j for FileLogger: a rolling file appender whose threshold is the given priority,
 * added to the root logger (after a reset unless setResetConfiguration(false)).
 */
public class LogConfigurator {

	/**
	 * When false, no appender is added, but the root and per-logger levels are still set.
	 */
	private boolean useFileAppender = true;
	private boolean resetConfiguration = true;
	/**
	 * The root level is the first filter, and priority is the appender's own threshold on top of
	 * it. Example: root DEBUG with priority INFO lets debug events through the logger, but the
	 * file drops them.
	 */
	private Level rootLevel = Level.DEBUG;
	private Priority priority = Priority.DEBUG;
	/**
	 * Putting a logger name twice keeps the last level.
	 */
	private final Map<String, Level> levels = new HashMap<String, Level>();
	private String fileName = "android-log4j.log";
	/**
	 * The file rolls over after 512 KiB; maxBackupSize rolled files are kept beside it, and older
	 * ones are dropped.
	 */
	private long maxFileSize = 512 * 1024;
	private int maxBackupSize = 5;
	/**
	 * The pattern writes date, level, logger name, caller class, message and newline.
	 */
	private String filePattern = "%d - [%p::%c::%C] - %m%n";

	public void setUseFileAppender(boolean useFileAppender) {
		this.useFileAppender = useFileAppender;
	}

	public void setResetConfiguration(boolean resetConfiguration) {
		this.resetConfiguration = resetConfiguration;
	}

	public void setRootLevel(Level rootLevel) {
		this.rootLevel = rootLevel;
	}

	public void setPriority(Priority priority) {
		this.priority = priority;
	}

	public void setLevel(String loggerName, Level level) {
		levels.put(loggerName, level);
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setMaxFileSize(long maxFileSize) {
		this.maxFileSize = maxFileSize;
	}

	public void setMaxBackupSize(int maxBackupSize) {
		this.maxBackupSize = maxBackupSize;
	}

	public void setFilePattern(String filePattern) {
		this.filePattern = filePattern;
	}

	public void configure() {
		Logger root = Logger.getRootLogger();
		if (resetConfiguration) {
			// Without a reset, calling configure twice adds a second file appender, and each line
			// is then written twice.
			LogManager.getLoggerRepository().resetConfiguration();
		}
		if (useFileAppender) {
			try {
				// The constructor opens the file at once. A bad path therefore fails here, and the
				// levels below are then not applied.
				RollingFileAppender appender = new RollingFileAppender(new PatternLayout(filePattern), fileName);
				appender.setMaximumFileSize(maxFileSize);
				appender.setMaxBackupIndex(maxBackupSize);
				appender.setThreshold(priority);
				root.addAppender(appender);
			} catch (IOException e) {
				throw new RuntimeException("cannot open log file " + fileName, e);
			}
		}
		root.setLevel(rootLevel);
		// Per-logger levels come after the root level, so those loggers keep their own level.
		for (Map.Entry<String, Level> e : levels.entrySet()) {
			Logger.getLogger(e.getKey()).setLevel(e.getValue());
		}
	}
}
