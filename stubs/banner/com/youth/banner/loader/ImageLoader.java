/* Stand-in for Banner 1.4.x (com.youth.banner), which the registry does not serve:
   loads one banner item into the ImageView of its page. */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
