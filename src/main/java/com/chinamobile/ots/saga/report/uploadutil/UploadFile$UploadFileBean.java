package com.chinamobile.ots.saga.report.uploadutil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * One file part of the form. contentType defaults to application/gzip unless set.
 */
public class UploadFile$UploadFileBean
{

  /**
   * 返回文件以二进制的形式
   */
  public byte[] getData()
  {
    FileInputStream is = null;
    try
    {
      if (file != null)
        is = new FileInputStream(file);
      if (is == null)
        return null;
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

  /**
   * Throws NullPointerException when no file has been set.
   */
  public String getFileName()
  {
    return file.getName();
  }

  public String getFilePath()
  {
    return file.getAbsolutePath();
  }

  public UploadFile$UploadFileBean(UploadFile owner)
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

  public UploadFile$UploadFileBean(UploadFile owner, String formName, File file)
  {
    this.owner = owner;
    this.formName = formName;
    this.file = file;
  }

  // uploader that created this bean
  final UploadFile owner;

  File file = null;

  String formName = "";

  String contentType = "application/gzip"; // 文件的mineType

}
