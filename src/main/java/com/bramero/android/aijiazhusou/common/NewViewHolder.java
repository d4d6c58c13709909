package com.bramero.android.aijiazhusou.common;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView holder whose subclasses look their views up in the row.
 */
public class NewViewHolder extends RecyclerView.ViewHolder {

    public NewViewHolder(View itemView) {
        super(itemView);
    }

    public View findViewById(int id) {
        return itemView.findViewById(id);
    }
}
