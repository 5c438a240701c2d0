package zz.dela.cmcc.traffic.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import zz.dela.cmcc.traffic.R;

/**
 * The app's confirm dialogs (layout dialog_confirm2): a title, two sub lines, a message and up to
 * two buttons. A null text hides its part. A button press dismisses the dialog, then runs its
 * listener if there is one.
 */
public class DialogUtil {

	/** Builds and shows the dialog; the caller may show() it again, which changes nothing. */
	public static Dialog getConfirmDialog2(Context context, String title, String sub1, String sub2, String message,
			String cancelText, String okText, final View.OnClickListener onCancel, final View.OnClickListener onOk) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_confirm2);
		setText(dialog, R.id.DialogConfirm_TextView_Title, title);
		setText(dialog, R.id.DialogConfirm_TextView_Sub1, sub1);
		setText(dialog, R.id.DialogConfirm_TextView_Sub2, sub2);
		setText(dialog, R.id.DialogConfirm_TextView_Message, message);
		setButton(dialog, R.id.DialogConfirm_Button_Cancel, cancelText, onCancel);
		setButton(dialog, R.id.DialogConfirm_Button_Ok, okText, onOk);
		if (cancelText == null || okText == null) {
			dialog.findViewById(R.id.DialogConfirm_View_ButtonLine).setVisibility(View.GONE);
		}
		dialog.show();
		return dialog;
	}

	/** A one-button result dialog for a request: green title on success, red otherwise. */
	public static void showNetworkRequestsResultDialog(Context context, boolean success, String title, String message,
			String buttonText) {
		Dialog dialog = getConfirmDialog2(context, title, null, null, message, null, buttonText, null, null);
		((TextView) dialog.findViewById(R.id.DialogConfirm_TextView_Title))
				.setTextColor(success ? Color.parseColor("#2e9b3f") : Color.parseColor("#d9362b"));
	}

	private static void setText(Dialog dialog, int id, String text) {
		TextView tv = (TextView) dialog.findViewById(id);
		if (text == null) {
			tv.setVisibility(View.GONE);
		} else {
			tv.setText(text);
		}
	}

	private static void setButton(final Dialog dialog, int id, String text, final View.OnClickListener listener) {
		TextView button = (TextView) dialog.findViewById(id);
		if (text == null) {
			button.setVisibility(View.GONE);
			return;
		}
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
	}
}
