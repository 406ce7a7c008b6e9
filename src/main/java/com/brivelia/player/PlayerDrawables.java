/*
 * Re-exports the app's drawable ids as constants, so the player library's code can refer to its
 * images without naming the app's R class. Removing or renaming one of these images in the app's
 * resources makes this class fail to compile rather than fail at run time. Nothing here chooses an
 * icon; the constants only carry the ids.
 */
package com.brivelia.player;

import com.brivelia.c2dx.health.R;

/**
 * The player library's images in the app's resources: the menu's selection and volume thumb, and
 * the platform icons that PlatformHelper names.
 */
public final class PlayerDrawables {
    public static final int ic_menu_pitch2 = R.drawable.ic_menu_pitch2;
    public static final int ic_vol_vernier = R.drawable.ic_vol_vernier;
    /**
     * Each platform constant keeps the resource's own name, so a new platform icon needs a
     * matching line here before player code can reach it.
     */
    public static final int ic_platform_163 = R.drawable.ic_platform_163;
    public static final int ic_platform_56 = R.drawable.ic_platform_56;
    public static final int ic_platform_acfun = R.drawable.ic_platform_acfun;
    public static final int ic_platform_baidu = R.drawable.ic_platform_baidu;
    public static final int ic_platform_baofeng = R.drawable.ic_platform_baofeng;
    public static final int ic_platform_bilibili = R.drawable.ic_platform_bilibili;
    public static final int ic_platform_cntv = R.drawable.ic_platform_cntv;
    public static final int ic_platform_funshion = R.drawable.ic_platform_funshion;
    public static final int ic_platform_imgo = R.drawable.ic_platform_imgo;
    public static final int ic_platform_iqiyi = R.drawable.ic_platform_iqiyi;
    public static final int ic_platform_letv = R.drawable.ic_platform_letv;
    public static final int ic_platform_other = R.drawable.ic_platform_other;
    public static final int ic_platform_pps = R.drawable.ic_platform_pps;
    public static final int ic_platform_pptv = R.drawable.ic_platform_pptv;
    public static final int ic_platform_sina = R.drawable.ic_platform_sina;
    public static final int ic_platform_sohu = R.drawable.ic_platform_sohu;
    public static final int ic_platform_tencent = R.drawable.ic_platform_tencent;
    public static final int ic_platform_tudou = R.drawable.ic_platform_tudou;
    public static final int ic_platform_tv189 = R.drawable.ic_platform_tv189;
    public static final int ic_platform_wasu = R.drawable.ic_platform_wasu;
    public static final int ic_platform_xunlei = R.drawable.ic_platform_xunlei;
    public static final int ic_platform_youku = R.drawable.ic_platform_youku;
}
