/*
 * Declares two custom permission name strings as constants in a nested permission class so code
 * can refer to them by field.
 */
package com.dralatec.happylearn;

public final class Manifest {
  
  public static final class permission {
    /**
     * 极光推送
     */
    public static final String JPUSH_MESSAGE = "com.dralatec.happylearn.permission.JPUSH_MESSAGE";

    /**
     * 小米推送
     */
    public static final String MIPUSH_RECEIVE = "com.dralatec.happylearn.permission.MIPUSH_RECEIVE";
  }
}
