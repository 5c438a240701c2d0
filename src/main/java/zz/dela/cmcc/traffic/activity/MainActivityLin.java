/*
 * Shows the main_lin layout in a plain Activity, without the login check or title setup that the
 * other screens perform.
 */
package zz.dela.cmcc.traffic.activity;

import android.app.Activity;
import android.os.Bundle;

import zz.dela.cmcc.traffic.R;

public class MainActivityLin extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_lin);
    }
}
