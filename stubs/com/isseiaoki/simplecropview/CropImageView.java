// Small working replacement for the CropImageView of the SimpleCropView library, which no
// registry here serves: the members that the app calls, and a crop frame that the user drags.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a picture with a crop frame over it. The frame starts as the whole picture; a touch moves
 * the corner of the frame nearest to it, inside the picture.
 */
public class CropImageView extends ImageView {

    private final Paint framePaint = new Paint();
    /** The frame, in the picture's own pixels. */
    private final RectF frame = new RectF();
    private Bitmap bitmap;
    private boolean movingLeft;
    private boolean movingTop;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.rgb(0xFF, 0x6F, 0x00));
        framePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        this.bitmap = bitmap;
        if (bitmap != null) {
            frame.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
    }

    /**
     * The part of the picture inside the frame, or null when there is no picture.
     */
    public Bitmap getCroppedBitmap() {
        if (bitmap == null) {
            return null;
        }
        int left = Math.round(frame.left);
        int top = Math.round(frame.top);
        int width = Math.max(1, Math.round(frame.right) - left);
        int height = Math.max(1, Math.round(frame.bottom) - top);
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            RectF shown = new RectF();
            getImageMatrix().mapRect(shown, frame);
            canvas.drawRect(shown, framePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        Matrix toPicture = new Matrix();
        getImageMatrix().invert(toPicture);
        float[] point = {event.getX(), event.getY()};
        toPicture.mapPoints(point);
        float x = Math.max(0, Math.min(point[0], bitmap.getWidth()));
        float y = Math.max(0, Math.min(point[1], bitmap.getHeight()));
        // A touch picks the nearest corner wherever it lands, unlike SimpleCropView, where a touch
        // inside the frame moves the whole frame.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            movingLeft = Math.abs(x - frame.left) < Math.abs(x - frame.right);
            movingTop = Math.abs(y - frame.top) < Math.abs(y - frame.bottom);
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE || event.getActionMasked() == MotionEvent.ACTION_UP) {
            // The frame keeps at least one pixel each way.
            if (movingLeft) {
                frame.left = Math.min(x, frame.right - 1);
            } else {
                frame.right = Math.max(x, frame.left + 1);
            }
            if (movingTop) {
                frame.top = Math.min(y, frame.bottom - 1);
            } else {
                frame.bottom = Math.max(y, frame.top + 1);
            }
            invalidate();
        }
        return true;
    }
}
