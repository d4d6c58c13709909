/*
 * Shows the actual schedule and the delay applications for each construction stage. setData writes
 * the contract and actual period headers into the activity's views, then binds one row per stage
 * from duration.delay. BinderData fills each stage row, including a nested ListView whose binder
 * is cached in the view tag and lists that stage's delay applications with their audit status.
 * Each row's delay button starts ApplyPeriodDelayActivity; it shows only with permission "0717"
 * and is disabled while any application for that stage has auditingstate 0.
 */
package com.bramero.android.aijiazhusou.module.period.port;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bramero.android.aijiazhusou.common.activity.ShowBigPitureActivity;
import com.bramero.android.aijiazhusou.module.period.ApplyPeriodDelayActivity;
import com.bramero.android.aijiazhusou.module.period.PeriodPlanActivity;
import com.bramero.android.aijiazhusou.module.period.flux.IPeriodController;
import com.bramero.android.base.DisplayImage;
import com.bramero.android.utils.CollectionUtils;
import com.bramero.android.utils.ViewHelpUtil;
import com.bramero.android.widget.list.BaseIList;
import com.bramero.android.widget.list.BinderListView;
import com.bramero.android.widget.list.fresh.EmptyFresh;

import hy.appmiddleware.user.UserCompat;
import hy.comproducer.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/** 工期延期 */
public class PeriodPlanDelayPort extends BasePeriodPort
{
	IPeriodController.PeriodBean.Duration duration;

	boolean editable = false;

	public PeriodPlanDelayPort(BinderListView binder, PeriodPlanActivity activity)
	{
		super(binder, activity);
		// This view only shows data and offers no plan submission, so the shared submit button is
		// hidden.
		activity.submitButton.setVisibility(View.GONE);
	}

	@Override public void setData(IPeriodController.PeriodBean periodBean)
	{
		// Checked again on every setData call; BinderData reads it to decide whether each row
		// shows its delay button.
		editable = UserCompat.getUserCompat().checkPermission("0717");
		this.duration = periodBean.duration;
		// Nothing is drawn if there is no duration or the activity has already been reclaimed.
		if (duration != null && softReference.get() != null)
		{
			PeriodPlanActivity activity = (PeriodPlanActivity) softReference.get();
			StringBuilder builder = new StringBuilder();
			if (duration.contractbegindate != null && duration.contractenddate != null)
			{
				// Splitting on whitespace keeps only the text before the first space, dropping any
				// time part, in both dates.
				activity.periodTextView.setText(
						builder.delete(0, builder.length()).append("合同工期：").append(duration.contractbegindate.split("\\s+")[0]).append(" ~ ")
								.append(duration.contractenddate.split("\\s+")[0]).append("  ").append("共")
								.append(String.valueOf(duration.contractdays)).append("天"));
			}

			/** 实际工期 */
			if (duration.actualbegindate != null && duration.actualenddate != null)
			{
				try
				{
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

					// An inclusive day count: the end date equal to the begin date gives 0 + 1 = 1
					// day, and nine days apart gives 9 + 1 = 10. Parsing ignores any trailing time
					// text.
					long days = (sdf.parse(duration.actualenddate).getTime() - sdf.parse(duration.actualbegindate).getTime())
							/ (1000 * 60 * 60 * 24) + 1;
					// Reuses the start-time row: children 1 and 2 of its parent are hidden and
					// child 0 gets the actual-period text, so this depends on that child order in
					// the layout.
					ViewGroup group = (ViewGroup) activity.startTimeView.getParent();
					group.getChildAt(1).setVisibility(View.GONE);
					group.getChildAt(2).setVisibility(View.GONE);
					((TextView) group.getChildAt(0)).setText(
							builder.delete(0, builder.length()).append("实际工期：").append(duration.actualbegindate.split("\\s+")[0]).append(" ~ ")
									.append(duration.actualenddate.split("\\s+")[0]).append("  ").append("共").append(String.valueOf(days)).append("天"));
				} catch (ParseException e)
				{
					// On a parse error the start-time row is left unchanged.
					e.printStackTrace();
				}
			}

			// One list row per entry of duration.delay, positioned in stage order.
			binder.setData(duration.delay);
		}
	}

