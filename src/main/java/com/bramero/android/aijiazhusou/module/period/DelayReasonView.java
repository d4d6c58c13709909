/*
 * Form for one delay reason: a day count, a remark, optional type tags and an optional photo grid.
 * setReason switches the form to a reason, showing the tag section only when the reason has types
 * and the photo section only when it allows uploads. It also clears the remark, the days and the
 * ticked types. Ticked tags are collected in checked as the user toggles them. getData reads the
 * current view state into a new DelayApplyPost on every call, and checkData validates such a copy
 * against the reason's rules, so setReason must be called with a reason before either one.
 */
package com.bramero.android.aijiazhusou.module.period;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.core.activity.ImageSelectActivity;
import com.bramero.android.aijiazhusou.common.adapter.BaseAdapter;
import com.bramero.android.aijiazhusou.module.period.flux.IPeriodController;
import com.bramero.android.utils.NumberUtils;
import com.bramero.android.utils.ToastUtil;
import com.bramero.android.utils.ViewHelpUtil;
import com.bramero.android.widget.PhotoAdapter;
import com.bramero.android.widget.TagGroup;

import hy.comproducer.R;

import java.util.ArrayList;
import java.util.List;

public class DelayReasonView extends LinearLayout {
    RecyclerView recyclerView;
    GridLayoutManager manager;
    PhotoAdapter adapter;
    IPeriodController.DurationDelayReason reason;
    EditText remark;
    /**
     * Guards init so the layout is inflated into this view only once.
     */
    boolean isFirst = true;
    /**
     * Types ticked for the current reason, in the order they were ticked; getData joins them in
     * that same order.
     */
    List<IPeriodController.DurationDelayReason.TypesBean> checked = new ArrayList<>();

