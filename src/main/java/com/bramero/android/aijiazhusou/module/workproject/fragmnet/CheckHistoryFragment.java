/*
 * Shows a project's inspection history as a pull-to-refresh list. The fragment listens on the
 * Dispatcher event bus from onAttach to onDetach. Each resume reloads the list. The list's
 * callbacks ask IProjectDetailController for the hosting project's history, and the reply comes
 * back through onNetResponse, which fills the BinderListView or puts it in its failure state.
 * onBinderData builds each row from colored label and value pieces and opens the detail screen
 * when the detail text is tapped.
 */
package com.bramero.android.aijiazhusou.module.workproject.fragmnet;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bramero.android.aijiazhusou.bean.BeanCheckHistory;
import com.bramero.android.aijiazhusou.module.workproject.activity.CheckHistoryDetailActivity;
import com.bramero.android.aijiazhusou.module.workproject.activity.ProjectActivity;
import com.bramero.android.aijiazhusou.module.workproject.fragmnet.flux.HYWorkApigetCheckHistory;
import com.bramero.android.aijiazhusou.module.workproject.fragmnet.flux.IProjectDetailController;
import com.bramero.android.base.activity.BaseV4Fragment;
import com.bramero.android.utils.CollectionUtils;
import com.bramero.android.utils.DateUtil;
import com.bramero.android.utils.ViewHelpUtil;
import com.bramero.android.widget.GIFSwipRefresh;
import com.bramero.android.widget.list.BaseIList;
import com.bramero.android.widget.list.BinderListView;
import com.bramero.android.widget.list.impl.SwipRefresh;

import hy.appmiddleware.Controller;
import hy.appmiddleware.Dispatcher;
import hy.comproducer.R;

import java.util.Date;

import org.greenrobot.eventbus.Subscribe;

public class CheckHistoryFragment extends BaseV4Fragment {
    GIFSwipRefresh swipRefresh;
    ListView mListView;
    BinderListView<BeanCheckHistory> binderListView;

    /**
     * Indexed directly by bean.stageid, so stage ids must lie in 0 to 6.
     */
    String[] projectStateNames = {"未开始", "开工阶段", "水电阶段", "泥木阶段", "油漆阶段", "成品安装", "竣工验收"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_check_history, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests the data again on every resume, so the list is reloaded after returning from
        // the detail screen.
        binderListView.forcefresh();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // At this point getView() returns the view just inflated by onCreateView.
        swipRefresh = (GIFSwipRefresh) ViewHelpUtil.getView(getView(), R.id.swipe);
        mListView = (ListView) ViewHelpUtil.getView(getView(), R.id.listView);
        //头尾各加一个1像素的透明视图
        View headerView = new View(getContext());
        headerView.setBackgroundColor(Color.TRANSPARENT);
        headerView.setMinimumHeight(1);
        mListView.addHeaderView(headerView);
        View footerView = new View(getContext());
        footerView.setBackgroundColor(Color.TRANSPARENT);
        footerView.setMinimumHeight(1);
        mListView.addFooterView(footerView);

        // The list field is set at declaration, so its callbacks already exist when they are bound
        // here.
        binderListView = new BinderListView<BeanCheckHistory>(mListView, new SwipRefresh(swipRefresh)).setIList(list);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Paired with the unregister call in onDetach, so the @Subscribe method receives responses
        // only while the fragment is attached.
        Dispatcher.getInstance().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Dispatcher.getInstance().unregister(this);
    }

    @Subscribe
    public void onNetResponse(HYWorkApigetCheckHistory historyApigetCheckHistory) {
        // A failed call puts the list into its failure state. A successful one passes the nested
        // data.data list straight to the view.
        if (!historyApigetCheckHistory.isSuccess) {
            binderListView.loadFail();

        } else {
            binderListView.setData(historyApigetCheckHistory.data.data);
        }
    }

