/*
 * Draws the scanner overlay on top of the camera preview. It first masks everything outside the
 * framing rectangle from CameraManager. Inside the frame it then shows either the held result
 * bitmap or an animated viewfinder: green corners, corner images, a moving scan line, a hint text
 * and candidate points. Candidate points arrive through addPossibleResultPoint and are consumed by
 * the next draw. While no result bitmap is held, every draw schedules a redraw of the frame area
 * 10 ms later, and this keeps the animation going.
 */
package com.valnovo.macfamily.util.zxing.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.util.scan.camera.CameraManager;
import com.google.zxing.ResultPoint;

import java.util.Collection;
import java.util.HashSet;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder rectangle and partial
 * transparency outside it, as well as the laser scanner animation and result points.
 * 
 */
public final class ViewfinderView extends View {

	/**
	 * Reads the density, converts the corner length and loads the three overlay colors from
	 * resources. The candidate set starts empty, so addPossibleResultPoint works even before the
	 * first draw.
	 */
	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);

		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		density = metrics.density; // 屏幕密度（0.75 / 1.0 / 1.5）
		// For example, density 1.5 gives 20 * 1.5 = 30 pixels.
		cornerLength = (int) (SCANNER_CORNER * density); // 扫描框四个角的长度，按屏幕密度换算成像素

		paint = new Paint();
		Resources resources = getResources();
		maskColor = resources.getColor(R.color.viewfinder_mask);
		resultColor = resources.getColor(R.color.result_view);
		possibleResultColor = resources.getColor(R.color.possible_result_points);
		possibleResultPoints = new HashSet<ResultPoint>(5);
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Nothing is drawn until both the camera manager and its framing rectangle exist; until
		// then the pass leaves the view blank.
		CameraManager cameraManager = CameraManager.get();
		if(cameraManager == null)
			return;
		
		Rect frame = cameraManager.getFramingRect();
		if (frame == null) {
			return;
		}
		// The scan line is seeded from the frame only once; later draws keep advancing it from
		// where it stopped.
		if (!scanLineInitialized) {
			scanLineInitialized = true;
			scanLineY = frame.top; // 初始化 扫描中间线 开始位置
		}

		int width = canvas.getWidth();
		int height = canvas.getHeight();

		// 画出扫描框外面的阴影部分，共四个部分，扫描框的上面到屏幕上面，扫描框的下面到屏幕下面
		// 扫描框的左边面到屏幕左边，扫描框的右边到屏幕右边

		// 画扫描框外的 阴影区域
		paint.setColor(resultBitmap != null ? resultColor : maskColor);
		// The four bands leave the frame uncovered, plus one extra pixel column on its right edge
		// and one extra pixel row on its bottom edge.
		canvas.drawRect(0, 0, width, frame.top, paint); // 上
		canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint); // 左中
		canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint); // 右中
		canvas.drawRect(0, frame.bottom + 1, width, height, paint); // 下

		if (resultBitmap != null) {
			// setColor above fixed the alpha from the mask color, so alpha is reset to full before
			// the bitmap is drawn.
			paint.setAlpha(OPAQUE); // 画解析图片
			canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
		} else {
			// Each corner is a pair of bars, cornerLength long and a fixed 10 pixels thick, so
			// only the length scales with density.
			paint.setColor(Color.GREEN);
			// 画出四个角
			canvas.drawRect(frame.left, frame.top, frame.left + cornerLength, frame.top + 10, paint); // 左上角-上
			canvas.drawRect(frame.left, frame.top, frame.left + 10, frame.top + cornerLength, paint); // 左上角-左

			canvas.drawRect(frame.right - cornerLength, frame.top, frame.right, frame.top + 10, paint); // 右上角-上
			canvas.drawRect(frame.right - 10, frame.top, frame.right, frame.top + cornerLength, paint); // 右上角-右

			canvas.drawRect(frame.left, frame.bottom - 10, frame.left + cornerLength, frame.bottom, paint); // 左下角-下
			canvas.drawRect(frame.left, frame.bottom - cornerLength, frame.left + 10, frame.bottom, paint); // 左下角-左

			canvas.drawRect(frame.right - cornerLength, frame.bottom - 10, frame.right, frame.bottom, paint); // 右下角-下
			canvas.drawRect(frame.right - 10, frame.bottom - cornerLength, frame.right, frame.bottom, paint); // 右下角-右

			// 扫描框 4个角位置的 图片
			Rect bounds = new Rect();
			// One Rect is reused for all four 24 by 24 pixel corner images; passing a null source
			// rect stretches the whole image into it.
			bounds.left = frame.left;
			bounds.top = frame.top;
			bounds.right = frame.left + 24;
			bounds.bottom = frame.top + 24;

			canvas.drawBitmap(((BitmapDrawable) (getResources().getDrawable(R.drawable.scanqr1))).getBitmap(), null, bounds, paint);

			bounds.left = frame.right - 24;
			bounds.top = frame.top;
			bounds.right = frame.right;
			bounds.bottom = frame.top + 24;

			canvas.drawBitmap(((BitmapDrawable) (getResources().getDrawable(R.drawable.scanqr2))).getBitmap(), null, bounds, paint);

			bounds.left = frame.left;
			bounds.top = frame.bottom - 24;
			bounds.right = frame.left + 24;
			bounds.bottom = frame.bottom;

			canvas.drawBitmap(((BitmapDrawable) (getResources().getDrawable(R.drawable.scanqr3))).getBitmap(), null, bounds, paint);

			bounds.left = frame.right - 24;
			bounds.top = frame.bottom - 24;
			bounds.right = frame.right;
			bounds.bottom = frame.bottom;
			canvas.drawBitmap(((BitmapDrawable) (getResources().getDrawable(R.drawable.scanqr4))).getBitmap(), null, bounds, paint);

			// Example: with frame.top 100 and frame.bottom 400, the line is drawn at 105, 110, ...
			// 395, then resets to 100 on the draw that reaches 400.
			scanLineY += 5; // 每次刷新界面，扫描线往下移动 5 像素

			if (scanLineY >= frame.bottom) {
				scanLineY = frame.top; // 扫描线到了扫描框，再从扫描框上方开始往下
			}

			// 画中间的扫描线，从扫描框内中间 从上往下 移动
			bounds = new Rect();
			bounds.left = frame.left;
			bounds.right = frame.right;
			bounds.top = scanLineY;
			// The line image is stretched to the full frame width and an 18 pixel height.
			bounds.bottom = bounds.top + 18;

			canvas.drawBitmap(((BitmapDrawable) (getResources().getDrawable(R.drawable.qrcode_scan_line))).getBitmap(), null,
					bounds, paint);

			// 画扫描框下面的字
			paint.setColor(Color.WHITE);
			paint.setTextSize(TEXT_SIZE * density);
			// setAlpha has to follow setColor, because setColor would restore white's opaque
			// alpha; 0x40 leaves the text about a quarter opaque.
			paint.setAlpha(0x40);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			String text = getResources().getString(R.string.scan_text);
			float textWidth = paint.measureText(text);
			// The text is centered across the whole canvas width, with its baseline
			// TEXT_PADDING_TOP density-scaled pixels below the frame, e.g. 45 pixels at density
			// 1.5.
			canvas.drawText(text, (width - textWidth)/2, frame.bottom + ((float) TEXT_PADDING_TOP * density), paint);

			// Points gathered since the last draw are drawn as 6-pixel-radius dots, then kept as
			// lastPossibleResultPoints and drawn again at radius 3 on the following draw.
			// Meanwhile a fresh set collects new points.
			Collection<ResultPoint> currentPossible = possibleResultPoints;
			Collection<ResultPoint> currentLast = lastPossibleResultPoints;
			// With no new points the previous set is dropped so it is not shown again, but
			// currentLast still holds it for this one draw.
			if (currentPossible.isEmpty()) {
				lastPossibleResultPoints = null;
			} else {
				try {
					possibleResultPoints = new HashSet<ResultPoint>(5);
					lastPossibleResultPoints = currentPossible;
					paint.setAlpha(OPAQUE);
					paint.setColor(possibleResultColor);
					for (ResultPoint point : currentPossible) {
						// Point coordinates are offset by the frame's top-left corner, so they are
						// treated as relative to the framing rectangle.
						canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 6.0f, paint);
					}
				} catch(Exception ee) {
					
				}
			}

			if (currentLast != null) {
				paint.setAlpha(OPAQUE / 2);
				paint.setColor(possibleResultColor);
				for (ResultPoint point : currentLast) {
					canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 3.0f, paint);
				}
			}

			// Request another update at the animation interval, but only
			// repaint the laser line,
			// not the entire viewfinder mask.
			postInvalidateDelayed(10, frame.left, frame.top, frame.right, frame.bottom);
		}
	}

	/**
	 * The next draw uses the mask color again and takes the animated branch, which restarts the
	 * delayed redraw loop.
	 */
	public void clearResultBitmap() {
		this.resultBitmap = null;
		invalidate();
	}

	/**
	 * Points go into whichever set is current and are drawn by the next onDraw, which then swaps
	 * in a new set.
	 */
	public void addPossibleResultPoint(ResultPoint point) {
		possibleResultPoints.add(point);
	}
	
	/**
	 * Because this is static, all instances share the density set by the most recently constructed
	 * one.
	 */
	private static float density; // 屏幕密度

	private static final int OPAQUE = 0xFF;
	private static final int SCANNER_CORNER = 20; // 扫描框 四个角，宽长
	private static final int TEXT_SIZE = 16; // 提示文字大小
	private static final int TEXT_PADDING_TOP = 30; // 文字，距离扫描框 的下方

	private final int maskColor; // 阴影区域的颜色
	private final int resultColor; // 解析图片的颜色，也就是解析时 阴影区域的颜色
	private final int possibleResultColor; // 可能的 结果点颜色

	/**
	 * Candidate points gathered since the last draw; a draw that finds this set nonempty replaces
	 * it with a new one.
	 */
	private Collection<ResultPoint> possibleResultPoints;
	/**
	 * Set drawn on the previous draw and shown again as smaller dots; null after a draw that found
	 * no new points.
	 */
	private Collection<ResultPoint> lastPossibleResultPoints;

	/**
	 * When non-null, onDraw draws this bitmap at the frame instead of the animated viewfinder and
	 * uses resultColor for the mask.
	 */
	private Bitmap resultBitmap;
	private Paint paint;
	private int cornerLength; // 扫描框四个角的长度（像素）

	// 扫描线 相关
	private int scanLineY; // 横向扫描线 起始位置
	boolean scanLineInitialized; // 横向扫描线 起始点 是否初始化（true 初始化完毕，false 还没初始化）
}
