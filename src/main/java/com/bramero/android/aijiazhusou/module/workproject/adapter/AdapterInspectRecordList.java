/*
 * Supplies a RecyclerView with one row per entry of the list given at construction, inflating
 * item_inspect_record_list for each row. Each row's holder looks up its eight text views and its
 * "look" view once, when the row is created.
 */
package com.bramero.android.aijiazhusou.module.workproject.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import hy.comproducer.R;

import java.util.List;

public class AdapterInspectRecordList extends RecyclerView.Adapter {

    private final Activity mActivity;
    /**
     * Kept as the caller's list reference, not a copy, so getItemCount reads its current size on
     * every call.
     */
    private final List mData;

    public AdapterInspectRecordList(Activity activity, List data) {
        mActivity = activity;
        mData = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every holder handed back to onBindViewHolder is this nested ViewHolder, so its child
        // views are already found.
        return new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_inspect_record_list, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Child lookups happen once per inflated row, so later binds can reuse the cached references
     * without searching the view tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mWorkStageView;
        private TextView mSigninTimeView;
        private TextView mSubstationSupervisionView;
        private TextView mHeadInspectView;
        private TextView mWorkerView;
        private TextView mSafeGradeView;
        private TextView mWorkSiteGradeView;
        private TextView mProductGradeView;
        private View mLookView;
        public ViewHolder(View itemView) {
            super(itemView);
            mWorkStageView = (TextView) itemView.findViewById(R.id.workStage);
            mSigninTimeView = (TextView) itemView.findViewById(R.id.signinTime);
            mSubstationSupervisionView = (TextView) itemView.findViewById(R.id.substationSupervision);
            mHeadInspectView = (TextView) itemView.findViewById(R.id.headInspect);
            mWorkerView = (TextView) itemView.findViewById(R.id.worker);
            mSafeGradeView = (TextView) itemView.findViewById(R.id.safeGrade);
            mWorkSiteGradeView = (TextView) itemView.findViewById(R.id.workSiteGrade);
            mProductGradeView = (TextView) itemView.findViewById(R.id.productGrade);
            mLookView = itemView.findViewById(R.id.look);
        }
    }
}
