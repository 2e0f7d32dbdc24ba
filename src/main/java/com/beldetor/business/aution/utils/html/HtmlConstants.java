/*
 * Holds the base URL for HTML pages bundled in the app's assets folder.
 */
package com.beldetor.business.aution.utils.html;

public class HtmlConstants {
    public static String assetBaseUrl = "file:///android_asset/Html/";
}
