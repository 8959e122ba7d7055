// Stand-in for the Audience Network ad SDK (com.facebook.ads): no ad service is reached.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

/**
 * A banner: once loaded, a plain placeholder strip of the ad size's height.
 */
public class AdView extends FrameLayout implements Ad {

    private final AdLoader<AdListener> loader;

    /**
     * placementId is ignored here; the SDK requests ads by it.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        loader = new AdLoader<>(context, this, () -> {
            setMinimumHeight((int) (adSize.height * getResources().getDisplayMetrics().density));
            setBackgroundColor(Color.rgb(0xFF, 0xCC, 0x80));
        });
    }

    public LoadAdConfig<AdListener> buildLoadAdConfig() {
        return new LoadAdConfig<>();
    }

    public void loadAd(LoadAdConfig<AdListener> config) {
        loader.load(config);
    }

    public void loadAd() {
        loader.load();
    }

    public void destroy() {
        loader.destroyed = true;
    }
}
