/*
 * Shows one picture on the whole screen. The address from the "bitmap" extra is loaded into the
 * image view by xUtils' BitmapUtils, and a tap on the image closes the screen.
 */
package zz.dela.cmcc.traffic.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;

import zz.dela.cmcc.traffic.R;

/**
 * A knowledge item's picture (extra "bitmap", its address) on the whole screen; a tap closes it.
 */
public class CommonProblemBitmapActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_common_problem_bitmap);
		ImageView image = (ImageView) findViewById(R.id.common_problem_bitmap);
		// If the extra is missing, null is passed as the address.
		new BitmapUtils(this).display(image, getIntent().getStringExtra("bitmap"));
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
