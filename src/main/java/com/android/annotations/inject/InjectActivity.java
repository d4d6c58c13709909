/*
 * Sets an activity's content view from its class annotation when either argument is an Activity.
 */
package com.android.annotations.inject;

import android.app.Activity;
import android.support.annotation.Nullable;

public class InjectActivity implements IInject {
	@Override
	public void inject(@Nullable Object dest, @Nullable final Object source) {
		Activity activity = null;
		// dest is preferred; source is used only when dest is not an Activity.
		if (dest != null && dest instanceof Activity) {
			activity = (Activity) dest;
		} else if (source != null && source instanceof Activity) {
			activity = (Activity) source;
		}
		if (activity != null) {
			com.android.annotations.InjectActivity injectActivity = activity.getClass()
					.getAnnotation(com.android.annotations.InjectActivity.class);
			if (injectActivity != null) {
				int layoutId = injectActivity.value();
				// Only an exact -1 falls back to id(); other negative values are used as given.
				if (layoutId == -1)
					layoutId = injectActivity.id();
				activity.setContentView(layoutId);
			}
		}
	}
}
