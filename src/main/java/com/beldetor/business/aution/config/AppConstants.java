package com.beldetor.business.aution.config;

/**
 * 应用常量持有类 (the module keeps its constants beside their users; AppStubHolder holds this).
 */
public class AppConstants {
}
