/*
 * Edits the planned length of each of six construction stages and the start date, then submits the
 * plan. setData derives a plan (disduration) from the actual duration when none exists, decides
 * whether editing is allowed, and binds the displayDays strings as the list rows. Tapping a row
 * opens a day picker that updates planDays and displayDays and rebinds the list. The submit button
 * checks a start date was picked and that the stage total fits the contract days, then saves
 * through IPeriodController after confirmation. onBackPressed asks before leaving when a start
 * date was picked or a stage was changed.
 */
package com.bramero.android.aijiazhusou.module.period.port;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramero.android.aijiazhusou.common.ui.DateTimePopup;
import com.bramero.android.aijiazhusou.module.period.ChoisePeriodDayDialog;
import com.bramero.android.aijiazhusou.module.period.PeriodPlanActivity;
import com.bramero.android.aijiazhusou.module.period.flux.IPeriodController;
import com.bramero.android.utils.DateUtil;
import com.bramero.android.utils.DialogUtils;
import com.bramero.android.utils.NumberUtils;
import com.bramero.android.utils.ToastUtil;
import com.bramero.android.utils.ViewHelpUtil;
import com.bramero.android.widget.list.BinderListView;

import hy.appmiddleware.Controller;
import hy.appmiddleware.user.UserCompat;
import hy.comproducer.R;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;

/** 工期计划管理 */
public class PeriodPlanPort extends BasePeriodPort implements View.OnClickListener
{

	public PeriodPlanPort(BinderListView binder, PeriodPlanActivity periodPlanActivity)
	{
		super(binder, periodPlanActivity);
		// The submit button is shared with other views, so this one shows it and routes its clicks
		// to onClick.
		periodPlanActivity.submitButton.setVisibility(View.VISIBLE);
		periodPlanActivity.submitButton.setOnClickListener(this);

		periodPlanActivity.startTimeView.setOnClickListener(new View.OnClickListener()
		{
			// Remembers the last picked time so the popup reopens on it; it starts at the current
			// time.
			long time = System.currentTimeMillis();

			@Override public void onClick(View v)
			{
				DateTimePopup dateTimePopup = new DateTimePopup(v);
				dateTimePopup.showType(true, true, true, false, false);
				dateTimePopup.setPicListener(new DateTimePopup.IPickListener()
				{
					@Override public void pick(long milliseconds)
					{
						time = milliseconds;
						// startTime becomes the submitted begindate, and a non-empty value counts
						// as an unsaved change in onBackPressed.
						PeriodPlanPort.this.startTime = DateUtil.getDateToDay(milliseconds);
						if (PeriodPlanPort.this.softReference.get() != null)
						{
							((PeriodPlanActivity) PeriodPlanPort.this.softReference.get()).startTimeView.setText(PeriodPlanPort.this.startTime);
						}
					}
				}).showDate(time);
			}
		});
	}

