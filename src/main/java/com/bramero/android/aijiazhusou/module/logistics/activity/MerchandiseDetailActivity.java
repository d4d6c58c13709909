/*
 * Shows one order line's merchandise details as label/value rows, then its receipt state, and
 * links to a goods feedback form. The caller passes the item as Gson JSON plus separate order
 * count, signed count and unit through startActivity, whose extra keys initData reads back. Rows
 * come from detailsKey and detailsValue, which are parallel arrays: each label at index i is
 * filled by reflection from the bean field named at the same index. The order count and unit from
 * the intent overwrite the parsed bean's mecount and unit before the rows are built, so those rows
 * show the intent values.
 */
package com.bramero.android.aijiazhusou.module.logistics.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bramero.android.aijiazhusou.bean.BeanOrderInfo;
import com.bramero.android.base.activity.BaseActivity;
import com.bramero.android.utils.Tools;
import com.bramero.android.wedget.KeyValueView;

import hy.comproducer.R;

import java.lang.reflect.Field;

public class MerchandiseDetailActivity extends BaseActivity {
    private static final String PROJECT_ID = "PROJECT_ID";
    private static final String MERCHANDISEDETAIL = "MERCHANDISEDETAIL";
    private static final String ORDER_NUM = "ORDER_NUM";
    private static final String SIGN_NUM = "SIGN_NUM";
    private static final String UNIT = "UNIT";
    String BLANK = " ";
    /**
     * Labels for each row, in display order; two-character labels get eight BLANK spaces between
     * their characters, and the array must stay the same length and order as detailsValue.
     */
    public String[] detailsKey = {"商品编码", "商品名称", "商品大类", "商品小类", "SKU", "品" + BLANK + BLANK + BLANK + BLANK + BLANK + BLANK + BLANK + BLANK + "牌", "型" + BLANK + BLANK + BLANK + BLANK + BLANK + BLANK + BLANK + BLANK + "号", "规" + BLANK + BLANK + BLANK + BLANK + BLANK + BLANK + BLANK + BLANK + "格", "颜" + BLANK + BLANK + BLANK + BLANK + BLANK + BLANK + BLANK + BLANK + "色", "单" + BLANK + BLANK + BLANK + BLANK + BLANK + BLANK + BLANK + BLANK + "位", "采购数量", "备" + BLANK + BLANK + BLANK + BLANK + BLANK + BLANK + BLANK + BLANK + "注"};
    /**
     * Bean field names read by reflection for the matching detailsKey label, e.g. index 4 pairs
     * the "SKU" label with field sku; a misspelled name throws NoSuchFieldException and leaves
     * that row with a title only.
     */
    public String[] detailsValue = {"barcode", "name", "bigsortname", "smallsortname", "sku", "brandname", "model", "standard", "color", "unit", "mecount", "memo"};
    private LinearLayout detailParentView;
    private TextView mSignStateView;
    private TextView mSignNumView;
    private View mButton;
    private BeanOrderInfo.MerchandisemodelsBean mMerchandisemodelsBean;
    private String mProjectId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchandise_detail);
        // initView must run first because initData writes into the views it looks up.
        initView();
        initData();
    }

    private void initView() {
        detailParentView = findView(R.id.detailparent);
        mSignStateView = findView(R.id.signState);
        mSignNumView = findView(R.id.signNum);
        mButton = findView(R.id.button);
    }

    private void initData() {
        Intent intent = getIntent();
        mProjectId = intent.getStringExtra(PROJECT_ID);
        mMerchandisemodelsBean = new Gson().fromJson(intent.getStringExtra(MERCHANDISEDETAIL), BeanOrderInfo.MerchandisemodelsBean.class);
        int orderNum = intent.getIntExtra(ORDER_NUM, 0);
        // Overrides the JSON value so the purchase-quantity row, read from field mecount, shows
        // the count the caller passed, 0 when that extra is absent.
        mMerchandisemodelsBean.mecount = orderNum;
        String unit = intent.getStringExtra(UNIT);
        mMerchandisemodelsBean.unit = unit;
        for (int i = 0; i < detailsKey.length; i++) {
            KeyValueView keyValueView = new KeyValueView(getBaseContext());
            keyValueView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            keyValueView.setValueColor(getResources().getColor(R.color.font_grey_light));
            keyValueView.setTitleColor(getResources().getColor(R.color.font_grey_light));
            keyValueView.setTitle(detailsKey[i] + "：");
            Field field;
            try {
                // getDeclaredField only finds fields declared on MerchandisemodelsBean itself, not
                // inherited ones.
                field = mMerchandisemodelsBean.getClass().getDeclaredField(detailsValue[i]);
                field.setAccessible(true); //设置些属性是可以访问的
                Object value = field.get(mMerchandisemodelsBean);
                // A null field gives an empty value, not the text "null"; other values go through
                // String.valueOf, so numbers such as mecount 10 show as "10".
                if (value == null) {
                    keyValueView.setValue("");
                } else {
                    keyValueView.setValue(String.valueOf(value));
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }


            // The row is added even when reflection failed, so all twelve labels always appear.
            detailParentView.addView(keyValueView);
        }
        int signNum = intent.getIntExtra(SIGN_NUM, 0);
        // signNum 0 is checked first, so an order of 0 with 0 signed shows "未签收" rather than
        // "已签收"; e.g. orderNum 10 with signNum 4 shows "部分签收", and signNum 10 shows "已签收".
        if (signNum == 0) {
            mSignStateView.setText("未签收");
        } else if (signNum < orderNum) {
            mSignStateView.setText("部分签收");
        } else if (signNum == orderNum) {
            mSignStateView.setText("已签收");
        }

        mSignNumView.setText(String.valueOf(signNum) + (Tools.checkString(unit)));

        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the form as goods feedback (type 1), showing the barcode as the code and
                // passing the ids that go into the feedback body.
                ProblemFeedbackActivity.startActivity(v.getContext(),
                        mProjectId,
                        1,
                        mMerchandisemodelsBean.barcode,
                        mMerchandisemodelsBean.merchandiseid,
                        mMerchandisemodelsBean.orderid);
            }
        });
    }

    /**
     * merchandiseDetail must be JSON that Gson can read as BeanOrderInfo.MerchandisemodelsBean.
     */
    public static void startActivity(Context context, String projectId, String merchandiseDetail, int orderNum, int signNum, String unit) {
        context.startActivity(new Intent(context, MerchandiseDetailActivity.class).
                putExtra(PROJECT_ID, projectId).
                putExtra(MERCHANDISEDETAIL, merchandiseDetail).
                putExtra(ORDER_NUM, orderNum).
                putExtra(SIGN_NUM, signNum).
                putExtra(UNIT, unit));
    }


    /**
     * The cast is unchecked: T is inferred from the assignment target, so a mismatched view type
     * fails with ClassCastException where the result is assigned.
     */
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }
}
