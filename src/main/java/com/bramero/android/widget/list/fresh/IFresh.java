/*
 * Contract for a refresh control: end a refresh, trigger one, and attach a listener.
 */
package com.bramero.android.widget.list.fresh;

public interface IFresh {

    void finishFresh();

    void forceToFresh();

    void setFreshListener(IFreshListener listener);

}
