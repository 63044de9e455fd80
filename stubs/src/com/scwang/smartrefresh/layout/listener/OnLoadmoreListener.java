// Stand-in for the SmartRefreshLayout 1.0 library (not served): listener of a pull-up past the end of the list (load more).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadmoreListener {

    void onLoadmore(RefreshLayout refreshlayout);
}
