package com.bramero.android.aijiazhusou.jpush;

import java.util.ArrayList;

/**
 * Describes one outgoing push; pushtype, apptype and platform take the string codes noted beside
 * each field.
 */
public class BeanJpush {

	public String message;//具体push的消息内容
	public String title;//消息标题
	public String pushtype;//"0：push_all； 1：push_all_msgid_tag； 2 ：push_tag；3：push_msgid；4：push_tag_toadd；5：push_msgid_toadd
	public String apptype;//0客户端  1工长接收端
	public String platform;//all全部，android，windows_phone
	public int badge;//被push的端本地数字加该badge数量
	public String[] targets;//需要被通知的设备列表
	public ArrayList<CustomizedValue> customizedvalues;//自定义键值
}
