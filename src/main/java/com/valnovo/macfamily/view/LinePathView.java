/*
 * A signature pad view that records finger strokes as Path objects and bakes them into an
 * offscreen bitmap. Moves add quadratic curve segments to the current path. On finger-up, every
 * path is drawn into the bitmap, and a new empty path is started if the stroke really moved.
 * onDraw paints the bitmap and then the listed paths. onSizeChanged must run first, because it
 * creates the bitmap and canvas. Each save variant optionally crops the bitmap to the ink plus a
 * margin, scales it to a fixed size, and encodes it as PNG.
 */
package com.valnovo.macfamily.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorInt;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LinePathView extends View {
    private Context context;
    private float lastX, lastY;
    private Bitmap cacheBitmap;
    private Canvas canvas;
    /**
     * Size of paths after the last finished stroke or clear. The trailing empty path is counted,
     * so one finished stroke gives 2.
     */
    public int pathCount = 0;
    private final Paint paint = new Paint();
    /**
     * Strokes in drawing order. The last entry is currentPath, the stroke in progress or the next
     * one. restore removes at most down to one entry, so the list is never empty.
     */
    private List<Path> paths = new ArrayList<Path>();
    /**
     * basePath is always set together with currentPath, so clear can put the current path back
     * after dropping the rest.
     */
    private Path currentPath, basePath;
    /**
     * Becomes true on any move, and false when the bitmap is recreated or cleared.
     */
    private boolean touched = false;
    private int strokeWidth = 12, penColor = Color.BLACK, backColor = Color.TRANSPARENT;
    /**
     * Set only when a move passes the 3-pixel threshold. ACTION_UP starts a new path only then, so
     * a plain tap adds no entry.
     */
    private boolean modified = false;

    public LinePathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        currentPath = new Path();
        basePath = currentPath;
        init(context);
    }

    public LinePathView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        currentPath = new Path();
        basePath = currentPath;
        init(context);
    }

    public LinePathView(Context context) {
        super(context);
        currentPath = new Path();
        basePath = currentPath;
        init(context);
    }

    /**
     * Finds the first rows from the top and bottom, and the first columns from the left and right,
     * that hold a pixel whose ARGB value differs from backColor. It widens that box by margin,
     * clamped to the bitmap, and crops to it. Example: ink in columns 50 to 150 of a 300-wide
     * bitmap with margin 10 gives left 40, right 160 and a crop 120 wide. On a bitmap that is all
     * background every bound stays 0, so a margin of 0 asks createBitmap for a zero-size crop and
     * it throws IllegalArgumentException.
     */
    private Bitmap clearBlank(Bitmap bitmap, int margin) {
        int HEIGHT = bitmap.getHeight();
        int WIDTH = bitmap.getWidth();

        int top, left, right, bottom;

        top = 0;
        left = 0;
        right = 0;
        bottom = 0;

        boolean isStop;

        // 扫描上边距不等于背景像素的行
        int[] pixs = new int[WIDTH];
        isStop = false;
        for (int y = 0; y < HEIGHT; y++) {
            bitmap.getPixels(pixs, 0, WIDTH, 0, y, WIDTH, 1);
            for (int pix : pixs) {
                if (pix != backColor) {
                    top = y;
                    isStop = true;
                    break;
                }
            }
            if (isStop) {
                break;
            }
        }

        // 扫描下边距不等于背景像素的行
        isStop = false;
        for (int y = HEIGHT - 1; y >= 0; y--) {
            bitmap.getPixels(pixs, 0, WIDTH, 0, y, WIDTH, 1);
            for (int pix : pixs) {
                if (pix != backColor) {
                    bottom = y;
                    isStop = true;
                    break;
                }
            }
            if (isStop) {
                break;
            }
        }

        // 扫描左边距不等于背景像素的列
        int[] pixs2 = new int[HEIGHT];
        isStop = false;
        for (int x = 0; x < WIDTH; x++) {
            bitmap.getPixels(pixs2, 0, 1, x, 0, 1, HEIGHT);
            for (int pix : pixs2) {
                if (pix != backColor) {
                    left = x;
                    isStop = true;
                    break;
                }
            }
            if (isStop) {
                break;
            }
        }

        // 扫描右边距不等于背景像素的列
        isStop = false;
        for (int x = WIDTH - 1; x > 0; x--) {
            bitmap.getPixels(pixs2, 0, 1, x, 0, 1, HEIGHT);
            for (int pix : pixs2) {
                if (pix != backColor) {
                    right = x;
                    isStop = true;
                    break;
                }
            }
            if (isStop) {
                break;
            }
        }

        // A negative margin counts as 0, so the crop never shrinks inside the ink box.
        if (margin < 0) {
            margin = 0;
        }
        left -= margin;
        left = left > 0 ? left : 0;
        top -= margin;
        top = top > 0 ? top : 0;
        right += margin;
        right = right <= WIDTH - 1 ? right : WIDTH - 1;
        bottom += margin;
        bottom = bottom <= HEIGHT - 1 ? bottom : HEIGHT - 1;

        bitmap = Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
        return bitmap;
    }

    private void touchDown(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        lastX = x;
        lastY = y;
        currentPath.moveTo(x, y);
    }

    private void touchMove(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        final float previousX = lastX;
        final float previousY = lastY;

        final float dx = Math.abs(x - previousX);
        final float dy = Math.abs(y - previousY);

        // Moves under 3 pixels on both axes are ignored and lastX and lastY stay put. Slow drags
        // therefore add up until one axis reaches 3.
        if (dx >= 3 || dy >= 3) {
            // 设置贝塞尔曲线的速数点的坐标为两点的中点
            float cX = (x + previousX) / 2;
            float cY = (y + previousY) / 2;

            // The previous touch point is the control point and the midpoint is the end, which
            // smooths the line. Going from (10,10) to (20,14) adds quadTo(10,10,15,12).
            currentPath.quadTo(previousX, previousY, cX, cY);

            lastX = x;
            lastY = y;

            modified = true;
        }
    }

    /**
     * Scales each axis on its own to exactly newWidth by newHeight, so the aspect ratio is not
     * kept. For example, 400x100 to 200x100 uses factors 0.5 and 1.0. The last argument turns on
     * filtering.
     */
    public static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
    }

    /**
     * Erases the bitmap to fully transparent, because PorterDuff CLEAR ignores the colour given.
     * With allClear false the stroke list is cut back to the current path. With true the strokes
     * are kept, which restore relies on to draw the rest back. Does nothing before the view has
     * been sized.
     */
    public void clear(boolean allClear) {
        if (canvas != null) {
            touched = false;
            paint.setColor(penColor);
            canvas.drawColor(backColor, PorterDuff.Mode.CLEAR);
            paint.setColor(penColor);
            if (!allClear) {
                paths.clear();
                paths.add(basePath);
            }
            pathCount = paths.size();
            invalidate();
        }
    }

    /**
     * Takes a snapshot of what the view renders through the drawing cache and copies it, because
     * turning the cache off throws the cached bitmap away. Returns null when no cache could be
     * built.
     */
    public Bitmap getBitMap() {
        setDrawingCacheEnabled(true);
        buildDrawingCache();
        Bitmap cache = getDrawingCache();
        Bitmap bitmap = cache == null ? null : Bitmap.createBitmap(cache);
        setDrawingCacheEnabled(false);
        return bitmap;
    }

    public boolean getTouched() {
        return touched;
    }

    public void init(Context context) {
        this.context = context;
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(penColor);

        // Seeds paths with the first empty path, which the first touch draws into.
        paths.add(currentPath);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The baked bitmap goes first and every listed path goes on top, so a stroke in progress
        // shows before ACTION_UP bakes it.
        canvas.drawBitmap(cacheBitmap, 0, 0, paint);
        for (Path p : paths) {
            canvas.drawPath(p, paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Each size change replaces the bitmap with a new empty one, so ink baked earlier is lost,
        // though strokes still in paths are drawn again by onDraw.
        cacheBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(cacheBitmap);
        canvas.drawColor(backColor);
        touched = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                touched = true;
                touchMove(event);
                break;
            case MotionEvent.ACTION_UP:
                // Every path is drawn into the bitmap again, not only the new one, so the bitmap
                // holds all strokes before the list grows.
                for (Path p : paths) {
                    canvas.drawPath(p, paint);
                }

                // Only a stroke that really moved is sealed. A fresh empty path then becomes the
                // target of the next stroke.
                if (modified) {
                    currentPath = new Path();
                    basePath = currentPath;
                    paths.add(currentPath);
                    pathCount = paths.size();
                    modified = false;
                }

                break;
        }
        invalidate();
        // Returning true for ACTION_DOWN is what makes the view receive the rest of the gesture.
        return true;
    }

    /**
     * Removes the last finished stroke, the entry before the trailing empty path. With no finished
     * strokes this does nothing.
     */
    public void restore() {
        if (paths.size() < 2) {
            return;
        }
        paths.remove(paths.size() - 2);
        // clear(true) wipes the bitmap but keeps the list, so the remaining strokes can be drawn
        // back into it.
        clear(true);
        if (canvas != null) {
            for (Path p : paths) {
                canvas.drawPath(p, paint);
            }
        }
    }

    public void save(String pictrueName) throws IOException {
        // Writes the whole bitmap, uncropped, through the file overload.
        save(pictrueName, false, 0);
    }

    public void setBackColor(@ColorInt int color) {
        backColor = color;
    }

    public void setPaintWidth(int width) {
        // Zero or negative widths fall back to 10 pixels.
        if (width <= 0) {
            width = 10;
        }
        this.strokeWidth = width;
        paint.setStrokeWidth(width);
    }

    /**
     * Optionally crops the blank margins, scales to 200x100 and returns the PNG bytes. PNG is
     * lossless, so the quality value of 100 has no effect.
     */
    public ByteArrayOutputStream save(boolean isClearBlank, int blank) throws IOException {
        Bitmap bitmap = cacheBitmap;
        if (isClearBlank) {
            bitmap = clearBlank(bitmap, blank);
        }
        bitmap = zoomImg(bitmap, 200, 100);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos;
    }

    public File save(String pictrueName, boolean isClearBlank, int blank) throws IOException {
        Bitmap bitmap = cacheBitmap;
        if (isClearBlank) {
            bitmap = clearBlank(bitmap, blank);
        }
        // Scaled to 320x200 before encoding. Any file already at the path is deleted and written
        // anew.
        bitmap = zoomImg(bitmap, 320, 200);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        File file = new File(pictrueName);
        if (b != null) {
            if (file.exists()) {
                file.delete();
            }
            OutputStream outputStream = new FileOutputStream(file);
            outputStream.write(b);
            outputStream.close();
        }
        // The scan broadcast asks the media scanner to index the new file so gallery apps can list
        // it.
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(file);
        scanIntent.setData(contentUri);
        context.sendBroadcast(scanIntent);
        return file;
    }

    /**
     * Optionally crops, then returns a bitmap scaled to 300x150. Nothing is written to storage.
     */
    public Bitmap setBitmap(boolean isClearBlank, int blank) throws IOException {
        Bitmap bitmap = cacheBitmap;
        if (isClearBlank) {
            bitmap = clearBlank(bitmap, blank);
        }
        bitmap = zoomImg(bitmap, 300, 150);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

        return bitmap;
    }

    /**
     * Writes the cropped image at full size as PNG to a timestamped file in the app cache
     * directory, then returns a 200x100 scaled copy. The file itself is not handed back.
     */
    public Bitmap save(Context context, boolean isClearBlank, int blank) throws IOException {
        Bitmap bitmap = cacheBitmap;
        if (isClearBlank) {
            bitmap = clearBlank(bitmap, blank);
        }
        File targetFile = new File(context.getCacheDir(), "emip_" + new Date().getTime() + ".jpg");
        FileOutputStream fos = new FileOutputStream(targetFile);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

        bitmap = zoomImg(bitmap, 200, 100);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return bitmap;
    }

    /**
     * One Paint draws every path in onDraw and restore, so strokes still in the list are redrawn
     * in the new colour.
     */
    public void setPenColor(int color) {
        penColor = color;
        paint.setColor(color);
    }

}
