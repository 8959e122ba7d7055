// Stand-in for the Audience Network ad SDK (com.facebook.ads): no ad service is reached.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import java.util.List;

/**
 * Once loaded, it holds plain test-ad texts; registered media and icon views get a solid
 * placeholder.
 */
public class NativeAd implements Ad {

    private final AdLoader<NativeAdListener> loader;
    private List<View> clickableViews;
    private MediaView media;
    private MediaView icon;

    public NativeAd(Context context, String placementId) {
        loader = new AdLoader<>(context, this, () -> { });
    }

    public LoadAdConfig<NativeAdListener> buildLoadAdConfig() {
        return new LoadAdConfig<>();
    }

    public void loadAd(LoadAdConfig<NativeAdListener> config) {
        loader.load(config);
    }

    /**
     * Once loaded, every text getter returns a fixed test string and before that returns null. The
     * Audience Network SDK instead returns the texts of the ad it served.
     */
    private String text(String text) {
        return loader.loaded ? text : null;
    }

    public String getAdvertiserName() {
        return text("Test advertiser");
    }

    public String getAdBodyText() {
        return text("A test ad of the Audience Network stand-in.");
    }

    public String getAdSocialContext() {
        return text("Test ad");
    }

    public String getAdCallToAction() {
        return text("Learn more");
    }

    public String getSponsoredTranslation() {
        return text("Sponsored");
    }

    public boolean hasCallToAction() {
        return loader.loaded;
    }

    public void registerViewForInteraction(View view, MediaView media, MediaView icon, List<View> clickableViews) {
        this.media = media;
        this.icon = icon;
        this.clickableViews = clickableViews;
        media.setBackgroundColor(Color.rgb(0x90, 0xCA, 0xF9));
        icon.setBackgroundColor(Color.rgb(0x19, 0x76, 0xD2));
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(v -> loader.listener.onAdClicked(this));
        }
    }

    public void unregisterView() {
        if (clickableViews == null) {
            return;
        }
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(null);
        }
        media.setBackground(null);
        icon.setBackground(null);
        clickableViews = null;
    }

    public void destroy() {
        loader.destroyed = true;
    }
}
