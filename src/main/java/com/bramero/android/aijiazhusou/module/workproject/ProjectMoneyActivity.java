/*
 * Shows the breakdown of a project's payments from a BeanProjectDetail passed in the launching
 * intent. onCreate binds the text views, reads the detail from the bundle extra and calls
 * setUIdatas, which picks one of two presentations. For package type "8" it relabels and hides
 * rows and sums material, design and half-package construction money into the total; for any other
 * type it fills each row with a ¥-prefixed amount. setTotalMoney renders the total with a large
 * text appearance span.
 */
package com.bramero.android.aijiazhusou.module.workproject;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramero.android.aijiazhusou.bean.BeanProjectDetail;
import com.bramero.android.base.activity.BaseFragmentActivity;
import com.bramero.android.utils.Tools;
import com.bramero.android.widget.TitleView;

import hy.comproducer.R;

public class ProjectMoneyActivity extends BaseFragmentActivity {

    /**
     * Keys the caller must use: the detail goes under PROJECT_DETAIL inside a bundle stored under
     * BUNDLE.
     */
    public static final String BUNDLE      = "bundle";
    public static final String PROJECT_DETAIL = "projectDetil";

    TitleView mTitleBar;
    TextView projecttotalmoney;
    TextView materialMoney;
    TextView furpkgmoney;
    TextView personalmoney;
    TextView constructionMoney;
    TextView increasematerialMoney;
    TextView increaseconstructionMoney;

    private BeanProjectDetail projectDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_money);
        mTitleBar = (TitleView)findViewById(R.id.titleBar_project_money);
        mTitleBar.setTitle("项目款项", null);
        projecttotalmoney = (TextView) findViewById(R.id.projecttotalmoney);
        materialMoney = (TextView) findViewById(R.id.materialMoney);
        furpkgmoney = (TextView) findViewById(R.id.furpkgmoney);
        personalmoney = (TextView) findViewById(R.id.personalmoney);
        constructionMoney = (TextView)findViewById(R.id.constructionMoney);
        increasematerialMoney = (TextView) findViewById(R.id.increasematerialMoney);
        increaseconstructionMoney = (TextView) findViewById(R.id.increaseconstructionMoney);
        // The launching intent must carry the BUNDLE extra, since getSerializable is called on it
        // directly; a null detail inside it only makes setUIdatas fill nothing.
        projectDetail = (BeanProjectDetail) getIntent().getBundleExtra(BUNDLE).getSerializable(PROJECT_DETAIL);
        setUIdatas();
    }

    View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };

    /**
     * Returns the first child of the view's parent; the type "8" branch uses it to change the
     * label beside a value.
     */
    private TextView getPreView(View v){
        return (TextView)(((ViewGroup) v.getParent()).getChildAt(0));
    }
    private  void setUIdatas(){
       if(null != projectDetail) {
           // Type "8" repurposes the rows: the total is exmaterialmoney + pkgoutexprojectmoney +
           // designfee, for example 1000 + 500 + 200 = 1700 before haveTwoDecimal formats it.
           if(null != projectDetail.pkgInfo && "8".equals(projectDetail.pkgInfo.type)){
               setTotalMoney(""+ Tools.haveTwoDecimal(projectDetail.exmaterialmoney
                       + projectDetail.pkgoutexprojectmoney+projectDetail.designfee));
               // Relies on the nesting in activity_project_money: three parents up from the
               // material amount, that container's third child is hidden.
               ViewGroup v = (ViewGroup) materialMoney.getParent().getParent().getParent();
               v.getChildAt(2).setVisibility(View.GONE);
               getPreView(materialMoney).setText("主材总价款");
               materialMoney.setText(String.valueOf(Tools.haveTwoDecimal(projectDetail.exmaterialmoney)));

               getPreView(increasematerialMoney).setText("设计费");
               increasematerialMoney.setText(String.valueOf(Tools.haveTwoDecimal(projectDetail.designfee)));

               getPreView(increaseconstructionMoney).setText("个性化半包施工价款");
               increaseconstructionMoney.setText(String.valueOf(Tools.haveTwoDecimal(projectDetail.pkgoutexprojectmoney)));
               // Two parents up from the construction amount, the third child becomes INVISIBLE,
               // which unlike GONE keeps its space in the layout.
               ViewGroup group = (ViewGroup)constructionMoney.getParent().getParent();
               group.getChildAt(2).setVisibility(View.INVISIBLE);



           }else{
               // Other types show the stored total and fill every row; the material row adds
               // pcmaterialmoney and totalmoney, for example 3000 + 1000 = 4000 before formatting.
               setTotalMoney("" + Tools.haveTwoDecimal(projectDetail.projecttotalmoney));
               double materialMoneyAll = projectDetail.pcmaterialmoney + projectDetail.totalmoney;
               materialMoney.setText("¥" + Tools.haveTwoDecimal(materialMoneyAll));
               constructionMoney.setText("¥" + Tools.haveTwoDecimal(projectDetail.pkgoutexprojectmoney));
               increasematerialMoney.setText("¥" + Tools.haveTwoDecimal(projectDetail.exmaterialmoney));
               increaseconstructionMoney.setText("¥" + Tools.haveTwoDecimal(projectDetail.exprojectmoney));
               // The personal amount combines the personal extra material and personal extra
               // construction amounts.
               personalmoney.setText("¥" + Tools.haveTwoDecimal(projectDetail.personalexmaterialmoney
                       + projectDetail.personalexprojectmoney));
               furpkgmoney.setText("¥" + Tools.haveTwoDecimal(projectDetail.furpkgmoney));
           }
       }
    }

    /**
     * 设置总款项
     */
    public void setTotalMoney(String projectMoney){
        // projectMoney is already a String, so messageString equals it and the first span covers
        // the whole text.
        String messageString = String.valueOf(projectMoney);

        SpannableString styledText = new SpannableString(messageString);
        /**
         * 第一个参数：Span 对象
         * 第二个参数：起始位置
         * 第三个参数：结束位置
         * 第四个参数：标识符号**/
        //设置前面字符的大小和颜色
        styledText.setSpan(new TextAppearanceSpan(this, hy.appuikits.R.style.styleMondy40sp), 0, projectMoney.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);



        //设置后面字符的大小和颜色
        styledText.setSpan(new TextAppearanceSpan(this, hy.appuikits.R.style.styleString), projectMoney.length(), messageString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The SPANNABLE buffer type keeps the spans attached once the text is set on the TextView.
        projecttotalmoney.setText(styledText, TextView.BufferType.SPANNABLE);

    }

}