    public DelayReasonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DelayReasonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    void init() {
        if (isFirst) {
            isFirst = false;
            inflate(getContext(), R.layout.view_delay_reason, this);
            setOrientation(VERTICAL);
            setBackgroundColor(Color.WHITE);
            recyclerView = ViewHelpUtil.getView(this, R.id.recylerveiw);
            // Four photos per grid row.
            manager = new GridLayoutManager(getContext(), 4);
            recyclerView.setLayoutManager(manager);
            adapter = new PhotoAdapter(new ArrayList<String>(), true);
            adapter.setMax(9);
            adapter.setAddClickListener(new PhotoAdapter.IAddClickListener() {
                @Override
                public void addClick(View addView) {
                    // The cast requires the view's context to be an ImageSelectActivity, as
                    // ApplyPeriodDelayActivity is.
                    ImageSelectActivity activity = (ImageSelectActivity) addView.getContext();
                    activity.showMenu();
                    //隐藏软件盘
                    if (activity.getCurrentFocus() != null) {
                        InputMethodManager inputMethodManager = (InputMethodManager) activity
                                .getSystemService(Activity.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            });
            recyclerView.setAdapter(adapter);
            remark = ViewHelpUtil.getView(this, R.id.remark);
        }
    }

    /**
     * Appends one picked image by its path; getData later sends the url of every picture in the
     * adapter.
     */
    public void addPic(String path) {

        PhotoAdapter.PicInfo pic = new PhotoAdapter.PicInfo();
        pic.url = path;
        pic.isAdd = true;
        adapter.addPic(pic);
    }

    public void setReason(IPeriodController.DurationDelayReason reason) {
        this.reason = reason;
        // A null reason is stored but leaves the views as they were; getData and checkData read
        // fields of reason, so they need a non-null one.
        if (reason != null) {
            if (reason.types != null && !reason.types.isEmpty()) {
                ViewHelpUtil.getView(this, R.id.typeRoot).setVisibility(VISIBLE);
                loadTypes();
            } else {
                ViewHelpUtil.getView(this, R.id.typeRoot).setVisibility(GONE);
            }
            if (reason.uploadfile == false) {
                ViewHelpUtil.getView(this, R.id.picRoot).setVisibility(GONE);
            } else {
                ViewHelpUtil.getView(this, R.id.picRoot).setVisibility(VISIBLE);
                // Switching to a reason that accepts photos starts its grid empty.
                adapter.clear();
            }
            remark.setText("");
            // Cleared after loadTypes so the list matches the freshly built, unticked tags.
            checked.clear();
            ((TextView) ViewHelpUtil.getView(this, R.id.days)).setText("");
        }
    }

    /**
     * Rebuilds the tag group from the current reason's types, one checkbox per type.
     */
    void loadTypes() {
        TagGroup tags = ViewHelpUtil.getView(this, R.id.tags);
        tags.removeAllViews();
        tags.setAdapter(new BaseAdapter<IPeriodController.DurationDelayReason.TypesBean>(getContext(), reason.types) {
            @Override
            public View createView(final int position, View v, LayoutInflater inflater) {
                CheckBox checkBox;
                if (v == null) {
                    checkBox = (CheckBox) inflater.inflate(R.layout.item_checkbox_tag, null);
                    checkBox.setVisibility(VISIBLE);
                    checkBox.setChecked(false);
                    checkBox.setPadding(20, 5, 20, 5);
                } else {
                    // A reused checkbox keeps its checked state and is given a new listener bound
                    // to this position.
                    checkBox = (CheckBox) v;
                }
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            // remove drops the first element equal to the type bean, which is the
                            // same object that add put in.
                            checked.add(reason.types.get(position));
                        } else {
                            checked.remove(reason.types.get(position));
                        }
                    }
                });
                checkBox.setText(reason.types.get(position).name);
                return checkBox;
            }
        });
    }

    public IPeriodController.DurationDelayReason getReason() {
        return reason;
    }

    /**
     * Validates a fresh copy from getData, in this order: days above zero, at least one photo when
     * the reason requires uploads, and at least one ticked type when the reason has types. The
     * first check that fails shows a toast and returns false.
     */
    public boolean checkData() {
        IPeriodController.DelayApplyPost post = getData();
        if (post.delaydays <= 0) {
            ToastUtil.show("请输入延期天数");
            return false;
        }
        if (reason.uploadfile && post.pics.size() <= 0) {
            ToastUtil.show("请添加图片");
            return false;
        }

        if (reason.types != null && !reason.types.isEmpty()) {
            // An empty id string means no type is ticked, because every ticked type adds its id.
            if (post.delaytypeid.length() <= 0) {
                ToastUtil.show("请选择类型");
                return false;
            }
        }
        return true;
    }

    /**
     * Builds a new request on each call from the reason id, the days field, the url of every photo
     * in the adapter, and the ticked types.
     */
    public IPeriodController.DelayApplyPost getData() {
        IPeriodController.DelayApplyPost post = new IPeriodController.DelayApplyPost();
        post.delayreasonid = "" + reason.reasonid;
        // Days come from the field through NumberUtils.convertToInt; checkData rejects any result
        // of zero or less.
        post.delaydays = NumberUtils.convertToInt(((TextView) ViewHelpUtil.getView(this, R.id.days)).getText().toString());
        post.pics = new ArrayList<>();
        List<PhotoAdapter.PicInfo> infos = adapter.getPics();
        for (PhotoAdapter.PicInfo info : infos) {
            post.pics.add(info.url);
        }
        post.delaytypeid = "";
        post.delaytypename = "";
        for (IPeriodController.DurationDelayReason.TypesBean bean : checked) {
            // Each type adds its id and a comma, so ids 3 then 7 give "3,7,", and the trailing
            // comma is cut below to leave "3,7". With nothing ticked, both strings stay empty.
            post.delaytypeid = post.delaytypeid + bean.id + ",";
            post.delaytypename = post.delaytypename + bean.name + ",";
        }
        if (post.delaytypeid.endsWith(",")) {
            post.delaytypeid = post.delaytypeid.substring(0, post.delaytypeid.length() - 1);
        }
        if (post.delaytypename.endsWith(",")) {
            post.delaytypename = post.delaytypename.substring(0, post.delaytypename.length() - 1);
        }
        post.delayremark = remark.getText().toString();
        return post;
    }
}
