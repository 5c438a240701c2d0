/*
 * Stages report files for upload and talks to an HTTP upload service at the configured ip and
 * port. apply4upload posts an XML application, built by UploadXMLUtil from the device fields and
 * app id, and turns the upload code in the reply into a URL. uploadFileAction, uploadZipFile and
 * uploadFile(appId, files, uploadFiles) then send files to that service, and the last of these
 * deletes the sent files on success. The two-argument uploadFile instead copies files into
 * uploadFolder and appends their paths to a state file. UploadRunnable runs that copy, on a new
 * thread or the caller's, before sendResult posts the outcome to the handler.
 */
package com.chinamobile.ots.saga.report.uploadutil;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.ots.OTSDirManager;
import com.chinamobile.ots.monitor.environment.EnvironmentInfo;
import com.chinamobile.ots.util.common.FileUtils;
import com.chinamobile.ots.util.common.MD5Builder;
import com.chinamobile.ots.util.log.OTSLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.NoSuchAlgorithmException;

/**
 * 文件上传工具类
 */
public class UploadFilewrapper {

	/**
	 * 测试方式
	 */
	private String testMode = "OTS";
	/**
	 * 设备类型
	 */
	private String devType = "Mobile";
	/**
	 * 设备型号
	 */
	private String devModel = "";
	/**
	 * 设备Mac地址
	 */
	private String devMAC = "";
	/**
	 * 设别的IMEI
	 */
	private String devImei = "";

	/**
	 * 由MD5对testMode,dev_Type，dev_Model，dev_MAC，dev_Imei和appID算出的md5码
	 */
	private String md5Code = "";

	/**
	 * Receives the result message built by sendResult; when it is null the result is not delivered
	 * anywhere.
	 */
	private Handler handler = null;
	/**
	 * Holds the UploadRunnable created by the latest uploadFile(appId, runAsync) call; each call
	 * replaces it.
	 */
	private Runnable uploadTask = null;

	/**
	 * 文件路径集合
	 */
	private String[] reportFiles = null;
	/**
	 * 上传的文件集合
	 */
	private String[] uploadFiles = null;
	/**
	 * 上传文件存放的目录
	 */
	private String uploadFolder = OTSDirManager
			.getFullPath(OTSDirManager.OTS_UPLOAD_DIR);

	/**
	 * 已上传成功过的文件和文件所属的APPID名的集合
	 */
	private String stateFileName = OTSDirManager.UPLOAD_STATE_FILENAME;

	/**
	 * The no-argument uploadFile fills this in with the OTS package name when it is empty; the
	 * other upload methods take the app id as a parameter instead.
	 */
	private String appID = "";

	/**
	 * Paths read by UploadRunnable and by the no-argument uploadFile; the ten-argument constructor
	 * sets them, and with the eight-argument one they stay null.
	 */
	String files[];
	/**
	 * 服务端地址
	 */
	private String ip;

	/**
	 * 服务端端口号
	 */
	private String port;

	/**
	 * Leaves files and handler null, so a result from UploadRunnable is not sent to any handler.
	 */
	public UploadFilewrapper(String appID, String testMode, String devType,
			String devModel, String devMAC, String devIMEI, String ip,
			String port) {
		this.appID = appID;
		this.testMode = testMode;
		this.devType = devType;
		this.devModel = devModel;
		this.devMAC = devMAC;
		this.devImei = devIMEI;
		this.ip = ip;
		this.port = port;
	}

	public UploadFilewrapper(String appID, String testMode, String devType,
			String devModel, String devMAC, String devIMEI, String ip,
			String port, String files[], Handler handler) {
		this(appID, testMode, devType, devModel, devMAC, devIMEI, ip, port);
		this.files = files;
		this.handler = handler;
	}

