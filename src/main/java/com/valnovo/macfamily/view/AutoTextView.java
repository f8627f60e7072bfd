/*
 * Cycles through a list of notices in a TextSwitcher, showing each title with a 3D flip as the old
 * line turns away and the new one turns in. setData shows the first title and, for two or more
 * notices, starts a Handler loop that advances every intervalMillis. refreshData stops that loop
 * and resets the indexes first. Clicks report lastIndex to an optional listener.
 */
package com.valnovo.macfamily.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.core.content.ContextCompat;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.PubNotice;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class AutoTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

	private float textSize;
	private Context context;
	private int noticeCount;
	private FlipAnimation previousInAnimation;// 上一条的进入动画
	private FlipAnimation previousOutAnimation;// 上一条的推出动画
	private FlipAnimation nextInAnimation;// 下一条的进入动画
	private FlipAnimation nextOutAnimation;// 下一条的推出动画

	/**
	 * Delay between scroll steps, and also the delay before the first step.
	 */
	private int intervalMillis = 5000;

	private List<PubNotice> notices;
	/**
	 * Index of the notice the next scroll step will show.
	 */
	private int currentIndex;
	/**
	 * Index of the notice most recently shown by a scroll step; clicks report this rather than
	 * currentIndex.
	 */
	private int lastIndex = 0;

	private OnTextClickListener textClickListener;
	
	public AutoTextView(Context context) {
		this(context, null);
	}

	public AutoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// 14sp converted to pixels and rounded, e.g. scaledDensity 2.0 gives 28.5, truncated to
		// 28; this value stays when the autoTextSize attribute is absent.
		textSize = (int) (14.0F * context.getResources()
				.getDisplayMetrics().scaledDensity + 0.5F);
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.auto3d);
		int count = ta.getIndexCount();
		// Only autoTextSize is read from the auto3d styleable; any other index falls through to
		// default and is ignored.
		for (int i = 0; i < count; i++) {
			int index = ta.getIndex(i);
			switch (index) {
			case R.styleable.auto3d_autoTextSize:
				// 默认设置为14sp，换算为像素
				float defTextSize = (int) (14.0F * context.getResources()
						.getDisplayMetrics().scaledDensity + 0.5F);
				// textSize keeps the 14sp default set above when the attribute is missing.
				textSize = ta.getDimension(i, defTextSize);
				break;
			default:
				break;
			}
		}
		ta.recycle();
		this.context = context;
		// context and textSize must be set before init, because setFactory builds the switcher's
		// TextViews right away through makeView, which reads both.
		init();

	}

	public void initScroll(){
		// Each call queues a step that reposts itself, so every call starts its own loop, which
		// runs until stopScroll removes the pending posts.
		handler.postDelayed(scrollRunnable, intervalMillis);
	}
	
	public void stopScroll(){
		handler.removeCallbacks(scrollRunnable);
	}
	
	/**
	 * Stopping first keeps a pending step from running against the old indexes while the list is
	 * replaced.
	 */
	public void refreshData(List<PubNotice> data) throws InterruptedException{
		stopScroll();
		currentIndex = 0;
		lastIndex = 0;
		setText("");
		setData(data);
	}
	
	public void setData(List<PubNotice> data){
		// Null or empty data shows a fixed placeholder and leaves notices and noticeCount as they
		// were, so no loop starts.
		if(data == null || data.size() <= 0) {
			setText("暫無工會信息");
			return;
		}
		notices = data;
		noticeCount = notices.size();
		// One notice needs no rotation. With more, the first title shows now and currentIndex
		// moves to the second, which the first scroll step will show.
		if(noticeCount == 1) {
			setText(notices.get(currentIndex).getHtmlTitle());
		}else {
			setText(notices.get(currentIndex).getHtmlTitle());
			currentIndex = 1;
			initScroll();
		}
		
	}
	
	public void setOnTextClickListener(OnTextClickListener textClickListener) {
		this.textClickListener = textClickListener;
	}

	public interface OnTextClickListener{
		public void onClick(int index);
	}
	
	private void init() {
		setFactory(this);// ViewSwicher中就有方法makeView，必须的实现，当然在这里继承了TextSwitcher
		notices = new ArrayList<PubNotice>();
		// Forward flips rotate in from -90 to 0 and out from 0 to 90 degrees about the X axis; the
		// previous-direction flips mirror these angles and reverse the vertical slide.
		nextInAnimation = createAnim(-90, 0, true, true);
		nextOutAnimation = createAnim(0, 90, false, true);
		previousInAnimation = createAnim(90, 0, true, false);
		previousOutAnimation = createAnim(0, -90, false, false);

		// The forward pair is the default, matching the direction scrollRunnable uses.
		setInAnimation(nextInAnimation);
		setOutAnimation(nextOutAnimation);
	}

	@Override
	public View makeView() {
		TextView tv = new TextView(context);
		tv.setSingleLine();
		tv.setPadding(5, 2, 5, 2);
		tv.setGravity(Gravity.CENTER);
		// textSize 已是像素值
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		tv.setTextColor(ContextCompat.getColor(context, R.color.grey_6));
		tv.setMaxLines(2);
		tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(textClickListener == null)
					return;
				// lastIndex is only advanced by the scroll runnable, so before the first scroll, or
				// when there is just one notice, a click reports index 0.
				textClickListener.onClick(lastIndex);
			}
		});
		
		return tv;
	}

	// 创建动画
	private FlipAnimation createAnim(float start, float end, boolean turnIn,
			boolean turnUp) {
		// Each flip lasts 800 ms, speeds up as it runs and does not keep its final transform.
		final FlipAnimation rotation = new FlipAnimation(start, end, turnIn,
				turnUp);
		rotation.setDuration(800);
		rotation.setFillAfter(false);
		rotation.setInterpolator(new AccelerateInterpolator());
		return rotation;
	}

	public void next() {
		// Only the animations are chosen here; the text change is left to the caller, as
		// scrollRunnable does.
		if (getInAnimation() != nextInAnimation) {
			setInAnimation(nextInAnimation);
		}

		if (getOutAnimation() != nextOutAnimation) {
			setOutAnimation(nextOutAnimation);
		}

	}

	/**
	 * 切换到上一条，使用previousIn，previousOut动画
	 */
	public void previous() {
		// 防止多次调用此方法一直使用同一个动画
		if (getInAnimation() != previousInAnimation) {
			setInAnimation(previousInAnimation);
		}

		if (getOutAnimation() != previousOutAnimation) {
			setOutAnimation(previousOutAnimation);
		}
	}
	private Handler handler = new Handler();
	/**
	 * Example with 3 notices: after setData shows notice 0 and sets currentIndex to 1, the steps
	 * show 1, 2, 0, 1 and so on, each time recording the shown index as lastIndex and reposting
	 * itself.
	 */
	Runnable scrollRunnable = new Runnable() {
		@Override
		public void run() {
			next();
			
			setText(notices.get(currentIndex).getHtmlTitle());
			
			lastIndex = currentIndex;
			currentIndex++;
			// Wraps to 0 after the last notice; setData starts this loop only when noticeCount is
			// at least 2.
			if(currentIndex == noticeCount) {
				currentIndex = 0;
			}
			
			initScroll();
		}
	};

	/**
	 * Rotates a child about the X axis through the switcher's center while sliding it vertically
	 * by up to half the switcher's height.
	 */
	class FlipAnimation extends Animation {
		private final float fromDegrees;// 开始的角度
		private final float toDegrees;// 最后的角度
		private final boolean isReverse;// 是否是进入动画
		private final boolean isPositiveDirection;// 是否为正方向（下一条动画）
		private float cX, cY;
		private Camera camera;

		public FlipAnimation(float fromDegrees, float toDegrees,
				boolean isTurnIn, boolean isPositive) {
			this.fromDegrees = fromDegrees;
			this.toDegrees = toDegrees;
			isReverse = isTurnIn;
			isPositiveDirection = isPositive;
		}

		/**
		 * 这个初始化在动画开始之前，主要做一些准备工作，他里面wid，hei这些参数都已经被赋值了
		 */
		@Override
		public void initialize(int width, int height, int parentWidth,
				int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
			camera = new Camera();
			// The center comes from the whole switcher, not from the width and height passed in
			// for the animated child.
			cY = AutoTextView.this.getHeight() / 2;
			cX = AutoTextView.this.getWidth() / 2;
		}

		@Override
		protected void applyTransformation(float interpolatedTime,
				Transformation t) {
			// 当前的角度等于 初始的角度+（最终角度-初始角度）*时间完成度
			final float fromDegrees = this.fromDegrees;
			// Linear between the two angles on the already-accelerated time, e.g. from -90 to 0 at
			// interpolatedTime 0.5 gives -45 degrees.
			float currentDegress = fromDegrees
					+ (toDegrees - fromDegrees) * interpolatedTime;
			final float yc = cY;
			final float xc = cX;
			final Camera camera = this.camera;
			final int dirction = isPositiveDirection ? 1 : -1;
			final Matrix matrix = t.getMatrix();
			camera.save();// 保存当前的状态
			// An entering view slides from -direction*cY to 0 and a leaving view from 0 to
			// direction*cY, so both travel the same way by half the height.
			if (isReverse) {
				camera.translate(0, (interpolatedTime - 1.0f) * dirction
						* cY, 0);// 动画完成度*中心点Y坐标
			} else {
				camera.translate(0, dirction * cY * interpolatedTime, 0);
			}
			camera.rotateX(currentDegress);
			camera.getMatrix(matrix);
			camera.restore();// 恢复保存的状态
			// Moving the origin to the center before applying the camera matrix and back
			// afterwards makes the rotation pivot on the view's center rather than its top-left
			// corner.
			matrix.preTranslate(-xc, -yc);
			matrix.postTranslate(xc, yc);
		}
	}
}
