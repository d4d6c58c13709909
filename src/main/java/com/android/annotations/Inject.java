/*
 * Binds layouts and views by reflection. The type annotation gives a layout, which an activity
 * sets as its content or a fragment inflates. Each declared field marked with the field annotation
 * then receives the result of findViewById. The fragment overloads build or fetch a root view and
 * pass it to the Object/View overload, which can first narrow the search to a parent view. The
 * getId helpers take value() and fall back to id() when value is negative, so with value -1 and id
 * 7 they return 7.
 */
package com.android.annotations;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;

public class Inject {
	public static final void inject(Activity activity) {
		if (activity == null)
			return;
		InjectActivity injectActivity = activity.getClass().getAnnotation(InjectActivity.class);
		if (injectActivity != null) {
			// Content must be set before the field loop, or every lookup below finds nothing.
			activity.setContentView(getId(injectActivity));
		}
		// getDeclaredFields covers only this class's own fields, not inherited ones.
		for (Field field : activity.getClass().getDeclaredFields()) {
			InjectView injectView = field.getAnnotation(InjectView.class);
			// Fields whose id resolves to -1 are skipped and keep their current value.
			if (injectView == null || getId(injectView) == -1)
				continue;
			field.setAccessible(true);
			try {
				field.set(activity, activity.findViewById(getId(injectView)));
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	public static final View inject(android.support.v4.app.Fragment fragment) {
		if (fragment == null)
			return null;
		View view = null;
		InjectActivity injectActivity = fragment.getClass().getAnnotation(InjectActivity.class);
		if (injectActivity != null) {
			view = fragment.getLayoutInflater(null).inflate(getId(injectActivity), null);
		} else {
			// Before the fragment's view exists getView is null, and the call below then returns
			// without touching any field.
			view = fragment.getView();
		}
		inject(fragment, view);
		return view;
	}

	public static final View inject(android.app.Fragment fragment) {
		if (fragment == null)
			return null;
		View view = null;
		InjectActivity injectActivity = fragment.getClass().getAnnotation(InjectActivity.class);
		if (injectActivity != null) {
			view = fragment.getActivity().getLayoutInflater().inflate(getId(injectActivity), null);
		} else {
			view = fragment.getView();
		}
		inject(fragment, view);
		return view;
	}

	public static final void inject(Object obj, View rootView) {
		if (rootView == null || obj == null)
			return;
		for (Field field : obj.getClass().getDeclaredFields()) {
			InjectView injectView = field.getAnnotation(InjectView.class);
			if (injectView == null || getId(injectView) == -1)
				continue;
			View root = rootView;
			if (injectView.parent() != -1)
				root = rootView.findViewById(injectView.parent());
			field.setAccessible(true);
			try {
				field.set(obj, root.findViewById(getId(injectView)));
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}
	public static final int getId(InjectActivity injectActivity) {
		int value = injectActivity.value();
		if (value < 0) {
			value = injectActivity.id();
		}
		return value;
	}
	public static final int getId(InjectView injectView) {
		int value = injectView.value();
		if (value < 0) {
			value = injectView.id();
		}
		return value;
	}
	public static final int getId(InjectFragment injectFragment) {
		int value = injectFragment.value();
		if (value < 0) {
			value = injectFragment.id();
		}
		return value;
	}
}
