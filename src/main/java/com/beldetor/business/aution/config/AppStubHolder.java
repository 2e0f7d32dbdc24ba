package com.beldetor.business.aution.config;

/**
 * Declares no fields or methods.
 */
public class AppStubHolder {
}
