/* Stand-in for FlycoTabLayout 2.x (com.flyco.tablayout), which the registry does not serve:
   one tab: its title and its icons (0 = no icon). */
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
