/*
 * Robolectric tests of the start screen. They cover ad setup and permission requests at start, the
 * gallery and camera paths to the crop screen with or without an interstitial, the creations and
 * rate buttons, back handling, permission answers and the native ad strip. Ad loads are answered
 * by posts to the main looper, so tests read ad state after setup or idle the looper themselves.
 * The static DIWALI_Activity_Main.selectedBitmap is how a picked picture reaches the crop screen.
 */
package com.Lorrabex.Photo.Editor.DiwaliPhotoEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.Lorrabex.Photo.Editor.DiwaliPhotoEditor.DIWALI_Activities.DIWALI_Activity_CropImage;
import com.Lorrabex.Photo.Editor.DiwaliPhotoEditor.DIWALI_Activities.DIWALI_Activity_Main;
import com.Lorrabex.Photo.Editor.DiwaliPhotoEditor.DIWALI_Activities.DIWALI_Activity_MyCreation;
import com.facebook.ads.AdOptionsView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private DIWALI_Activity_Main start() {
        // setup drives the new activity through create, start, resume and making it visible.
        return Robolectric.buildActivity(DIWALI_Activity_Main.class).setup().get();
    }

    /**
     * Moves the paused main looper's clock forward, running each posted task that falls due.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void assertStarted(Activity from, Class<?> screen) {
        // getNextStartedActivity also takes that intent off the shadow's list, so each call sees
        // the next start.
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
        assertTrue(from.isFinishing());
    }

    @Test
    public void startInitialisesAdsAndAsksForPermissions() {
        DIWALI_Activity_Main main = start();
        // The manifest's application class is what lets ad loads succeed. Under a plain
        // Application they fail, as myCreationOpensAtOnceWhenNoAdLoaded checks.
        assertTrue(RuntimeEnvironment.getApplication() instanceof DIWALI_YourApplication);
        assertTrue(main.interstitialAd.isAdLoaded());
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        Typeface font = main.titleOne.getTypeface();
        // All three titles share one custom typeface object, not just equal ones.
        assertNotEquals(Typeface.DEFAULT, font);
        assertSame(font, main.titleTwo.getTypeface());
        assertSame(font, main.titleThree.getTypeface());
        // Request code 1 is the code the permission answers below are delivered with.
        assertEquals(1, shadowOf(main).getLastRequestedPermission().requestCode);

        // Granted permissions are not asked for again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        assertNull(shadowOf(start()).getLastRequestedPermission());
    }

    @Test
    public void galleryPictureIsScaledToTheDisplayBehindTheAdDialog() {
        DIWALI_Activity_Main main = start();
        main.galleryButton.performClick();
        // The gallery is opened for a result, not with a plain start.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());

        // Robolectric's MediaStore hands back a 100x100 picture for any Uri: the square case.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        // The 100x100 picture comes back scaled to the display width on both sides, so its square
        // shape is kept.
        int displayWidth = main.getWindowManager().getDefaultDisplay().getWidth();
        assertEquals(displayWidth, DIWALI_Activity_Main.selectedBitmap.getWidth());
        assertEquals(displayWidth, DIWALI_Activity_Main.selectedBitmap.getHeight());

        // A loaded interstitial: the ad dialog for 3000 ms, then the crop screen and the ad.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(main.isFinishing());
        // Once the 3000 ms pass, the dialog is dismissed, the interstitial is shown and the crop
        // screen is started.
        idleFor(3000);
        assertFalse(dialog.isShowing());
        assertStarted(main, DIWALI_Activity_CropImage.class);
        // This tag and message are what the interstitial logs when show succeeds.
        assertTrue(ShadowLog.getLogsForTag("AudienceNetworkAds").stream().anyMatch(log -> log.msg.equals("interstitial displayed")));
        // A dismissed interstitial loads again.
        assertTrue(main.interstitialAd.isAdLoaded());
    }

    @Test
    public void cameraPictureGoesToCropAtOnceWhenTheAdIsInvalidated() {
        DIWALI_Activity_Main main = start();
        // A destroyed interstitial counts as invalidated, so the screen skips the ad dialog and
        // opens the crop screen at once.
        main.interstitialAd.destroy();
        main.cameraButton.performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("android.media.action.IMAGE_CAPTURE", request.intent.getAction());
        // 12 is the request code the camera result is matched on.
        assertEquals(12, request.requestCode);

        Bitmap photo = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        // The camera returns the photo in the data extra. assertSame shows that this same unscaled
        // Bitmap becomes selectedBitmap.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertSame(photo, DIWALI_Activity_Main.selectedBitmap);
        assertStarted(main, DIWALI_Activity_CropImage.class);
    }

    @Test
    @Config(application = Application.class)
    public void myCreationOpensAtOnceWhenNoAdLoaded() {
        DIWALI_Activity_Main main = start();
        assertFalse(main.interstitialAd.isAdLoaded());
        // The screen logs the load error under this tag.
        assertTrue(ShadowLog.getLogsForTag("Interstitial Error:: ").size() > 0);
        main.findViewById(R.id.creation).performClick();
        assertStarted(main, DIWALI_Activity_MyCreation.class);
    }

    @Test
    public void rateOpensTheMarketOrElseTheWebStore() {
        DIWALI_Activity_Main main = start();
        main.rateButton.performClick();
        // By default the shadow application does not check whether any activity handles an intent,
        // so the market link is started.
        assertEquals(Uri.parse("market://details?id=" + main.getPackageName()), shadowOf(main).getNextStartedActivity().getData());

        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + main.getPackageName()));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(web, browser);
        // With activity checking on, the market link has no handler. The screen then falls back to
        // the web store link, which is registered above to a browser entry.
        shadowOf(main.getApplication()).checkActivities(true);
        main.rateButton.performClick();
        assertEquals(web.getData(), shadowOf(main).getNextStartedActivity().getData());
    }

    @Test
    public void backTwiceLeaves() {
        DIWALI_Activity_Main main = start();
        // The first back press only shows a toast and keeps the screen. A second one right after
        // finishes it.
        main.onBackPressed();
        assertEquals("Please click Back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void permissionAnswerIsToldBothWays() {
        DIWALI_Activity_Main main = start();
        String[] asked = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        // Both granted gives the granted toast. One denied result, here the camera, gives the
        // denied toast.
        main.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("Permission Granted.", ShadowToast.getTextOfLatestToast());
        main.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Denied.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nativeAdFillsTheBottomStripOnlineAndIsGoneOffline() {
        DIWALI_Activity_Main main = start();
        assertEquals(View.VISIBLE, main.bottomLayout.getVisibility());
        // The native ad view is the container's first child.
        assertSame(main.nativeAdView, main.nativeAdContainer.getChildAt(0));
        TextView title = main.findViewById(R.id.native_ad_title);
        Button callToAction = main.findViewById(R.id.native_ad_call_to_action);
        // The title shows the advertiser name.
        assertEquals(main.nativeAd.getAdvertiserName(), title.getText().toString());
        assertEquals(main.nativeAd.getAdBodyText(), ((TextView) main.findViewById(R.id.native_ad_body)).getText().toString());
        assertEquals(main.nativeAd.getSponsoredTranslation(), ((TextView) main.findViewById(R.id.native_ad_sponsored_label)).getText().toString());
        assertEquals(View.VISIBLE, callToAction.getVisibility());
        // An AdOptionsView is placed inside ad_choices_container.
        assertTrue(((ViewGroup) main.findViewById(R.id.ad_choices_container)).getChildAt(0) instanceof AdOptionsView);
        // Click listeners on the title and call-to-action show they were registered as the ad's
        // clickable views.
        assertTrue(title.hasOnClickListeners() && callToAction.hasOnClickListeners());

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Application.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        DIWALI_Activity_Main offline = start();
        // Offline, the strip is hidden and no NativeAd is made, so nativeAd stays null.
        assertEquals(View.GONE, offline.bottomLayout.getVisibility());
        assertNull(offline.nativeAd);
    }
}
