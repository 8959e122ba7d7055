// Stand-in for the Audience Network ad SDK (com.facebook.ads): no ad service is reached.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The loading that every kind of ad shares. A load is answered later on the main looper, as a
 * network answer would be: onAdLoaded, or onError when the load started before the SDK was
 * initialised. A destroyed ad loads no more.
 */
final class AdLoader<L extends AdListener> {

    private final Context context;
    private final Ad ad;
    private final Runnable onLoaded;
    L listener;
    boolean loaded;
    boolean destroyed;

    AdLoader(Context context, Ad ad, Runnable onLoaded) {
        this.context = context;
        this.ad = ad;
        this.onLoaded = onLoaded;
    }

    void load(LoadAdConfig<L> config) {
        listener = config.listener;
        load();
    }

    void load() {
        if (destroyed || listener == null) {
            return;
        }
        // Here a load fails only when the SDK is not initialized, unlike the SDK, which may find
        // no ad.
        final boolean initialized = AudienceNetworkAds.isInitialized(context);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) {
                return;
            }
            if (!initialized) {
                listener.onError(ad, new AdError(1001, "AudienceNetworkAds.initialize was not called"));
                return;
            }
            loaded = true;
            onLoaded.run();
            listener.onAdLoaded(ad);
        });
    }
}
