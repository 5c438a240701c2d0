/*
 * Shows ProvinceSelectDialog over a bare Robolectric activity and turns its provinces wheel with
 * MonthWheelTest's drag helper. It then presses the ok view and checks the name and code the
 * DialogListener received, and that the dialog closed.
 */
package zz.dela.cmcc.traffic.ui;

import static kankan.wheel.widget.MonthWheelTest.drag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zz.dela.cmcc.traffic.R;

@RunWith(RobolectricTestRunner.class)
public class ProvinceSelectDialogTest {

    @Test
    public void theWheelReturnsTheChosenProvinceWithItsCode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Slot 0 gets the province name and slot 1 its code; the array lets the anonymous listener
        // hand values back, since it may capture only effectively final locals.
        final String[] chosen = new String[2];
        ProvinceSelectDialog dialog = new ProvinceSelectDialog(activity, new ProvinceSelectDialog.DialogListener() {
            @Override
            public void onConfirm(String provinceName, String provinceCode) {
                chosen[0] = provinceName;
                chosen[1] = provinceCode;
            }
        });
        dialog.show();
        // Runs any work the dialog posted to the main looper before its views are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        WheelView wheel = (WheelView) dialog.findViewById(R.id.provinces);

        drag(wheel, -14.3f, 9);
        assertEquals(14, wheel.getCurrentItem());
        // cyclic: two items before the first is the last but one
        drag(wheel, 16.2f, 9);
        dialog.findViewById(R.id.ok).performClick();

        assertEquals("宁夏", chosen[0]);
        assertEquals("951", chosen[1]);
        assertFalse(dialog.isShowing());
    }
}
