/* Stand-in for XPopup 1.8.x (com.lxj.xpopup), which the registry does not serve:
   the options a Builder hands to its popup. */
package com.lxj.xpopup.core;

import android.view.View;

public class PopupInfo {
    /** The view the popup is attached to. */
    public View atView;
    /** Upper bound of the content height in px; 0 for none. */
    public int maxHeight;
}
