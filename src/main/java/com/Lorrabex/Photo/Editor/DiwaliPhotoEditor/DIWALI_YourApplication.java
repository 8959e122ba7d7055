/*
 * Initializes the Audience Network SDK once at process start, before any activity requests ads.
 */
package com.Lorrabex.Photo.Editor.DiwaliPhotoEditor;

import android.app.Application;

import com.facebook.ads.AudienceNetworkAds;

public class DIWALI_YourApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AudienceNetworkAds.initialize(this);
    }
}
