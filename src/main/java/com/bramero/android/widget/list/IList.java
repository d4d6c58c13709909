/*
 * Contract for binding list items, combined with page-loading and refresh callbacks.
 */
package com.bramero.android.widget.list;

import android.view.LayoutInflater;
import android.view.View;

import com.bramero.android.widget.list.footer.IMorePage;
import com.bramero.android.widget.list.fresh.IFreshListener;

public interface IList<T> extends IMorePage,IFreshListener{
    /**
     * Returns the view that shows item t at position.
     */
    View BinderData(T t,View view, LayoutInflater inflater,int position);
    View getDefaultView();
}
