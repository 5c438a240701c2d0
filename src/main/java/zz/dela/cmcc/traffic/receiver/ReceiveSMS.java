/*
 * Handles incoming SMS broadcasts by joining the bodies of all PDUs in one broadcast into one
 * text. When the sender is 10086, it trims that text, shows it in the dialog's TextView and aborts
 * the broadcast. The joined text is then scanned by parserSMS for amounts with a unit letter, and
 * getBytes turns those amounts into byte counts. setDialog and setTv must be called before such a
 * message arrives, because onReceive uses both fields directly. The static helpers format a byte
 * count with a unit, and send "CXLL" to 10086 with one-shot sent and delivered receivers.
 */
package zz.dela.cmcc.traffic.receiver;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.util.Log;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReceiveSMS extends BroadcastReceiver {

	private Dialog dialog;
	private TextView tv;
	boolean flags_filter = false;

	public Dialog getDialog() {
		return dialog;
	}

	public void setDialog(Dialog dialog) {
		this.dialog = dialog;
	}

	public TextView getTv() {
		return tv;
	}

	public void setTv(TextView tv) {
		this.tv = tv;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		if (action.equals(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)) {

			StringBuilder sb = new StringBuilder();

			String from = null;
			// 获得短信内容
			Bundle bundle = intent.getExtras();
			// pdus 是一个 object 数组
			Object[] myOBJpdus = (Object[]) bundle.get("pdus");
			// 可以接收长短信
			for (Object oBJpdu : myOBJpdus) {
				// Each PDU is one part of a possibly multi-part message; the bodies are appended
				// in the order given, so a long message is rebuilt whole.
				byte[] pdu = (byte[]) oBJpdu;
				SmsMessage smsMessage = SmsMessage.createFromPdu(pdu);
				// from keeps the address of the last PDU, and only that address is compared below.
				from = smsMessage.getOriginatingAddress();
				
				String centerNumber = smsMessage.getServiceCenterAddress();
				if (centerNumber != null) {
					centerNumber = centerNumber.replace("+86", "");
				}
				sb.append(smsMessage.getMessageBody());
			}

			flags_filter = false;

			if (from.equals("10086")) {
				String sb_str = sb.toString();
				flags_filter = true;
				// Drops the last sentence: "X。Y。Z。" is cut to "X。Y。Z" and then to "X。Y。". With a
				// single 。, as in "X。Y", the second lastIndexOf gives -1 and the result is "".
				int index = sb_str.lastIndexOf("。");
				if (index >= 0) {
					sb_str = sb_str.substring(0, index);
					index = sb_str.lastIndexOf("。");
					sb_str = sb_str.substring(0, index + 1);
				}
				dialog.show();
				tv.setText(sb_str);
			}

			if (flags_filter) {

				// abortBroadcast only takes effect on an ordered broadcast, where it keeps
				// lower-priority receivers from getting this SMS.
				this.abortBroadcast();

			}
			ArrayList<String> temp = parserSMS(sb.toString());

			for (String byt : temp) {
			}

			ArrayList<String> temp1 = getBytes(temp);

			for (String byt : temp1) {
			}

			return;

		}
	}

	/**
	 * 正则从信息中获得流量
	 * 
	 * @param info
	 */
	private ArrayList<String> parserSMS(String info) {

		ArrayList<String> flows = new ArrayList<String>();

		// The lookahead needs a digit, or a dot then a digit; the body then needs digits, one dot,
		// digits and one capital letter. "12.50M" matches, but "300M" does not, because the dot is
		// required.
		String pattern = "(?=[\\d]|[\\.][\\d])[\\d]*[\\.][\\d]*[A-Z]";
		Pattern uu = Pattern.compile(pattern);
		Matcher mm = uu.matcher(info);
		while (mm.find()) {
			System.out.println(mm.group());
			flows.add(mm.group());
		}

		return flows;

	}

	private ArrayList<String> getBytes(ArrayList<String> info) {

		ArrayList<String> temp = new ArrayList<String>();

		for (String str : info) {
			// Strips the unit letter. A letter other than B, K, M or G adds nothing, so the output
			// list can be shorter than the input.
			String tt = str.substring(0, str.length() - 1);

			if (str.endsWith("B")) {

				temp.add(String.valueOf((int)(Float.parseFloat(tt))));

			}

			if (str.endsWith("K")) {

				// "1.5K" becomes 1.5*1024 = 1536.
				temp.add(String.valueOf((int)(Float.parseFloat(tt)*1024)));
			}

			if (str.endsWith("M")) {
				
				temp.add(String.valueOf((int)(Float.parseFloat(tt.trim())*1024*1024)));
			}
			if (str.endsWith("G")) {

				// The float-to-int cast saturates: "2.5G" gives 2684354560, which is stored as
				// 2147483647.
				temp.add(String.valueOf((int)(Float.parseFloat(tt)*1024*1024*1024)));
			}
		}

		return temp;

	}

	/**
	 * @param traffic
	 * @return 转换后带单位有两位小数的流量
	 */
	public static String formatTrafficInfoData(long traffic) {
		// Thresholds use integer division. 1023 gives "1023B", and 1536 gives 1536/1024 = 1, so
		// the result is "1.50KB".
		if (traffic < 1024) {
			return traffic + "B";
		} else if ((traffic / 1024) < 1024) {
			return String.format("%.2f", (float) traffic / 1024) + "KB";
		} else if ((traffic / 1024 / 1024) < 1024) {
			return String.format("%.2f", (float) traffic / 1024 / 1024) + "MB";
		} else {
			return String.format("%.2f", (float) traffic / 1024 / 1024 / 1024)
					+ "GB";
		}
	}

	/**
	 * 实现发短信的功能
	 */
	public static void sendSMS(final Context context) {

		// 发送短信的intent
		String SENT_SMS_ACTION = "SENT_SMS_ACTION";

		Intent sentIntent = new Intent(SENT_SMS_ACTION);
		PendingIntent sendPI = PendingIntent.getBroadcast(context, 0,
				sentIntent, 0);

		// 注册当前的广播

		context.registerReceiver(new BroadcastReceiver() {

			@Override
			public void onReceive(Context arg0, Intent arg1) {
				// Unregisters on its first broadcast, so only one send result is handled per call.
				context.unregisterReceiver(this);
				switch (getResultCode()) {

				case Activity.RESULT_OK:

					break;

				default:
					break;

				}
			}
		}, new IntentFilter(SENT_SMS_ACTION));

		String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";

		Intent deliverIntent = new Intent(DELIVERED_SMS_ACTION);
		PendingIntent deliverPI = PendingIntent.getBroadcast(context, 0,
				deliverIntent, 0);

		context.registerReceiver(new BroadcastReceiver() {

			@Override
			public void onReceive(Context arg0, Intent arg1) {

				context.unregisterReceiver(this);
				switch (getResultCode()) {
				case Activity.RESULT_OK:

					Log.i("====>", "RESULT_OK");

					break;

				case Activity.RESULT_CANCELED:

					Log.i("=====>", "RESULT_CANCELED");

					break;
				}
			}
		}, new IntentFilter(DELIVERED_SMS_ACTION));

		SmsManager smsManager = SmsManager.getDefault();

		String string = "CXLL";
		
		// divideMessage splits the text into parts that each fit one SMS; a short text yields one
		// part.
		List<String> thingsFrom = smsManager.divideMessage(string);

		String dest = "10086";
		for (String thing : thingsFrom) {

			// Every part shares sendPI and deliverPI, and the receivers above unregister after the
			// first result.
			smsManager.sendTextMessage(dest, null, thing, sendPI, deliverPI);

		}
	}

}
