/*
 * A horizontally swiping image carousel: a RecyclerView with a PagerSnapHelper shows one image per
 * page, and a dot indicator sits over its bottom center. With more than one image the adapter
 * reports 100,000 virtual pages and maps each one to a real index by modulo, so swiping and
 * auto-play appear to loop without end; setImages jumps close to the middle of that range.
 * Auto-play runs on a main-thread Handler: each tick moves one page forward and reposts itself,
 * and the timer is cancelled while the user drags, while the view is detached and while its window
 * is hidden. Each time scrolling settles to idle, the indicator moves to the current real index
 * and the timer restarts.
 */
package com.valnovo.macfamily.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;
import com.valnovo.macfamily.util.DisplayUtil;

public class BannerCarousel extends FrameLayout {

    private RecyclerView recyclerView;
    private PageIndicator indicator;
    private BannerAdapter adapter;
    /**
     * Replaced as a whole by setImages; the adapter and toRealPosition both read its size, so it
     * must change before notifyDataSetChanged.
     */
    private List<ImageFlow.ImageFlowItem> images = new ArrayList<>();
    /**
     * Bound to the main looper so autoPlayTask runs on the UI thread, where touching the
     * RecyclerView is allowed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Delay in milliseconds, as postDelayed takes it; -1 or any value of zero or less turns
     * auto-play off.
     */
    private int scrollInterval = -1;
    /**
     * Set by the scroll listener for as long as a finger drags, so scrollToNext does not move the
     * page under the user.
     */
    private boolean userScrolling = false;
    /**
     * Read by loadImage, by the click callback and by TouchInterceptor; init sets it before
     * TouchInterceptor is built, because that class reads it while its fields are set up.
     */
    Context context;
    OnItemClickCallback itemClickCallback;
    /**
     * Each run calls scrollToNext, which reposts this task through startAutoPlay, so one post
     * keeps a repeating loop alive until removeCallbacks cuts it.
     */
    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            scrollToNext();
        }
    };

    public BannerCarousel(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public BannerCarousel(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BannerCarousel(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * During a snap between two pages none may be fully visible, so the first partly visible page
     * is used instead; 0 comes back if neither exists.
     */
    private int currentAdapterPosition() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return 0;
        }
        LinearLayoutManager linear = (LinearLayoutManager) layoutManager;
        int first = linear.findFirstCompletelyVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION) {
            first = linear.findFirstVisibleItemPosition();
        }
        return first == RecyclerView.NO_POSITION ? 0 : first;
    }

    private int currentRealPosition() {
        return toRealPosition(currentAdapterPosition());
    }

    // Start in the middle of the virtual range, aligned to the first real item
    private int firstLoopPosition(int realCount) {
        // Callers must pass a count above zero; setImages only calls this with more than one
        // image. Example with 3 images: 50000 % 3 = 2, so 49998 is returned, and 49998 % 3 = 0
        // maps to the first real image.
        int base = 50_000;
        return base - (base % realCount);
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs) {
        this.context = context;
        // Attributes are read first so scrollInterval is set before any startAutoPlay call.
        readAttrs(context, attrs);

        recyclerView = new RecyclerView(context);
        LayoutParams recyclerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        recyclerView.setLayoutParams(recyclerParams);
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // Settles every fling or drag on exactly one page.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);

        adapter = new BannerAdapter();
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                // The timer stops while dragging so it cannot fight the finger; idle also follows
                // each auto-play scroll, which is how the indicator keeps up with automatic
                // paging.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    userScrolling = true;
                    stopAutoPlay();
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    userScrolling = false;
                    syncIndicator();
                    startAutoPlay();
                }
            }
        });

        recyclerView.addOnItemTouchListener(new TouchInterceptor());

        addView(recyclerView);

        // Added after the RecyclerView, so the FrameLayout draws it on top of the images.
        indicator = new PageIndicator(context);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        indicatorParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        indicatorParams.bottomMargin = DisplayUtil.dip2px(context, 8f);
        indicator.setLayoutParams(indicatorParams);
        // Stays hidden until setCount is given more than one image.
        indicator.setVisibility(GONE);
        addView(indicator);
    }

    private void loadImage(@NonNull ImageView imageView, ImageFlow.ImageFlowItem item){
        RequestOptions opts = new RequestOptions().error(R.drawable.emptyimage_m);
        // Otherwise only the placeholder is shown
        boolean canLoadImg = SystemUtil.isWifiConnected(context) || !AppUtil2.isImageRefEnabled(context) ;
        // Sources are tried in this order: getModal, resource id, file, uri, then path appended to
        // Urls.baseLoad.getImageValue(); with none set, the placeholder drawable is loaded.
        try {
            RequestManager glide = Glide.with(imageView.getContext());
            RequestBuilder builder = canLoadImg ? (item.getModal() != null ? glide.load(item.getModal()):
                    item.getResourceId() != null ? glide.load(item.getResourceId()) :
                            item.getFile() != null ? glide.load(item.getFile()) :
                                    item.getUri() != null ? glide.load(item.getUri()) :
                                            item.getPath() != null ? glide.load(Urls.baseLoad.getImageValue() + item.getPath()) :
                                                    glide.load(R.drawable.emptyimage_m)) :  glide.load(R.drawable.emptyimage_m);
            builder.apply(opts);
            builder.into(imageView);
        }catch (Exception e){
            imageView.setImageResource(R.drawable.emptyimage_m);
        }
    }

    private void readAttrs(@NonNull Context context, @Nullable AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        // Index 0 of the BannerCarousel styleable is taken as the interval, defaulting to -1
        // (off); recycle hands the TypedArray back once the value is read.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BannerCarousel);
        scrollInterval = ta.getInt(0, -1);
        ta.recycle();
    }

    private void scrollToNext() {
        // Example with 3 images sitting at page 49998: the next page is 49999, real index 1. The
        // bound matches getItemCount, so paging stops at the last virtual page, though the timer
        // keeps ticking.
        if (!userScrolling && images.size() > 1 && isShown()) {
            int nextPos = currentAdapterPosition() + 1;
            if(nextPos < 100000){
                recyclerView.smoothScrollToPosition(nextPos);
            }
        }
        // Called even when no scroll happened, so the loop keeps running through drags and hidden
        // states and resumes later.
        startAutoPlay();
    }

    private void startAutoPlay() {
        // Removing first means the many callers (attach, visibility, idle, setImages) never stack
        // more than one pending tick.
        handler.removeCallbacks(autoPlayTask);
        if (scrollInterval > 0 && images.size() > 1) {
            handler.postDelayed(autoPlayTask, scrollInterval);
        }
    }

    private void stopAutoPlay() {
        handler.removeCallbacks(autoPlayTask);
    }

    private void syncIndicator() {
        indicator.setPosition(currentRealPosition(), true);
    }

    private int toRealPosition(int adapterPosition) {
        int realCount = images.size();
        if (realCount == 0) {
            return 0;
        }
        if (realCount == 1) {
            return 0;
        }
        // Example: 50000 % 3 = 2. In Java a negative dividend gives a negative remainder, e.g. -1
        // % 3 = -1, which the next line shifts to 2.
        int normalized = adapterPosition % realCount;
        return normalized < 0 ? normalized + realCount : normalized;
    }

    public int getImageCount() {
        return images.size();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    // With wrap_content height, the height follows the width at a fixed ratio
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null && params.height == LayoutParams.WRAP_CONTENT) {
            // Example: width 1000 px gives height 380 px. When the width spec carries no size, w
            // is 0 and the parent's height spec is kept.
            int w = MeasureSpec.getSize(widthMeasureSpec);
            int h = (int) (w * 0.38f);
            if (w > 0 && h > 0) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Covers the activity or window going to the background while the view stays attached.
        if (visibility == VISIBLE) {
            startAutoPlay();
        } else {
            stopAutoPlay();
        }
    }

    public void setContext(Context ctn) {
        // Later loads and clicks use this context; TouchInterceptor read its touch slop at
        // construction and does not pick up the change.
        this.context = ctn;
    }

    public void setImages(@Nullable List<ImageFlow.ImageFlowItem> newImages) {
        // A new list is built, so later changes to the caller's list do not reach the adapter;
        // null is treated as empty.
        images = newImages == null ? new ArrayList<>() : new ArrayList<>(newImages);
        // Notified before scrolling, so the scroll target lies inside the new item count.
        adapter.notifyDataSetChanged();

        int realCount = images.size();
        indicator.setCount(realCount);
        // With no images nothing scrolls, the indicator stays hidden and startAutoPlay posts
        // nothing.
        if (realCount > 1) {
            recyclerView.scrollToPosition(firstLoopPosition(realCount));
        } else if (realCount == 1) {
            recyclerView.scrollToPosition(0);
        }
        // Position 0 matches firstLoopPosition, which always lands on the first real image.
        indicator.setPosition(0, false);
        startAutoPlay();
    }

    public void setOnItemClickListeners(OnItemClickCallback cb) {
        itemClickCallback = cb;
    }

    public void setScrollInterval(int scrollInterval) {
        // Restarts right away so the new delay applies to the next tick; a value of zero or less
        // just stops the timer.
        this.scrollInterval = scrollInterval;
        startAutoPlay();
    }

    public interface OnItemClickCallback {
        /**
         * position is the real image index, not the virtual adapter position.
         */
        void click(Context ctx, int position, ImageFlow.ImageFlowItem item);
    }

    /**
     * Draws a translucent pill with one faint dot per page and one white dot at a fractional
     * position, so animation slides the white dot between slots. dotRadius serves as the dot's
     * diameter: layout uses it whole and drawing halves it.
     */
    private static class PageIndicator extends View {
        private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF backgroundRect = new RectF();
        private final int dotRadius;
        private final int dotGap;
        private final int edgePadding;
        private int count = 0;
        private float position = 0f;
        private ValueAnimator animator;

        PageIndicator(@NonNull Context context) {
            super(context);
            dotRadius = DisplayUtil.dip2px(context, 6f);
            dotGap = DisplayUtil.dip2px(context, 5f);
            edgePadding = DisplayUtil.dip2px(context, 6f);
            inactivePaint.setColor(0x66FFFFFF);
            activePaint.setColor(0xFFFFFFFF);
            backgroundPaint.setColor(0x33000000);
        }

        void setCount(int count) {
            // Negative counts become 0; the layout is requested again because the measured width
            // depends on count.
            this.count = Math.max(count, 0);
            this.position = 0f;
            cancelAnimation();
            setVisibility(this.count <= 1 ? GONE : VISIBLE);
            requestLayout();
            invalidate();
        }

        void setPosition(int newPosition, boolean animated) {
            if (count <= 1) {
                return;
            }
            // Clamped to 0..count-1. The animation starts from the current fractional position, so
            // a move that cuts into a running one continues from where the dot is.
            newPosition = Math.max(0, Math.min(newPosition, count - 1));
            cancelAnimation();
            if (!animated || newPosition == position) {
                position = newPosition;
                invalidate();
                return;
            }
            animator = ValueAnimator.ofFloat(position, newPosition);
            animator.setDuration(200);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                    position = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        }

        @Override
        protected void onDetachedFromWindow() {
            cancelAnimation();
            super.onDetachedFromWindow();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Example at density 1 with 3 pages: 6*2 + 6*3 + 5*2 = 40 px wide and 6*2 + 6 = 18 px
            // high; resolveSize then applies the parent's limits.
            int width = count <= 1 ? 0 : edgePadding * 2 + dotRadius * count + dotGap * (count - 1);
            int height = edgePadding * 2 + dotRadius;
            setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
        }

        @Override
        protected void onDraw(@NonNull Canvas canvas) {
            super.onDraw(canvas);
            if (count <= 1) {
                return;
            }
            float centerY = getHeight() * 0.5f;
            float firstCenterX = edgePadding + dotRadius * 0.5f;
            float step = dotRadius + dotGap;
            float radius = dotRadius * 0.5f;
            backgroundRect.set(0, 0, getWidth(), getHeight());
            // A corner radius of half the height rounds the ends into a pill.
            canvas.drawRoundRect(backgroundRect, centerY, centerY, backgroundPaint);
            // With the sizes above, the dot centers are at 9, 20 and 31 px; a position of 1.5 puts
            // the white dot at 25.5 px, between the second and third slots.
            for (int i = 0; i < count; i++) {
                canvas.drawCircle(firstCenterX + step * i, centerY, radius, inactivePaint);
            }
            canvas.drawCircle(firstCenterX + step * position, centerY, radius, activePaint);
        }

        private void cancelAnimation() {
            // Nulling the field lets setPosition tell whether an animation is still running.
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
        }
    }

    class BannerAdapter extends RecyclerView.Adapter {
        final BannerCarousel carousel = BannerCarousel.this;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // MATCH_PARENT makes each page fill the carousel, so exactly one image shows after
            // each snap.
            ImageView imageView = new ImageView(parent.getContext());
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.MATCH_PARENT
            );
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new ImageViewHolder(imageView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            // The real index and item are captured for the listener, which is replaced on every
            // bind because recycled holders move between positions.
            int realPosition = toRealPosition(position);
            ImageFlow.ImageFlowItem item = images.get(realPosition);
            loadImage((ImageView) imageViewHolder.itemView, item);
            imageViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickCallback != null) {
                        itemClickCallback.click(context, realPosition, item);
                    }
                }
            });
        }

        // More than one image: a large virtual count gives endless looping
        @Override
        public int getItemCount() {
            int realCount = images.size();
            return realCount > 1 ? 100_000 : realCount;
        }

        class ImageViewHolder extends RecyclerView.ViewHolder {

            ImageViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }
    }

    private class TouchInterceptor extends RecyclerView.SimpleOnItemTouchListener {
        /**
         * Read once when the listener is built; init creates it only after context is set.
         */
        private final int touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        private float downX;
        private float downY;
        private boolean dragging = false;

        // Keeps the parent from stealing horizontal swipes
        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = Math.abs(event.getX() - downX);
                    float dy = Math.abs(event.getY() - downY);
                    // A gesture counts as a horizontal swipe only once it passes the touch slop
                    // and moves more sideways than up or down; a vertical gesture is left to the
                    // parent, e.g. a vertical scroller.
                    if (!dragging && dx > dy && dx > touchSlop) {
                        ViewParent parent = rv.getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                            dragging = true;
                        }
                    }
                    break;
                // Releasing on up or cancel lets the parent intercept again on the next gesture.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (dragging) {
                        ViewParent parent = rv.getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(false);
                        }
                        dragging = false;
                    }
                    break;
            }
            // Never claims the events, so the RecyclerView still scrolls and the page click
            // listeners still fire.
            return false;
        }
    }
}
