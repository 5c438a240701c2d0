/*
 * Fetches Mos scores from the server and turns them into MosBean lists. getMos posts the device
 * id, client id and waiting tags as JSON, saves the returned zip under MosScore/MosScoreZip,
 * checks every entry path with entriesStayInside, unzips into MosScore/MosScoreUnZip, and then
 * passes getMosList's result to the listener. getMosList reads each unpacked file, extracts its
 * MOSLQO value through getValue, and writes that score to the database under its tag. I/O and
 * unzip errors are printed and swallowed, so the caller sees either a listener call or nothing.
 */
package com.chinamobile.ots.saga.moscheck;

import android.content.Context;

import com.chinamobile.ots.OTSDirManager;
import com.chinamobile.ots.saga.moscheck.db.Mos_Database;
import com.chinamobile.ots.saga.report.uploadwav.UpdateApplyReqJSONWav;
import com.chinamobile.ots.saga.url.SagaUrl;
import com.chinamobile.ots.util.common.FileUtils;
import com.chinamobile.ots.util.common.ZipUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 请求服务器获取Mos结果
 */
public class MosCheckHttpExecute {

	public static void getMos(Context context, String imei, String clentID, List tags, IMosCheckLoopListener listener) {
		InputStream is = null;
		FileOutputStream fos = null;
		HttpURLConnection urlConnection = null;
		// One request carries the device id, the client id and the whole tag list;
		// UpdateApplyReqJSONWav.BuildJSON decides the JSON layout.
		String jsonBody = UpdateApplyReqJSONWav.BuildJSON(new Object[] { imei, clentID, tags });
		String applyUrl = SagaUrl.MosURL.URL_MOSCHECK;
		try {
			URL url = new URL(applyUrl);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.addRequestProperty("Content-type", "application/json;");
			urlConnection.addRequestProperty("Accept", "application/octet-stream");
			urlConnection.setDoOutput(true);
			urlConnection.setDoInput(true);
			urlConnection.setRequestMethod("POST");
			// The writer is closed before getResponseCode so the whole body is sent before the
			// reply is read.
			OutputStreamWriter out = new OutputStreamWriter(urlConnection.getOutputStream(), "utf8");
			out.write(jsonBody);
			out.flush();
			out.close();
			// Any other status leaves the listener uncalled; the tags keep their waiting status,
			// so the next poll by MosCheckManagerThread requests them again.
			if (urlConnection.getResponseCode() == 200) {

				String basePath = OTSDirManager.SD_PATH + OTSDirManager.OTS_ROOT_DIR + "/"
						+ OTSDirManager.OTS_VERSION_CODE;
				String zipDir = basePath + "/" + "MosScore/MosScoreZip";// 存放mos分数转码ZIP
																	// 压缩包的路径

				is = urlConnection.getInputStream();

				File dir = new File(zipDir);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				File file = null;
				// The zip is named after the second dash-separated part of the first tag; for
				// example, tag a-123-b gives 123.zip.
				if (tags.size() > 0) {
					file = new File(zipDir + File.separator + ((String) tags.get(0)).split("-")[1] + ".zip");
				}
				// An empty tag list ends the request here, and the finally block still releases
				// the connection.
				if (file == null)
					return;
				// A zip left by an earlier request with the same first tag is replaced, not
				// appended to.
				if (file.exists())
					file.delete();
				file.createNewFile();
				fos = new FileOutputStream(file);
				byte[] b = new byte[1024];
				int len = 0;
				while ((len = is.read(b)) > 0) {
					fos.write(b, 0, len);
				}
				final String unzipdir = basePath + "/MosScore/MosScoreUnZip/" + ((String) tags.get(0)).split("-")[1];
				File unzipFile = new File(unzipdir);
				if (!unzipFile.exists()) {
					unzipFile.mkdirs();
				}
				try {
					// Extraction happens only when every entry resolves inside unzipdir; otherwise
					// nothing is extracted, but the listener below still runs on whatever the
					// folder already holds.
					if (entriesStayInside(file.getAbsolutePath(), unzipdir)) {
						ZipUtil.unZip(file.getAbsolutePath(), unzipdir);
					}
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				if (listener != null) {
					listener.onCheckFinish(getMosList(context, unzipdir));
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closed in finally so the stream, file and connection are released on the early
			// returns and after caught exceptions.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
	}

	/**
	 * Resolves each entry name against the canonical destination and returns false as soon as one
	 * resolves outside it; an entry such as ../x canonicalizes above base and fails. The trailing
	 * separator on the prefix stops a sibling folder such as dest2 from passing as dest, and the
	 * ZipFile is closed in finally even if resolution throws.
	 */
	private static boolean entriesStayInside(String zipPath, String destDir) throws IOException {
		File base = new File(destDir).getCanonicalFile();
		String basePrefix = base.getPath() + File.separator;
		ZipFile zip = new ZipFile(zipPath);
		try {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				File target = new File(base, entries.nextElement().getName()).getCanonicalFile();
				if (!target.equals(base) && !target.getPath().startsWith(basePrefix)) {
					return false;
				}
			}
		} finally {
			zip.close();
		}
		return true;
	}

	/**
	 * Builds one MosBean per file in unzipdir and, as a side effect, updates the database row for
	 * each tag, so calling it twice writes the scores twice.
	 */
	public static List getMosList(Context context, String unzipdir) {
		File dir = new File(unzipdir);
		File[] files = dir.listFiles();
		List list = new ArrayList<>();
		for (int i = 0; i < files.length; i++) {
			String mosScore = FileUtils.ReadFile(files[i].getAbsolutePath(), "utf-8");
			MosBean mosBean = new MosBean();
			// The tag drops the last eight characters of the file name; the time is the part from
			// index 22 up to those same eight characters.
			mosBean.setMosTag(files[i].getName().substring(0, files[i].getName().length() - 8));
			mosBean.setMosTime(files[i].getName().substring(22, files[i].getName().length() - 8));
			mosBean.setMosScore(getValue(mosScore, "MOSLQO"));
			Mos_Database.getInstance(context).updatemosstatus(getValue(mosScore, "MOSLQO"),
					files[i].getName().substring(0, files[i].getName().length() - 8));
			list.add(mosBean);
		}

		return list;
	}

	/**
	 * Reads a two-line, comma-separated table split on \n\r: names on the first line and values on
	 * the second, matched by position. For A,MOSLQO then 1,3.5 with name MOSLQO, index 1 gives
	 * 3.5. Unequal name and value counts give "no value"; a missing name, a null param or text
	 * with fewer than two lines gives an empty string.
	 */
	public static String getValue(String param, String name) {
		String res = "";
		try {
			String NameArry[] = null;
			String ValueArray[] = null;

			String str[] = null;

			str = param.split("\n\r");

			NameArry = str[0].split(",");
			ValueArray = str[1].split(",");
			List<String> l = Arrays.asList(NameArry);
			List<String> m = Arrays.asList(ValueArray);
			int n = l.size();
			int j = m.size();
			if (n != j) {
				return "no value";
			} else {

				Boolean keyMatch = false;
				int i = 0;

				for (i = 0; i < n; i++) {
					if (l.get(i).equals(name)) {

						keyMatch = true;
						break;
					}
				}

				// A full loop without a match leaves i equal to n, so the flag, not i, decides
				// whether a value is taken.
				if (keyMatch)
					res = m.get(i);
				return res;
			}
		} catch (Exception e) {

		}
		return res;

	}

}
