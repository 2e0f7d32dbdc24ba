package com.beldetor.business.aution.config;

/**
 * Holds the shared AppConstants instance.
 */
public class AppStubHolder {
    public static AppConstants constants = new AppConstants();
}