    /**
     * Fills a reused or newly inflated row and returns the holder's view, which may differ from
     * the item passed in.
     */
    public View onBinderData(final BeanCheckHistory bean, View item) {
        ViewHolder holder = getViewHolder(item);
        // One parsed timestamp feeds both the title date (%tF, year-month-day) and the sign-in
        // time (%tR, hours:minutes).
        Date date = DateUtil.parseDateTime(bean.createtime);
        holder.title.setText(String.format("巡检时间：%tF", date));
        // Set again on every bind, so a reused row opens the bean it now shows.
        holder.detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckHistoryDetailActivity.startActivity(v.getContext(), bean);
            }
        });
        // One builder is cleared and reused for tv1, tv3 and tv2 in turn, so each view gets only
        // its own lines.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        append(builder, "施工阶段：", 0xff7a8086);//#ff7a8086
        append(builder, projectStateNames[bean.stageid], 0xff383838);//#ff383838
        // The supervisor line is added only when a name is present, and always after the stage
        // line.
        if (!TextUtils.isEmpty(bean.supervisorname)) {
            builder.append("\n");
            append(builder, "分站监理：", 0xff7a8086);//#ff7a8086
            append(builder, bean.supervisorname, 0xff383838);//#ff383838
        }
        holder.tv1.setText(builder);
        builder.clear();
        append(builder, "签到时间：", 0xff7a8086);//#ff7a8086
        append(builder, String.format("%tR", date), 0xff383838);//#ff383838
        // Only type 1 adds the headquarters inspector line, using realname.
        if (bean.type == 1) {
            builder.append("\n");
            append(builder, "总部巡检：", 0xff7a8086);//#ff7a8086
            append(builder, bean.realname, 0xff383838);//#ff383838
        }
        holder.tv3.setText(builder);
        builder.clear();
        // When corpname is empty, tv2 starts with a newline, because every score line begins with
        // one.
        if (!TextUtils.isEmpty(bean.corpname)) {
            append(builder, "工       长：", 0xff7a8086);//#ff7a8086
            append(builder, bean.corpname, 0xff383838);//#ff383838
        }
        // Each score type shows how many questions it has and the score left after deducting them.
        // For example, allscore 10 with question scores 2 and 3 shows "2处问题，5分". Types with no
        // questions show "无扣分".
        if (bean.scoretype != null && bean.scoretype.size() > 0) {
            for (BeanCheckHistory.ScoretypeBean type : bean.scoretype) {
                builder.append("\n");
                append(builder, type.typename + "：", 0xFF7A8086);//#ff7a8086
                if (type.question != null && !type.question.isEmpty()) {
                    append(builder, "" + type.question.size(), 0xFFF32F2A);//#fff32f2a
                    // The subtraction runs on a scratch copy. The anonymous class needs a final
                    // reference, and leaving type.allscore untouched keeps repeated binds giving
                    // the same total.
                    final BeanCheckHistory.ScoretypeBean countScore = new BeanCheckHistory.ScoretypeBean();
                    countScore.allscore=type.allscore;
                    CollectionUtils.foreach(type.question,new CollectionUtils.Action<BeanCheckHistory.ScoretypeBean.QuestionBean>(){

                        @Override
                        public boolean each(BeanCheckHistory.ScoretypeBean.QuestionBean t, int i) {
                            countScore.allscore-=t.score;
                            return true;
                        }
                    });
                    append(builder, "处问题，" + countScore.allscore + "分", 0xff383838);//#ff383838
                } else {
                    append(builder, "无扣分", 0xff383838);//#ff383838
                }

            }
        }
        holder.tv2.setText(builder);
        return holder.item;
    }

    /**
     * Colors exactly the range just appended. The text must not be null, because its length is
     * read.
     */
    SpannableStringBuilder append(SpannableStringBuilder builder, String text, int color) {
        int start = builder.length();
        int end = start + text.length();
        builder.append(text);
        builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return builder;
    }

    ViewHolder getViewHolder(View item) {
        // Reuses the holder tagged on a recycled view. Otherwise it creates a holder that inflates
        // its own view and ignores item.
        return item != null && item.getTag() instanceof ViewHolder ? (ViewHolder) item.getTag() : new ViewHolder();
    }

    class ViewHolder {
        View item;
        TextView title;
        TextView tv1;
        TextView tv2;
        TextView tv3;
        TextView detail;

        public ViewHolder() {
            // The holder tags its own view so that getViewHolder can find it when the row is
            // reused.
            this.item = View.inflate(getContext(), R.layout.item_check_history_simple, null);
            this.item.setTag(this);
            this.title = (TextView) ViewHelpUtil.getView(item, R.id.title);
            this.detail = (TextView) ViewHelpUtil.getView(item, R.id.detail);
            this.tv1 = (TextView) ViewHelpUtil.getView(item, R.id.textView1);
            this.tv2 = (TextView) ViewHelpUtil.getView(item, R.id.textView2);
            this.tv3 = (TextView) ViewHelpUtil.getView(item, R.id.textView3);
        }

    }

    /**
     * The page number is never used to split the data. fresh and loadPage both request the
     * project's whole history, and the results arrive later through onNetResponse.
     */
    BaseIList<BeanCheckHistory> list = new BaseIList<BeanCheckHistory>() {
        View empty;

        @Override
        public void fresh() {
            loadPage(1);
        }

        @Override
        public void loadPage(int page) {
            // The cast requires the fragment to be hosted in a ProjectActivity.
            Controller.getController(IProjectDetailController.class)
                    .getCheckHistory("" + ((ProjectActivity) getActivity()).getProjectId());

        }

        @Override
        public View getDefaultView() {
            // The empty-state view is inflated once and cached for later calls.
            if (empty == null)
                empty = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty_reservation, null);
            return empty;
        }

        @Override
        public View BinderData(BeanCheckHistory bean, View view, LayoutInflater layoutInflater, int i) {
            // Delegates to the outer fragment, ignoring the inflater and position.
            return CheckHistoryFragment.this.onBinderData(bean, view);
        }

    };
}
