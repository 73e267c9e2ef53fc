package com.elvolix.photo.utilss;

/**
 * Two static, non-final settings that any class can read or reassign at run time.
 */
public class AdConfig {
    public static boolean adsEnabled = true;
    public static String adNetwork = "admob";
}
