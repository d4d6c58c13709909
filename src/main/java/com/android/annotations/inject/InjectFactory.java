/*
 * Runs a fixed array of IInject steps in array order on the same dest and source, skipping null
 * entries; a null array does nothing.
 */
package com.android.annotations.inject;

import android.support.annotation.Nullable;

public class InjectFactory {
	IInject[] injects;

	private InjectFactory(IInject[] injects) {
		this.injects = injects;
	}

	public final static InjectFactory generateInjectFactory(IInject[] injects) {
		return new InjectFactory(injects);
	}

	public void inject(@Nullable Object dest, @Nullable Object source) {
		if (injects != null) {
			for (IInject iInject : injects) {
				if (iInject != null) {
					iInject.inject(dest, source);
				}
			}
		}
	}
}
