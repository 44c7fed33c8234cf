/* Stand-in for xUtils 2's ViewUtils (xUtils 2 is not served): a small working replacement that
 * sets every @ViewInject field of the handler's class and its superclasses (up to the android.* /
 * java.* classes) to the view with that id. */
package com.lidroid.xutils;

import java.lang.reflect.Field;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;

public class ViewUtils {

	public static void inject(Activity activity) {
		injectFields(activity, activity, null);
	}

	public static void inject(Object handler, View root) {
		injectFields(handler, null, root);
	}

	private static void injectFields(Object handler, Activity activity, View root) {
		for (Class<?> type = handler.getClass(); type != null; type = type.getSuperclass()) {
			String name = type.getName();
			if (name.startsWith("android.") || name.startsWith("java.")) {
				break;
			}
			for (Field field : type.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null) {
					continue;
				}
				View view = activity != null ? activity.findViewById(inject.value()) : root.findViewById(inject.value());
				field.setAccessible(true);
				try {
					field.set(handler, view);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}
}
