// Stand-in for the Banner 1.4 library by youth5201314 (not served): indicator styles and gravities.
package com.youth.banner;

public class BannerConfig {

    public static final int NOT_INDICATOR = 0;
    public static final int CIRCLE_INDICATOR = 1;

    public static final int RIGHT = 7;
}
