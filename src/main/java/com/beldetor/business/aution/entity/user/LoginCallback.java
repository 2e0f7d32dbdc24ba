package com.beldetor.business.aution.entity.user;

/**
 * 登录结果回调
 */
public interface LoginCallback {
    /**
     * @param success true when the user is logged in
     * @param message reason when not; may be empty
     */
    void callback(boolean success, String message);
}
