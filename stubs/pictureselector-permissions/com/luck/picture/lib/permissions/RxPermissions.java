/* Stand-in for PictureSelector 2.x's com.luck.picture.lib.permissions.RxPermissions (absent from the served
 * pictureselector v2.7.3): the same class as RxPermissions 2, whose stand-in (stubs/rxpermissions) does the work. */
package com.luck.picture.lib.permissions;

import android.app.Activity;

public class RxPermissions extends com.tbruyelle.rxpermissions2.RxPermissions {
    public RxPermissions(Activity activity) {
        super(activity);
    }
}
