package de.greenrobot.dao.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zz.dela.cmcc.traffic.R;
import zz.dela.cmcc.traffic.ui.RoundProgressBar2;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    @Test
    public void showsBillListItemWithSubListClosed() {
        TestActivity a = Robolectric.buildActivity(TestActivity.class).setup().get();
        assertNotNull((RoundProgressBar2) a.findViewById(R.id.my_round_progressbar));
        assertEquals("", ((TextView) a.findViewById(R.id.name_tv)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.list_bill).getVisibility());
    }
}
