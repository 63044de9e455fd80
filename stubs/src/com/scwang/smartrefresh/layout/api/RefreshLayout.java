// Stand-in for the SmartRefreshLayout 1.0 library (not served): what a refresh or load-more listener may call on its layout.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    void finishRefresh();

    void finishLoadmore();
}
