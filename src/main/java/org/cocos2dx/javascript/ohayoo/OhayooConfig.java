/*
 * Holds the SDK settings as public static fields. They start with built-in defaults, and init
 * overwrites every one of them from the activity's string resources. Code that reads these fields
 * before init runs sees the defaults.
 */
package org.cocos2dx.javascript.ohayoo;

import android.app.Activity;

import com.inkflame.ollie.android.ohayoo.R;

/**
 *
 * 聚合SDK配置
 *
 */
public class OhayooConfig {

    public static String APP_AID = "8YTdTC29KPHn8gdj/kGzloMYVtJRlbLdUTSHKMn1+wlQyFK+j7AqWMBGofH0QyusSbWKgQFq61i3lo8uacJWvZGFBULVPMD3210TlRy3kZJNGI0Z8/nmRR/cCo/lzUYXzRPmz9tABoMH";
    public static String APP_CHANNEL = "jrtt";
    public static String APP_NAME = "奥利的庄园_android";
    public static String AD_CODE_ID = "YOUR_AD_CODE_ID";
    public static boolean AD_DEBUG = false;

    /**
     * Overwrites all five fields; a resource that is missing would throw here rather than leave a
     * default in place.
     */
    public static void init(Activity activity){
        APP_CHANNEL = activity.getResources().getString(R.string.APP_CHANNEL);
        APP_NAME = activity.getResources().getString(R.string.APP_NAME);
        APP_AID = activity.getResources().getString(R.string.APP_AID);
        AD_CODE_ID =  activity.getResources().getString(R.string.AD_CODE_ID);
        // Only the exact resource text "true" turns debug on; any other value, such as "TRUE" or
        // "1", leaves it false.
        AD_DEBUG = activity.getResources().getString(R.string.APP_DEBUG).equals("true");
    }

}
