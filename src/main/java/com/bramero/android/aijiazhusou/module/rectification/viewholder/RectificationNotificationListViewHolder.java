/*
 * Holds the views of one notification list row, all found once when the holder is created. The
 * state and audit labels are plain text, and key-value widgets cover project number, address,
 * progress, submit time, foreman, supervisor and inspector.
 */
package com.bramero.android.aijiazhusou.module.rectification.viewholder;

import android.view.View;
import android.widget.TextView;

import com.bramero.android.aijiazhusou.common.NewViewHolder;
import com.bramero.android.wedget.KeyValueView;

import hy.comproducer.R;

public class RectificationNotificationListViewHolder extends NewViewHolder {


    public KeyValueView mProNumView;
    public TextView mStateView;
    public KeyValueView mAddressView;
    public KeyValueView mProgressView;
    public KeyValueView mSubmitTimeView;
    public KeyValueView mForemanView;
    public KeyValueView supervisorView;
    public KeyValueView inspectorView;
    public TextView mAuditView;

    /**
     * The state and audit views are cast to TextView and the rest to KeyValueView, so the row
     * layout must use those types under these ids.
     */
    public RectificationNotificationListViewHolder(View itemView) {
        super(itemView);
        mProNumView = (KeyValueView) findViewById(R.id.proNum);
        mStateView = (TextView) findViewById(R.id.state);

        mAddressView = (KeyValueView) findViewById(R.id.address);
        mProgressView = (KeyValueView) findViewById(R.id.progress);
        mSubmitTimeView = (KeyValueView) findViewById(R.id.submitTime);
        mForemanView = (KeyValueView) findViewById(R.id.foreman);
        supervisorView = (KeyValueView) findViewById(R.id.supervisor);
        inspectorView = (KeyValueView) findViewById(R.id.inspector);
        mAuditView = (TextView) findViewById(R.id.audit);

    }
}
