package com.bramero.android.widget.list;

import android.view.View;

/**
 * IList for lists that only bind rows: no paging, no refresh and no empty view.
 */
public abstract class BaseIList<T> implements IList<T> {

    @Override
    public void loadPage(int page) {

    }

    @Override
    public void fresh() {

    }

    @Override
    public View getDefaultView() {
        return null;
    }
}
