/*
 * Shows a fixed bill list item layout as a whole screen, with no data or behaviour attached.
 */
package de.greenrobot.dao.test;

import android.app.Activity;
import android.os.Bundle;

import zz.dela.cmcc.traffic.R;

public class TestActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.item_listview_my_bill_1);
    }
}
