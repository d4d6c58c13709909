/*
 * Builds each row of a project list: owner, foreman, address, period, a coloured stage badge,
 * inspection dates, timeout notices and up to four action buttons. What a row shows depends on
 * three inputs: the constructor tag (1, 2 or 3), the app type from UserCompat (type 1 is treated
 * as the corp side), and the current user's role flags and permission codes. createView hands each
 * item to BinderData. BinderData first hides every optional line and then reveals the ones that
 * apply, because convertView may already hold another project's row. buildBtns returns ButtonInfo
 * entries in display order, and BinderData maps them onto the button slots, hiding any slot left
 * over.
 */
package com.bramero.android.aijiazhusou.module.workproject.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bramero.android.aijiazhusou.bean.BeanProjectListItem;
import com.bramero.android.aijiazhusou.common.adapter.BaseAdapter;
import com.bramero.android.aijiazhusou.common.ui.CallDialog;
import com.bramero.android.aijiazhusou.module.duationdata.DuationDataActivity;
import com.bramero.android.aijiazhusou.module.inspectrecord.activity.UpLoadInspectRecordActivity;
import com.bramero.android.aijiazhusou.module.logistics.activity.LogisticsFollowListActivity;
import com.bramero.android.aijiazhusou.module.period.PeriodPlanActivity;
import com.bramero.android.aijiazhusou.module.workproject.UI.PushBottomContactDialog;
import com.bramero.android.aijiazhusou.module.workproject.activity.ProjectActivity;
import com.bramero.android.utils.DateUtil;
import com.bramero.android.utils.TimeUtils;
import com.bramero.android.utils.ViewHelpUtil;

