/*
 * Robolectric tests of the save-and-list path. Pictures are handed to the rotate screen, turned,
 * saved through saveImage and read back from the creations folder or from the creation list's
 * views. Tiny two-pixel bitmaps let each pixel's place after rotation be checked by its colour.
 */
package com.Lorrabex.Photo.Editor.DiwaliPhotoEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.Lorrabex.Photo.Editor.DiwaliPhotoEditor.DIWALI_Activities.DIWALI_Activity_CropImage;
import com.Lorrabex.Photo.Editor.DiwaliPhotoEditor.DIWALI_Activities.DIWALI_Activity_MyCreation;
import com.Lorrabex.Photo.Editor.DiwaliPhotoEditor.DIWALI_Activities.DIWALI_Activity_RotateImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CreationsTest {

    /**
     * A 2x1 picture with the left colour at (0,0) and the right colour at (1,0).
     */
    private static Bitmap picture(int left, int right) {
        Bitmap picture = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        picture.setPixel(0, 0, left);
        picture.setPixel(1, 0, right);
        return picture;
    }

    /**
     * Every file in the folder, not only PNGs, in whatever order listFiles gives.
     */
    private static File[] creations() {
        return DIWALI_Activity_MyCreation.getCreationFolder(RuntimeEnvironment.getApplication()).listFiles();
    }

    @Test
    public void rotatedTwiceAndSavedIsTurnedHalfway() {
        // Set before the activity is built, because the rotate screen reads it in onCreate.
        DIWALI_Activity_CropImage.croppedImage = picture(Color.RED, Color.BLUE);
        DIWALI_Activity_RotateImage rotate = Robolectric.buildActivity(DIWALI_Activity_RotateImage.class).setup().get();
        rotate.findViewById(R.id.btn_rotate).performClick();
        // One clockwise quarter turn of [RED, BLUE] gives a 1x2 column with RED at (0,0) on top
        // and BLUE at (0,1) below.
        assertEquals(1, rotate.rotatedImage.getWidth());
        assertEquals(Color.BLUE, rotate.rotatedImage.getPixel(0, 1));
        rotate.findViewById(R.id.btn_rotate).performClick();
        // After two quarter turns the row is reversed: BLUE at (0,0) and RED at (1,0). The saved
        // file is checked for exactly that.
        rotate.findViewById(R.id.btn_save).performClick();

        // Reading index 0 assumes the save just made is the only file in the folder.
        Bitmap saved = BitmapFactory.decodeFile(creations()[0].getPath());
        assertEquals(Color.BLUE, saved.getPixel(0, 0));
        assertEquals(Color.RED, saved.getPixel(1, 0));
        assertEquals(DIWALI_Activity_MyCreation.class.getName(), shadowOf(rotate).getNextStartedActivity().getComponent().getClassName());
        assertTrue(rotate.isFinishing());
    }

    @Test
    public void creationsShowNewestFirstOrAWord() throws Exception {
        // Built before any save, so the folder is empty or missing and the notice is visible.
        DIWALI_Activity_MyCreation empty = Robolectric.buildActivity(DIWALI_Activity_MyCreation.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.no_creations).getVisibility());

        DIWALI_Activity_RotateImage rotate = Robolectric.buildActivity(DIWALI_Activity_RotateImage.class).setup().get();
        rotate.rotatedImage = picture(Color.RED, Color.RED);
        File older = rotate.saveImage();
        rotate.rotatedImage = picture(Color.BLUE, Color.BLUE);
        File newer = rotate.saveImage();
        // Moves the older file a minute back, so two saves that may share one timestamp still sort
        // in a fixed order.
        older.setLastModified(newer.lastModified() - 60000);

        DIWALI_Activity_MyCreation creations = Robolectric.buildActivity(DIWALI_Activity_MyCreation.class).setup().get();
        assertEquals(View.GONE, creations.findViewById(R.id.no_creations).getVisibility());
        // The test expects three children, with the two saved pictures at indexes 1 and 2, newest
        // first.
        assertEquals(3, creations.creationList.getChildCount());
        assertEquals(Color.BLUE, shown(creations, 1).getPixel(0, 0));
        assertEquals(Color.RED, shown(creations, 2).getPixel(0, 0));
    }

    private static Bitmap shown(DIWALI_Activity_MyCreation creations, int index) {
        // setImageBitmap wraps the bitmap in a BitmapDrawable, so the cast gets back the shown
        // bitmap.
        return ((BitmapDrawable) ((ImageView) creations.creationList.getChildAt(index)).getDrawable()).getBitmap();
    }
}
