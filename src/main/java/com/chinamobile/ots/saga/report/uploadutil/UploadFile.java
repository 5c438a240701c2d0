/*
 * Sends files to a URL as one multipart/form-data POST over HttpURLConnection. execute wraps each
 * File in an UploadFileBean named myFile0, myFile1 and so on, then calls post. post writes one
 * part per file, a submit field and the closing boundary, then returns the response body when the
 * status is 200. UploadFileBean loads each file's whole content into memory when its part is
 * written.
 */
package com.chinamobile.ots.saga.report.uploadutil;

import com.chinamobile.ots.util.log.OTSLog;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.io.FileInputStream;

/*
 * 文件上传工具类，使用方法：实例化UploadFile对象，调用execute方法，
 * 传入上传地址url,以及多个被上传的file，上传为表单形式，file参数的name为：myFile0,myFile1.....
 */

public class UploadFile {

	String formContentType = "multipart/form-data";// form的Content-Type
	String boundaryPrefix = "--";
	/**
	 * Used without the leading dashes in the Content-Type header and with them in the body, as
	 * multipart requires.
	 */
	String boundary = "---------------------------104592755625663";// 词边界，分割不同field的数据
	byte[] crlfBytes = { 13, 10 }; // 回车换行
	String crlf = new String(crlfBytes);// 换行

	// 打印表单field

	private void writeFileParts(UploadFileBean[] fileBeans,
			DataOutputStream outstream) {

		// Each part is the boundary line, a Content-Disposition naming the form field and file, a
		// Content-Type line, a blank line, the raw bytes and a CRLF.
		for (UploadFileBean fileBean : fileBeans) {
			StringBuilder postData = new StringBuilder();
			postData.append(boundaryPrefix + boundary + crlf);
			postData.append("Content-Disposition: form-data; name=\""
					+ fileBean.getFormName() + "\"; filename=\""
					+ fileBean.getFileName() + "\"" + crlf);
			postData.append("Content-Type: " + fileBean.getContentType() + crlf);
			postData.append(crlf);
			try {
				outstream.writeBytes(postData.toString());
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
			try {
				// A file that can't be opened gives null data here, which throws and aborts the
				// whole post.
				outstream.write(fileBean.getData(), 0, fileBean.getData().length);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
			try {
				outstream.writeBytes(crlf);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}

		}
	}

	/*
	 * 为了方便最上层返回String fileNames 表单中参数名称 name = {"myFile0","myFile1,"myFile2"}; file=
	 * {0:file0,1:file1.....}
	 */
	public String execute(String url, File[] files) {
		// Returns null on any failure, because post's exceptions are caught and dropped below.
		String result = null;
		UploadFileBean[] fileBeans = new UploadFileBean[files.length];

		for (int i = 0; i < fileBeans.length; i++) {
			fileBeans[i] = new UploadFileBean(this);// 实例化对象
			System.out.println("i= " + i);
			if (fileBeans[i] == null) {
				System.out.println("NULL Error!");
			}

			// Index 2, for example, becomes form field "myFile2".
			fileBeans[i].setFormName("myFile" + i);
			fileBeans[i].setFile(files[i]);
		}

		try {
			result = post(url, fileBeans);
		} catch (Exception e) {

		}
		return result;
	}

	@SuppressWarnings("finally")
	public String post(String actionUrl, UploadFileBean[] fileBeans) {

		HttpURLConnection conn = null;
		DataOutputStream outStream = null;
		BufferedReader reader = null;
		String result = null;

		try {

			URL uri = new URL(actionUrl);

			conn = (HttpURLConnection) uri.openConnection();

			// Only the connect wait is limited, to sixty seconds; reading the response has no
			// timeout set here.
			conn.setConnectTimeout(60 * 1000);

			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false); // post不能使用缓存
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "keep-alive");

			conn.setRequestProperty("Content-Type", formContentType
					+ "; boundary=" + boundary);

			conn.connect();
			// Used to write bytes to the URL connection.
			outStream = new DataOutputStream(conn.getOutputStream());

			writeFileParts(fileBeans, outStream);
			writeSubmitField(outStream);

			// The closing delimiter is the boundary with two dashes on both sides.
			outStream.writeBytes(boundaryPrefix + boundary + boundaryPrefix
					+ crlf);

			outStream.flush();

			// Any status other than 200 throws inside the try, is logged, and is rethrown wrapped
			// by the catch below.
			int responseCode = conn.getResponseCode();
			OTSLog.d("", "111---uploadreport post code-->" + responseCode);
			if (responseCode == HttpURLConnection.HTTP_OK) {
				reader = new BufferedReader(new InputStreamReader(
						conn.getInputStream()));
			} else {
				throw new RuntimeException("请求‘" + actionUrl + "’失败！");
			}

			StringBuilder buffer = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				// Lines are rejoined with CRLF, so a non-empty result always ends in CRLF.
				buffer.append(line).append(crlf);
			}

			result = buffer.toString();
		} catch (Exception e) {
			OTSLog.d("", "111---uploadreport Exception-->" + e.getMessage());
			throw new RuntimeException(e);
		} finally {
			// Streams are closed before the connection is released; a close failure is rethrown
			// and skips disconnect.
			try {
				if (outStream != null)
					outStream.close();
				if (reader != null)
					reader.close();
			} catch (IOException e) {

				throw new RuntimeException(e);
			}

			if (conn != null) {
				conn.disconnect();
			}
		}

