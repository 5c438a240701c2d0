/*
 * Uploads one recording in two steps. First the file's record is looked up in Mos_Database by a
 * slice of its name, which fills appId, testMode and audioSampleId. Then apply4upload builds its
 * XML from those fields, so the lookup has to come first. It posts the XML and gets back a status
 * and an upload path. The file is sent to that path, and on success the row is updated to
 * "waiting", the local file is deleted and a Handler message is posted. The listener gets the
 * result unless filepaths is null or empty.
 */
package com.chinamobile.ots.saga.report.uploadwav;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.chinamobile.ots.saga.moscheck.db.Mos_Database;
import com.chinamobile.ots.saga.report.uploadutil.UploadFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UploadWavFilewrapper {

	private String testMode = "";
	private String devType = "Mobile";
	private String devModel = "";
	private String devImei = "";
	private String verifyCode = "";
	private String appId = "";
	private String[] files = null;
	private String audioSampleId;
	private String host;
    private String port;
    
	private Handler handler;
    private Context mContext;
    

	public UploadWavFilewrapper(Context context, String devType, String devModel, String devImei, String host,
	            String port, String verifyCode, Handler handler) {
		this.devModel = devModel;
		this.devImei = devImei;
		this.host = host;
		this.port = port;
		this.devType = devType;
		this.verifyCode = verifyCode;
		this.mContext = context;
		this.handler = handler;

	}

	/**
	 * The "isUploadWav" key is always true so the receiver can tell this message apart; handler
	 * must be non-null, and the 20 ms sleep swallows interruption.
	 */
	private void sendUploadMessage(boolean isUpload, String filename, String uploadId) {
        Message msg = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isUploadWav", true);
        bundle.putBoolean("isUpload", isUpload);
        bundle.putString("uploadWavFile", filename);
        bundle.putString("uploadWavId", uploadId);
        msg.setData(bundle);
        handler.sendMessage(msg);
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
        }
    }

	/**
	 * Returns [Status attribute, UploadCode text] from the server's XML reply, or null when the
	 * response code is not 200 or an IOException occurs.
	 */
	public String[] apply4upload(String host, String port) {

		String[] uploadCode = null;
		URL url = null;
        String path = "http://" + host + ":" + port + "/ctp/uploadSpecifiedFileApply";
        HttpURLConnection httpurlConnection = null;
        InputStream inputStream = null;
        BufferedReader reader = null;
        OutputStreamWriter writer = null;

		// The order must match the positions BuildXML reads: TestMode, DevType, DevModel, SN
		// (IMEI), AppId, CODE (verify code), AUDIOSAMPLEID.
		String postData = UploadWavUtil.BuildXML(new String[] { testMode,
				devType, devModel, devImei, appId, verifyCode, audioSampleId });
		String result = "";

		try {
			url = new URL(path);
			httpurlConnection = (HttpURLConnection) url.openConnection();
			httpurlConnection.addRequestProperty("Content-type",
					"application/xml");
			httpurlConnection.addRequestProperty("Accept", "application/xml");

			httpurlConnection.setDoOutput(true);
			httpurlConnection.setDoInput(true);
			httpurlConnection.setRequestMethod("POST");

			writer = new OutputStreamWriter(
					httpurlConnection.getOutputStream(), "utf8");
			writer.write(postData);
			writer.flush();

			if (httpurlConnection.getResponseCode() == 200) {
				inputStream = httpurlConnection.getInputStream();
				reader = new BufferedReader(
						new InputStreamReader(inputStream));

				String lineStr = "";

				// Lines are joined without separators, which the XML parser accepts.
				while ((lineStr = reader.readLine()) != null) {
					result += lineStr;
				}
				reader.close();
				uploadCode = UploadWavUtil.parseXMLContent(result,
						"UploadCode");
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (writer != null) {
					writer.flush();
					writer.close();
				}
				if (reader != null) {
					reader.close();
				}

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return uploadCode;
	}

	public String getDevImei() {
		return devImei;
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

	public void setDevImei(String devImei) {
		this.devImei = devImei;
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

	/**
	 * When isUpload is false, nothing is sent and the call still reports success.
	 */
	public boolean uploadFile(String uploadURL, String[] uploadFilePath,
			boolean isUpload) {

		boolean res = false;

		if (isUpload) {
			res = uploadFileAction(uploadURL, uploadFilePath);
		} else {
			System.out
					.println("uploadFile-->response：isUpload 字段为FALSE，不进行文件上传。");
			res = true;
		}
		return res;
	}

	public boolean uploadFile(String[] filenames, String[] filepaths,
			IUploadWavListener listener) {

		boolean res = false;

		if ( filepaths==null || filepaths.length==0 ){

			return false;
		}
		
		this.files = filepaths;
		
		String selValue = null;
		try {
			// Takes the name from index 22 up to 11 characters before its end; a 40-character name
			// yields characters 22 to 28. Names under 33 characters throw, leaving selValue null,
			// so res becomes false.
			selValue = new File(files[0]).getName().substring(22, new File(files[0]).getName().length() - 11);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Cursor cursor = null;
		if (selValue != null) {
			cursor = Mos_Database.getInstance(mContext).selectmostime(selValue);
		}
		if (cursor != null && cursor.getCount() != 0) {

			// If several rows match, the values of the last row are kept.
			while (cursor.moveToNext()) {
				appId = cursor.getString(3);
				testMode = cursor.getString(5);
				audioSampleId = cursor.getString(4);
			}

			String uploadUrl = "";
			String[] uploadCodes = apply4upload(this.host, this.port);

			if (uploadCodes == null || uploadCodes.length != 2
					|| uploadCodes[0].equals("200") == false) {
				res = false;
			} else {

				uploadUrl = "http://" + this.host + ":" + this.port + "/ctp/"
						+ uploadCodes[1];

				res = uploadFile(uploadUrl, this.files, true);

				String name = "";
				if (res == true) {
					File file = new File(files[0]);
					name = file.getName();
					// The row is keyed by the name without its last 11 characters and by the same
					// slice used for the lookup.
					Mos_Database.getInstance(mContext).updatemos("waiting", name.substring(0,
							name.length() - 11), name.substring(22,
							name.length() - 11));
					// Deleting after the update keeps the next scan from finding the file again.
					file.delete();
				}
				// name is set only on success, so a failed upload posts no message.
				if ( name.equals("")==false  ) {
					sendUploadMessage(res, name.substring(22, name.length() - 11), uploadCodes[1]);
				}
			}
		} else {
			res = false;
		}

		if (cursor != null)
			cursor.close();

		if (listener != null) {
			// The file may already be deleted here; only its name is passed, for use as a flag
			// key.
			listener.onUploadFinish(res, new String[] { new File(files[0])
					.getName() });
		}
		return res;
	}

	/**
	 * Empty or null paths leave null slots in the array passed to UploadFile; success requires the
	 * response to contain both "200" and "Successed".
	 */
	public boolean uploadFileAction(String uploadURL, String[] uploadFilePath) {
		File[] uploadFile = new File[uploadFilePath.length];

		for (int i = 0; i < uploadFile.length; i++) {

			if (uploadFilePath[i] == null || uploadFilePath[i].equals("")) {
				continue;
			}
			uploadFile[i] = new File(uploadFilePath[i]);
			System.out.println("-准备上传的文件路径----->" + uploadFile[i]);
		}

		String responseResult = new UploadFile()
				.execute(uploadURL, uploadFile);

		if (responseResult == null || responseResult.contains("200") == false
				|| responseResult.contains("Successed") == false) {
			return false;
		} else {
			return true;
		}

	}

}
