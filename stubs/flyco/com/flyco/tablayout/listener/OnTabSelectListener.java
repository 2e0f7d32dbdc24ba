/* Stand-in for FlycoTabLayout 2.x (com.flyco.tablayout), which the registry does not serve:
   told when a tab is tapped: onTabSelect for another tab, onTabReselect for the current one. */
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
