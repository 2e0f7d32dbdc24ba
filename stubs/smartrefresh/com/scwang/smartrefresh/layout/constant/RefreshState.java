/* Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout), which the registry does not serve:
   the states of the pull-down refresh. */
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None, PullDownToRefresh, PullDownCanceled, ReleaseToRefresh, RefreshReleased, Refreshing, RefreshFinish
}
