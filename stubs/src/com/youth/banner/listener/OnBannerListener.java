// Stand-in for the Banner 1.4 library by youth5201314 (not served): click on a banner page.
package com.youth.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}
