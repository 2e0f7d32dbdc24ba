/* Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout), which the registry does not serve:
   a header view shown above the content while pulling and refreshing. */
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
}
