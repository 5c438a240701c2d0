/*
 * Shows a dialog holding a scrolling, wrap-around wheel of province names read from a string-array
 * resource. Tapping OK reports the selected name, and the entry at the same index of a second
 * array of codes, to the listener, then closes the dialog. The window is stretched to the full
 * screen width and wraps its content vertically.
 */
package zz.dela.cmcc.traffic.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.util.DeviceUtil;

public class ProvinceSelectDialog extends Dialog {

    Context context;

    DialogListener dialogListener;

    public interface DialogListener {
        void onConfirm(String provinceName, String provinceCode);
    }

    /**
     * The listener may be null; OK then only dismisses the dialog without reporting anything.
     */
    public ProvinceSelectDialog(Context context, DialogListener dialogListener) {
        super(context);

        this.dialogListener = dialogListener;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android only accepts window features before content is set, so these calls must stay
        // ahead of setContentView or they throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_PROGRESS);


        setContentView(R.layout.dialog_select_province);

        // The width from DeviceUtil replaces the dialog theme's default width, so the wheel spans
        // the screen.
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        p.width = DeviceUtil.getScreenWidth(context);

        getWindow().setAttributes(p);

        final WheelView provinceWheel = (WheelView) findViewById(R.id.provinces);
        // The names and codes are parallel arrays: the code for a name sits at the same index. The
        // codes array needs at least as many entries as the names, or picking a later name throws
        // an index error.
        final String[] provinceNames = getContext().getResources().getStringArray(R.array.province_names);
        final String[] provinceCodes = getContext().getResources().getStringArray(R.array.province_codes);

        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(getContext(), provinceNames);
        adapter.setTextSize(18);

        provinceWheel.setViewAdapter(adapter);
        provinceWheel.setVisibleItems(9);
        // Cyclic mode lets scrolling past the last name wrap back to the first, so getCurrentItem
        // stays between 0 and names length minus 1.
        provinceWheel.setCyclic(true);

        provinceWheel.setWheelBackground(R.drawable.wheel_bg_holo);
        provinceWheel.setWheelForeground(R.drawable.wheel_val_holo);
        provinceWheel.setShadowColor(0xffffffff, 0xAAFFFFFF, 0x00FFFFFF);

        View ok = findViewById(R.id.ok);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogListener != null) {
                    // The wheel's current index picks from both arrays, so the name and code
                    // passed on always match.
                    int index = provinceWheel.getCurrentItem();
                    dialogListener.onConfirm(provinceNames[index], provinceCodes[index]);
                }

                dismiss();
            }
        });
    }
}
