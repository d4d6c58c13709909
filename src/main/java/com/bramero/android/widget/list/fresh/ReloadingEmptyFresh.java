/*
 * An IFresh without a visible refresh control: forceToFresh reloads the wrapped IList from page 1,
 * while finishing and listeners are ignored.
 */
package com.bramero.android.widget.list.fresh;

import com.bramero.android.widget.list.IList;

public class ReloadingEmptyFresh implements IFresh {



    IList list;

    public ReloadingEmptyFresh(IList list){
        // The list must be non-null, otherwise forceToFresh throws NullPointerException.
        this.list = list;
    }

    @Override
    public void finishFresh() {

    }

    @Override
    public void forceToFresh() {
        list.loadPage(1);
    }

    @Override
    public void setFreshListener(IFreshListener listener) {

    }
}
