/*
 * Renders a scoring type's construction questions as list rows, followed by one extra action row
 * that opens the question editor. getCount reports one more than the data size, and createView
 * treats the last position as that action row, so question rows take positions 0 to size-1. The
 * editor is started for a result, with the type's id as the request code and the type, stage id
 * and current questions passed as JSON.
 */
package com.bramero.android.aijiazhusou.module.inspectrecord.adapter;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bramero.android.aijiazhusou.bean.BeanInspectRecordTotalScore;
import com.bramero.android.aijiazhusou.bean.BeanInspectStoreSave;
import com.bramero.android.aijiazhusou.common.activity.ShowBigPitureActivity;
import com.bramero.android.aijiazhusou.module.inspectrecord.activity.GradeListActivity;
import com.bramero.android.aijiazhusou.module.inspectrecord.activity.WorkProblemActivity;
import com.bramero.android.base.DisplayImage;
import com.bramero.android.utils.ViewHelpUtil;
import com.bramero.android.widget.ExtensibleView;

import hy.comproducer.R;

import java.util.List;

public class ExtentsibleAdapter extends ExtensibleView.Adapter<BeanInspectStoreSave.ScoreBean.QuestionBean> {

    private final GradeListActivity mActivity;
    private final BeanInspectRecordTotalScore mType;
    /**
     * Height of the action row: 44 dp converted to pixels and rounded, e.g. density 3 gives
     * 44*3+0.5 = 132.5, truncated to 132.
     */
    private final int dp_44;
    private int stageId;

    public ExtentsibleAdapter(GradeListActivity activity, List data, BeanInspectRecordTotalScore type, int stageId) {
        super(data);
        this.stageId = stageId;
        mActivity = activity;
        mType = type;
        float density = mActivity.getResources().getDisplayMetrics().density;
        dp_44 = (int) (44 * density + 0.5f);
    }

    @Override
    public View createView(int position) {
        View view;
        // The last position is the extra row added by getCount, not an item of mData.
        if (position == getCount() - 1) {
            final TextView textView = new TextView(mActivity);
            view = textView;
            textView.setHeight(dp_44);
            textView.setText("＋添加施工问题");
            // A count above one means at least one question exists, so the label switches from
            // adding to editing.
            if (getCount() > 1) {
                textView.setText("＋编辑施工问题");
            }
            textView.setTextColor(mActivity.getResources().getColor(R.color.blue));
            textView.setGravity(Gravity.CENTER);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, WorkProblemActivity.class);
                    // The type, stage and current question list go to the editor as extras, so it
                    // starts from what this list already shows.
                    intent.putExtra(WorkProblemActivity.GRADE_TYPE, new Gson().toJson(mType));
                    intent.putExtra(WorkProblemActivity.GRADE_STAGE_ID, stageId);
                    intent.putExtra(WorkProblemActivity.GRADE_DATA, new Gson().toJson(mData));
                    // The type's id is the request code, so the result handler can tell which
                    // scoring type the edited questions belong to.
                    mActivity.startActivityForResult(intent, mType.id);
                }
            });
        } else {
            final BeanInspectStoreSave.ScoreBean.QuestionBean bean = mData.get(position);
            // Each question row shows a 1-based number, the title, the score as a deduction (score
            // 3 shows "-3"), the remark and a thumbnail.
            view = View.inflate(mActivity, R.layout.item_grade, null);
            ((TextView) ViewHelpUtil.getView(view, R.id.num)).setText(position + 1 + ".");
            ((TextView) ViewHelpUtil.getView(view, R.id.content)).setText(bean.title);
            ((TextView) ViewHelpUtil.getView(view, R.id.grade)).setText("-" + bean.score);
            ((TextView) ViewHelpUtil.getView(view, R.id.remark)).setText(bean.remark);
            // Only the first picture is shown as the thumbnail, so each question here needs at
            // least one entry in picurl.
            DisplayImage.displayImage(bean.picurl.get(0), ((ImageView) ViewHelpUtil.getView(view, R.id.pic)));
            ViewHelpUtil.getView(view, R.id.pic).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens all of the question's pictures in the viewer, starting at index 0.
                    ShowBigPitureActivity.startActivity(v.getContext(), bean.picurl.toArray(new String[0]), 0);
                }
            });
        }
        return view;
    }

    @Override
    public int getCount() {
        // One extra for the trailing action row; with no questions the count is 1 and only that
        // row appears.
        return super.getCount() + 1;
    }
}
