// Replacement for the maker's app_sdk, which no package registry serves; written from the app's calls.
package com.app_sdk.ioc;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Runs the ioc annotations of an activity's own class: @ContentView, then @BrataBexView fields, then
 * @OnClick methods. Called once from BaseActivity.onCreate before initView().
 */
public final class ViewInjectUtils {

	private ViewInjectUtils() {
	}

	public static void inject(Activity activity) {
		ContentView contentView = activity.getClass().getAnnotation(ContentView.class);
		// No annotation: the activity sets its layout itself (MarkerMapActivity).
		if (contentView != null) {
			activity.setContentView(contentView.value());
		}
		injectViews(activity);
		injectEvents(activity);
	}

	private static void injectViews(Activity activity) {
		for (Field field : activity.getClass().getDeclaredFields()) {
			BrataBexView view = field.getAnnotation(BrataBexView.class);
			if (view == null) {
				continue;
			}
			try {
				field.setAccessible(true);
				field.set(activity, activity.findViewById(view.value()));
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
	}

	private static void injectEvents(final Activity activity) {
		for (final Method method : activity.getClass().getDeclaredMethods()) {
			OnClick onClick = method.getAnnotation(OnClick.class);
			if (onClick == null) {
				continue;
			}
			method.setAccessible(true);
			View.OnClickListener listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						method.invoke(activity, v);
					} catch (InvocationTargetException e) {
						throw new RuntimeException(e.getCause());
					} catch (IllegalAccessException e) {
						throw new RuntimeException(e);
					}
				}
			};
			for (int id : onClick.value()) {
				activity.findViewById(id).setOnClickListener(listener);
			}
		}
	}
}
