/*
 * Lists construction stages as icon rows, and at most one row at a time is marked as checked. A
 * stage is clickable when it is selected or the current user has the ishqinspect flag. Clicking
 * stores the position and rebinds all rows, and binding the checked row reports its stage id,
 * picture flag and upload count to the registered listener. notifyDataSetChanged(List) swaps in
 * new data and, if nothing is checked yet, picks a selected stage as the default.
 */
package com.bramero.android.aijiazhusou.module.inspectrecord.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramero.android.aijiazhusou.bean.BeanInspectRecordStage;
import com.bramero.android.aijiazhusou.module.inspectrecord.activity.UpLoadInspectRecordActivity;
import com.bramero.android.utils.CollectionUtils;

import hy.appmiddleware.user.UserCompat;
import hy.comproducer.R;

import java.util.List;

public class UpLoadInspectRecordAdapter extends RecyclerView.Adapter<UpLoadInspectRecordAdapter.ViewHolder> {

    private final UpLoadInspectRecordActivity mActivity;
    /**
     * -1 means no row is checked; otherwise it is the adapter position whose state marker is
     * visible.
     */
    private int checkedPosition=-1;
    private List<BeanInspectRecordStage.Progress> mBeanInspectRecordStageList;
    private OnItemCheckedListener mOnItemCheckedListener;

    /**
     * Both icon arrays are indexed by adapter position, so the stage list can hold at most six
     * entries, shown in this icon order.
     */
    private int[] ICON_UNFINISHED_IDS = {R.drawable.icon_start_fillet_2, R.drawable.icon_hydropower_fillet_2, R.drawable.icon_mud_fillet_2,
            R.drawable.icon_paint_fillet_2, R.drawable.icon_install_fillet_2, R.drawable.icon_finished_fillet_2};
    private int[] ICON_FINISHED_IDS = {R.drawable.icon_start_fillet, R.drawable.icon_hydropower_fillet, R.drawable.icon_mud_fillet,
            R.drawable.icon_paint_fillet, R.drawable.icon_install_fillet, R.drawable.icon_finished_fillet};

    public UpLoadInspectRecordAdapter(UpLoadInspectRecordActivity activity, List<BeanInspectRecordStage.Progress> beanInspectRecordStageList) {
        mActivity = activity;
        mBeanInspectRecordStageList = beanInspectRecordStageList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(View.inflate(mActivity, R.layout.item_upload_inspect_record_stage, null));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final BeanInspectRecordStage.Progress beanInspectRecordStage = mBeanInspectRecordStageList.get(position);
        // Unselected stages get the unfinished icon and no click listener, unless the user has
        // ishqinspect, which makes every stage clickable.
        if (!beanInspectRecordStage.selected && !UserCompat.getUserCompat().getUser().ishqinspect) {
            holder.mImageView.setImageResource(ICON_UNFINISHED_IDS[position]);
            // Holders are recycled, so the listener is cleared here or the row could keep one from
            // a clickable stage.
            holder.setOnClickListener(null);
        } else {
            holder.mImageView.setImageResource(ICON_FINISHED_IDS[position]);
            holder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rebinding every row hides the old marker and triggers the listener call for
                    // the newly checked row.
                    checkedPosition = position;
                    notifyDataSetChanged();
                }
            });
        }
        if (checkedPosition == position) {
            holder.mStateView.setVisibility(View.VISIBLE);
            // The listener is called on every bind of the checked row, not only on clicks, so it
            // must be set before data arrives and can be called repeatedly for the same stage.
            mOnItemCheckedListener.onItemChecked(beanInspectRecordStage.stageid, beanInspectRecordStage.passinfopics,beanInspectRecordStage.needUpfiles);
        } else {
            holder.mStateView.setVisibility(View.GONE);
        }
        holder.mTextView.setText(beanInspectRecordStage.name);
    }


    @Override
    public int getItemCount() {
        return mBeanInspectRecordStageList == null ? 0 : mBeanInspectRecordStageList.size();
    }

    public void notifyDataSetChanged(List<BeanInspectRecordStage.Progress> beanInspectRecordStageList) {
        // Null or empty lists are ignored, and the current data and checked row are kept.
        if (beanInspectRecordStageList != null && beanInspectRecordStageList.size() != 0) {
            mBeanInspectRecordStageList = beanInspectRecordStageList;
            CollectionUtils.foreach(beanInspectRecordStageList, new CollectionUtils.Action<BeanInspectRecordStage.Progress>() {

                // Computed once when the action is created, so it stays true for the whole loop
                // and the last selected stage wins: selected flags at positions 0, 1 and 3 leave
                // checkedPosition at 3.
                boolean nothingChecked = checkedPosition == -1;

                @Override
                public boolean each(BeanInspectRecordStage.Progress progress, int position) {
                    if (progress.selected && nothingChecked) {
                        checkedPosition = position;
                    }
                    return true;
                }
            });
            notifyDataSetChanged();
        }
    }

    public void setOnItemCheckedListener(OnItemCheckedListener onItemCheckedListener) {
        this.mOnItemCheckedListener = onItemCheckedListener;
    }

    public interface OnItemCheckedListener {
        /**
         * Receives the checked stage's stageid, passinfopics and needUpfiles, in that order.
         */
        void onItemChecked(int stageId,boolean needPics,int num);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView mImageView;
        private TextView mTextView;
        private View mStateView;

        public ViewHolder(View itemView) {
            super(itemView);
            mImageView = (ImageView) itemView.findViewById(R.id.pic);
            mTextView = ((TextView) itemView.findViewById(R.id.stage));
            mStateView = itemView.findViewById(R.id.state);
        }

        public void setOnClickListener(View.OnClickListener onClickListener) {
            itemView.setOnClickListener(onClickListener);
        }
    }
}
