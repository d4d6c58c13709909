/*
 * Callback asked to load the given page number.
 */
package com.bramero.android.widget.list.footer;

public interface IMorePage {
    void loadPage(int page);
}