		return result;
	}

	private void writeSubmitField(DataOutputStream outstream) {
		StringBuilder submitData = new StringBuilder();
		submitData.append(boundaryPrefix + boundary + crlf);
		submitData.append("Content-Disposition: form-data; name=\"submit\""
				+ crlf);
		submitData.append(crlf);

		submitData.append("Commit" + crlf);

		try {
			outstream.writeBytes(submitData.toString());
		} catch (IOException e) {
			throw new RuntimeException(e);
		}

	}

	public static class UploadFileBean
	{

	  /**
	   * 返回文件以二进制的形式
	   */
	  public byte[] getData()
	  {
	    // Returns null when no file is set or reading fails, and logs the failure.
	    FileInputStream is = null;
	    try
	    {
	      if (file != null)
	        is = new FileInputStream(file);
	      if (is == null)
	        return null;
	      // available() is taken as the file size, and one read call fills the buffer.
	      byte[] re = new byte[is.available()];
	      is.read(re);
	      return re;
	    }
	    catch (Exception e)
	    {
	      e.printStackTrace();
	      return null;
	    }
	    finally
	    {
	      if (is != null)
	      {
	        try
	        {
	          is.close();
	        }
	        catch (IOException e)
	        {
	          e.printStackTrace();
	        }
	      }
	    }

	  }

	  public String getFileName()
	  {
	    return file.getName();
	  }

	  public String getFilePath()
	  {
	    return file.getAbsolutePath();
	  }

	  public UploadFileBean(UploadFile owner)
	  {
	    this.owner = owner;
	  }

	  public String getContentType()
	  {
	    return contentType;
	  }

	  public File getFile()
	  {
	    return file;
	  }

	  public String getFormName()
	  {
	    return formName;
	  }

	  public void setContentType(String contentType)
	  {
	    this.contentType = contentType;
	  }

	  public void setFile(File file)
	  {
	    this.file = file;
	  }

	  public void setFormName(String formName)
	  {
	    this.formName = formName;
	  }

	  public UploadFileBean(UploadFile owner, String formName, File file)
	  {
	    this.owner = owner;
	    this.formName = formName;
	    this.file = file;
	  }

	  // uploader that created this bean
	  final UploadFile owner;

	  File file = null;

	  String formName = "";

	  /**
	   * execute never sets a content type, so every part it sends is labelled application/gzip.
	   */
	  String contentType = "application/gzip"; // 文件的mineType

	}
}
