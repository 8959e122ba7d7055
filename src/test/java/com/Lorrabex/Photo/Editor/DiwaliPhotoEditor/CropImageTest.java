/*
 * Robolectric tests of the crop screen: dragging the frame and pressing next, leaving during the
 * ad wait, the back button and back key, and the banner strip online and offline. start() puts a
 * 200x100 picture in DIWALI_Activity_Main.selectedBitmap before building the screen, which reads
 * it. Touches are given in picture coordinates and mapped to the view through its image matrix, so
 * the tests do not depend on how the picture is scaled on screen.
 */
package com.Lorrabex.Photo.Editor.DiwaliPhotoEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.Lorrabex.Photo.Editor.DiwaliPhotoEditor.DIWALI_Activities.DIWALI_Activity_CropImage;
import com.Lorrabex.Photo.Editor.DiwaliPhotoEditor.DIWALI_Activities.DIWALI_Activity_Main;
import com.Lorrabex.Photo.Editor.DiwaliPhotoEditor.DIWALI_Activities.DIWALI_Activity_RotateImage;
import com.facebook.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CropImageTest {

    private static DIWALI_Activity_CropImage start() {
        // Left half red, right half blue.
        Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        Canvas canvas = new Canvas(picture);
        // Clipping to x 100..199 keeps drawColor to the right half, so columns 0..99 stay red.
        canvas.clipRect(100, 0, 200, 100);
        canvas.drawColor(Color.BLUE);
        DIWALI_Activity_Main.selectedBitmap = picture;
        return Robolectric.buildActivity(DIWALI_Activity_CropImage.class).setup().get();
    }

    private static void touch(ImageView view, int action, float pictureX, float pictureY) {
        float[] point = {pictureX, pictureY};
        // mapPoints changes the point in place from picture coordinates to view coordinates.
        view.getImageMatrix().mapPoints(point);
        // The down time is 0 and the meta state is 0. Only the event time follows the current
        // uptime.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, point[0], point[1], 0));
    }

    @Test
    public void draggedFrameIsCroppedAndRotateOpens() {
        DIWALI_Activity_CropImage crop = start();
        // The bottom right corner is dragged to the picture's middle column.
        touch(crop.cropImageView, MotionEvent.ACTION_DOWN, 199, 99);
        touch(crop.cropImageView, MotionEvent.ACTION_MOVE, 150, 60);
        touch(crop.cropImageView, MotionEvent.ACTION_UP, 150, 60);

        crop.nextButton.performClick();
        // Runs 3000 ms of main-looper time, so the delayed step after next, the crop and the start
        // of the rotate screen, has happened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        Bitmap cropped = DIWALI_Activity_CropImage.croppedImage;
        // The corner dragged to (150, 60) leaves a frame over x 0..149 and y 0..59, so the crop is
        // 150x60. Pixel (99,59) is the last red column and (100,0) the first blue one.
        assertEquals(150, cropped.getWidth());
        assertEquals(60, cropped.getHeight());
        assertEquals(Color.RED, cropped.getPixel(99, 59));
        assertEquals(Color.BLUE, cropped.getPixel(100, 0));
        assertEquals(DIWALI_Activity_RotateImage.class.getName(), shadowOf(crop).getNextStartedActivity().getComponent().getClassName());
        assertTrue(crop.isFinishing());
    }

    @Test
    public void screenLeftDuringTheAdWaitOpensNothing() {
        // Built without start(), so selectedBitmap is not set by this test.
        ActivityController<DIWALI_Activity_CropImage> controller = Robolectric.buildActivity(DIWALI_Activity_CropImage.class).setup();
        DIWALI_Activity_CropImage crop = controller.get();
        // The ad load is answered by a post to the main looper, so the looper is idled before
        // isAdLoaded is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(crop.interstitialAd.isAdLoaded());

        crop.nextButton.performClick();
        // Destroying the screen during the wait must stop the delayed step: the dialog ends up
        // closed and no screen is started.
        controller.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertFalse(crop.adDialog.isShowing());
        assertNull(shadowOf(crop).getNextStartedActivity());
    }

    @Test
    public void backButtonAndBackKeyLeave() {
        DIWALI_Activity_CropImage crop = start();
        crop.backButton.performClick();
        assertTrue(crop.isFinishing());

        crop = start();
        // Both down and up are sent, since an activity acts on the back key when it is released.
        crop.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        crop.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(crop.isFinishing());
    }

    @Test
    public void bannerShowsOnlineAndItsStripIsGoneOffline() {
        DIWALI_Activity_CropImage crop = start();
        assertEquals(View.VISIBLE, crop.bannerBottom.getVisibility());
        assertTrue(((ViewGroup) crop.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);
        // A positive minimum height shows the banner has loaded, because only its load callback
        // sets that height.
        assertTrue(crop.bannerAdView.getMinimumHeight() > 0);

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Application.CONNECTIVITY_SERVICE);
        // The shadow keeps no active network for the rest of this test, so the next screen built
        // hides bannerBottom.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(View.GONE, start().bannerBottom.getVisibility());
    }
}
