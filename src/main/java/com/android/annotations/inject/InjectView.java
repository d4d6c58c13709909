/*
 * Assigns views to dest's declared fields, looking them up through a remembered Activity or root
 * View taken from source or, failing that, dest.
 */
package com.android.annotations.inject;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.View;

import java.lang.reflect.Field;

public class InjectView implements IInject {
	/**
	 * activity and root persist between calls, and activity wins in findViewById, so once activity
	 * is set a later root is never searched.
	 */
	Activity activity;
	View root;

	@Override
	public void inject(@Nullable Object dest, @Nullable Object source) {
		if (source != null && source instanceof Activity) {
			activity = (Activity) source;
		} else if (source != null && source instanceof View) {
			root = (View) source;
		} else if (dest != null && dest instanceof Activity) {
			activity = (Activity) dest;
		} else if (dest != null && dest instanceof View) {
			root = (View) dest;
		}
		// Without a dest there are no fields to fill.
		if (dest == null)
			return;
		for (Field field : dest.getClass().getDeclaredFields()) {
			com.android.annotations.InjectView injectView = field
					.getAnnotation(com.android.annotations.InjectView.class);
			// Every declared field is visited; the caught NullPointerException covers, among other
			// cases, a parent view that is not found, which leaves the field unchanged.
			field.setAccessible(true);
			try {
				View view = findViewById(getId(injectView));
				if (injectView.parent() != -1) {
					// With a parent id the earlier lookup is discarded and the id is searched only
					// inside that parent.
					view = findViewById(injectView.parent()).findViewById(getId(injectView));
				}
				field.set(dest, view);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
	}
	int getId(com.android.annotations.InjectView injectView) {
		return (injectView.value() != -1) ? injectView.value() : injectView.id();
	}
	View findViewById(int id) {
		if (activity == null && root == null) {
			// With neither known, fields without a parent id are set to null.
			return null;
		}
		return (activity != null) ? activity.findViewById(id) : root.findViewById(id);
	}
}
