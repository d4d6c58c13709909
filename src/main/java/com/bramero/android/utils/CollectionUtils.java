package com.bramero.android.utils;

import java.util.List;

public class CollectionUtils {

    /**
     * Called once per element with its index. Returning false stops the loop.
     */
    public interface Action<T> {
        boolean each(T t, int position);
    }

    /**
     * Walks list in order until action returns false. A null list does nothing.
     */
    public static <T> void foreach(List<T> list, Action<T> action) {
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            if (!action.each(list.get(i), i)) {
                break;
            }
        }
    }
}
