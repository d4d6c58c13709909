/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package com.bramero.android.aijiazhusou.bean;

public class BeanUserDetailedInfo {
}
