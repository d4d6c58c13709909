/*
 * One injection step that fills dest from source; either may be null.
 */
package com.android.annotations.inject;

import android.support.annotation.Nullable;

public interface IInject {
	void inject(@Nullable Object dest, @Nullable final Object source);
}
