/*
 * Integer ids for the data-binding variables used in layouts, with 0 reserved for _all.
 * DataBinderMapperImpl turns these ids back into names in convertBrIdToString.
 */
package com.baidu.cloud.mediaproc.sample;

public class BR {
  public static final int _all = 0;

  public static final int choose = 1;

  public static final int isSeeking = 2;

  public static final int model = 3;

  public static final int onParamsChange = 4;

  public static final int onResolutionChose = 5;

  public static final int onStopTrackingTouch = 6;

  public static final int onTimeChose = 7;

  public static final int paramMap = 8;

  public static final int progressMap = 9;

  public static final int startTrackingTouch = 10;

  public static final int user = 11;
}
