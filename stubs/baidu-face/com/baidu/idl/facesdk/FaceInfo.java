/* Stand-in for the Baidu face SDK (com.baidu.idl.facesdk): one tracked face. The stand-in tracker finds none. */
package com.baidu.idl.facesdk;

public class FaceInfo {
}
