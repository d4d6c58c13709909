/*
 * Holds one permission name string inside the nested permission class.
 */
package com.bramero.aijiazhushou;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.bramero.aijiazhushou.permission.JPUSH_MESSAGE";
  }
}
