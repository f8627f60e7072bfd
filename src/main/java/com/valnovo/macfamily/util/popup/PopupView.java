/*
 * Full-size ImageView that draws a translucent backdrop from the config and then one of two
 * layouts chosen by layoutMode. In mode 109 it draws its drawable as a rounded-corner bitmap
 * centred on screen, with a close icon beneath it. In any other mode it draws a rounded box
 * holding the config text, adds a divider in mode 107, and then lets ImageView draw the drawable
 * inside the box. Paint and rect objects are created when the view is attached, so drawing before
 * that does nothing. Detaching frees the cached bitmap and tells the controller the popup is
 * hidden. Touches can dismiss the popup through the controller.
 */
package com.valnovo.macfamily.util.popup;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.valnovo.macfamily.R;

@SuppressLint("AppCompatCustomView")
class PopupView extends ImageView
{
    private ValueAnimator animator;
    private Paint paint;
    private Rect textBounds;
    /**
     * Rounded copy of the drawable, built on the first mode-109 draw and reused until detach, so a
     * changed drawable is not rebuilt before then.
     */
    private Bitmap cachedIcon;
    /**
     * boxRect holds the box in box-local coordinates for drawing; touchRect holds the same box in
     * view coordinates for hit tests.
     */
    private RectF boxRect;
    private RectF touchRect;
    /**
     * Latched on the first draw where it is still 0 and never refreshed after a resize.
     */
    private int viewWidth;
    private int viewHeight;
    private int layoutMode;
    private Drawable closeIcon;
    /**
     * Set only by mode-109 drawing, so they stay 0 for the other layouts until such a draw has
     * run.
     */
    private int closeHalfWidth;
    private int closeHalfHeight;
    /**
     * Top-left of the drawn icon, kept so onTouchEvent can turn touch points into icon
     * coordinates.
     */
    private int iconX;
    private int iconY;
    private PopupItem[] buttons = {};
    /**
     * Pixels per dp; it multiplies every dp size below.
     */
    private float density = getResources().getDisplayMetrics().density;
    private PopupConfig config;
    private PopupController controller;
    /**
     * Both are set in pixels on attach, 120 dp and 44 dp; at density 3 that gives 360 px and 132
     * px.
     */
    float minWidth;
    float buttonRowHeight;

    public PopupView(Activity activity, PopupConfig config, PopupController controller)
    {
        super(activity);
        this.config = config;
        this.controller = controller;
    }

