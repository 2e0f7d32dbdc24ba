/*
 * Keeps the signed-in account as JSON under the preference key "account_info" and caches the
 * parsed object in a static field. getAccount fills the cache lazily, saveAccount writes both the
 * cache and the preference, and logout clears both. isLoggedIn re-reads the preference each time
 * instead of using the cache.
 */
package com.beldetor.business.aution.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.beldetor.business.aution.entity.common.CWAccount;

/**
 * 程序工具类
 */
public class AccountUtils {

    public static CWAccount account;

    public static CWAccount getAccount(Context context) {
        // The cache is filled once and then reused, so the preference is read again only after
        // logout has reset the field.
        if(account == null){
            account = loadAccount(context);
        }

        return account;
    }

    private static CWAccount loadAccount(Context context){
        return JSON.parseObject(PreferenceUtils.getString(context, "account_info"), CWAccount.class);
    }

    public static boolean isLoggedIn(Context context) {
        CWAccount account = loadAccount(context);
        // A parsed account counts as logged in only with a positive user ID, so an account stored
        // with ID 0 reports false.
        if (account != null && account.getUserID() > 0) {
            return true;
        } else {
            return false;
        }
    }


    public static void saveAccount(Context context, CWAccount account) {
        // A null account is ignored and clears neither the cache nor the stored JSON; logout does
        // that.
        if (account != null) {
            AccountUtils.account = account;
            PreferenceUtils.saveString(context, "account_info", JSON.toJSONString(account));
        }
    }


    public static boolean logout(Context context) {
        account = null;
        PreferenceUtils.saveString(context, "account_info", null);
        return true;
    }

    public static int getInstitutionId(Context context){
        CWAccount account = AccountUtils.getAccount(context);
        if(account != null && account.getDealer() != null){
            return account.getDealer().getInstitutionID();
        }else{
            // 0 is returned both when there is no account and when the account has no dealer.
            return 0;
        }
    }

}
