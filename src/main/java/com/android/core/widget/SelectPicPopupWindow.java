/*
 * Bottom popup for choosing a picture source. It inflates its layout, wires all three buttons to
 * the single listener the caller passes in, and sizes itself to full width and content height.
 */
package com.android.core.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.android.core.lib.R;

/**
 * 选择图片的弹窗
 *
 * @explain 拍照 R.id.btn_take_photo、从相册选择 R.id.btn_pick_photo、取消 R.id.btn_cancel，
 * 三个按钮的点击都交给构造时传入的监听器（由它关闭弹窗）
 */
public class SelectPicPopupWindow extends PopupWindow {

    public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        View view = context.getLayoutInflater().inflate(R.layout.layout_select_pic_popup, null);
        view.findViewById(R.id.btn_take_photo).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.btn_pick_photo).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.btn_cancel).setOnClickListener(itemsOnClick);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable popup takes back presses and touches before the activity underneath.
        setFocusable(true);
        // 有背景时点弹窗外才会关闭
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