	@Override public View BinderData(Object data, View convertView, LayoutInflater inflater, int position)
	{
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.item_period_plan, null);
		}
		if (position == 5)
		{
			ViewHelpUtil.getViewByHolder(convertView, R.id.hideDivider).setVisibility(View.VISIBLE);
		} else
		{
			ViewHelpUtil.getViewByHolder(convertView, R.id.hideDivider).setVisibility(View.INVISIBLE);
		}

		((ImageView) ViewHelpUtil.getViewByHolder(convertView, R.id.icon)).setImageResource(icons[position]);
		((TextView) ViewHelpUtil.getViewByHolder(convertView, R.id.progressName)).setText(progressNames[position]);
		((TextView) ViewHelpUtil.getViewByHolder(convertView, R.id.progressDay)).setText(String.valueOf(data));
		// The third child of the content row is shown only when editing is allowed, and the tap
		// listener is removed otherwise.
		ViewGroup content = ViewHelpUtil.getViewByHolder(convertView, R.id.content);
		if (!editable)
		{
			content.setOnClickListener(null);
			content.getChildAt(2).setVisibility(View.GONE);
		}else{

			content.getChildAt(2).setVisibility(View.VISIBLE);

			content.setOnClickListener(new View.OnClickListener()
			{
				@Override public void onClick(View v)
				{
					// The dialog gets this stage's default days and its chosen plan days, which
					// stay -1 until a value is picked.
					new ChoisePeriodDayDialog(v.getContext()).showDialog(progressNames[position] + "工期修改", defaultDays[position], planDays[position],
							new ChoisePeriodDayDialog.IPlanDayChoiseListener()
							{
								@Override public void choise(int planDay)
								{
									// A positive pick marks the plan changed and drops the "默认"
									// prefix: picking 15 turns the row text into "15天" and rebinds
									// every row.
									if (planDay > 0)
									{
										isChange = true;
										planDays[position] = planDay;
										displayDays[position] = String.valueOf(planDay) + "天";
										binder.setData(Arrays.asList(displayDays));
									} else
									{
										ToastUtil.show("工期天数必须大于0");
									}
								}
							});
				}
			});
		}

		return convertView;
	}

	IPeriodController.PeriodBean periodBean;

	@Override public void setData(IPeriodController.PeriodBean periodBean)
	{
		this.periodBean = periodBean;
		// With no stored plan, one is built from the actual duration: begin date, the contract
		// fields, and one stage per delay entry copying its days, with stageid turned into a
		// string.
		if (periodBean.disduration == null && periodBean.duration != null)
		{
			periodBean.disduration = new IPeriodController.PeriodBean.DisdurationBean();
			periodBean.disduration.begindate = periodBean.duration.actualbegindate;
			periodBean.disduration.contractbegindate = periodBean.duration.contractbegindate;
			periodBean.disduration.contractdays = periodBean.duration.contractdays;
			periodBean.disduration.contractenddate = periodBean.duration.contractenddate;
			periodBean.disduration.duration = new LinkedList<IPeriodController.PeriodBean.DisdurationBean.DurationBean>();
			if (periodBean.duration != null)
			{
				Iterator<IPeriodController.PeriodBean.Duration.DelayBean> delayIterator = periodBean.duration.delay.iterator();
				while (delayIterator.hasNext())
				{
					IPeriodController.PeriodBean.Duration.DelayBean actualStage = delayIterator.next();
					IPeriodController.PeriodBean.DisdurationBean.DurationBean plannedStage = new IPeriodController.PeriodBean.DisdurationBean.DurationBean();
					plannedStage.days = actualStage.days;
					plannedStage.stageid = "" + actualStage.stageid;
					periodBean.disduration.duration.add(plannedStage);
				}

			}
		}else if(periodBean.duration == null && periodBean.disduration == null){
			// With neither a plan nor an actual duration nothing is shown and the list is not
			// bound.
			return;
		}
		// Status 0, app type 1 or permission "0718" turns editing off; no code here turns it back
		// on.
		if(this.periodBean.status == 0 || UserCompat.getUserCompat().getAppType() == 1 || UserCompat.getUserCompat().checkPermission("0718")){
			editable = false;
		}
		for (int i = 0; i < periodBean.disduration.duration.size(); i++)
		{
			// Only the first six stages are shown; more are ignored. Editable rows read like
			// "默认12天" and locked ones like "12天".
			if (i < defaultDays.length)
			{
				defaultDays[i] = periodBean.disduration.duration.get(i).days;
				displayDays[i] = String.format(editable?"默认%d天":"%d天", defaultDays[i]);

			}
		}

		// The header keeps the "合同工期：" label even when either contract date is missing.
		StringBuffer buffer = new StringBuffer("合同工期：");
		if (!TextUtils.isEmpty(periodBean.disduration.contractbegindate) && !TextUtils.isEmpty(periodBean.disduration.contractenddate))
		{
			buffer.append(periodBean.disduration.contractbegindate.split(" ")[0]);
			buffer.append(" ~ ");
			buffer.append(periodBean.disduration.contractenddate.split(" ")[0]);
			buffer.append("  " + "共" + periodBean.disduration.contractdays + "天");
		}
		if (softReference.get() != null)
		{
			((PeriodPlanActivity) softReference.get()).periodTextView.setText(buffer.toString());
			if (!TextUtils.isEmpty(this.periodBean.disduration.begindate))
				((PeriodPlanActivity) softReference.get()).startTimeView.setText(this.periodBean.disduration.begindate.split(" ")[0]);
			// The same condition as above locks the screen: the submit button is hidden, the
			// start-time picker is disabled and the third child of its parent is hidden.
			if (this.periodBean.status == 0 || UserCompat.getUserCompat().getAppType() == 1|| UserCompat.getUserCompat().checkPermission("0718"))
			{
				PeriodPlanActivity activity = (PeriodPlanActivity) softReference.get();
				activity.submitButton.setVisibility(View.GONE);
				activity.startTimeView.setEnabled(false);
				((ViewGroup) activity.startTimeView.getParent()).getChildAt(2).setVisibility(View.INVISIBLE);
			}
		}

		binder.setData(Arrays.asList(displayDays));
	}

	/**
	 * Per-stage values before setData; the picker receives defaultDays as its default value.
	 */
	int defaultDays[] = { 10, 10, 10, 10, 10, 10 };
	int planDays[] = { -1, -1, -1, -1, -1, -1 };
	String displayDays[] = { "默认0天", "默认0天", "默认0天", "默认0天", "默认0天", "默认0天" };

	boolean editable = true;

	//提交修改
	@Override public void onClick(View v)
	{
		// Submitting needs a plan from setData; without one the click does nothing.
		if (this.periodBean != null && this.periodBean.disduration != null && this.periodBean.disduration.duration != null)
		{
			// begindate is replaced by startTime, so a start date must be picked in this screen or
			// the "请选择开工时间" message appears.
			this.periodBean.disduration.begindate = this.startTime;
			this.periodBean.disduration.creatorid = UserCompat.getUserCompat().getUserId();
			int count = 0;
			for (int i = 0; i < 6; i++)
			{
				// The display strings converted by NumberUtils are summed and also written back as
				// each stage's days; six stages of 10 give 60, which is rejected when contractdays
				// is 50.
				count += NumberUtils.convertToInt(displayDays[i]);

				if (this.periodBean.disduration.duration != null && this.periodBean.disduration.duration.size() > i)
				{
					this.periodBean.disduration.duration.get(i).days = NumberUtils.convertToInt(displayDays[i]);
				}

			}
			if (TextUtils.isEmpty(this.periodBean.disduration.begindate))
			{
				ToastUtil.show("请选择开工时间");
				return;
			} else if (count > this.periodBean.disduration.contractdays)
			{
				ToastUtil.show("不能超过合同工期");
				return;
			} else if (count <= this.periodBean.disduration.contractdays)
			{
				// Saving only happens after the user confirms, because the plan can no longer be
				// changed after submission.
				DialogUtils.ShowDialog("", "提交后工期将不能修改，是否确认提交？", true, "确定", new View.OnClickListener()
				{
					@Override public void onClick(View v)
					{
						if (softReference.get() != null)
							((PeriodPlanActivity) softReference.get()).showLoadingDialog();
						Controller.getController(IPeriodController.class).saveProjectPeriod(periodBean.disduration);
					}
				}, v.getContext());

			}

		}

	}

	@Override public boolean onBackPressed()
	{
		// Consumes the back press only while editing is allowed and a start date was picked or a
		// stage was changed; returning true keeps the activity open behind the dialog.
		if (softReference != null && editable)
		{
			if (!TextUtils.isEmpty(startTime) || isChange)
			{
				showDialog();
				return true;
			} else
			{
				return super.onBackPressed();
			}
		}
		return false;
	}

	boolean isChange = false;

	String startTime;

	void showDialog()
	{
		if (softReference != null)
		{
			final PeriodPlanActivity ctx = (PeriodPlanActivity) softReference.get();
			// "取消" finishes the activity and drops the edits; "确定" passes no listener, so the user
			// stays on the screen to submit.
			DialogUtils.ShowDialog("", "是否保存修改后的工期？\n（若要保存需点击提交施工计划按钮", "取消", new View.OnClickListener()
			{
				@Override public void onClick(View v)
				{
					ctx.finish();
				}
			}, "确定", null, ctx);
		}

	}
}
