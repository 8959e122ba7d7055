// Stand-in for the Audience Network ad SDK (com.facebook.ads): no ad service is reached.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {

    private static Context initializedApplication;

    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
        initializedApplication = context.getApplicationContext();
    }

    static boolean isInitialized(Context context) {
        return initializedApplication != null && initializedApplication == context.getApplicationContext();
    }
}
