/*
 * Downloads an APK from the url given in the intent extras to Download/DelaTraffic.apk on external
 * storage, shows progress, then opens the package installer. onCreate sets up the dialog and
 * starts a background thread that runs downloadFile. After an HTTP 200 reply, that thread posts
 * the Runnable run to a main-thread Handler. run repeats every second, updating the bar and size,
 * until DOWN_FINISH or DOWN_CANCEL is set. The two volatile flags, downloadLength and fileLength
 * are shared between the two threads.
 */
package zz.dela.cmcc.traffic.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.util.DataFormatUtil;
import zz.dela.cmcc.traffic.util.SharedPreferencesUtil;

public class DownloadNewVersionActivity extends Activity implements
		View.OnClickListener
{
	private ProgressBar progressBar;
	private TextView curSize;
	private int downloadLength;
	/**
	 * Taken from Content-Length, which is -1 when the server does not send one; after a successful
	 * download it is set to the byte count.
	 */
	private int fileLength;

	/**
	 * volatile so the polling Runnable and the cancel button see flag changes made by the other
	 * thread.
	 */
	private volatile boolean DOWN_FINISH = false;
	private volatile boolean DOWN_CANCEL = false;
	private File file;
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		boolean loginState = SharedPreferencesUtil.getIsLoginState();
		if (!loginState)
		{
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		} else
		{

			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.dialog_download);
			Bundle dataDownload = getIntent().getExtras();
			// The extras must carry "url" and "totalSize"; totalSize is shown as given, not
			// computed.
			final String downloadUrl = dataDownload.getString("url");
			String totalSize = dataDownload.getString("totalSize");

			progressBar = (ProgressBar) findViewById(R.id.download_pb);
			TextView CancelDown = (TextView) findViewById(R.id.tv_cancel);
			TextView HiddenDialog = (TextView) findViewById(R.id.tv_hidden);
			TextView TotalSize = (TextView) findViewById(R.id.tv_totalsize);
			curSize = (TextView) findViewById(R.id.tv_cursize);

			curSize.setText("0MB");
			TotalSize.setText(",共" + totalSize);

			CancelDown.setOnClickListener(this);
			HiddenDialog.setOnClickListener(this);

			progressBar.setMax(100);
			progressBar.setProgress(0);

			// 创建文件夹和文件
			File dir = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/Download");
			if (!dir.exists())
			{
				dir.mkdir();
			}
			// The same file name is used every time; opening it with FileOutputStream replaces any
			// earlier download.
			file = new File(dir, "DelaTraffic.apk");
			new Thread()
			{
				public void run()
				{
					downloadFile(downloadUrl, file);
				}
			}.start();
		}
	}

	protected void downloadFile(String downloadUrl, File file)
	{
		InputStream ips = null;
		FileOutputStream fos = null;
		try
		{
			fos = new FileOutputStream(file);
		} catch (FileNotFoundException e1)
		{
			e1.printStackTrace();
		}
		try
		{
			URL url = new URL(downloadUrl);
			HttpURLConnection huc = (HttpURLConnection) url.openConnection();
			huc.setRequestMethod("GET");
			huc.setReadTimeout(1000 * 10);
			huc.setConnectTimeout(1000 * 3);
			fileLength = huc.getContentLength();
			ips = huc.getInputStream();
			if (huc.getResponseCode() == 200)
			{
				int len = 0;
				byte[] buffer = new byte[8 * 1024];
				// Polling starts only after a 200 reply and before the first read, so its first
				// tick can show zero.
				handler.post(run);
				// DOWN_CANCEL is checked before each read of up to 8 KB, so a cancel stops the
				// loop within one chunk.
				while ((len = ips.read(buffer)) != -1 && !DOWN_CANCEL)
				{
					fos.write(buffer, 0, len);
					downloadLength += len;
				}
				// Complete means not cancelled and either the length is unknown or every byte
				// arrived. For example, 999,000 bytes read out of 1,000,000 is treated as
				// cancelled.
				if (!DOWN_CANCEL && (fileLength < 0 || downloadLength == fileLength))
				{
					fileLength = downloadLength;
					DOWN_FINISH = true;
				} else
				{
					DOWN_CANCEL = true;
				}
			}
		} catch (Exception e)
		{
			DOWN_CANCEL = true;
			e.printStackTrace();
		} finally
		{
			try
			{
				if (fos != null)
				{
					fos.close();
				}
				if (ips != null)
				{
					ips.close();
				}
			} catch (IOException e)
			{
				e.printStackTrace();
			}

		}
	}

	private Runnable run = new Runnable()
	{
		@Override
		public void run()
		{
			if (!DOWN_FINISH && !DOWN_CANCEL)
			{
				// The next tick is scheduled before the views are updated; ticks stop once either
				// flag is set.
				handler.postDelayed(run, 1000);
				if (downloadLength <= 0)
				{
					progressBar.setProgress(0);
					curSize.setText(DataFormatUtil
							.bytes2kb(downloadLength));
				} else
				{
					// The ratio is computed in float and then truncated, so 3,000,000 of
					// 12,000,000 bytes gives 25.
					int rate = (int) ((float) downloadLength / fileLength * 100);
					progressBar.setProgress(rate);
					curSize.setText(DataFormatUtil
							.bytes2kb(downloadLength));
				}
			} else if (DOWN_FINISH)
			{
				progressBar.setProgress(100);
				curSize.setText(DataFormatUtil.bytes2kb(fileLength));
				installApk();
			}
		};
	};

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.tv_cancel:
			DOWN_CANCEL = true;
			finish();
			break;
		// Hiding closes the dialog without setting DOWN_CANCEL, so the download thread keeps
		// running.
		case R.id.tv_hidden:
			finish();
			break;
		default:
			break;
		}
	}

	protected void installApk()
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		 intent.setDataAndType(Uri.parse("file://" + file.toString()),  
			      "application/vnd.android.package-archive"); 
		startActivity(intent);
	};
}
