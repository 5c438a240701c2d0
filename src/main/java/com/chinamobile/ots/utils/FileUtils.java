/*
 * Appends a string to a file in GB2312 encoding.
 */
package com.chinamobile.ots.utils;

import com.chinamobile.ots.util.log.OTSLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils
{
	public static void gb2312Write(String path, String sFileName,String str) {
		//写文件 
		FileOutputStream out = null;
		try {
			// Append mode creates a missing file but not a missing directory.
			out = new FileOutputStream(path + File.separator + sFileName, true);
			out.write(str.toString().getBytes("GB2312"), 0,
					str.toString().getBytes("GB2312").length);	
		} catch (Exception e) {
			// Failures, including an unsupported charset, are only logged, so callers cannot tell.
			OTSLog.e("FileUtils", "文件转换错误", e);
		} finally {
			if(out != null){
				try {
					out.flush();
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}	
			}
		}
	}
	
}
