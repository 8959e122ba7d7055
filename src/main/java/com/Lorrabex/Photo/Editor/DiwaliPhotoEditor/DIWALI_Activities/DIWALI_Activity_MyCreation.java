/*
 * Lists the PNG files in the creations folder as images, newest modification time first, or shows
 * the no_creations view when there are none. getCreationFolder is the one location shared with the
 * rotate screen, which writes there while this screen reads it.
 */
package com.Lorrabex.Photo.Editor.DiwaliPhotoEditor.DIWALI_Activities;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.Lorrabex.Photo.Editor.DiwaliPhotoEditor.R;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Saved creations: every PNG in the creations folder, newest first.
 */
public class DIWALI_Activity_MyCreation extends AppCompatActivity {

    public LinearLayout creationList;

    /**
     * The rotate screen's saveImage also uses this, so changing it moves both where creations are
     * written and where they are read.
     */
    public static File getCreationFolder(Context context) {
        return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diwali_activity_mycreation);

        creationList = findViewById(R.id.creation_list);
        // The match is case-sensitive, so a name ending in .PNG is left out.
        File[] files = getCreationFolder(this).listFiles(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.endsWith(".png");
            }
        });
        // listFiles gives null when the folder is missing or unreadable. Both that case and an
        // empty folder show the notice and add no images.
        if (files == null || files.length == 0) {
            findViewById(R.id.no_creations).setVisibility(View.VISIBLE);
            return;
        }
        // b is compared before a, so the order is descending: a file modified at 2000 ms comes
        // ahead of one at 1000 ms.
        Arrays.sort(files, new Comparator<File>() {
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        for (File file : files) {
            ImageView imageView = new ImageView(this);
            imageView.setAdjustViewBounds(true);
            imageView.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
            creationList.addView(imageView);
        }
    }
}
