/*
 * Plain key/value pair with a string key and an integer value, holding no logic.
 */
package com.bramero.android.aijiazhusou.jpush;

public class CustomizedValue {

	public String Key;//键：键值的名称(唯一)
	public int Value;//值：键值的内容
}
