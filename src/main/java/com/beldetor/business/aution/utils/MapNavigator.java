/*
 * Starts a geo: view intent that searches for the stored address. If no app handles it, a second
 * view intent opens a web page with the address as a query parameter. If that also finds no
 * handler, nothing happens.
 */
package com.beldetor.business.aution.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * 地图导航: opens a map app at the address (geo: intent); without one, the address page in a
 * browser.
 */
public class MapNavigator {
    private final Activity activity;
    private final String address;

    public MapNavigator(Activity activity, String address) {
        this.activity = activity;
        this.address = address == null ? "" : address;
    }

    public void openMapApp() {
        // The 0,0 coordinates with a q parameter tell the map app to search for the encoded
        // address rather than show a fixed point.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address)));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://maps.example/maplocation/thecaraddress.html?address=" + Uri.encode(address))));
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }
}