	@Override public View BinderData(Object data, View convertView, LayoutInflater inflater, int position)
	{
		// A recycled view without a delayButton comes from another row layout, so it is dropped
		// and a fresh one is inflated.
		if (convertView != null && ViewHelpUtil.getViewByHolder(convertView, R.id.delayButton) == null)
		{
			convertView = null;
		}
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.item_period_delay, null);
		}
		final ListView listView = ViewHelpUtil.getViewByHolder(convertView, R.id.listView);
		final IPeriodController.PeriodBean.Duration.DelayBean bean = (IPeriodController.PeriodBean.Duration.DelayBean) data;
		// Position 5 is the last stage, and only there is hideDivider made visible.
		if (position == 5)
		{
			ViewHelpUtil.getViewByHolder(convertView, R.id.hideDivider).setVisibility(View.VISIBLE);
		} else
		{
			ViewHelpUtil.getViewByHolder(convertView, R.id.hideDivider).setVisibility(View.INVISIBLE);
		}
		final View delayButton = ViewHelpUtil.getViewByHolder(convertView, R.id.delayButton);
		if (editable)
		{
			delayButton.setVisibility(View.VISIBLE);
		}else{
			delayButton.setVisibility(View.INVISIBLE);
		}
		// The listener reads the duration field when clicked and passes its project id together
		// with this row's stage id.
		delayButton.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				Intent intent = new Intent(v.getContext(), ApplyPeriodDelayActivity.class);
				intent.putExtra("projectId", duration.projectid);
				intent.putExtra("stageId", bean.stageid);
				v.getContext().startActivity(intent);
			}
		});

		((ImageView) ViewHelpUtil.getViewByHolder(convertView, R.id.icon)).setImageResource(icons[position]);

		((TextView) ViewHelpUtil.getViewByHolder(convertView, R.id.progressName))
				.setText(new StringBuilder().append(progressNames[position]).append("  ").append(String.valueOf(bean.days)).append("天"));
		((TextView) ViewHelpUtil.getViewByHolder(convertView, R.id.period)).setText(
				new StringBuilder().append("实际工期：").append(bean.actbegindate.split("\\s+")[0]).append(" ~ ").append(bean.actenddate.split("\\s")[0]));

		// The nested binder lives in the ListView's tag, so a recycled row reuses its existing
		// binder instead of building a new one.
		BinderListView<IPeriodController.PeriodBean.DelayApplyBean> childBinder = (BinderListView<IPeriodController.PeriodBean.DelayApplyBean>) listView
				.getTag();
		if (childBinder == null)
		{
			childBinder = createBinderListView(listView);
			listView.setTag(childBinder);
		}
		// The button is re-enabled first, then disabled if any application in this stage is in
		// auditingstate 0, shown below as "审核中".
		if (bean.delaylist != null && !bean.delaylist.isEmpty())
		{
			childBinder.setData(bean.delaylist);
			listView.setVisibility(View.VISIBLE);
			ViewHelpUtil.getViewByHolder(convertView, R.id.divider).setVisibility(View.VISIBLE);
			delayButton.setEnabled(true);
			CollectionUtils.foreach(bean.delaylist, new CollectionUtils.Action<IPeriodController.PeriodBean.DelayApplyBean>()
			{
				@Override public boolean each(IPeriodController.PeriodBean.DelayApplyBean obj, int position)
				{
					if (obj.auditingstate == 0)
					{
						delayButton.setEnabled(false);
						return false;
					} else
					{
						return true;
					}
				}
			});
		} else
		{
			// An empty list replaces any rows left over from a recycled view before the nested
			// list is hidden.
			childBinder.setData(new ArrayList<IPeriodController.PeriodBean.DelayApplyBean>());
			listView.setVisibility(View.GONE);
			ViewHelpUtil.getViewByHolder(convertView, R.id.divider).setVisibility(View.GONE);
		}

		return convertView;
	}

	/** 创建子层listView */
	BinderListView<IPeriodController.PeriodBean.DelayApplyBean> createBinderListView(ListView listView)
	{
		// Builds the binder for one stage's delay applications, one child row per DelayApplyBean.
		return new BinderListView<IPeriodController.PeriodBean.DelayApplyBean>(listView, new EmptyFresh())
				.setIList(new BaseIList<IPeriodController.PeriodBean.DelayApplyBean>()
				{

					@Override public View BinderData(final IPeriodController.PeriodBean.DelayApplyBean bean, View convertView, LayoutInflater inflater, int position)
					{
						if (convertView == null)
						{
							convertView = inflater.inflate(R.layout.item_period_delay_child, null);
						}
						// The title appears only above the first application of the stage.
						if (position == 0)
						{
							ViewHelpUtil.getViewByHolder(convertView, R.id.title).setVisibility(View.VISIBLE);
						} else
						{
							ViewHelpUtil.getViewByHolder(convertView, R.id.title).setVisibility(View.GONE);
						}
						ImageView imageView = ViewHelpUtil.getViewByHolder(convertView, R.id.pic);
						imageView.setOnClickListener(new View.OnClickListener()
						{
							@Override public void onClick(View v)
							{
								// Tapping opens the full-size viewer with every comma-separated
								// picture, starting at the first.
								ShowBigPitureActivity.startActivity(v.getContext(), bean.pics.split(","), 0);
							}
						});
						// Only the first picture of the comma-separated list is shown as the
						// thumbnail; a null value loads an empty path.
						DisplayImage.displayImage(bean.pics == null ? "" : bean.pics.split(",")[0], imageView);

						// The image view is hidden when there is no picture, whether the value is
						// null or empty.
						if (bean.pics == null || bean.pics.length() == 0)
						{
							imageView.setVisibility(View.GONE);
						} else
						{// 有图片
							imageView.setVisibility(View.VISIBLE);
						}
						((TextView) ViewHelpUtil.getViewByHolder(convertView, R.id.content)).setText(String.format("提交时间：%s", bean.createtime.split("\\s+")[0]));
						// A rejection reason is shown only for auditingstate 2 with a non-empty
						// remark.
						if (bean.auditingstate == 2 && !TextUtils.isEmpty(bean.auditremark))
						{
							ViewHelpUtil.getViewByHolder(convertView, R.id.content1).setVisibility(View.VISIBLE);
							((TextView) ViewHelpUtil.getViewByHolder(convertView, R.id.content1)).setText(String.format("驳回原因：%s", bean.auditremark));
						} else
						{
							ViewHelpUtil.getViewByHolder(convertView, R.id.content1).setVisibility(View.GONE);
						}
						((TextView) ViewHelpUtil.getViewByHolder(convertView, R.id.content2)).setText(
								String.format("延期原因：%s%s", bean.delayreasonname, TextUtils.isEmpty(bean.delayremark) ? "" : "," + bean.delayremark));
						TextView status = ViewHelpUtil.getViewByHolder(convertView, R.id.status);
						// State 0 is amber "审核中", state 1 is green with the approved day count,
						// state 2 is red; any other value sets no text or color.
						switch (bean.auditingstate)
						{
							case 0:
								status.setText("审核中");
								status.setTextColor(0xffEDB53C);
								break;

							case 1:
								status.setText("审核通过   延期" + bean.auditingdays + "天");
								status.setTextColor(0xff68A631);
								break;

							case 2:
								status.setText("审核不通过");
								status.setTextColor(0xffF32F2A);
								break;
						}
						return convertView;
					}
				});
	}

}
