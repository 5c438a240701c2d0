package com.chinamobile.ots.util.common;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Collects a process stream's lines on its own thread; type names the stream ("NORMAL", "ERROR").
 */
public class CommandStreamReader extends Thread {

	private final InputStream in;
	private final String type;
	private final StringBuffer result = new StringBuffer();
	private volatile boolean finished = false;

	public CommandStreamReader(InputStream in, String type) {
		this.in = in;
		this.type = type;
		setDaemon(true);
	}

	@Override
	public void run() {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			String line;
			while (!finished && (line = reader.readLine()) != null) {
				if (result.length() > 0) {
					result.append("\n");
				}
				result.append(line);
			}
		} catch (IOException e) {
			// stream closed
		}
	}

	/** Stops reading after the current line. */
	public void finish() {
		finished = true;
	}

	public String getType() {
		return type;
	}

	public String getResult() {
		return result.toString();
	}
}
