/* Stand-in for the Baidu face SDK (com.baidu.idl.facesdk), a vendor jar with native code that is not served.
 * There is no licence check and no detector: isAuthoritySucceeded() is false, so callers skip tracking. */
package com.baidu.idl.facesdk;

public class FaceSDK {
    public enum ImgType { ARGB }

    public enum AlignMethodType { SDM_15PTS }

    public enum ParsMethodType { NOT_USE }

    public static boolean isAuthoritySucceeded() {
        return false;
    }
}
