/*
 * Single-method callback handed to IFresh.setFreshListener for refresh notification.
 */
package com.bramero.android.widget.list.fresh;

public interface IFreshListener {

    void fresh();

}
