/*
 * Screen for applying to delay a project stage by a number of days. On creation it registers with
 * the Dispatcher and requests the delay reasons; the reply arrives as an event and becomes one
 * selectable row per reason, and a single DelayReasonView is moved to sit under whichever row is
 * selected. Submitting validates that view's form and adds the project, stage and user ids. It
 * then either uploads the photos and saves on the upload event, or saves at once; a successful
 * save event closes the screen. Only the reason-list request is held in subscription, which onStop
 * cancels and onStart may send again.
 */
package com.bramero.android.aijiazhusou.module.period;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.core.activity.ImageSelectActivity;
import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.common.ui.EmptyViewUtil;
import com.bramero.android.aijiazhusou.common.upload.HYUploadAPIuploadFile;
import com.bramero.android.aijiazhusou.common.upload.IUploadController;
import com.bramero.android.aijiazhusou.module.period.flux.HYPeriodAPIgetDurationdelyType;
import com.bramero.android.aijiazhusou.module.period.flux.HYPeriodAPIsaveApplyDelay;
import com.bramero.android.aijiazhusou.module.period.flux.IPeriodController;
import com.bramero.android.utils.ToastUtil;
import com.bramero.android.utils.ViewHelpUtil;
import com.bramero.android.wedget.ShapeTextView;

import hy.appmiddleware.Controller;
import hy.appmiddleware.Dispatcher;
import hy.appmiddleware.user.UserCompat;
import hy.comproducer.R;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import rx.Subscription;

public class ApplyPeriodDelayActivity extends ImageSelectActivity {
    /**
     * Container that the reason rows and the reason form are added to; getImageView also returns
     * it.
     */
    ViewGroup root;
    long projectId;
    int stageId;
    /**
     * One row per reason, in the same order as reasons; each row is tagged with its index.
     */
    ShapeTextView[] radioBtns;
    List<IPeriodController.DurationDelayReason> reasons;
    /**
     * One form shared by every row; it is created on the first selection and afterwards moved, and
     * setReason resets its fields on each new selection.
     */
    DelayReasonView reasonView;
    /**
     * Tracks only the reason-list request; uploads and saves are not held here, so onStop never
     * cancels them.
     */
    Subscription subscription;

