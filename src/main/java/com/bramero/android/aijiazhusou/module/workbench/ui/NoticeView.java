/*
 * Builds a workbench list item as a LinearLayout compound view. Both constructors lead to
 * initThis, which inflates view_item_listview_workbench with this view as parent and then looks up
 * each child into a public field that callers fill directly. After binding, the supervision text,
 * both divider lines, the tip message, the problem description block and the picture grid start
 * out GONE, so a caller that fills any of them must also make it visible.
 */
package com.bramero.android.aijiazhusou.module.workbench.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hy.comproducer.R;

public class NoticeView extends LinearLayout {


    public TextView mTitle;
    public TextView mTime;
    public LinearLayout messageArea ;
    public LinearLayout messageHeader ;
    public TextView projectState         ;
    public View line1                ;
    public TextView tipMessage       ;
    public LinearLayout problemDescription ;
    public View line2                ;
    public PictureGridView mGridView ;
    public Button summitButton     ;
    public RelativeLayout mTitleArea ;
    public TextView projectAddress         ;
    public TextView projectSupervision ;


    /**
     * Gives callers the embedded picture grid so they can feed it items through setAdapterDatas.
     */
    public PictureGridView getPictureGridView() {
        return mGridView;
    }

    /**
     * Must run after inflation, because findViewById only finds children that inflate has already
     * attached to this view.
     */
    private void initViews() {
        mTitleArea           = (RelativeLayout) findViewById(R.id.titleArea);
        mTitle               = (TextView)   findViewById(R.id.title);
        mTime                = (TextView)   findViewById(R.id.time);
        messageArea          = (LinearLayout) findViewById(R.id.message);
        messageHeader        = (LinearLayout) findViewById(R.id.messageHeader);
        projectAddress       = (TextView)     findViewById(R.id.projectAddress);
        projectState         = (TextView)   findViewById(R.id.projectState);
        projectSupervision  =   (TextView)   findViewById(R.id.projectSupervision);
        line1                = findViewById(R.id.line1);
        tipMessage           = (TextView)   findViewById(R.id.tipMessage);
        problemDescription   = (LinearLayout)   findViewById(R.id.problemDescription);
        line2                = findViewById(R.id.line2);
        mGridView            = (PictureGridView)   findViewById(R.id.pictureGridView);
        summitButton         = (Button)   findViewById(R.id.summitButton);

        // Optional sections start hidden; the title area, title, time, message header, address,
        // state and button keep the visibility the layout gives them.
        projectSupervision.setVisibility(View.GONE);
        line1.setVisibility(View.GONE);
        tipMessage.setVisibility(View.GONE);
        problemDescription.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
        mGridView.setVisibility(View.GONE);


    }

    /**
     * Instances created in code take the same path as XML-inflated ones, only with no attributes.
     */
    public NoticeView(Context context) {
        this(context, null);
    }

    public NoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initThis();
    }

    private void initThis() {
        // Passing this as root attaches the layout's views as children of this LinearLayout rather
        // than returning a detached tree.
        LayoutInflater.from(getContext()).inflate(
                R.layout.view_item_listview_workbench,
                this);
        initViews();
    }


}