	/**
	 * Puts the outcome under the key "isUpload" and the paths under "uploadFiles" in the message's
	 * Bundle; a message is obtained even when there is no handler to send it to.
	 */
	final void sendResult(boolean result, String[] arg) {
		Message msg = Message.obtain();
		Bundle bundle = new Bundle();
		bundle.putBoolean("isUpload", result);
		bundle.putStringArray("uploadFiles", arg);
		msg.setData(bundle);
		if(handler != null)
		{
			handler.sendMessage(msg);
		}
		// Pauses 20 ms after posting; an interruption only ends the pause early.
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
            
		}
	}

	/**
	 * 从返回的XML中解析到uploadcode，并在结尾拼接上.upload
	 * 
	 * @param responseXML
	 *            服务端返回的XML
	 * @return
	 */
	private String getUploadFileName(String responseXML) {
		// An empty or missing UploadCode gives "", which apply4upload treats as failure; otherwise
		// a code of ABC yields "ABC.upload".
		String code = UploadXMLUtil.parseUploadCode(responseXML, "UploadCode");
		if (TextUtils.isEmpty(code)) {
			return "";
		}
		return code + ".upload";
	}

	/**
	 * 从返回的XML中解析描述信息
	 * 
	 * @param resInfo 服务端返回的XML
	 * @return 服务端返回的信息
	 */
	private String parseMessage(String resInfo) {
		String res = "";
		// Takes the text between the first <Message> and the next </Message>; for
		// "<R><Message>ok</Message></R>" the start is 3, the end is 14, and the substring from 12
		// to 14 is "ok".
		int messageStartPosition = resInfo.indexOf("<Message>", 0);
		int messageEndPosition = resInfo.indexOf("</Message>",
				messageStartPosition);
		// If a <Message> is found but no closing tag follows it, the end index is -1 and the
		// method returns "".
		if (messageEndPosition > messageStartPosition)
			res = resInfo.substring(messageStartPosition + "<Message>".length(),
					messageEndPosition);
		else
			System.out.println("--No Message---");
		return res;
	}

	/**
	 * 发送请求获取上传文件的名字
	 * 
	 * @param uploadAPPID
	 *            上传应用的APPID
	 * @param ip
	 *            服务器端IP
	 * @param port
	 *            端口
	 * @return 文件名,不包括协议，IP信息等
	 */
	public String apply4upload(String uploadAPPID, String ip, String port) {
		HttpURLConnection conn = null;
		URL url = null;
		OutputStreamWriter out = null;
		BufferedReader reader = null;

		// Any id that contains a dot is replaced by the result of MD5Builder.getMD5; if hashing
		// throws, the raw id is kept.
		if (uploadAPPID.contains("com.") || uploadAPPID.contains("net.")
				|| uploadAPPID.contains(".")) {
			try {
				uploadAPPID = MD5Builder.getMD5(uploadAPPID);
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		String[] str = new String[] { testMode, devType, devModel, devMAC,
				devImei, uploadAPPID };

		try {
			// md5Code is recomputed from the six identity values on every call; if this throws,
			// the value from the previous call (initially "") is kept and sent.
			md5Code = MD5Builder.getMD5(str);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 服务器端上传申请的请求路径
		String requestURL = "http://" + ip + ":" + port
				+ "/uploadapply.action";

		// The order must match the indices read by UploadXMLUtil.buileUploadXMLInfo: 0 is the test
		// mode through 5 the app id, and 6 is the md5 code.
		String[] pStructInfo = new String[] {
				testMode, devType, devModel, devMAC, devImei, uploadAPPID,
				md5Code };

		String buileUploadXMLInfo = UploadXMLUtil.buileUploadXMLInfo(pStructInfo);

		String resInfo = "";
		try {
			url = new URL(requestURL);
			conn = (HttpURLConnection) url.openConnection();
			conn.addRequestProperty("Content-type", "application/xml");
			conn.addRequestProperty("Accept", "application/xml");
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setRequestMethod("POST");
			// The body is written as UTF-8, which matches the encoding declared by the XML
			// builder.
			out = new OutputStreamWriter(conn.getOutputStream(), "utf8");

			out.write(buileUploadXMLInfo);
			out.flush();
			// Only a 200 response is read; any other code leaves resInfo empty, so the method
			// returns "".
			if (conn.getResponseCode() == 200) {
				InputStream is = conn.getInputStream();
				reader = new BufferedReader(new InputStreamReader(is));

				String content = "";
				while (true) {
					String line = reader.readLine();
					if (line == null) {
						break;
					}
					// Lines are joined without separators before the upload code is parsed out.
					content += line;
				}
				resInfo = getUploadFileName(content);
			}
		} catch (Exception e) {
			// Connection and I/O failures are only logged, and the method then returns "".
			Log.e("", "111---apply4upload--Exception-->" + e.getMessage());
		} finally {
			try {
				if (out != null) {
					out.flush();
					out.close();
				}
				if (reader != null) {
					reader.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (TextUtils.isEmpty(resInfo)) {
			return "";
		}
		return "http://" + ip + ":" + port + "/"
				+ resInfo;
	}

    /**
     * 复制文件的方法
     * @param src:被复制文件
     * @param dst:目标文件
     */
	public boolean copyFile(File src, File dst) {
		InputStream in = null;
		FileOutputStream out = null;
		try {
			// Missing parent folders are created first, because createNewFile throws an
			// IOException when the parent directory does not exist.
			if(!dst.getParentFile().exists()){
				dst.getParentFile().mkdirs();
			}
			// createNewFile returns false when dst already exists, so an existing target is never
			// overwritten; the method returns false without copying.
			if (dst.createNewFile()) {
				in = new FileInputStream(src);
				out = new FileOutputStream(dst);
				// Transfer bytes from in to out
				byte[] buf = new byte[4096];
				int len;
				while ((len = in.read(buf)) != -1) {
					out.write(buf, 0, len);
				}

			} else {
				System.out.println(
                        "目标文件创建失败: " + dst.getAbsolutePath());
				return false;
			}
		} catch (IOException e) {
			e.printStackTrace();
            System.out.println(
                     "目标文件创建失败: " + dst.getAbsolutePath());
			return false;
		}
		finally
		{
			// Both streams are closed on every path, including the early false returns.
			try {
				if(in != null)
				{
					in.close();
				}
				if(out != null)
				{
					out.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	public String getAppID() {
		return appID;
	}

	public String getDevImei() {
		return devImei;
	}

	public String getDevMAC() {
		return devMAC;
	}

	public String getDevModel() {
		return devModel;
	}

	public String getDevType() {
		return devType;
	}

	public String getTestMode() {
		return testMode;
	}

	public String getUploadFolder() {
		return uploadFolder;
	}

	public void setAppID(String appID) {
		this.appID = appID;
	}

	public void setDevImei(String devImei) {
		this.devImei = devImei;
	}

	public void setDevMAC(String devMAC) {
		this.devMAC = devMAC;
	}

	public void setDevModel(String devModel) {
		this.devModel = devModel;
	}

	public void setDevType(String devType) {
		this.devType = devType;
	}

	public void setTestMode(String testMode) {
		this.testMode = testMode;
	}

	public void setUploadFolder(String uploadFolder) {
		this.uploadFolder = uploadFolder;
	}

	public void uploadFile(String appId, boolean runAsync)
	{
		uploadTask = new UploadRunnable(this, appId);
		Thread uploadMainThread = new Thread(uploadTask);
		// When runAsync is false, run() executes the task on the calling thread and the Thread is
		// never started, so the call blocks until the copy and sendResult finish.
		if (runAsync) {
			uploadMainThread.start();
		} else {
			uploadMainThread.run();
		}
	}
	
	/**
	 * 调用接口进行上传
	 * 
	 * @return 是否上传成功
	 */
	public boolean uploadFile() {
		boolean isUpload = true;

		if (TextUtils.isEmpty(appID)) {
			// The package name is stored back into appID, so later calls reuse it.
			appID = EnvironmentInfo.getInstance().getOtsInfo().getOtsPackageName();
		}
		// ============获取客户端的uploadcode===================
		String uploadURL = apply4upload(appID, ip, port);
		OTSLog.d("", "111---uploadURL---->" + uploadURL);

		if (uploadURL == null || uploadURL.equals("")) {
			return isUpload;
		}

		// 调用上传文件服务
		isUpload = uploadFileAction(uploadURL, files);
		return isUpload;
	}

	/**
	 * 上传状态控制文件中存放上传的内容如下： /####/####/####/#### &APPID; 多个文件中间以分号分隔
	 * 
	 * @param appId
	 *            上传APP的名称
	 * @param files
	 *            上传的文件数组
	 * @return 状态控制文件中的值是否写入成功 true:写入成功 false:写入失败
	 */
	public boolean uploadFile(String appId, String[] files) {
		String APPID = null;
		if (appId == null || appId.equals("")) {
			APPID = EnvironmentInfo.getInstance().getOtsInfo()
					.getOtsPackageName();
		} else {
			APPID = appId;
		}

		// A null or empty array gives false before anything is copied.
		if (files == null || files.length == 0) {
			return false;
		}
		File file[] = new File[files.length];

		for (int i = 0; i < file.length; i++) {
			// A null or empty path leaves a null slot, which the copy loop below skips.
			if (files[i] == null || files[i].equals("")) {

			} else {
				file[i] = new File(files[i]);
			}
		}
		boolean succ = false;
		// 保存成功备份上传的文件路径
		String lastUploadPath = "";
		// Each existing file is copied under its own name into uploadFolder; a file whose name
		// matches a copy already there fails in copyFile and is not recorded.
		for (int i = 0; i < file.length; i++) {
			if (file[i] != null && file[i].exists()) {
				String fileName = file[i].getName();

				String newPath = uploadFolder + System.getProperty("file.separator")
						+ fileName;

				File copyFile = new File(newPath);
				succ = copyFile(file[i], copyFile);
				if (succ) {
					OTSLog.d("", "111----uploadfile---copyreportsuccess--appid-->" + APPID);
					lastUploadPath = lastUploadPath + newPath + "&"
								+ APPID + ";";
					// Each successful copy appends "<newPath>&<APPID>;" to the state file in
					// uploadFolder, for example "/up/a.zip&app;" for a.zip copied to /up with app
					// id app.
					FileUtils.WriteFile(uploadFolder,
							stateFileName, newPath + "&" + APPID + ";", true);
				}
			}
		}

		return succ;
	}

	/**
	 * 调用上传文件服务上传文件
	 * 
	 * @param uploadURL
	 *            上传的url
	 * @param fileSources
	 *            文件路径
	 * @param isUpload
	 *            是否上传
	 * @return 是否上传成功
	 */
	public boolean uploadFile(String uploadURL, String[] fileSources,
			boolean isUpload) {
		boolean isSuccessed;
		// When isUpload is false nothing is sent and true is returned, so callers treat a skipped
		// upload as a success.
		if (isUpload) {
			isSuccessed = uploadFileAction(uploadURL, fileSources);
		} else {
			OTSLog.d("",
					"111---uploadFile-->response：isUpload 字段为FALSE，不进行文件上传。-->");
			isSuccessed = true;
		}
		return isSuccessed;
	}

	/**
	 * 首先获取客户端的uploadcode，其次，将上传的文件目录和上传到服务器端并返回ok后需要删除的文件放到客户端的一个文件中
	 * 
	 * @param appId
	 *            上传的APPID
	 * @param files
	 *            上传的文件路径集合
	 * @param uploadFiles
	 *            上传成功后需要删除的文件
	 * @return 是否上传成功
	 */
	public boolean uploadFile(String appId, String[] files, String[] uploadFiles) {
		// Both arrays are only recorded on the instance; the transfer below sends uploadFiles, not
		// files.
		this.reportFiles = files;
		this.uploadFiles = uploadFiles;
		// apply4upload hashes appId if it contains a dot and returns "" on any failure, which ends
		// this call with false.
		String uploadURL = apply4upload(appId, ip, port);
		OTSLog.d("", "111---uploadFile----uploadURL->" + uploadURL + "---appid-->" + appId + "---ip-->" + ip + "---port-->" + port);
		if (uploadURL == null || uploadURL.equals("")) {
			return false;
		}
		boolean succ = uploadFile(uploadURL, uploadFiles, true);
		// The sent files are deleted only after the upload reports success; on failure they stay
		// on disk.
		if (succ) {
			for (int i = 0; i < uploadFiles.length; i++) {
				if (uploadFiles[i] != null && !uploadFiles[i].equals("")) {
					File pFile = new File(uploadFiles[i]);
					pFile.delete();
				}
			}
		}
		return succ;
	}

	/**
	 * 调用上传文件服务上传文件
	 * 
	 * @param uploadPath
	 *            上传路径
	 * @param reportFilePath
	 *            文件路径
	 * @return 是否上传成功
	 */
	public boolean uploadFileAction(String uploadPath, String[] reportFilePath) {
		// Null or empty paths become null entries in the array handed to UploadFile.execute, so
		// the array keeps the same length and positions as reportFilePath.
		File[] file = new File[reportFilePath.length];

		for (int i = 0; i < file.length; i++) {
			if (reportFilePath[i] == null || reportFilePath[i].equals("")) {

			} else {
				file[i] = new File(reportFilePath[i]);
				System.out.println("-准备上传的文件路径----->" + file[i]);
			}
		}
		UploadFile uploadFile = new UploadFile();
		boolean isUploadSuccesses = false;

		String responseData = uploadFile.execute(uploadPath, file);
		// Success needs a non-null response that contains both "200" and "Successed"; a response
		// with only one of them counts as a failure.
		if (responseData != null && responseData.contains("200")
				&& responseData.contains("Successed")) {
			isUploadSuccesses = true;
		}
		return isUploadSuccesses;
	}

	public boolean uploadZipFile(String uploadCode, String uploadPath) {
		URL url = null;
		OutputStream out = null;
		BufferedReader reader = null;
		String resInfo = "";
		FileInputStream is = null;
		System.out.println("---upload url--->" + uploadCode);
		System.out.println("---upload body--->" + uploadPath);
		String url_ = "http://" + ip + ":"
								+ port + "/" + uploadCode; 

		try {
			url = new URL(url_);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.addRequestProperty("Content-type", "application/xml");
			conn.addRequestProperty("Accept", "application/xml");
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setRequestMethod("POST");
			out = conn.getOutputStream();

			File zipf = new File(uploadPath);
			is = new FileInputStream(zipf);
			byte[] buffer = new byte[4096];
			int len = 0;

			// The file is streamed in 4096-byte chunks straight into the request body.
			while ((len = is.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}

			// Reading the response code completes the request; for codes of 400 and above,
			// getInputStream throws an IOException, so those cases reach the catch and return
			// false.
			int resCode = conn.getResponseCode();
			System.out.println("---upload resCode-->" + resCode);
			InputStream in = conn.getInputStream();
			reader = new BufferedReader(new InputStreamReader(in));
			while (true) {
				String line = reader.readLine();
				if (line == null) {
					break;
				}
				resInfo += line;
			}
			reader.close();
			// The parsed Message is only printed; the result depends on the response code alone.
			String msg = parseMessage(resInfo);
			System.out.println("---upload msg-->" + msg);
			if (resCode == 200) {
				return true;
			} else {
				return false;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (out != null) {
					out.flush();
					out.close();
				}
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
