/*
 * A do-nothing IFresh: finishing, forcing a refresh and setting a listener all have no effect.
 */
package com.bramero.android.widget.list.fresh;

public class EmptyFresh implements IFresh {
    @Override
    public void finishFresh() {

    }

    @Override
    public void forceToFresh() {

    }

    @Override
    public void setFreshListener(IFreshListener listener) {

    }
}
