/*
 * Stand-in for xUtils 2's BitmapUtils (not served by any registry): display(view, url) loads the
 * image into the view through Universal Image Loader (initialised by the application); a null
 * view or an empty url does nothing.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class BitmapUtils {

	public BitmapUtils(Context context) {
	}

	public void display(ImageView view, String url) {
		if (view == null || TextUtils.isEmpty(url) || !ImageLoader.getInstance().isInited()) {
			return;
		}
		ImageLoader.getInstance().displayImage(url, view);
	}
}
