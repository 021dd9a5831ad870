package com.talvebex.snpt.ads;

// The ad network's slot ids. No ad network is part of this build, so nothing loads them.

public class Http {
    /**
     * 信息流横幅广告位
     */
    public static String bannerId = "banner";
}
