/*
 * Runnable base that adds one public flag, `stopped`, which starts false and marks whether the
 * task has ended.
 */
package com.beldetor.business.aution.view.xrefreshview;

public abstract class BaseRefreshTask implements Runnable {

    /**
     * 标识任务是否结束
     */
    public boolean stopped = false;

}
