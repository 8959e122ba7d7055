/*
 * Shows the bitmap the crop screen left in DIWALI_Activity_CropImage.croppedImage and turns it
 * clockwise a quarter on each tap of btn_rotate. On btn_save it writes the picture as a PNG into
 * the creations folder, opens the creations screen and closes itself. Both handlers share
 * rotatedImage, the picture as turned so far, so the crop screen must set the static field before
 * this screen is created.
 */
package com.Lorrabex.Photo.Editor.DiwaliPhotoEditor.DIWALI_Activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.Lorrabex.Photo.Editor.DiwaliPhotoEditor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Third step of the flow: turns the cropped picture and saves it among the creations.
 */
public class DIWALI_Activity_RotateImage extends AppCompatActivity {

    public Bitmap rotatedImage;
    public ImageView imageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diwali_activity_rotateimage);

        imageView = findViewById(R.id.rotate_image);
        // The static field is read once, at creation, so a later change to it is not seen here.
        rotatedImage = DIWALI_Activity_CropImage.croppedImage;
        imageView.setImageBitmap(rotatedImage);

        findViewById(R.id.btn_rotate).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each tap turns the picture a quarter clockwise.
                Matrix matrix = new Matrix();
                matrix.postRotate(90);
                // Each tap builds a new bitmap from the last one, so width and height swap: a 2x1
                // picture becomes 1x2, and after four taps it is back where it started.
                rotatedImage = Bitmap.createBitmap(rotatedImage, 0, 0, rotatedImage.getWidth(), rotatedImage.getHeight(), matrix, true);
                imageView.setImageBitmap(rotatedImage);
            }
        });

        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // The file is saved before the creations screen starts so that screen lists
                    // it. On IOException nothing is opened and this screen stays.
                    saveImage();
                    startActivity(new Intent(DIWALI_Activity_RotateImage.this, DIWALI_Activity_MyCreation.class));
                    finish();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Writes the picture as a PNG under a new name in the creations folder.
     */
    public File saveImage() throws IOException {
        File folder = DIWALI_Activity_MyCreation.getCreationFolder(this);
        // The result is not checked. If the folder is still missing, createTempFile throws
        // IOException.
        folder.mkdirs();
        // createTempFile puts a generated part between the DIWALI_ prefix and .png, so each save
        // makes a new file and none is overwritten.
        File file = File.createTempFile("DIWALI_", ".png", folder);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality of 100 is ignored for PNG, which is lossless. The try-with-resources
            // closes the stream even when compress throws.
            rotatedImage.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
