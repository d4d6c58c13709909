/*
 * Generic ListView adapter that owns the row list and leaves row building to createView; getView
 * passes only the position, the recycled view and an inflater for the adapter's context. The
 * constructors and setList replace a null list with an empty one, so getCount then returns 0.
 */
package com.bramero.android.aijiazhusou.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * ListView adapter over a list of T; subclasses make each row in createView.
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {

    protected Context context;

    protected List<T> data;

    public BaseAdapter(Context context, List<T> data) {
        this.context = context;
        // The caller's list is kept, not copied, so changes the caller makes appear after
        // notifyDataSetChanged.
        this.data = data == null ? new ArrayList<T>() : data;
    }

    public BaseAdapter(Context context, T... data) {
        // The varargs are copied into an ArrayList because Arrays.asList alone is fixed size.
        this(context, new ArrayList<T>(Arrays.asList(data)));
    }

    /**
     * Shows list instead of the rows so far.
     */
    public void setList(List<T> list) {
        data = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes when rows move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createView(position, convertView, LayoutInflater.from(context));
    }

    public abstract View createView(int position, View convertView, LayoutInflater inflater);
}
