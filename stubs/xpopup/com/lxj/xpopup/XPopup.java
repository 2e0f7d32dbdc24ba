/* Stand-in for XPopup 1.8.x (com.lxj.xpopup), which the registry does not serve:
   the builder that sets where a popup attaches and hands the options to it. */
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;

public class XPopup {
    public static class Builder {
        private final PopupInfo popupInfo = new PopupInfo();
        public Builder(Context context) {
        }

        public Builder atView(android.view.View atView) {
            popupInfo.atView = atView;
            return this;
        }

        public Builder maxHeight(int maxHeight) {
            popupInfo.maxHeight = maxHeight;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.popupInfo = popupInfo;
            return popupView;
        }
    }
}
