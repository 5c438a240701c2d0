/*
 * Stand-in for xUtils 2's ViewUtils (not served by any registry): inject(activity) sets every
 * field annotated @ViewInject(id), of the activity's class and its superclasses, to
 * findViewById(id).
 */
package com.lidroid.xutils;

import android.app.Activity;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {

	public static void inject(Activity activity) {
		for (Class<?> c = activity.getClass(); c != null && c != Activity.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null) {
					continue;
				}
				try {
					field.setAccessible(true);
					field.set(activity, activity.findViewById(inject.value()));
				} catch (IllegalAccessException e) {
					throw new IllegalStateException("cannot inject " + field, e);
				}
			}
		}
	}
}
