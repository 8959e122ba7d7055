/*
 * Serves as the entry screen. The user picks a gallery image or takes a camera shot; the result is
 * scaled to the display, stored in the static selectedBitmap, and the crop screen is opened. A
 * second button opens DIWALI_Activity_MyCreation, and a pulsing button opens the app's store
 * listing. Both navigations go through the same interstitial gate as the crop screen: they go on
 * at once unless a valid ad is loaded, otherwise they show the GIF dialog for three seconds,
 * navigate, finish and show the ad. A native ad fills the bottom area when a network is reported,
 * and storage and camera permissions are requested on start.
 */
package com.Lorrabex.Photo.Editor.DiwaliPhotoEditor.DIWALI_Activities;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.Lorrabex.Photo.Editor.DiwaliPhotoEditor.R;
import com.Lorrabex.Photo.Editor.DiwaliPhotoEditor.SpringInterpolator;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lal.adhish.gifprogressbar.GifView;

public class DIWALI_Activity_Main extends AppCompatActivity {

    /**
     * Shared with DIWALI_Activity_CropImage, which reads it in its onCreate; it is set to null
     * after a failed gallery decode, which stops the navigation below.
     */
    public static Bitmap selectedBitmap;
    public ImageView galleryButton, cameraButton, rateButton;
    public TextView titleOne, titleTwo, titleThree;
    public Intent intent;
    public Uri imageUri;
    public LinearLayout bottomLayout;
    public InterstitialAd interstitialAd;
    public LinearLayout nativeAdView;
    public NativeAdLayout nativeAdContainer;
    public NativeAd nativeAd;
    public AlertDialog adDialog;
    public Handler adHandler = new Handler();
    /**
     * Set on the first back press and never cleared, so after the one toast every later back press
     * exits.
     */
    public boolean backPressedOnce = false;

    public DIWALI_Activity_Main() {
        new SpringInterpolator(0.2, 20.0);
    }

    /**
     * These static getters and setters let the anonymous ad listeners read and write this
     * instance's ad fields.
     */
    public static InterstitialAd getInterstitialAd(DIWALI_Activity_Main main) {
        return main.interstitialAd;
    }

    public static NativeAd getNativeAd(DIWALI_Activity_Main main) {
        return main.nativeAd;
    }

    /**
     * Stores the inflated native view and returns the same object, so the call can be nested
     * inside another expression.
     */
    public static LinearLayout setNativeAdView(DIWALI_Activity_Main main, LinearLayout nativeAdView) {
        main.nativeAdView = nativeAdView;
        return nativeAdView;
    }

    public static NativeAdLayout setNativeAdContainer(DIWALI_Activity_Main main, NativeAdLayout nativeAdContainer) {
        main.nativeAdContainer = nativeAdContainer;
        return nativeAdContainer;
    }

    public static LinearLayout getNativeAdView(DIWALI_Activity_Main main) {
        return main.nativeAdView;
    }

    public static NativeAdLayout getNativeAdContainer(DIWALI_Activity_Main main) {
        return main.nativeAdContainer;
    }