    /**
     * Extras are read back in onCreate under the same keys, so the keys and types (long projectId,
     * int stageId) have to match.
     */
    public static void startActivity(Context context, long projectId, int stageId, int delayid) {
        Intent intent = new Intent(context, ApplyPeriodDelayActivity.class);
        intent.putExtra("projectId", projectId);
        intent.putExtra("stageId", stageId);
        intent.putExtra("delayid", delayid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applay_period_delay);
        root = ViewHelpUtil.getView(this, R.id.root);
        // The visible bar also marks a reason load as in progress: the empty-view retry and
        // onStart both check it.
        ViewHelpUtil.getView(this, R.id.progressBar).setVisibility(View.VISIBLE);
        // The field itself is the fallback, so a missing extra leaves 0.
        projectId = getIntent().getLongExtra("projectId", projectId);
        stageId = getIntent().getIntExtra("stageId", stageId);
        // Registered for the screen's whole life, so answers that arrive while it is stopped (an
        // upload or a save) are still handled. It is unregistered in onDestroy.
        Dispatcher.getInstance().register(this);
        // Only the subscription is kept here; the reason list is handled in
        // onGetDurationDelayReason.
        subscription = Controller.getController(IPeriodController.class).getDurationdelyType().subscription;
        ViewHelpUtil.getView(this, R.id.empty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries only when no load is running, so repeated taps on the empty view don't
                // start parallel requests; the reply handler hides the bar again.
                if (!ViewHelpUtil.getView(ApplyPeriodDelayActivity.this, R.id.progressBar).isShown()) {
                    ViewHelpUtil.getView(ApplyPeriodDelayActivity.this, R.id.progressBar).setVisibility(View.VISIBLE);
                    subscription = Controller.getController(IPeriodController.class).getDurationdelyType().subscription;
                }
            }
        });
    }

    @Override
    public View getImageView() {
        return root;
    }


    @Override
    protected String getImagePrefix() {
        return null;
    }

    /**
     * Receives each picked image path; before any row has been selected there is no form and the
     * path is dropped.
     */
    @Override
    public void savePath(String path) {
        if (reasonView != null) {
            reasonView.addPic(path);
        }
    }

    /**
     * Makes the rows act as a single-choice group that can also be cleared; cur is the selected
     * row, or null when none is selected.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        View cur;

        @Override
        public void onClick(View v) {
            // Tapping the selected row deselects it and hides the form, and a hidden form makes
            // submit return without doing anything.
            if (v.isSelected()) {
                v.setSelected(false);
                cur = null;
                reasonView.setVisibility(View.GONE);
            } else {
                v.setSelected(true);
                if (cur != null) {
                    cur.setSelected(false);
                }
                cur = v;
                int index = root.indexOfChild(v);
                if (reasonView == null) {
                    reasonView = new DelayReasonView(v.getContext(), null);
                    root.addView(reasonView, index + 1);
                } else {
                    reasonView.setVisibility(View.VISIBLE);
                    // The form is removed before the index is measured again, because a form
                    // sitting above the tapped row shifts that row down by one. Example: with row0
                    // at 0, the form at 1, row1 at 2 and row2 at 3, tapping row2 removes the form,
                    // row2 moves to index 2, and the form is re-added at 3.
                    root.removeView(reasonView);
                    index = root.indexOfChild(v);
                    root.addView(reasonView, index + 1);
                }
                // Form position minus one is the tapped row's index in root, and that number is
                // used directly as the index into reasons; in the example above, reason 2 is set.
                reasonView.setReason(reasons.get(root.indexOfChild(reasonView) - 1));
            }
        }
    };

    /**
     * Builds the reason rows from the reply. A failure or an empty list leaves the empty view
     * showing a message, and tapping that view retries.
     */
    @Subscribe
    public void onGetDurationDelayReason(HYPeriodAPIgetDurationdelyType durationdelyType) {
        ViewHelpUtil.getView(this, R.id.progressBar).setVisibility(View.GONE);
        if (!durationdelyType.isSuccess) {
            EmptyViewUtil.freshEmptyViewTip(ViewHelpUtil.getView(this, R.id.empty), durationdelyType.error);
        } else if (durationdelyType.data.data == null || durationdelyType.data.data.isEmpty()) {
            EmptyViewUtil.freshEmptyViewTip(ViewHelpUtil.getView(this, R.id.empty), "暂无配置的延期原因");
        } else {
            ViewHelpUtil.getView(this, R.id.empty).setVisibility(View.GONE);
            radioBtns = new ShapeTextView[durationdelyType.data.data.size()];
            // padding10dp in pixels, reused as margin and padding; padding / 20 gives the stroke
            // width. On a 3x screen 30px gives a 1px stroke, and integer division turns anything
            // under 20px into 0.
            int padding = getResources().getDimensionPixelSize(R.dimen.padding10dp);
            reasons = durationdelyType.data.data;
            for (int i = 0; i < reasons.size(); i++) {
                radioBtns[i] = new ShapeTextView(this);
                radioBtns[i].setText(reasons.get(i).name);
                radioBtns[i].setSolideBackgroundColor(Color.WHITE);
                radioBtns[i].setSolideStroke(padding / 20, getResources().getColor(R.color.grey_divider_line));
                radioBtns[i].setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bg_checkbox_round, 0);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.topMargin = padding;
                radioBtns[i].setPadding(padding, padding, padding, padding);
                radioBtns[i].setTag(i);
                root.addView(radioBtns[i], lp);
                radioBtns[i].setOnClickListener(clickListener);
            }

            // The submit listener is attached only once reasons exist, so taps before then do
            // nothing.
            ViewHelpUtil.getView(this, R.id.submit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submit(v);
                }
            });
        }

    }

    /**
     * Kept as a field so the upload handler can finish and save the same request once the photos
     * are uploaded.
     */
    IPeriodController.DelayApplyPost post;

    public void submit(View view) {
        // Without a visible form no reason is selected, so there is nothing to submit.
        if (reasonView == null || reasonView.getVisibility() != View.VISIBLE)
            return;
        // post comes from its own getData call, and checkData builds a separate copy to validate;
        // both read the same view state.
        post = reasonView.getData();
        if (!reasonView.checkData()) {
            return;
        }
        // Ids are sent as strings, so 42L becomes "42".
        post.projectid = projectId + "";
        post.stageid = stageId + "";
        post.creatorid = UserCompat.getUserCompat().getUserId();
        showLoadingDialog();
        // With photos, upload first; the save then happens in onUploadFileResponse. The loading
        // dialog stays open until the save response or an upload failure.
        if (post.pics != null && post.pics.size() > 0) {
            // The form's local paths are uploaded as one batch; onUploadFileResponse replaces them
            // with the returned URLs.
            Controller.getController(IUploadController.class).uploadFileByPath("resource", post.pics.toArray(new String[]{}));
        } else {
            Controller.getController(IPeriodController.class).saveApplyDelay(post);
        }
    }

    @Subscribe
    public void onUploadFileResponse(HYUploadAPIuploadFile uploadFile) {
        if (!uploadFile.isSuccess) {
            dismissDialog();
            ToastUtil.show(uploadFile.error);
        } else {
            //图片上传成功才能提交
            post.pics.clear();
            for (IUploadController.PicInfo picInfo : uploadFile.data.data) {
                post.pics.add(picInfo.picurl);
            }
            Controller.getController(IPeriodController.class).saveApplyDelay(post);
        }
    }

    @Subscribe
    public void onSubmitResponse(HYPeriodAPIsaveApplyDelay saveApplyDelay) {
        dismissDialog();
        if (!saveApplyDelay.isSuccess) {
            ToastUtil.show(saveApplyDelay.error);
        } else {
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A reason load that onStop cancelled is sent again; a finished one has hidden the bar.
        if (subscription != null && subscription.isUnsubscribed()
                && ViewHelpUtil.getView(this, R.id.progressBar).getVisibility() == View.VISIBLE) {
            subscription = Controller.getController(IPeriodController.class).getDurationdelyType().subscription;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Dispatcher.getInstance().unregister(this);
    }

}
