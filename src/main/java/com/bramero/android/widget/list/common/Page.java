package com.bramero.android.widget.list.common;

/**
 * Paging state of a list: cur is the last page loaded, size the rows a full page holds, stop the
 * last page there is (-1 while unknown).
 */
public class Page {

    public int cur;

    public int size;

    public int stop;

    public Page(int cur, int size, int stop) {
        this.cur = cur;
        this.size = size;
        this.stop = stop;
    }
}