    PopupConfig getConfig()
    {
        return this.config;
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // MATRIX keeps the drawable at its own size, so canvas translation alone positions it.
        setScaleType(ImageView.ScaleType.MATRIX);
        if (this.paint == null) {
            this.paint = new Paint();
        }
        if (this.textBounds == null) {
            this.textBounds = new Rect();
        }
        if (this.boxRect == null) {
            this.touchRect = new RectF();
        }
        this.minWidth = (120.0F * this.density);
        this.buttonRowHeight = (44.0F * this.density);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        if (this.cachedIcon != null) {
            // Recycling frees the bitmap's pixel memory; the field is nulled so the next mode-109
            // draw rebuilds it.
            this.cachedIcon.recycle();
        }
        this.cachedIcon = null;
        if (this.animator != null) {
            this.animator.cancel();
        }
        this.animator = null;
        this.buttons = null;
        this.controller.markHidden();
        // 104 matches neither 107 nor 109, so neither branch that reads the now-null buttons array
        // can run.
        this.layoutMode = 104;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // paint is created on attach, so draws before attachment are skipped.
        if (this.paint == null) {
            return;
        }
        if (this.viewWidth == 0)
        {
            this.viewWidth = getWidth();
            this.viewHeight = getHeight();
        }
        this.paint.reset();
        this.paint.setAntiAlias(true);
        this.paint.setColor(this.config.backgroundColor);
        this.paint.setAlpha(this.config.backgroundAlpha);
        canvas.drawRect(0.0F, 0.0F, this.viewWidth, this.viewHeight, this.paint);
        if (this.layoutMode == 109)
        {
            Drawable icon = getDrawable();
            if (icon == null) {
                return;
            }
            Rect drawableBounds = icon.getBounds();
            // Centres the icon and lifts it by a tenth of its height, using integer division: view
            // 1080x1920 with a 400x300 icon gives iconX 340 and iconY 960-150-30=780.
            this.iconX = (this.viewWidth / 2 - drawableBounds.width() / 2);
            this.iconY = (this.viewHeight / 2 - drawableBounds.height() / 2 - drawableBounds.height() / 10);
            canvas.translate(this.iconX, this.iconY);
            Bitmap bmp;
            if (cachedIcon == null)
            {
                // RGB_565 uses 2 bytes per pixel instead of 4 and is kept only for opaque
                // drawables.
                Bitmap.Config config = Bitmap.Config.RGB_565;
                // Any opacity other than PixelFormat.OPAQUE needs an alpha channel,
                // so ARGB_8888 is used.
                if (icon.getOpacity() != PixelFormat.OPAQUE) {
                    config = Bitmap.Config.ARGB_8888;
                }
                // Sized to the drawable's minimum size; a zero width or height makes createBitmap
                // throw IllegalArgumentException.
                bmp = Bitmap.createBitmap(icon.getMinimumWidth(), icon.getMinimumHeight(), config);
                Canvas drawableCanvas = new Canvas(bmp);
                icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                icon.draw(drawableCanvas);

                // Clip the icon to a rounded rectangle
                Paint roundedRectPaint = new Paint();
                roundedRectPaint.setAntiAlias(true);

                Bitmap dest = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);

                Canvas canvas2 = new Canvas(dest);
                RectF rectF = new RectF(0, 0, bmp.getWidth(), bmp.getHeight());
                // The opaque rounded rectangle with 50 px corners acts as a mask. SRC_IN then
                // keeps icon pixels only inside it, leaving the corners transparent.
                canvas2.drawRoundRect(rectF, 50f, 50f, roundedRectPaint);
                roundedRectPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas2.drawBitmap(bmp, 0, 0, roundedRectPaint);

                cachedIcon = dest;
            }
            canvas.drawBitmap(this.cachedIcon, 0.0F, 0.0F, null);
            if (this.closeIcon == null) {
                this.closeIcon = (getResources().getDrawable(R.drawable.close_000));
            }
            this.closeHalfWidth = (this.closeIcon.getMinimumWidth() / 2);
            this.closeHalfHeight = (this.closeIcon.getMinimumHeight() / 2);
            // Centres the close icon under the image with a gap of half its height: a 400x300
            // image and a 60x60 icon give bounds 170,330 to 230,390 in icon coordinates.
            int left = drawableBounds.width() / 2 - this.closeHalfWidth;
            int top = drawableBounds.height() + this.closeHalfHeight;
            int right = left + this.closeHalfWidth * 2;
            int bottom = top + this.closeHalfHeight * 2;

            this.closeIcon.setBounds(left, top, right, bottom);
            this.closeIcon.draw(canvas);
            canvas.save();
        }
        else
        {
            PopupConfig config = this.config;
            String text = config.text;
            float paddingInDP = config.padding;
            // dp to px, e.g. 15 dp at density 2 is 30 px.
            float padding = paddingInDP * this.density;
            float radius = this.config.cornerRadius * this.density;

            this.paint.reset();
            this.paint.setColor(this.config.textColor);
            this.paint.setStrokeWidth(1.0F * this.density);
            this.paint.setTextSize(this.density * this.config.textSize);
            this.paint.setAntiAlias(true);
            this.paint.getTextBounds(text, 0, text.length(), this.textBounds);

            float boxWidth = 0;
            float boxHeight = 0;
            if (this.layoutMode == 107)
            {
                // The box is at least twice minWidth. Wider text grows minWidth to half its width
                // for later draws: with minWidth 240, text of 500 px and padding of 30 px, the box
                // and text width is 560 and minWidth becomes 280.
                boxWidth = Math.max(this.minWidth * 2.0F, this.textBounds.width() + padding * 2.0F);
                if (this.minWidth * 2.0F < this.textBounds.width() + padding * 2.0F) {
                    this.minWidth = ((this.textBounds.width() + padding * 2.0F) / 2.0F);
                }
                // Stacks three paddings, the text, a slot as tall as the close icon and the button
                // row.
                boxHeight = 3.0F * padding + this.textBounds.height() + this.closeHalfHeight * 2 + this.buttonRowHeight;
            }
            else
            {
                boxWidth = Math.max(100.0F * this.density, this.textBounds.width() + padding * 2.0F);
                boxHeight = 3.0F * padding + this.textBounds.height() + this.closeHalfHeight * 2;
            }
            // Centres the box in the view; later drawing uses box-local coordinates after the
            // translate.
            float boxTop = this.viewHeight / 2 - boxHeight / 2.0F;
            float boxLeft = this.viewWidth / 2 - boxWidth / 2.0F;

            canvas.translate(boxLeft, boxTop);
            this.paint.reset();
            this.paint.setAntiAlias(true);
            this.paint.setColor(this.config.fillColor);
            this.paint.setAlpha(this.config.fillAlpha);
            if (this.touchRect == null) {
                this.touchRect = new RectF();
            }
            // Offset by boxLeft and boxTop so it matches the raw event coordinates used in
            // onTouchEvent.
            this.touchRect.set(boxLeft, boxTop, boxLeft + boxWidth, boxTop + boxHeight);
            if (this.boxRect == null) {
                this.boxRect = new RectF(0, 0, boxWidth, boxHeight);
            }
            this.boxRect.set(0, 0, boxWidth, boxHeight);
            canvas.drawRoundRect(this.boxRect, radius, radius, this.paint);

            this.paint.reset();
            this.paint.setColor(this.config.textColor);
            this.paint.setStrokeWidth(1.0F * this.density);
            this.paint.setTextSize(this.density * this.config.textSize);
            this.paint.setAntiAlias(true);

            float textLeft = boxWidth / 2.0F - this.textBounds.width() / 2;
            // drawText takes a baseline, so the text sits below two paddings and the icon slot.
            float textTop = padding * 2.0F + this.closeHalfHeight * 2 + this.textBounds.height();
            canvas.drawText(text, textLeft, textTop, this.paint);

            if (this.layoutMode == 107)
            {
                // The divider runs one padding below the text baseline, at the top of the button
                // row.
                float lineY = textTop + padding;

                // Color.GRAY is 0xFF888888, an opaque gray for the divider lines.
                this.paint.setColor(Color.GRAY);
                this.paint.setStrokeWidth(1.0F);
                this.paint.setAntiAlias(true);
                canvas.drawLine(0.0F, lineY, boxWidth, lineY, this.paint);
                if (this.buttons.length == 1)
                {
                    // Items have no drawing support, so reaching one fails
                    throw new NullPointerException();
                }
                else if (this.buttons.length > 1)
                {
                    // With more than one button, a vertical line splits the button row in half.
                    canvas.drawLine(boxWidth / 2.0F, lineY, boxWidth / 2.0F, boxHeight, this.paint);
                    if (this.buttons.length > 0)
                    {
                        throw new NullPointerException();
                    }
                }
            }
            // Places the drawable in the icon slot at the box's horizontal centre, one padding
            // below the top, before ImageView draws it.
            canvas.translate(boxWidth / 2.0F - this.closeHalfWidth, padding);
            super.onDraw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        float x = event.getX();
        float y = event.getY();
        if (this.layoutMode == 107)
        {
            PopupItem item;
            if (this.config.cancelable) {
                // A tap ending outside the box dismisses a
                // cancelable popup.
                if ((event.getAction() == MotionEvent.ACTION_UP) &&
                        (!this.touchRect.contains(x, y))) {
                    // Only an ACTION_UP outside touchRect dismisses the popup.
                    this.controller.dismiss();
                }
            }
            if (this.buttons.length > 0)
            {
                // Items have no touch handling, so reaching one fails
                item = this.buttons[0];
                throw new NullPointerException();
            }
            if (event.getAction() == MotionEvent.ACTION_UP)
            {
                if (this.buttons.length > 0) {
                    item = this.buttons[0];
                    throw new NullPointerException();
                }
            }
        }
        else if (this.layoutMode == 109) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Touch points are shifted by iconX and iconY into the coordinates where the close
                // icon was drawn; a cancelable popup dismisses on any ACTION_UP.
                if (((this.closeIcon != null) && (this.closeIcon.getBounds().contains((int)event.getX() - this.iconX, (int)event.getY() - this.iconY))) || (this.config.cancelable)) {
                    this.controller.dismiss();
                }
                else if ((getDrawable() != null) && (
                        (getDrawable().getBounds().contains((int)event.getX() - this.iconX, (int)event.getY() - this.iconY))))
                {
                    this.controller.dismiss();
                }
            }
        }
        // Returning false when touchThrough is set also declines the ACTION_DOWN, so Android sends
        // this view no later events of that gesture and tap-to-dismiss never runs.
        return !this.config.touchThrough;
    }
}
