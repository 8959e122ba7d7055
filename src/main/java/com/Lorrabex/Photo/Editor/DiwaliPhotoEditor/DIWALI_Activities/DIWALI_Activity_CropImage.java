/*
 * Shows the bitmap prepared on the main screen in a crop view. On Next, it stores the crop in the
 * static croppedImage and opens DIWALI_Activity_RotateImage. A banner ad is loaded only when a
 * network is reported, while an interstitial is requested on every creation and requested again
 * after each dismissal. Next either goes straight on or runs a three-second wait: a non-cancelable
 * GIF dialog is shown, then the screen moves on, finishes and shows the interstitial. onDestroy
 * clears that pending wait and releases whichever ad objects were created.
 */
package com.Lorrabex.Photo.Editor.DiwaliPhotoEditor.DIWALI_Activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.Lorrabex.Photo.Editor.DiwaliPhotoEditor.R;
import com.Lorrabex.Photo.Editor.DiwaliPhotoEditor.SpringInterpolator;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.isseiaoki.simplecropview.CropImageView;

import lal.adhish.gifprogressbar.GifView;

public class DIWALI_Activity_CropImage extends AppCompatActivity {

    /**
     * Set from the crop view just before the rotate screen is started; being static, it outlives
     * this activity, which finishes right after.
     */
    public static Bitmap croppedImage;
    public Intent intent;
    public CropImageView cropImageView;
    public AdView bannerAdView;
    public InterstitialAd interstitialAd;
    public AlertDialog adDialog;
    public ImageView nextButton, backButton;
    public LinearLayout bannerBottom;
    /**
     * Main-thread handler that runs the delayed ad step; onDestroy removes every callback and
     * message posted to it.
     */
    public Handler adHandler = new Handler();

    public DIWALI_Activity_CropImage() {
        new SpringInterpolator(0.2, 20.0);
    }

    /**
     * Static accessor the anonymous listeners use to reach this instance's interstitial field; it
     * returns null if loadInterstitialAd has not run yet.
     */
    public static InterstitialAd getInterstitialAd(DIWALI_Activity_CropImage cropImage) {
        return cropImage.interstitialAd;
    }

    /**
     * Must run after setContentView, because findViewById searches the inflated layout; onCreate
     * calls it before touching cropImageView or the buttons.
     */
    public void initViews() {
        cropImageView = findViewById(R.id.cropimg);
        nextButton = findViewById(R.id.btn_next);
        backButton = findViewById(R.id.btn_back);
    }

    @Override
    public void onBackPressed() {
        // Leaves without cropping, so croppedImage keeps whatever it held before.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diwali_activity_cropimage);

        // The banner row is shown only when a network is reported; otherwise GONE frees its space
        // and no banner is created, so bannerAdView stays null.
        bannerBottom = findViewById(R.id.baannnerbottom);

        if (isNetworkConnected()) {
            loadBannerAd();
            bannerBottom.setVisibility(View.VISIBLE);
        } else {
            bannerBottom.setVisibility(View.GONE);
        }

        loadInterstitialAd();
        initViews();
        // Reads the static bitmap that DIWALI_Activity_Main decoded, scaled and stored before it
        // started this screen.
        cropImageView.setImageBitmap(DIWALI_Activity_Main.selectedBitmap);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // Three outcomes: no ad object or an ad not yet loaded goes straight on; a loaded
                // but invalidated ad is skipped the same way; only a loaded, valid ad takes the
                // dialog-and-delay path below.
                if (getInterstitialAd(DIWALI_Activity_CropImage.this) != null && getInterstitialAd(DIWALI_Activity_CropImage.this).isAdLoaded()) {
                    if (getInterstitialAd(DIWALI_Activity_CropImage.this).isAdInvalidated()) {

                        intent = new Intent(DIWALI_Activity_CropImage.this, DIWALI_Activity_RotateImage.class);
                        // The crop is read before startActivity and finish, while the crop view is
                        // still alive, so it is in place when the rotate screen is created.
                        croppedImage = cropImageView.getCroppedBitmap();
                        startActivity(intent);
                        finish();

                    } else {

                        showAdDialog();

                        // onDestroy drops the runnable, so a rotation or exit during the 3-second
                        // delay opens nothing.
                        adHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                adDialog.dismiss();

                                intent = new Intent(DIWALI_Activity_CropImage.this, DIWALI_Activity_RotateImage.class);
                                croppedImage = cropImageView.getCroppedBitmap();
                                startActivity(intent);
                                finish();

                                // show() is called after this screen has asked to finish; once the
                                // ad is dismissed, onInterstitialDismissed requests a new one.
                                getInterstitialAd(DIWALI_Activity_CropImage.this).show();
                            }
                        }, 3000);

                    }
                } else {
                    intent = new Intent(DIWALI_Activity_CropImage.this, DIWALI_Activity_RotateImage.class);
                    croppedImage = cropImageView.getCroppedBitmap();
                    startActivity(intent);
                    finish();
                }
            }
        });

    }

    /**
     * A pending ad wait is dropped with its dialog, and both ad objects are destroyed before
     * super.onDestroy(). Either may be null if its load was never reached.
     */
    @Override
    public void onDestroy() {
        adHandler.removeCallbacksAndMessages(null);
        if (adDialog != null) {
            adDialog.dismiss();
        }
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }

        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnectedOrConnecting();
    }

    public final void loadBannerAd() {

        // Uses the application context, the banner_fb placement string from resources and the
        // 50-dp-high banner size.
        bannerAdView = new AdView(getApplicationContext(), getResources().getString(R.string.banner_fb), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(bannerAdView);

        // Request an ad
        bannerAdView.loadAd(bannerAdView.buildLoadAdConfig().withAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Failures are only logged; the banner row was already made visible, so it stays
                // visible but empty.
                Log.e("Banner Error:: ", adError.getErrorMessage() + " " + adError.getErrorCode());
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

        bannerAdView.loadAd();

    }

    public final void loadInterstitialAd() {

        interstitialAd = new InterstitialAd(getApplicationContext(), getResources().getString(R.string.interstitial_fb));

        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Requests a fresh ad after each dismissal, so isAdLoaded can be true again for a
                // later Next press once the new load completes.
                getInterstitialAd(DIWALI_Activity_CropImage.this).loadAd();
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

    /**
     * Builds and shows a non-cancelable dialog holding the animated GIF, keeping it in adDialog so
     * the delayed runnable and onDestroy can dismiss it. The window background is set to
     * transparent so only the inflated view is drawn.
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
