/*
 * Holds the latest detected faces and, on each draw, outlines every non-null one as a square with
 * a green 4-pixel stroke. FaceDetector coordinates are in bitmap pixels and are divided by
 * scaleRate to land in view pixels. drawFaces stores the array and calls invalidate, so it must
 * run on the UI thread. clearFaces posts its redraw and can be called from any thread.
 */
package com.valnovo.macfamily.main.workAttendance.activity.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.media.FaceDetector;
import android.util.AttributeSet;
import android.view.View;

/**
 * Overlay over the camera preview that frames the faces found in a captured bitmap, scaled from
 * bitmap to view coordinates.
 */
public class FaceView extends View {

    private final Paint paint = new Paint();
    private FaceDetector.Face[] faces;
    /** Bitmap pixels per view pixel. */
    private float scaleRate = 1f;

    public FaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
    }

    public void setScaleRate(float scaleRate) {
        // A zero or negative rate would make onDraw divide every coordinate by zero or flip the
        // boxes, so it falls back to 1, where bitmap and view pixels match.
        this.scaleRate = scaleRate > 0 ? scaleRate : 1f;
    }

    public void drawFaces(FaceDetector.Face[] faces, Bitmap bitmap) {
        this.faces = faces;
        invalidate();
    }

    public void clearFaces() {
        faces = null;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (faces == null) {
            return;
        }
        PointF mid = new PointF();
        for (FaceDetector.Face face : faces) {
            // Null slots are skipped, since an array sized for more faces than were found holds
            // nulls past the last hit.
            if (face == null) {
                continue;
            }
            face.getMidPoint(mid);
            // The box spans twice the distance between the eyes around the face's middle.
            float half = face.eyesDistance() / scaleRate;
            float x = mid.x / scaleRate;
            float y = mid.y / scaleRate;
            canvas.drawRect(x - half, y - half, x + half, y + half, paint);
        }
    }
}
