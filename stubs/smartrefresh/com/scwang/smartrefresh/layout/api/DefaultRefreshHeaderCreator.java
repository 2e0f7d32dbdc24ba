/* Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout), which the registry does not serve:
   makes the header of every layout that has none of its own. */
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshHeaderCreator {
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
