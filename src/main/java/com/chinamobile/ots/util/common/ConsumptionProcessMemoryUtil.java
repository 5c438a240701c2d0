/*
 * Runs Android's top once, turns its text output into a list of per-process maps keyed by the
 * INDEX_ constants, and sums the CPU percentages on top's second line into cpuPercent. One of the
 * initPMUtil overloads must be called first: it replaces the shared process list, fetches output
 * through run, and parses it. getMemInfoByPid and getMemInfoByPname then search that list and
 * return a map with "cpu" and "memory" (the RSS column) entries. Calling either lookup before any
 * initPMUtil finds processes still null.
 */
package com.chinamobile.ots.util.common;

import com.chinamobile.ots.util.log.OTSLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ConsumptionProcessMemoryUtil
{
	/**
	 * List of HashMap rows built by parseTopOutput; replaced with a new list on each initPMUtil
	 * call.
	 */
	private List processes = null;
	public static final String INDEX_NAME = "Name";
	public static final String INDEX_PID = "PID";
	public static final String INDEX_CPU = "CPU%";
	public static final String INDEX_VSS = "VSS";
	public static final String INDEX_RSS = "RSS";
	/**
	 * Overall CPU use from the last parse, such as "8%", capped at "99%".
	 */
	public String cpuPercent = "";

	/**
	 * Walks the lines in order. A line containing "PID" becomes the header of column names, and
	 * each later line becomes one map of its fields. Returns the number of rows collected so far.
	 */
	private int parseTopOutput(String raw)
	{
		String[] rawLines = raw.split("[\n]+");
		String[] keys = null;
		boolean hasKeys = false;
		for (int i = 0; i < rawLines.length; i++)
		{
			String line = rawLines[i];
			if (line.indexOf(INDEX_PID) == -1)
			{
				if (hasKeys)
				{
					line = line.trim();
					String[] values = line.split("[ ]+");
					// Rows whose whitespace-split field count differs from the header's are
					// dropped, for example a row with an empty column or a name containing spaces.
					if (values.length == keys.length)
					{
						HashMap hm = new HashMap();
						for (int j = 0; j < keys.length; j++)
						{
							String value = values[j];
							// Columns are matched by substring, so any header token containing
							// "PID" is stored under INDEX_PID, and a later such column overwrites
							// an earlier one.
							if (keys[j].indexOf(INDEX_CPU) != -1)
							{
								hm.put(INDEX_CPU, value);
							}
							else if (keys[j].indexOf(INDEX_PID) != -1)
							{
								hm.put(INDEX_PID, value);
							}
							else if (keys[j].indexOf(INDEX_RSS) != -1)
							{
								hm.put(INDEX_RSS, value);
							}
							else if (keys[j].indexOf(INDEX_VSS) != -1)
							{
								hm.put(INDEX_VSS, value);
							}
							else if (keys[j].indexOf(INDEX_NAME) != -1)
							{
								hm.put(INDEX_NAME, value);
							}
						}
						processes.add(hm);
					}
				}
			}
			else
			{
				// header line holding the column names
				line = line.trim();
				keys = line.split("[ ]+");
				hasKeys = true;
			}
		}
		
		// the second line of top holds the CPU usage summary ("User 5%, System 3%, ...")
		int sumPercent = 0;
		if (rawLines.length >= 2)
		{
			// Splits on "%" and parses the text after the last space of each piece. For "User 5%,
			// System 3%, IOW 0%, IRQ 0%" the pieces end in 5, 3, 0 and 0, giving 8.
			String[] percents = rawLines[1].split("%");
			for (int i = 0; i < percents.length; i++)
			{
				try
				{
					sumPercent += Integer.valueOf(percents[i].substring(percents[i].lastIndexOf(" ")+ 1));
				}
				catch (NumberFormatException ignored)
				{
					// a piece not ending in a number adds nothing
				}
			}
		}
		else
		{
			// With fewer than two lines there is no summary line, so a fixed 5 is reported.
			sumPercent = 5;
		}
		
		if (sumPercent >= 100)
		{
			sumPercent = 99;
		}
		
		cpuPercent = sumPercent + "%";
		
		return processes.size();
	}

	private String fetchTopOutput()
	{
		String ret = null;
		try
		{
			// The second argument only has to be non-null for run to execute the command; it is
			// not used as a working directory.
			ret = run(new String[] {"/system/bin/top", "-n","1"}, "/system/bin/");
		}
		catch (IOException ignored)
		{
			OTSLog.i("fetch_process_info", "ex=" + ignored.toString());
		}
		return ret;
	}

	private String fetchTopOutputSorted(String line, String order)
	{
		String ret = null;
		try
		{
			// Passes line as top's -m argument and order as its -s argument.
			ret = run(new String[] { "/system/bin/top", "-n", "1", "-m", line, "-s", order }, "/system/bin/");
		}
		catch (IOException ignored)
		{
			OTSLog.i("fetch_process_info", "ex=" + ignored.toString());
		}
		return ret;
	}

	/**
	 * Being static synchronized, this lets only one command run at a time across all instances.
	 * Each output line ends with "\n". If workdirectory is null, nothing runs and "" is
	 * returned. Other exceptions are printed and swallowed, so partial output may come back.
	 */
	public synchronized static String run(String[] cmd, String workdirectory) throws IOException
	{
		InputStream in = null;
		String ret = "";
		Process process = null;
		// workdirectory is only tested against null; the process starts in the caller's current
		// directory.
		if (workdirectory != null)
		{
			try
			{
				process = Runtime.getRuntime().exec(cmd);
				in = process.getInputStream();
				BufferedReader reader = new BufferedReader(new InputStreamReader(in));

				String l = null;
				while ((l = reader.readLine()) != null)
				{
					ret += l + "\n";
				}
				// Waits for exit only after stdout has been read to its end, so the child never
				// blocks on a full output pipe.
				process.waitFor();

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				if (in != null)
				{
					in.close();
				}
				if (process != null)
				{
					process.destroy();
				}
			}
		}
		return ret;
	}

	public HashMap getMemInfoByPid(int cpid)
	{
		// Linear search that stops at the first row whose PID column parses to cpid.
		int pr_cnt = processes.size();
		HashMap processinfo = new HashMap();
		for (int i = 0; i < pr_cnt; i++)
		{
			HashMap pr_info = (HashMap) processes.get(i);
			String pid = (String) pr_info.get(INDEX_PID);
			if ((pid != null) && (Integer.parseInt(pid) == cpid))
			{
				processinfo.put("cpu", (String) pr_info.get(INDEX_CPU));
				processinfo.put("memory", (String) pr_info.get(INDEX_RSS));
				break;
			}
		}

		// A match adds both keys even when their values are null, so the "0%"/"0K" defaults appear
		// only when no row matched.
		if (processinfo.size() <= 0)
		{
			processinfo.put("cpu", "0%");
			processinfo.put("memory", "0K");
		}
		return processinfo;
	}

	public HashMap getMemInfoByPname(String cpname)
	{
		// Same search as getMemInfoByPid, but matches the Name column by exact, case-sensitive
		// equality.
		int pr_cnt = processes.size();
		HashMap processinfo = new HashMap();
		for (int i = 0; i < pr_cnt; i++)
		{
			HashMap pr_info = (HashMap) processes.get(i);
			String pname = (String) pr_info.get(INDEX_NAME);
			if ((pname != null) && cpname.equals(pname))
			{
				processinfo.put("cpu", (String) pr_info.get(INDEX_CPU));
				processinfo.put("memory", (String) pr_info.get(INDEX_RSS));
				break;
			}
		}
		if (processinfo.size() <= 0)
		{
			processinfo.put("cpu", "0%");
			processinfo.put("memory", "0K");
		}
		return processinfo;
	}

	public List initPMUtil(String line, String order)
	{
		processes = new ArrayList();
		String topContent = fetchTopOutputSorted(line, order);
		parseTopOutput(topContent);
		// Returns the same list the lookups search, not a copy.
		return processes;
	}

	public void initPMUtil()
	{
		processes = new ArrayList();
		String topContent = fetchTopOutput();
		parseTopOutput(topContent);
	}
}
