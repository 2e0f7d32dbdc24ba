/* Stand-in for Banner 1.4.x (com.youth.banner), which the registry does not serve:
   told which image (0-based, in the list given to update) was clicked. */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
