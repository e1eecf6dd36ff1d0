/*
 * Holds the app's custom permission names as string constants in a nested class, so code can
 * reference them by field.
 */
package com.mibelix.ibike;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.mibelix.ibike.permission.C2D_MESSAGE";
    public static final String MESSAGE="com.mibelix.ibike.push.permission.MESSAGE";
    public static final String MIPUSH_RECEIVE="com.mibelix.ibike.permission.MIPUSH_RECEIVE";
  }
}
