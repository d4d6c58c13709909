/*
 * Shows the money breakdown of one project on a white-titled screen whose back arrow finishes it.
 * onCreate binds seven amount TextViews and reads a BeanProjectDetail serialized inside a Bundle
 * extra. It then calls setUIdatas, which formats each amount with Tools.haveTwoDecimal; two of the
 * shown figures are sums of two bean fields. The total goes through setTotalMoney so it can carry
 * a text appearance span.
 */
package com.bramero.android.aijiazhusou.module.workproject.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.TextView;

import com.bramero.android.widget.TitleView;
import com.bramero.aijiazhushou.R;
import com.bramero.android.aijiazhusou.base.activity.BaseFragmentActivity_BrameRo;
import com.bramero.android.aijiazhusou.bean.BeanProjectDetail;
import com.bramero.android.utils.Tools;

public class ProjectMoneyActivity extends BaseFragmentActivity_BrameRo {

    /**
     * These are the Intent extra key for the Bundle and, inside it, the key for the serialized
     * bean. AdapterProjectMessageListview uses both constants when it launches this screen, so
     * changing a value here changes both ends together.
     */
    public static final String BUNDLE ="bundle";
    public static final String PROJECT_DETAIL = "projectDetil";
    TitleView mTitleBar;

    private BeanProjectDetail projectDetail;

    //项目总金额
    TextView projecttotalmoney;
    //辅材金额
    TextView materialMoney;
    //家私和燃气具安装费
    TextView furpkgmoney;
    //服务人员工资
    TextView personalmoney;
    //施工金额
    TextView constructionMoney;
    //额外追加建材用户
    TextView increasematerialMoney;
    //额外追加施工服务
    TextView increaseconstructionMoney;

    /**
     * Set on the title bar's left arrow in onCreate; tapping it just finishes the activity.
     */
    View.OnClickListener backListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ProjectMoneyActivity.this.finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_money);
        mTitleBar = (TitleView)findViewById(R.id.titleBar_project_money);
        mTitleBar.setTitle("项目款项", null);
        mTitleBar.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_gary_666666));
        mTitleBar.setTitleBackgroud(new ColorDrawable(Color.WHITE));
        mTitleBar.setLeftImg(R.drawable.icon_arrowback,backListener);
        mTitleBar.getLeftImg().setVisibility(View.VISIBLE);

        projecttotalmoney = (TextView)findViewById(R.id.projecttotalmoney);
        materialMoney = (TextView)findViewById(R.id.materialMoney);
        furpkgmoney = (TextView)findViewById(R.id.furpkgmoney);
        personalmoney = (TextView)findViewById(R.id.personalmoney);
        constructionMoney = (TextView)findViewById(R.id.constructionMoney);
        increasematerialMoney = (TextView)findViewById(R.id.increasematerialMoney);
        increaseconstructionMoney = (TextView)findViewById(R.id.increaseconstructionMoney);

        // The intent must carry a Bundle under BUNDLE, or getBundleExtra yields null and this line
        // throws. A Bundle whose PROJECT_DETAIL entry is null only leaves projectDetail null,
        // which setUIdatas then skips.
        projectDetail =  (BeanProjectDetail)getIntent().getBundleExtra(BUNDLE).getSerializable(PROJECT_DETAIL);

        setUIdatas();
    }

    private void setUIdatas() {
        // With no bean, every amount view keeps whatever text the layout gives it.
        if (projectDetail != null){
            // Only the total omits the "¥" prefix. It goes through setTotalMoney so it can be
            // styled.
            setTotalMoney(""+Tools.haveTwoDecimal(projectDetail.projecttotalmoney));

            //材料费（开工时辅材费用+额外使用材料费）
            double materialMoneyAll = projectDetail.pcmaterialmoney+projectDetail.totalmoney;
            materialMoney.setText("¥"+Tools.haveTwoDecimal(materialMoneyAll));
            constructionMoney.setText("¥"+Tools.haveTwoDecimal(projectDetail.pkgoutexprojectmoney));
            increasematerialMoney.setText("¥"+Tools.haveTwoDecimal(projectDetail.exmaterialmoney));
            increaseconstructionMoney.setText("¥"+Tools.haveTwoDecimal(projectDetail.exprojectmoney));
            //人员加价费用(工资费+额外加价费用)
            personalmoney.setText("¥"+Tools.haveTwoDecimal(projectDetail.personalexmaterialmoney+projectDetail.personalexprojectmoney));
            furpkgmoney.setText("¥"+Tools.haveTwoDecimal(projectDetail.furpkgmoney));
        }
    }

    public void setTotalMoney(String projectMoney) {
        String messageString = String.valueOf(projectMoney);
        SpannableString styledText = new SpannableString(messageString);
        // The first span runs from 0 to the amount's length, so every character of the amount gets
        // styleMondy40sp.
        styledText.setSpan(new TextAppearanceSpan(this, R.style.styleMondy40sp), 0, projectMoney.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new TextAppearanceSpan(this, R.style.styleString), projectMoney.length(), messageString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        projecttotalmoney.setText(styledText, TextView.BufferType.SPANNABLE);

    }
}
