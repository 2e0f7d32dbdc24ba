/* Stand-in for Aliyun Sophix hot fix (com.taobao.sophix.SophixManager), which the registry does not serve:
 * there is no patch server, so querying finds no patch and nothing is loaded. */
package com.taobao.sophix;

public final class SophixManager {
    private static final SophixManager INSTANCE = new SophixManager();

    private SophixManager() {
    }

    public static SophixManager getInstance() {
        return INSTANCE;
    }

    public void queryAndLoadNewPatch() {
    }
}