    /**
     * Runs only above API 21 (LOLLIPOP), and asks only when storage or camera is not yet granted.
     */
    public final void requestPermissionsIfNeeded() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            if (!hasPermissions()) {
                requestPermissions();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Request code 123 comes from the gallery button; the picked content uri is decoded at
            // full size and then scaled.
            if (requestCode == 123 && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                this.imageUri = data.getData();
                try {
                    selectedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), this.imageUri);
                    Display display = getWindowManager().getDefaultDisplay();
                    int width = display.getWidth();
                    int height = display.getHeight();
                    // Fits the display while keeping the aspect ratio, using integer division. On
                    // a 1080x1920 display, a 3000x4000 portrait image becomes 1440x1920
                    // (3000*1920/4000). A 4000x3000 landscape image becomes 1080x810
                    // (3000*1080/4000). A square image takes the else branch and matches the
                    // display width.
                    if (selectedBitmap.getHeight() > selectedBitmap.getWidth()) {
                        selectedBitmap = Bitmap.createScaledBitmap(selectedBitmap, (selectedBitmap.getWidth() * height) / selectedBitmap.getHeight(), height, false);
                    } else {
                        selectedBitmap = Bitmap.createScaledBitmap(selectedBitmap, width, (selectedBitmap.getHeight() * width) / selectedBitmap.getWidth(), false);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    // A null bitmap skips the navigation below, so the user stays on this screen.
                    selectedBitmap = null;
                }
            } else if (requestCode == 12 && resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
                selectedBitmap = (Bitmap) data.getExtras().get("data");
            }
            if (selectedBitmap != null) {

                // Same three-way gate as the creations button: no ad, an ad not yet loaded, or a
                // loaded but invalidated ad opens the crop screen at once; only a loaded, valid ad
                // shows the dialog first.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    if (interstitialAd.isAdInvalidated()) {

                        intent = new Intent(DIWALI_Activity_Main.this, DIWALI_Activity_CropImage.class);
                        startActivity(intent);
                        finish();

                    } else {

                        showAdDialog();

                        adHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                adDialog.dismiss();
                                intent = new Intent(getApplicationContext(), DIWALI_Activity_CropImage.class);
                                startActivity(intent);
                                finish();
                                // Called after this activity has asked to finish;
                                // onInterstitialDismissed then requests another ad.
                                getInterstitialAd(DIWALI_Activity_Main.this).show();
                            }
                        }, 3000);

                    }
                } else {
                    intent = new Intent(DIWALI_Activity_Main.this, DIWALI_Activity_CropImage.class);
                    startActivity(intent);
                    finish();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (!backPressedOnce) {
            Toast.makeText(this, "Please click Back again to exit", Toast.LENGTH_SHORT).show();
            backPressedOnce = true;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to come before setContentView, which would otherwise make it
        // throw; the flags hide the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.diwali_activity_main);

        bottomLayout = findViewById(R.id.bottom);

        // The bottom area is shown and filled only when a network is reported; loadNativeAd checks
        // connectivity again on its own.
        if (isNetworkConnected()) {
            loadNativeAd();
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }

        // The interstitial is requested whatever the connectivity; a failed load only reaches the
        // log in onError.
        loadInterstitialAd();
        requestPermissionsIfNeeded();
        // initViews must run before the typeface calls, which would otherwise reach TextView
        // fields that are still null.
        initViews();

        Typeface type = Typeface.createFromAsset(getAssets(), "Comfortaa-Bold.ttf");
        titleOne.setTypeface(type);
        titleTwo.setTypeface(type);
        titleThree.setTypeface(type);

        this.galleryButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, 123);
            }
        });

        this.cameraButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                intent = new Intent();
                // Starts an image capture with no output uri, so the answer comes back under code
                // 12 with the bitmap in its extras.
                intent.setAction("android.media.action.IMAGE_CAPTURE");
                startActivityForResult(intent, 12);
            }
        });

        findViewById(R.id.creation).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Opens DIWALI_Activity_MyCreation through the same interstitial gate; unlike the
                // photo path, it needs no selected bitmap.
                if (getInterstitialAd(DIWALI_Activity_Main.this) != null && getInterstitialAd(DIWALI_Activity_Main.this).isAdLoaded()) {
                    if (getInterstitialAd(DIWALI_Activity_Main.this).isAdInvalidated()) {

                        intent = new Intent(DIWALI_Activity_Main.this, DIWALI_Activity_MyCreation.class);
                        startActivity(intent);
                        finish();

                    } else {

                        showAdDialog();

                        adHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                adDialog.dismiss();

                                intent = new Intent(DIWALI_Activity_Main.this, DIWALI_Activity_MyCreation.class);
                                startActivity(intent);
                                finish();

                                getInterstitialAd(DIWALI_Activity_Main.this).show();
                            }
                        }, 3000);

                    }
                } else {
                    intent = new Intent(DIWALI_Activity_Main.this, DIWALI_Activity_MyCreation.class);
                    startActivity(intent);
                    finish();
                }
            }
        });




        rateButton = findViewById(R.id.rate);
        rateButton.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        // Tries the store app's market: scheme first; if no app handles it,
                        // ActivityNotFoundException falls back to the web listing for the same
                        // package name.
                        Uri uri = Uri.parse("market://details?id=" + view.getContext().getPackageName());
                        Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
                        // NO_HISTORY keeps the store activity out of the history once it is left,
                        // and NEW_DOCUMENT with MULTIPLE_TASK opens it in a task of its own.
                        rateAppIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        try {
                            startActivity(rateAppIntent);
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + view.getContext().getPackageName())));
                        }
                    }
                });

        // Scales the rate button to 1.2 over 310 ms and back, with no end. REVERSE plays every
        // other repeat backwards, so one grow-and-shrink cycle takes 620 ms.
        ObjectAnimator pulse = ObjectAnimator.ofPropertyValuesHolder(
                this.rateButton,
                PropertyValuesHolder.ofFloat("scaleX", 1.2f),
                PropertyValuesHolder.ofFloat("scaleY", 1.2f));
        pulse.setDuration(310);

        pulse.setRepeatCount(ObjectAnimator.INFINITE);
        pulse.setRepeatMode(ObjectAnimator.REVERSE);

        pulse.start();

    }

    @Override
    public void onDestroy() {
        // A pending ad wait is dropped with its dialog, and both ads are destroyed.
        adHandler.removeCallbacksAndMessages(null);
        if (adDialog != null) {
            adDialog.dismiss();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Request code 1 matches requestPermissions; results arrive in request order, storage then
        // camera, and the granted toast appears only when both are granted.
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Permission Granted.", Toast.LENGTH_SHORT).show();
                }  else {
                    Toast.makeText(this, "Permission Denied.", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    /**
     * Both storage read and camera must be granted; if either is missing, the caller requests both
     * again.
     */
    public final boolean hasPermissions() {
        int storagePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        return (storagePermission == PackageManager.PERMISSION_GRANTED) && (cameraPermission == PackageManager.PERMISSION_GRANTED);
    }

    public void initViews() {
        this.galleryButton = findViewById(R.id.gallery);
        this.cameraButton = findViewById(R.id.camera);
        titleOne = findViewById(R.id.tit1);
        titleTwo = findViewById(R.id.tit2);
        titleThree = findViewById(R.id.tit3);
    }

    /**
     * Code 1 sends the user's answer to case 1 of onRequestPermissionsResult.
     */
    public final void requestPermissions() {
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        }, 1);
    }

    /**
     * Counts a network that is still connecting as connected; a null active network info means
     * there is none.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnectedOrConnecting();
    }

    public final void loadInterstitialAd() {

        interstitialAd = new InterstitialAd(getApplicationContext(), getResources().getString(R.string.interstitial_fb));

        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Requests another ad after each dismissal, so later navigations can show one
                // again once it has loaded.
                getInterstitialAd(DIWALI_Activity_Main.this).loadAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("Interstitial Error:: ", adError.getErrorMessage() + " " + adError.getErrorCode());
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

        }).build());

        interstitialAd.loadAd();

    }

    public final void loadNativeAd() {

        final NativeAdLayout adContainer = findViewById(R.id.native_ad_container);

        // Checked again here; without a network the container is hidden instead, and nativeAd
        // stays null, which onDestroy checks for.
        if (isNetworkConnected()) {

            // Built with the activity context, unlike the interstitial, and with the native_fb
            // placement string from resources.
            nativeAd = new NativeAd(DIWALI_Activity_Main.this, getResources().getString(R.string.native_fb));

            nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(new NativeAdListener() {
                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.e("Native Error:: ", adError.getErrorMessage() + " " + adError.getErrorCode());
                }

                @Override
                public void onAdLoaded(Ad ad) {

                    // Ignores a callback for any ad other than the current nativeAd. Views from an
                    // earlier registration are then unregistered before the new view is registered
                    // at the end of this method.
                    if (nativeAd == null || nativeAd != ad) {
                        return;
                    }
                    // Unregister last ad
                    getNativeAd(DIWALI_Activity_Main.this).unregisterView();

                    // Add the Ad view into the ad container.
                    setNativeAdContainer(DIWALI_Activity_Main.this, findViewById(R.id.native_ad_container));
                    LayoutInflater inflater = LayoutInflater.from(getApplicationContext());

                    // Inflated with attachToRoot false, so the layout params come from the
                    // container, and then added explicitly on the next line.
                    setNativeAdView(DIWALI_Activity_Main.this, (LinearLayout) inflater.inflate(R.layout.diwali_native_ad_layout, getNativeAdContainer(DIWALI_Activity_Main.this), false));
                    getNativeAdContainer(DIWALI_Activity_Main.this).addView(getNativeAdView(DIWALI_Activity_Main.this));

                    // Add the AdOptionsView
                    LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
                    // The options view is tied to this nativeAd and the outer container, and is
                    // inserted first, at index 0, in the choices row.
                    AdOptionsView adOptionsView = new AdOptionsView(getApplicationContext(), nativeAd, adContainer);
                    adChoicesContainer.addView(adOptionsView, 0);

                    // Find the native ad's views
                    MediaView nativeAdIcon = getNativeAdView(DIWALI_Activity_Main.this).findViewById(R.id.native_ad_icon);
                    TextView nativeAdTitle = getNativeAdView(DIWALI_Activity_Main.this).findViewById(R.id.native_ad_title);
                    MediaView nativeAdMedia = getNativeAdView(DIWALI_Activity_Main.this).findViewById(R.id.native_ad_media);
                    TextView nativeAdSocialContext = getNativeAdView(DIWALI_Activity_Main.this).findViewById(R.id.native_ad_social_context);
                    TextView nativeAdBody = getNativeAdView(DIWALI_Activity_Main.this).findViewById(R.id.native_ad_body);
                    TextView sponsoredLabel = getNativeAdView(DIWALI_Activity_Main.this).findViewById(R.id.native_ad_sponsored_label);
                    Button nativeAdCallToAction = getNativeAdView(DIWALI_Activity_Main.this).findViewById(R.id.native_ad_call_to_action);

                    // Set the Text.
                    nativeAdTitle.setText(getNativeAd(DIWALI_Activity_Main.this).getAdvertiserName());
                    nativeAdBody.setText(getNativeAd(DIWALI_Activity_Main.this).getAdBodyText());
                    nativeAdSocialContext.setText(getNativeAd(DIWALI_Activity_Main.this).getAdSocialContext());
                    // INVISIBLE rather than GONE keeps the button's space when the ad has no call
                    // to action; its text is still set.
                    nativeAdCallToAction.setVisibility(getNativeAd(DIWALI_Activity_Main.this).hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                    nativeAdCallToAction.setText(getNativeAd(DIWALI_Activity_Main.this).getAdCallToAction());
                    sponsoredLabel.setText(getNativeAd(DIWALI_Activity_Main.this).getSponsoredTranslation());

                    // Register the Title and CTA button to listen for clicks.
                    List<View> clickableViews = new ArrayList<>();
                    // Only the title and the call-to-action button are made clickable;
                    // registerViewForInteraction also receives the media and icon views, which it
                    // fills with the ad's images.
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);
                    getNativeAd(DIWALI_Activity_Main.this).registerViewForInteraction(getNativeAdView(DIWALI_Activity_Main.this), nativeAdMedia, nativeAdIcon, clickableViews);

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onMediaDownloaded(Ad ad) {

                }
            }).build());

        } else {
            // Reached only if the network dropped between the check in onCreate and the one above.
            adContainer.setVisibility(View.GONE);
        }

    }

    /**
     * Builds the same non-cancelable, transparent-background GIF dialog as the crop screen;
     * keeping it in adDialog lets the delayed runnable and onDestroy dismiss it.
     */
    public void showAdDialog() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.diwali_dialog_ad, null);
        alertBuilder.setView(view);
        alertBuilder.setCancelable(false);
        GifView gifView = view.findViewById(R.id.gifView);
        gifView.setImageResource(R.mipmap.diwali_ad);

        adDialog = alertBuilder.create();
        adDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        adDialog.setCancelable(false);
        adDialog.show();
    }

}
