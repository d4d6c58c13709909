/*
 * Renders each pending workbench notice as a NoticeView row and wires its button to open
 * ProjectActivity. createView fills the row from one BeanMessageWorkBenchSequence and shows the
 * optional supervisor, message and picture-grid sections only when their data is non-empty. The
 * button's ButtonGoToUpLoadPicListener keeps that same bean. When the bean's Tag is 1, it first
 * sends a GET request and opens ProjectActivity, with an extra Tag of 4, only if the response code
 * is "200". For any other Tag it opens ProjectActivity directly. Both classes use the data list
 * and context inherited from BaseAdapter.
 */
package com.bramero.android.aijiazhusou.module.workbench.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.android.core.BaseAdapter;
import com.android.core.util.DateUtil;
import com.android.core.util.ToastUtil;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.bramero.android.aijiazhusou.AijiaApplication;
import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanMessageWorkBenchSequence;
import com.bramero.android.aijiazhusou.module.workbench.ui.NoticeView;
import com.bramero.android.aijiazhusou.module.workproject.activity.ProjectActivity;
import com.bramero.android.net.BaseStringRequset;
import com.bramero.android.net.NetUtils;
import com.bramero.android.utils.L;
import com.bramero.android.utils.ViewHelpUtil;
import com.bramero.android.utils.VolleyErrorUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class PendingListviewAdapter extends BaseAdapter<BeanMessageWorkBenchSequence> {

	private int tag;

	public PendingListviewAdapter(Context context, ArrayList<BeanMessageWorkBenchSequence> data, int tag) {
		super(context, data);
		this.tag = tag;
	}

	@Override
	public View createView(int position, View convertView, LayoutInflater inflater) {
		// position indexes the adapter's data list directly, so it must be within that list's
		// range.
		BeanMessageWorkBenchSequence workBench = data.get(position);
		L.i("position == " + position + "  , time =  " + workBench.noticetime);
		// A fresh NoticeView is built on every call and convertView is not reused, so no
		// visibility set for an earlier row carries over to this one.
		NoticeView viewNoticeView = new NoticeView(context);
		viewNoticeView.mTime.setVisibility(View.VISIBLE);
		viewNoticeView.mTime.setText(DateUtil.parseDateTime(workBench.noticetime, 0));
		viewNoticeView.projectAddress.setText("项目地址：" + workBench.address);
		viewNoticeView.projectState.setText("阶段：" + workBench.stagename);
		// The supervisor line is shown only when realname is neither null nor empty; otherwise it
		// keeps the NoticeView's own visibility.
		if (!TextUtils.isEmpty(workBench.realname)) {
			viewNoticeView.projectSupervision.setText("监理：" + workBench.realname);
			viewNoticeView.projectSupervision.setVisibility(View.VISIBLE);
		}
		// The separator line1 is shown together with the message, which is trimmed before display.
		if (!TextUtils.isEmpty(workBench.message)) {
			viewNoticeView.line1.setVisibility(View.VISIBLE);
			viewNoticeView.tipMessage.setText(workBench.message.trim());
			viewNoticeView.tipMessage.setVisibility(View.VISIBLE);
		}

		// typeid picks which picture list fills the grid: checkpiclist for 4, picturenopasslist
		// for 9. Any other typeid, or a null or empty list, leaves line2 and the grid untouched.
		if (workBench.typeid == 4) {
			if (workBench.checkpiclist != null && !workBench.checkpiclist.isEmpty()) {
				viewNoticeView.line2.setVisibility(View.VISIBLE);
				viewNoticeView.mGridView.setVisibility(View.VISIBLE);
				viewNoticeView.mGridView.setAdapterDatas(workBench.checkpiclist);
				// Runs after setAdapterDatas, so it sees the new items.
				ViewHelpUtil.fixListViewHeight(viewNoticeView.mGridView);
			}
		} else if (workBench.typeid == 9) {
			if (workBench.picturenopasslist != null && !workBench.picturenopasslist.isEmpty()) {
				viewNoticeView.line2.setVisibility(View.VISIBLE);
				viewNoticeView.mGridView.setVisibility(View.VISIBLE);
				viewNoticeView.mGridView.setAdapterDatas(workBench.picturenopasslist);
				ViewHelpUtil.fixListViewHeight(viewNoticeView.mGridView);
			}
		}

		// When Tag is 1 the title comes from the bean and the button gets its own label; any other
		// Tag gets a fixed title and label. The same Tag value chooses the click path in
		// ButtonGoToUpLoadPicListener.
		if (workBench.Tag == 1) {
			viewNoticeView.mTitle.setText(workBench.title);
			viewNoticeView.summitButton.setText("已整改，去上传图片");
		} else {
			viewNoticeView.mTitle.setText("上传图片通知");
			viewNoticeView.summitButton.setText("去上传图片");
		}
		viewNoticeView.summitButton.setVisibility(View.VISIBLE);
		// Each handler captures this row's bean, so a click acts on the row it was built for even
		// though position is not kept.
		viewNoticeView.summitButton.setOnClickListener(new ButtonGoToUpLoadPicListener(workBench));
		return viewNoticeView;
	}

	/**
	 * Click handler that either checks with the server before opening ProjectActivity (Tag 1) or
	 * opens it at once; each opening passes the bean under the "paramsBundle" key.
	 */
	class ButtonGoToUpLoadPicListener implements View.OnClickListener {

		private BeanMessageWorkBenchSequence mWorkBenchNotice;

		public ButtonGoToUpLoadPicListener(BeanMessageWorkBenchSequence workBench) {
			mWorkBenchNotice = workBench;
		}

		@Override
		public void onClick(View v) {
			if (mWorkBenchNotice.Tag == 1) {
				// URL parts are passed to requsetByGet in this order: API path, version, method
				// name, then the notice id, progressid and a literal "0".
				String[] urlParams = { "app/assistantapi", "v1.0", "assistant.gethandleprojectnoticepic", mWorkBenchNotice.id + "", mWorkBenchNotice.progressid + "", "0" };
				BaseStringRequset requset = BaseStringRequset.requsetByGet(null, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						L.i("response == " + response);
						BaseBean bp = new BaseBean();
						Type tp = new TypeToken<BaseBean>() {
						}.getType();
						// The raw response is parsed into a BaseBean via the TypeToken; only a
						// code of "200" opens the project screen, and any other code shows the
						// server's msg as a toast.
						bp = NetUtils.getResponseBean(tp, response);
						if ("200".equals(bp.code)) {
							Intent intent = new Intent(context, ProjectActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("paramsBundle", mWorkBenchNotice);
							intent.putExtras(bundle);
							// Only this path adds a Tag extra (4); the direct branch below sends
							// the bean alone.
							intent.putExtra("Tag", 4);
							context.startActivity(intent);
						} else {
							ToastUtil.show(bp.msg);
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Network or HTTP failures go to VolleyErrorUtils and no screen is opened.
						VolleyErrorUtils.showError(error);
					}
				}, urlParams);
				// The request is queued through the application's shared Volley runner, so onClick
				// returns before the response arrives.
				AijiaApplication.getInstance().runVolleyRequest(requset);
			} else {
				// Any Tag other than 1 opens ProjectActivity immediately, without a network call.
				Intent in = new Intent(context, ProjectActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("paramsBundle", mWorkBenchNotice);
				in.putExtras(b);
				context.startActivity(in);
			}
		}

	}
}