import hy.appmiddleware.user.BaseUser;
import hy.appmiddleware.user.IUser;
import hy.appmiddleware.user.UserCompat;
import hy.comproducer.R;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class AdapterNewProject extends BaseAdapter<BeanProjectListItem> {

    /**
     * Parallel to stateBackgroundColor and indexed by the clamped progress id. Both arrays must
     * keep seven entries in the same stage order.
     */
    String[] projectStateNames = new String[]{"未开始", "开工阶段", "水电阶段", "泥木阶段", "油漆阶段", "成品安装", "竣工验收"};
    int[] stateBackgroundColor = new int[]{0xffEDEDED, 0xffF9752B, 0xff429CEC, 0xffEDB53C, 0xff53BAC9, 0xff5396CA, 0xff6EAC62};
    /**
     * Selects the button set in buildBtns. When it is 2, it also enables the timeout notices and
     * inspection dates. It is forwarded as the "Tag" extra to ProjectActivity.
     */
    private int mTag;

    /**
     * Only tags 1, 2 and 3 produce buttons; any other value makes buildBtns return an empty list,
     * so every button slot is hidden.
     */
    public AdapterNewProject(Context context, List<BeanProjectListItem> data, int tag) {
        super(context, data);

        mTag = tag;
    }

    @Override
    public View createView(int position, View convertView, LayoutInflater inflater) {
        // position indexes the data list inherited from BaseAdapter.
        return BinderData(data.get(position), convertView, inflater, position);
    }

    /**
     * A recycled convertView keeps whatever the previous row set, so each data-dependent view's
     * text and visibility must be written on every call.
     */
    public View BinderData(BeanProjectListItem itemData, View convertView, LayoutInflater inflater, int position) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_item_listview_workproject, null);
        }
        TextView name = (TextView) ViewHelpUtil.getViewByHolder(convertView, R.id.name);//业主
        TextView corper = (TextView) ViewHelpUtil.getViewByHolder(convertView, R.id.corper);//工长
        TextView address = (TextView) ViewHelpUtil.getViewByHolder(convertView, R.id.address);//地址
        TextView period = (TextView) ViewHelpUtil.getViewByHolder(convertView, R.id.period);//工期
        TextView projectState = (TextView) ViewHelpUtil.getViewByHolder(convertView, R.id.project_state);//项目状态
        TextView lastCheckTime = (TextView) ViewHelpUtil.getViewByHolder(convertView, R.id.lastCheckTime);//最新巡检时间
        TextView nextCheckTime = (TextView) ViewHelpUtil.getViewByHolder(convertView, R.id.nextCheckTime);//下次巡检时间
        TextView checkTime = (TextView) ViewHelpUtil.getViewByHolder(convertView, R.id.CheckTime);//总部巡检
        TextView projectCode = (TextView) ViewHelpUtil.getViewByHolder(convertView, R.id.projectCode);//项目编号
        TextView outTime = (TextView)ViewHelpUtil.getViewByHolder(convertView, R.id.outTime);//超时
        View headInspect = ViewHelpUtil.getViewByHolder(convertView, R.id.headInspect);//总部巡检标记
        View projectContact = ViewHelpUtil.getViewByHolder(convertView, R.id.projectContact);
        // A fresh listener per bind captures this row's item, so a recycled view never offers the
        // previous project's contacts.
        projectContact.setOnClickListener(new ContactClickListener(itemData));
        BaseUser user = UserCompat.getUserCompat().getUser();
        // The branches below only ever set these four lines VISIBLE, so resetting them here keeps
        // a recycled row from showing another project's dates or notices.
        lastCheckTime.setVisibility(View.GONE);
        nextCheckTime.setVisibility(View.GONE);
        checkTime.setVisibility(View.GONE);
        outTime.setVisibility(View.GONE);

        // Clamps progressid into 0..6 so it can index the seven-entry arrays. For example, -1
        // becomes 0 and shows "未开始", while 9 becomes 6 and shows "竣工验收".
        int progressId = Math.min(6, Math.max(0, itemData.progressid));
        projectState.setText(projectStateNames[progressId]);
        projectState.setBackgroundColor(stateBackgroundColor[progressId]);
        // Stages 1 to 6 sit on saturated backgrounds and get white text; stage 0 gets grey text on
        // its light grey background.
        if (progressId > 0) {
            projectState.setTextColor(Color.WHITE);
        } else {
            projectState.setTextColor(0xFFBBBDBF);
        }
        // Concatenating a null procode gives "项目编号：null"; replaceAll strips the "null", leaving
        // only the label.
        projectCode.setText(("项目编号：" + itemData.procode).replaceAll("null", ""));

        if (!TextUtils.isEmpty(itemData.name)) {
            name.setText(String.format("业主：%s", itemData.name));
            name.setVisibility(View.VISIBLE);
        } else {
            name.setVisibility(View.GONE);
        }
        // The foreman line needs both a name and app type 2.
        if (!TextUtils.isEmpty(itemData.corpname) && UserCompat.getUserCompat().getAppType() == 2) {
            corper.setText(String.format("工长：%s", itemData.corpname));
            corper.setVisibility(View.VISIBLE);
        } else {
            corper.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(itemData.address)) {
            address.setText(itemData.address);
            address.setVisibility(View.VISIBLE);
        } else {
            address.setVisibility(View.GONE);
        }
        // The period is shown only when both dates are present; %tF prints each Date as
        // year-month-day.
        if (!TextUtils.isEmpty(itemData.starttime) && !TextUtils.isEmpty(itemData.endtime)) {
            Date start = DateUtil.parseDateTime(itemData.starttime);
            Date end = DateUtil.parseDateTime(itemData.endtime);
            period.setText(String.format("项目工期：%tF ~ %tF", start, end));
            period.setVisibility(View.VISIBLE);
        } else {
            period.setVisibility(View.GONE);
        }
        // At most one notice appears, chosen in this order: period upload timeout, then data
        // upload timeout, then delay days, then reform needed. The first three require a
        // substation supervisor or HQ inspector; the last requires app type 1. For example,
        // durationtimeout 1 with delaydays 3 shows only "工期上传超时".
        if(mTag==2){
            if(itemData.durationtimeout==1&&(user.issubsitesupervision||user.ishqinspect)){
                outTime.setText("工期上传超时");
                outTime.setVisibility(View.VISIBLE);
            }else if(itemData.resourcetimeout==1&&(user.issubsitesupervision||user.ishqinspect)){
                outTime.setText("资料上传超时");
                outTime.setVisibility(View.VISIBLE);
            }else if(itemData.delaydays>0&&(user.issubsitesupervision||user.ishqinspect)){
                outTime.setText(String.format("延期%d天",itemData.delaydays));
                outTime.setVisibility(View.VISIBLE);
            }else if(mTag==2&&itemData.needreform==1&& UserCompat.getUserCompat().getAppType()==1){
                outTime.setText("需整改");
                outTime.setVisibility(View.VISIBLE);
            }
        }
        // The marker shows only for HQ inspectors on items with hasinspect 1. It is hidden
        // explicitly in every other case because the view may be recycled.
        if(itemData.hasinspect == 1 && user.ishqinspect){
            headInspect.setVisibility(View.VISIBLE);
        }else{
            headInspect.setVisibility(View.GONE);
        }

        // For app type 1, all three date lines are skipped and stay hidden from the reset above.
        if (UserCompat.getUserCompat().getAppType() != 1) {
            if (mTag == 2 && (user.issubsitesupervision || user.ishqinspect) && !TextUtils.isEmpty(itemData.lastinspecttime)) {
                lastCheckTime.setText(String.format("最新巡检时间：%s", TimeUtils.convertTime(itemData.lastinspecttime)));
                lastCheckTime.setVisibility(View.VISIBLE);
            }

            if (mTag == 2) {
                String format = "下次巡检时间：%s";
                // HQ inspectors see the alternate label; the date placed in it is the same.
                if (user.ishqinspect) {
                    format = "监理下次巡检时间：%s";
                }
                if (!TextUtils.isEmpty(itemData.nextinspecttime)) {
                    long nextTime = DateUtil.parseDateTime(itemData.nextinspecttime).getTime();
                    // curTime is today's local midnight, so only a next inspection before today
                    // 00:00 counts as overdue. For example, at 15:00 today a time of yesterday
                    // 18:00 is overdue, but today 09:00 is not.
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    long curTime = calendar.getTimeInMillis();
                    nextCheckTime.setText(String.format(format, TimeUtils.convertDate(itemData.nextinspecttime)));
                    if (curTime > nextTime) {
                        // The span starts from the already formatted text, and start is its old
                        // length, so only the appended "(已超时)" turns red.
                        SpannableStringBuilder span = new SpannableStringBuilder(nextCheckTime.getText());
                        int start = span.length();
                        span.append("(已超时)");
                        int end = span.length();
                        span.setSpan(new ForegroundColorSpan(0xFFF32F2A), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        nextCheckTime.setText(span);
                    }

                    nextCheckTime.setVisibility(View.VISIBLE);
                }
            }
            if (mTag == 2 && user.ishqinspect) {
                if (!TextUtils.isEmpty(itemData.headquartersinspecttime)) {
                    checkTime.setVisibility(View.VISIBLE);
                    checkTime.setText(String.format("总部巡检时间：%s", TimeUtils.convertTime(itemData.headquartersinspecttime)));
                }

            }
        }
        // Tapping anywhere else on the row opens ProjectActivity with this item and the tag.
        convertView.setOnClickListener(new ViewContainerListener(itemData));
        TextView[] buttonViews = new TextView[]{
                (TextView) ViewHelpUtil.getViewByHolder(convertView, R.id.btn1),
                (TextView) ViewHelpUtil.getViewByHolder(convertView, R.id.btn2),
                (TextView) ViewHelpUtil.getViewByHolder(convertView, R.id.btn3),
                (TextView) ViewHelpUtil.getViewByHolder(convertView, R.id.btn4)};
        // For app type 1, slot btn1 is hidden and the mapping starts at btn2, so at most three
        // buttons show.
        if (UserCompat.getUserCompat().getAppType() == 1) {
            buttonViews[0].setVisibility(View.GONE);
            buttonViews = new TextView[]{
                    (TextView) ViewHelpUtil.getViewByHolder(convertView, R.id.btn2),
                    (TextView) ViewHelpUtil.getViewByHolder(convertView, R.id.btn3),
                    (TextView) ViewHelpUtil.getViewByHolder(convertView, R.id.btn4)};
        }
        // Button i goes into slot i. Slots past the end of the list, or holding a null entry, are
        // hidden; for example, two buttons over four slots hide btn3 and btn4.
        List<ButtonInfo> btns = buildBtns(itemData, mTag);
        for (int i = 0; i < buttonViews.length; i++) {
            TextView btn = buttonViews[i];
            if (btns.size() <= i) {
                btn.setVisibility(View.GONE);
            } else {
                ButtonInfo info = btns.get(i);
                if (info == null) {
                    btn.setVisibility(View.GONE);
                } else {
                    btn.setVisibility(View.VISIBLE);
                    btn.setText(info.name);
                    btn.setOnClickListener(info.listener);
                }
            }
        }
        return convertView;
    }

    /**
     * List order decides slot order. Non-corp users get the data button if they hold 0720 or 0719,
     * and the period button if they hold 0717 or 0718. Tags 2 and 3 add logistics, plus either
     * upload pictures (corp) or inspection history (permission 0721).
     */
    List<ButtonInfo> buildBtns(BeanProjectListItem itemData, int tag) {
        List<ButtonInfo> btns = new LinkedList<>();
        int progressId = Math.min(6, Math.max(0, itemData.progressid));
        boolean isCorp = UserCompat.getUserCompat().getAppType() == 1;
        IUser user = UserCompat.getUserCompat();
        switch (tag) {
            case 1: {
                if (isCorp) {
                    btns.add(getPeriod(itemData, true));
                } else {
                    if (user.checkPermission("0720")||
                            user.checkPermission("0719")) {
                        btns.add(getUploadInfoBtn(itemData));
                    }
                    if (user.checkPermission("0717") ||
                            user.checkPermission("0718")) {
                        btns.add(getPeriod(itemData, false));
                    }
                }
                break;
            }
            case 2: {
                if (isCorp) {
                    btns.add(getPeriod(itemData, true));
                    btns.add(getExpress(itemData));
                    btns.add(getUploadPics(itemData));
                } else {
                    if (user.checkPermission("0720")||
                            user.checkPermission("0719")) {
                        btns.add(getUploadInfoBtn(itemData));
                    }
                    if (user.checkPermission("0717") ||
                            user.checkPermission("0718")) {
                        btns.add(getPeriod(itemData, false));
                    }
                    // Logistics and history are withheld only for substation supervisors on items
                    // whose period upload timed out (durationtimeout ≥ 1).
                    if (itemData.durationtimeout<1 || !user.getUser().issubsitesupervision) {
                        btns.add(getExpress(itemData));
                    }
                    if (user.checkPermission("0721") && (itemData.durationtimeout<1|| !user.getUser().issubsitesupervision)) {
                        btns.add(getCheckHistory(itemData));
                    }
                }
            }
            break;
            case 3: {
                if (isCorp) {
                    btns.add(getPeriod(itemData, true));
                    btns.add(getExpress(itemData));
                    btns.add(getUploadPics(itemData));
                } else {
                    if (user.checkPermission("0720") ||
                            user.checkPermission("0719")) {
                        btns.add(getUploadInfoBtn(itemData));
                    }
                    if (user.checkPermission("0717") ||
                            user.checkPermission("0718")) {
                        btns.add(getPeriod(itemData, false));
                    }
                    // Tag 3 also counts the data upload timeout. For example, resourcetimeout 1
                    // with durationtimeout 0 sums to 1, so a substation supervisor gets neither
                    // logistics nor history.
                    if ((itemData.resourcetimeout + itemData.durationtimeout)<1 || !user.getUser().issubsitesupervision){
                        btns.add(getExpress(itemData));
                    }
                    if (user.checkPermission("0721") && ((itemData.resourcetimeout + itemData.durationtimeout)<1 || !user.getUser().issubsitesupervision)){
                        btns.add(getCheckHistory(itemData));
                    }
                }
            }
            break;
        }
        return btns;
    }

    /**
     * Opens the same screen, with the same extras, as a tap on the row.
     */
    ButtonInfo getUploadPics(final BeanProjectListItem data) {
        return new ButtonInfo("上传施工图片", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), ProjectActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("paramsBundle", data);
                intent.putExtra("Tag", mTag);
                intent.putExtras(bundle);
                v.getContext().startActivity(intent);
            }
        });
    }

    /**
     * The project id is passed as a string together with the project code.
     */
    ButtonInfo getExpress(final BeanProjectListItem itemData) {
        return new ButtonInfo("物流跟进",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogisticsFollowListActivity.startActivity(v.getContext(), String
                                .valueOf(itemData.id), itemData.procode);
                    }
                });
    }


    ButtonInfo getCheckHistory(final BeanProjectListItem data) {
        return new ButtonInfo("巡检记录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpLoadInspectRecordActivity.startActivity(v.getContext(),data.id);
            }
        });
    }

    /**
     * The label depends only on permission 0718: "工期查看" with it, "工期安排" without. A click always
     * opens PeriodPlanActivity with the id as a string.
     */
    ButtonInfo getPeriod(final BeanProjectListItem itemData, boolean isRead) {
        String label = UserCompat.getUserCompat().checkPermission("0718")
                ? "工期查看" : "工期安排";
        return new ButtonInfo(label, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PeriodPlanActivity.startActivity(String.valueOf(itemData.id),
                        v.getContext());
            }
        });
    }

    /**
     * The label is chosen at bind time, but the edit flag is checked again at click time. A
     * permission change in between therefore affects what the screen receives, not the label
     * shown.
     */
    ButtonInfo getUploadInfoBtn(final BeanProjectListItem itemData) {
        String label = UserCompat.getUserCompat().checkPermission("0720")
                ?
                "资料上传" : "资料查看";
        return new ButtonInfo(label, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isEdit = UserCompat.getUserCompat().checkPermission("0720");
                DuationDataActivity.startActivity(itemData.id, isEdit, v.getContext());
            }
        });
    }

    /**
     * Holds the item captured at bind time, so the click opens the project that was shown in this
     * row.
     */
    class ViewContainerListener implements View.OnClickListener {
        private BeanProjectListItem mItem;

        public ViewContainerListener(BeanProjectListItem itemData) {
            mItem = itemData;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(v.getContext(), ProjectActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("paramsBundle", mItem);
            intent.putExtra("Tag", mTag);
            intent.putExtras(bundle);
            v.getContext().startActivity(intent);
        }
    }

    /**
     * Collects display texts and phone numbers once per bind into two parallel arrays, so a dialog
     * position indexes both.
     */
    class ContactClickListener implements View.OnClickListener {

        String[] phone;
        CharSequence[] items;
        BeanProjectListItem item;

        public ContactClickListener(BeanProjectListItem item) {
            this.item = item;
            // Fixed order is owner, foreman, designer, supervisor. Slots 1 and 3 stay null unless
            // they are filled below, and null slots are skipped in the loop.
            String[][] arr = new String[][]{
                    {checkNull(item.name), "\n业主", checkNull(item.phone)},
                    null,
                    {checkNull(item.designername), "\n设计师", checkNull(item.designerphone)},
                    null
            };
            // The foreman entry is added only outside app type 1.
            if (UserCompat.getUserCompat().getAppType() != 1) {
                arr[1] = new String[]{checkNull(item.corpname), "\n工长", checkNull(item.corpphone)};
            }
            if (!TextUtils.isEmpty(item.supervisorname)) {
                arr[3] = new String[]{checkNull(item.supervisorname), "\n分站监理", checkNull(item.supervisorphone)};
            }
            List<CharSequence> itemNames = new LinkedList<CharSequence>();
            List<String> itemPhones = new LinkedList<String>();
            for (int i = 0; i < 4; i++) {
                if (arr[i] == null || arr[i].length < 3) {
                    continue;
                }

                // An empty name leaves length at 0. The first span is then empty, the whole text
                // is the grey role label, and the name check below cannot match.
                int length = 0;
                if (!TextUtils.isEmpty(arr[i][0])) {
                    length = arr[i][0].length();
                }
                // skip the entry that belongs to the current user
                if (length > 0 && arr[i][0].equals(UserCompat.getUserCompat().getRealName())) {
                    continue;
                }

                // The name gets a dark span over [0, length) and the role label a lighter span
                // after it. For example, "张三" plus "\n业主" gives dark over 0..2 and light over
                // 2..5.
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append(arr[i][0]);
                builder.setSpan(new ForegroundColorSpan((0xFF383838)), 0, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                builder.append(arr[i][1]);
                builder.setSpan(new ForegroundColorSpan((0xFF999999)), length, builder
                        .length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                itemNames.add(builder);
                // The phone may be empty; onClick then skips dialling for that entry.
                itemPhones.add(arr[i][2]);
            }
            items = itemNames.toArray(new CharSequence[0]);
            phone = itemPhones.toArray(new String[0]);
        }

        /**
         * Turns null into "" so that append, equals and the phone list never receive null.
         */
        String checkNull(String text) {
            if (text == null || TextUtils.isEmpty(text)) {
                return "";
            }
            return text;
        }

        @Override
        public void onClick(final View v) {
            // With no contacts collected, the tap does nothing and no dialog opens.
            if (items == null || items.length == 0) {
                return;
            }
            new PushBottomContactDialog(v.getContext()).setOnCheckListener(new PushBottomContactDialog.IOnCheckListener() {
                @Override
                public void oncheck(String title, int position) {
                    // position indexes phone, which was filled in step with items, so the tapped
                    // entry dials its own number.
                    if (!TextUtils.isEmpty(phone[position])) {
                        CallDialog.callPhone(v.getContext(), phone[position]);
                    }
                }
            }).setEntities(items).show();


        }
    }

    /**
     * Pairs a button label with its click action; BinderData applies both to one slot.
     */
    class ButtonInfo {
        String name;
        View.OnClickListener listener;

        public ButtonInfo(String name, View.OnClickListener listener) {
            this.name = name;
            this.listener = listener;
        }
    }
}
