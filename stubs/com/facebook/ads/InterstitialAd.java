// Stand-in for the Audience Network ad SDK (com.facebook.ads): no ad service is reached.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

/**
 * Has no ad screen: show() reports the ad displayed and at once dismissed.
 */
public class InterstitialAd implements Ad {

    private final AdLoader<InterstitialAdListener> loader;

    public InterstitialAd(Context context, String placementId) {
        loader = new AdLoader<>(context, this, () -> { });
    }

    public LoadAdConfig<InterstitialAdListener> buildLoadAdConfig() {
        return new LoadAdConfig<>();
    }

    public void loadAd(LoadAdConfig<InterstitialAdListener> config) {
        loader.load(config);
    }

    public void loadAd() {
        loader.load();
    }

    public boolean isAdLoaded() {
        return loader.loaded;
    }

    public boolean isAdInvalidated() {
        return loader.destroyed;
    }

    public boolean show() {
        if (!loader.loaded || loader.destroyed) {
            return false;
        }
        loader.loaded = false;
        Log.i("AudienceNetworkAds", "interstitial displayed");
        // Dismissal follows at once here; the SDK waits for the user to close the ad.
        loader.listener.onInterstitialDisplayed(this);
        loader.listener.onInterstitialDismissed(this);
        return true;
    }

    public void destroy() {
        loader.destroyed = true;
    }
}
