/*
 * Shows the detail of one inspection record, passed in as JSON. onCreate decodes it and sets the
 * title from the creation date, the stage label from stageid and the signed-in address. For each
 * score type it adds an expandable section whose header shows the question count and total
 * deducted points. Each section's ExtentsibleAdapter inflates one item_grade row per question,
 * with a thumbnail that opens the full-size pictures.
 */
package com.bramero.android.aijiazhusou.module.workproject.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bramero.android.aijiazhusou.bean.BeanCheckHistory;
import com.bramero.android.aijiazhusou.common.activity.ShowBigPitureActivity;
import com.bramero.android.base.DisplayImage;
import com.bramero.android.base.activity.BaseActivity;
import com.bramero.android.utils.DateUtil;
import com.bramero.android.utils.ViewHelpUtil;
import com.bramero.android.widget.ExtensibleView;
import com.bramero.android.widget.TitleView;

import hy.comproducer.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CheckHistoryDetailActivity extends BaseActivity {
    TitleView title;
    BeanCheckHistory bean;
    /**
     * Indexed directly by bean.stageid, so valid ids are 0 through 6 for these seven labels.
     */
    String[] projectStateNames = new String[]{"未开始", "开工阶段", "水电阶段", "泥木阶段", "油漆阶段", "成品安装", "竣工验收"};

    /**
     * The record travels as a Gson string under "data", which onCreate decodes with the same key.
     */
    public static void startActivity(Context ctx, BeanCheckHistory bean) {
        Intent intent = new Intent(ctx, CheckHistoryDetailActivity.class);
        intent.putExtra("data", new Gson().toJson(bean));
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_check_history);
        bean = new Gson().fromJson(getIntent().getStringExtra("data"), BeanCheckHistory.class);
        // With no data extra, Gson yields null and the activity closes before touching any views.
        if (bean == null) {
            finish();
            return;
        }
        title = (TitleView) ViewHelpUtil.getView(this, R.id.title);
        Date date = DateUtil.parseDateTime(bean.createtime);
        // %tF formats the parsed Date as year-month-day joined by hyphens, followed by the
        // "inspection record" suffix.
        title.setTitle(String.format("%tF巡检记录", date));
        ((TextView) ViewHelpUtil.getView(this, R.id.stage)).setText(String.format("施工阶段：%s", projectStateNames[bean.stageid]));
        ((TextView) ViewHelpUtil.getView(this, R.id.address)).setText(bean.signaddress);
        LinearLayout group = (LinearLayout) ViewHelpUtil.getView(this, R.id.root);
        int pad10 = getResources().getDimensionPixelSize(R.dimen.padding10dp);
        for (final BeanCheckHistory.ScoretypeBean score : bean.scoretype) {
            ExtensibleView extensibleView = new ExtensibleView(this);
            extensibleView.setBackgroundColor(Color.WHITE);
            extensibleView.setDividerDrawable(getResources().getDrawable(R.drawable.divider_line));
            extensibleView.setShowDividers(LinearLayout.SHOW_DIVIDER_BEGINNING | LinearLayout.SHOW_DIVIDER_MIDDLE);
            extensibleView.setArrowVisibility(View.VISIBLE);
            extensibleView.setContainerDividerDrawable(getResources().getDrawable(R.drawable.divider_line_paddingleft));
            extensibleView.setContainerShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);

            extensibleView.setTitle(score.typename);
            extensibleView.setToggle(true);
            extensibleView.setTitlePadding(pad10);

            TextView associateView = new TextView(this);
            // A null question list counts as zero problems and gets no adapter, so the section
            // shows only its header.
            int countQuestion;
            List<BeanCheckHistory.ScoretypeBean.QuestionBean> ques = score.question;
            if (ques == null) {
                countQuestion = 0;
            } else {
                countQuestion = ques.size();
            }
            int scoreCount = 0;
            if (ques != null) {
                for (BeanCheckHistory.ScoretypeBean.QuestionBean que : ques) {
                    // The header totals the deductions; for example, question scores 2 and 3 give
                    // "2 problems, 5 points deducted".
                    scoreCount += que.score;
                }
                extensibleView.setAdapter(new ExtentsibleAdapter(ques));
            }
            setAssociate(extensibleView, associateView, countQuestion, scoreCount);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The top margin separates consecutive score-type sections.
            params.setMargins(0, pad10, 0, 0);
            group.addView(extensibleView, params);
        }
        group.setDividerDrawable(getResources().getDrawable(R.drawable.divider_line));
        group.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE | LinearLayout.SHOW_DIVIDER_END);
    }

    private void setAssociate(final ExtensibleView extensibleView, View associateView, int problemNum, int grade) {
        TextView textView = (TextView) associateView;
        // The surrounding text is grey, and the HTML font tags colour only the count and the
        // points red; &nbsp; keeps the spacing from collapsing.
        textView.setTextColor(0xFF7A8086);
        String html = "<font color='#F32F2A'>" + problemNum +
                "</font>&nbsp;处问题&nbsp;&nbsp;扣&nbsp;<font color='#F32F2A'>" +
                grade + "</font>&nbsp;分";
        textView.setText(Html.fromHtml(html));

        // The summary sits at the right end of the section title, vertically centred.
        extensibleView.addExtraViewOnTitle(associateView, Gravity.CENTER_VERTICAL | Gravity.RIGHT);
    }

    class ExtentsibleAdapter extends ExtensibleView.Adapter<BeanCheckHistory.ScoretypeBean.QuestionBean> {
        private final int dp_44;

        public ExtentsibleAdapter(List data) {
            super(data);
            float density = getResources().getDisplayMetrics().density;
            dp_44 = (int) (44 * density + 0.5f);
        }

        @Override
        public View createView(int position) {
            final BeanCheckHistory.ScoretypeBean.QuestionBean bean = mData.get(position);
            View view = View.inflate(CheckHistoryDetailActivity.this, R.layout.item_grade, null);
            ((TextView) ViewHelpUtil.getView(view, R.id.num)).setText((position + 1) + ".");
            ((TextView) ViewHelpUtil.getView(view, R.id.content)).setText(bean.title);
            ((TextView) ViewHelpUtil.getView(view, R.id.grade)).setText("-" + bean.score);
            ((TextView) ViewHelpUtil.getView(view, R.id.remark)).setText(bean.remark);
            ImageView imageView = (ImageView) ViewHelpUtil.getView(view, R.id.pic);
            // Only the first picture's thumbnail is shown; tapping it opens every original,
            // starting at index 0. With no pictures the ImageView keeps no image and no click
            // handler.
            if (bean.pics != null && bean.pics.size() > 0) {
                DisplayImage.displayImage(bean.pics.get(0).thumbnailspic, imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<String> urls = new ArrayList<>();
                        for (BeanCheckHistory.ScoretypeBean.QuestionBean.PicsBean pic : bean.pics) {
                            urls.add(pic.originpic);
                        }
                        ShowBigPitureActivity.startActivity(v.getContext(), urls.toArray(new String[0]), 0);
                    }
                });
            }
            return view;
        }

        @Override
        public int getCount() {
            // This only delegates to the base adapter's count of mData.
            return super.getCount();
        }
    }
}
