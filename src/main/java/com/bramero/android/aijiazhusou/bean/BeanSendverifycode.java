package com.bramero.android.aijiazhusou.bean;

/**
 * 发送短信验证码的返回数据：调用方只看外层 code 和 msg
 */
public class BeanSendverifycode {
}
