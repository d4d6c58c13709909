/*
 * A Dialog built with a caller-chosen theme. Subclasses set the content and may override
 * setMessage, which does nothing here.
 */
package com.bramero.android.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * 自定义对话框
 *
 * @explain 主题由调用方给出，内容由子类 setContentView；setMessage 由有消息文字的子类实现
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * 本类没有消息控件，不显示
     */
    public void setMessage(CharSequence message) {
    }
}
