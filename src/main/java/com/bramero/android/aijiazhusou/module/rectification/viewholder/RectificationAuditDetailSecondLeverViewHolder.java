/*
 * Holds the views of one list row that shows a numbered item with title, content, score and an
 * image, a nested RecyclerView, a pass or no-pass choice in a radio group and a remark field. The
 * views are looked up once, so a binding adapter can fill them without searching again.
 */
package com.bramero.android.aijiazhusou.module.rectification.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bramero.android.aijiazhusou.common.NewViewHolder;

import hy.comproducer.R;

public class RectificationAuditDetailSecondLeverViewHolder extends NewViewHolder {


    public TextView mNumView;
    public TextView contentView;
    public TextView scoreView;
    public ImageView rectificationBeforeImageView;
    public TextView titleView;
    public RecyclerView recyclerView;
    public RadioButton nopass;
    public RadioButton pass;
    public RadioGroup radioGroup;
    public EditText remarkView;

    /**
     * Each cast assumes the inflated row has a view of that type under that id. A different view
     * type there throws ClassCastException when the holder is built.
     */
    public RectificationAuditDetailSecondLeverViewHolder(View itemView) {
        super(itemView);
        mNumView = (TextView) findViewById(R.id.num);
        contentView = (TextView) findViewById(R.id.content);
        scoreView = (TextView) findViewById(R.id.score);
        rectificationBeforeImageView = (ImageView) findViewById(R.id.image);
        titleView = (TextView) findViewById(R.id.title);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        remarkView = (EditText) findViewById(R.id.remark);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        nopass = (RadioButton) findViewById(R.id.nopass);
        pass = (RadioButton) findViewById(R.id.pass);
    }
}
