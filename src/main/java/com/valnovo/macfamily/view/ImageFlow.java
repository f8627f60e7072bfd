/*
 * Shows a swipeable image carousel with a footer holding a title and page dots, and can advance
 * the pages on a timer. setImages builds one ImageView per item into the adapter's own list,
 * adding a copy of the last item at the front and a copy of the first at the end when there is
 * more than one item. onPageSelected moves from those copies to the matching real page and keeps
 * the footer in step. autoPlayTask reposts itself every scrollInterval milliseconds; it pauses
 * while the user touches the pager, is restarted on attach and by setScrollInterval, and is
 * removed on detach. The Footer reads titleBarVisible and the two colors when it is built, so XML
 * attributes must be read before initImageFlow runs.
 */
package com.valnovo.macfamily.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnovo.macfamily.util.DisplayUtil;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.MainActivity;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.SystemUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageFlow extends RelativeLayout {

    /**
     * Used to create every child view and Glide request. setContext replaces it for views and
     * requests made after the call.
     */
    private Context context;

    private ViewPager viewPager;
    private Footer footer;
    private List<ImageFlowItem> items;
    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that
     * constructs this view, and autoPlayTask runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * One shared Runnable, so each path can call removeCallbacks(autoPlayTask) to cancel the
     * queued tick before it posts a new one.
     */
    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            autoPlayImages();
        }
    };
    /**
     * Delay in milliseconds between automatic page advances. The default of -1, or any value of
     * zero or less, turns auto-play off.
     */
    private int scrollInterval = -1;
    /**
     * setImages sets this for the whole rebuild. While it is true, autoPlayImages skips the
     * advance but still reschedules.
     */
    private boolean loading = false;
    private OnItemClickCallback itemClickCallback;
    private boolean userTouching = false;
    /**
     * Only the Footer constructor reads this, so it works only when set from XML attributes before
     * initImageFlow. After that, isShowTitleBar changes the footer directly.
     */
    private boolean titleBarVisible = false;
    private int titleTextColor = 0xff000000;
    /**
     * The Footer constructor reads this when the title bar is visible, and showTitleBar reads it
     * later.
     */
    private int stateBarBackgroundColor = Color.parseColor("#ffffff");
    //手机分辨率
    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
    int screenWidth = displayMetrics.widthPixels;
    /**
     * The pager height is 38% of the screen width in pixels. A 1080 px screen gives 410.4, which
     * intValue in initImageFlow truncates to 410. Field initializers run after the RelativeLayout
     * super constructor, so getResources() already works here.
     */
    Double imageHeight = screenWidth * 0.38;

    /**
     * One tick of the auto-play loop: advance one page when allowed, then post itself again.
     * Moving forward from the last real page lands on the trailing copy of the first item, and
     * onPageSelected then swaps it for page 1 without animation.
     */
    private void autoPlayImages() {
        // 如果没加载完，继续等待
        if (!loading) {
            // 如果没有拖动图片
            if (!userTouching) {
                // With one image there are no wrap copies, so the pager never moves. With no items
                // it has no pages at all.
                if (items != null && items.size() > 1) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
            }
        }
        
        // This check comes after the advance, so setting the interval to zero or less ends the
        // loop at its next tick instead of cancelling a tick already running.
        if (scrollInterval <= 0) {
            return;
        }
        handler.postDelayed(autoPlayTask, scrollInterval);
    }

    /**
     * position is the index into items, not the pager page. The wrap copies pass the index of the
     * item they duplicate, so the callback always gets a real index.
     */
    private void bindItemClick(final ImageView imgView, final int position, final ImageFlowItem item) {
        imgView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickCallback != null) {
                    itemClickCallback.click(context, position, item);
                }
            }
        });
    }

    /**
     * Builds a vertical column with the ViewPager above the Footer, attaches the page and touch
     * listeners, and starts auto-play if an interval came from attributes. The adapter starts with
     * an empty list, which setImages later fills in place.
     */
    private void initImageFlow() {
        LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        LinearLayout mainLayout = new LinearLayout(context);
        mainLayout.setLayoutParams(mainParams);
        mainLayout.setOrientation(LinearLayout.VERTICAL);

        // ViewPager，图片主内容
        LinearLayout.LayoutParams viewPagerParams = new LinearLayout.LayoutParams(
                android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, // width
                imageHeight.intValue()); // height
        // Weight 1 gives the pager any height left over in the column, on top of its width-based
        // height.
        viewPagerParams.weight = 1;
        viewPager = new ViewPager(context);
        viewPager.setLayoutParams(viewPagerParams);
        viewPager.setFadingEdgeLength(0);
        // setImages gets this adapter back through getAdapter() and changes its list directly, so
        // the adapter must stay an ImagePagerAdapter.
        viewPager.setAdapter(new ImagePagerAdapter(new ArrayList<ImageView>()));
        viewPager.setId(R.id.my_view);
        mainLayout.addView(viewPager);

        // footer，页数指示器
        footer = new Footer(context);
        mainLayout.addView(footer);

        addView(mainLayout);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // With more than one item, page 0 holds a copy of the last item and the final page
            // holds a copy of the first. Landing on a copy jumps without animation to the real
            // page. That jump fires onPageSelected again, and the second call updates the footer.
            // For items A,B,C the pages are [C,A,B,C,A]: page 4 jumps to page 1, which shows
            // footer index 0, and page 0 jumps to page 3, which shows footer index 2.
            @Override
            public void onPageSelected(int position) {
                List<ImageView> viewList = ((ImagePagerAdapter) viewPager.getAdapter()).getItems();
                // The list is empty before setImages adds anything, or after setImages is given no
                // items.
                if (viewList.isEmpty()) {
                    return;
                }
                if (position == 0) {
                    viewPager.setCurrentItem(viewList.size() - 2, false);
                } else if (position == viewList.size() - 1) {
                    viewPager.setCurrentItem(1, false);
                } else {
                    footer.selectPosition(position - 1);
                }
            }
        });
        // 拖动图片时，取消自动滚动
        viewPager.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every action other than UP and CANCEL, including MOVE, counts as touching and
                // pauses auto-play. UP and CANCEL resume it.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.performClick();
                    userTouching = false;
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    userTouching = false;
                } else {
                    userTouching = true;
                }
                // Returning false leaves the event to the ViewPager, so swiping and the image
                // click listeners still work.
                return false;
            }
        });

        // items is still null here, so this call only schedules the first tick. onAttachedToWindow
        // later removes that tick and posts a new one.
        if (scrollInterval > 0) {
            autoPlayImages();
        }
    }

    /**
     * Attribute index 0 is the auto-play interval in milliseconds and index 1 is whether the title
     * bar shows. Attributes not set in XML are not counted by getIndexCount, so the field defaults
     * stay in place.
     */
    private void setIntervalFromAttr(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.imageflow);
        int attrSize = array.getIndexCount();
        for (int i = 0; i < attrSize; i++) {
            int index = array.getIndex(i);
            if (index == 0) {
                this.scrollInterval = array.getInteger(i, -1); // default -1
            }
            if (index == 1) {
                this.titleBarVisible = array.getBoolean(i, false);
            }
        }

        // The TypedArray goes back to the framework here and must not be read afterwards.
        array.recycle();
    }

    /**
     * Counts the caller's items, not pager pages. With more than one item there are two more pages
     * than items.
     */
    public int getImageCount() {
        return this.items == null ? 0 : this.items.size();
    }

    /**
     * Changes only the footer's background, visibility and layout. The titleBarVisible field keeps
     * the value read from attributes.
     */
    public void isShowTitleBar(boolean isShow) {
        if (isShow) {
            footer.showTitleBar();
        } else {
            footer.hideTitleBar();
        }
    }

    /**
     * Affects only views and Glide requests created after this call, such as those from a later
     * setImages.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Restarts the loop when the view returns to a window. Removing first stops a tick that was
     * queued earlier from running twice.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.removeCallbacks(autoPlayTask);
        if (scrollInterval > 0) {
            handler.postDelayed(autoPlayTask, scrollInterval);
        }
    }

    /**
     * Stops the loop while detached, so the queued Runnable neither advances a hidden pager nor
     * keeps posting itself.
     */
    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(autoPlayTask);
        super.onDetachedFromWindow();
    }
    
    public ImageFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Attributes are read before initImageFlow because the Footer built there reads
        // titleBarVisible, and initImageFlow checks scrollInterval.
        setIntervalFromAttr(context, attrs);
        initImageFlow();
    }

    public ImageFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setIntervalFromAttr(context, attrs);
        initImageFlow();
    }

    /**
     * Without attributes, auto-play and the title bar stay off until setScrollInterval or
     * isShowTitleBar is called.
     */
    public ImageFlow(Context context) {
        super(context);
        this.context = context;
        initImageFlow();
    }

    /**
     * Rebuilds the pager from items. The adapter's own list is cleared and refilled in place, then
     * notifyDataSetChanged together with POSITION_NONE recreates every page. A null or empty list
     * leaves no pages and no dots.
     */
    public void setImages(final List<ImageFlowItem> items) {
        loading = true;

        // views is the same list object the adapter holds, so clearing it and adding to it changes
        // the pager's pages directly.
        ImagePagerAdapter adapter = (ImagePagerAdapter) viewPager.getAdapter();
        List<ImageView> views = adapter.getItems();
        views.clear();

        List<ImageView> list = new ArrayList<ImageView>();

        if (items != null && !items.isEmpty()) {
            this.items = items;

            android.widget.RelativeLayout.LayoutParams itemParams = new LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
                    android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);
            // A single image gets one centre-cropped page, no wrap copies and no dots, and
            // auto-play never advances it.
            if (items.size() == 1) {
                ImageFlowItem currentItem = items.get(0);
                ImageView imgView = new ImageView(this.context);
                imgView.setLayoutParams(itemParams);
                imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // If any call in this chain throws, the same source order is tried again with
                // MainActivity.instance as the context.
                try {
                    // Off Wi-Fi with no-image mode on, the placeholder drawable is loaded instead
                    // of the item's own image.
                    if (!SystemUtil.isWifiConnected(context) && AppUtil2.isNoImageMode(context)) {
                        Glide.with(context).load(Integer.valueOf(R.drawable.emptyimage_m)).apply(new RequestOptions().apply(new RequestOptions().error(R.drawable.emptyimage_m))).into(imgView);
                    } else if (currentItem.getModal() != null) {
                        Glide.with(context).load(currentItem.getModal()).apply(new RequestOptions().apply(new RequestOptions().error(R.drawable.emptyimage_m))).into(imgView);
                    } else if (currentItem.getResourceId() != null) {
                        Glide.with(context).load(currentItem.getResourceId()).apply(new RequestOptions().apply(new RequestOptions().error(R.drawable.emptyimage_m))).into(imgView);
                    } else if (currentItem.getFile() != null) {
                        Glide.with(context).load(currentItem.getFile()).apply(new RequestOptions().apply(new RequestOptions().error(R.drawable.emptyimage_m))).into(imgView);
                    } else if (currentItem.getUri() != null) {
                        Glide.with(context).load(currentItem.getUri()).apply(new RequestOptions().apply(new RequestOptions().error(R.drawable.emptyimage_m))).into(imgView);
                    } else if (currentItem.getPath() != null) {
                        Glide.with(context).load(Urls.baseLoad.getImageValue() + currentItem.getPath()).apply(new RequestOptions().apply(new RequestOptions().error(R.drawable.emptyimage_m))).into(imgView);
                    }
                } catch (Exception e) {
                    if (!SystemUtil.isWifiConnected(MainActivity.instance) && AppUtil2.isNoImageMode((Context) MainActivity.instance)) {
                        Glide.with(MainActivity.instance).load(Integer.valueOf(R.drawable.emptyimage_m)).apply(new RequestOptions().error(R.drawable.emptyimage_m)).into(imgView);
                    } else if (currentItem.getModal() != null) {
                        Glide.with(MainActivity.instance).load(currentItem.getModal()).apply(new RequestOptions().error(R.drawable.emptyimage_m)).into(imgView);
                    } else if (currentItem.getResourceId() != null) {
                        Glide.with(MainActivity.instance).load(currentItem.getResourceId()).apply(new RequestOptions().error(R.drawable.emptyimage_m)).into(imgView);
                    } else if (currentItem.getFile() != null) {
                        Glide.with(MainActivity.instance).load(currentItem.getFile()).apply(new RequestOptions().error(R.drawable.emptyimage_m)).into(imgView);
                    } else if (currentItem.getUri() != null) {
                        Glide.with(MainActivity.instance).load(currentItem.getUri()).apply(new RequestOptions().error(R.drawable.emptyimage_m)).into(imgView);
                    } else if (currentItem.getPath() != null) {
                        Glide.with(MainActivity.instance).load(Urls.baseLoad.getImageValue() + currentItem.getPath()).apply(new RequestOptions().error(R.drawable.emptyimage_m)).into(imgView);
                    }
                }
                
                // Index 0 is the only index when there is one item.
                bindItemClick(imgView, 0, currentItem);
                list.add(imgView);
                views.addAll(list);
                adapter.notifyDataSetChanged();

                // The page count is set before selectPosition because setPageCount creates the
                // dark dot that selectPosition moves. With one page there is no dot, and only the
                // title is set.
                footer.setPageCount(items.size());
                footer.selectPosition(0);
                viewPager.setCurrentItem(0, false);
            } else {
                // Builds size+2 pages: a copy of the last item, every item in order, then a copy
                // of the first item. For items A,B,C the list becomes [C,A,B,C,A].
                for (int i = 0, size = items.size(); i < size; i++) {
                    if (i == 0) {
                        ImageView currentItemImg = new ImageView(this.context);
                        currentItemImg.setLayoutParams(itemParams);
                        currentItemImg.setScaleType(ImageView.ScaleType.FIT_XY);

                        // Leading copy of the last item. Page 0 shows it while the user swipes
                        // back past the first real item.
                        ImageFlowItem currentItem = items.get(size - 1);
                        if (currentItem.getModal() != null) {
                            Glide.with(context).load(currentItem.getModal()).apply(new RequestOptions().error(R.drawable.emptyimage_m)).into(currentItemImg);
                        } else if (currentItem.getResourceId() != null) {
                            Glide.with(context).load(currentItem.getResourceId()).apply(new RequestOptions().error(R.drawable.emptyimage_m)).into(currentItemImg);
                        } else if (currentItem.getFile() != null) {
                            Glide.with(context).load(currentItem.getFile()).apply(new RequestOptions().error(R.drawable.emptyimage_m)).into(currentItemImg);
                        } else if (currentItem.getUri() != null) {
                            Glide.with(context).load(currentItem.getUri()).apply(new RequestOptions().error(R.drawable.emptyimage_m)).into(currentItemImg);
                        } else if (currentItem.getPath() != null) {
                            Glide.with(context).load(Urls.baseLoad.getImageValue() + currentItem.getPath()).apply(new RequestOptions().error(R.drawable.emptyimage_m)).into(currentItemImg);
                        }
                        bindItemClick(currentItemImg, size - 1, currentItem);
                        list.add(currentItemImg);
                    }

                    ImageView itemImg = new ImageView(this.context);
                    itemImg.setLayoutParams(itemParams);
                    itemImg.setScaleType(ImageView.ScaleType.FIT_XY);

                    ImageFlowItem item = items.get(i);
                    // Off Wi-Fi with no-image mode on, this real item shows the placeholder
                    // instead of its source.
                    if (!SystemUtil.isWifiConnected(context) && AppUtil2.isNoImageMode(context)) {
                        Glide.with(context).load(Integer.valueOf(R.drawable.emptyimage_m)).into(itemImg);
                    } else if (item.getModal() != null) {
                        Glide.with(context).load(item.getModal()).apply(new RequestOptions().error(R.drawable.emptyimage_m)).into(itemImg);
                    } else if (item.getResourceId() != null) {
                        Glide.with(context).load(item.getResourceId()).apply(new RequestOptions().error(R.drawable.emptyimage_m)).into(itemImg);
                    } else if (item.getFile() != null) {
                        Glide.with(context).load(item.getFile()).apply(new RequestOptions().error(R.drawable.emptyimage_m)).into(itemImg);
                    } else if (item.getUri() != null) {
                        Glide.with(context).load(item.getUri()).apply(new RequestOptions().error(R.drawable.emptyimage_m)).into(itemImg);
                    } else if (item.getPath() != null) {
                        Glide.with(context).load(Urls.baseLoad.getImageValue() + item.getPath()).apply(new RequestOptions().error(R.drawable.emptyimage_m)).into(itemImg);
                    }
                    bindItemClick(itemImg, i, item);
                    list.add(itemImg);

                    // Trailing copy of the first item, added after the last real item so a forward
                    // swipe or auto-play tick from the last item has a page to land on.
                    if (i == size - 1) {
                        ImageView firstItemImg = new ImageView(this.context);
                        firstItemImg.setLayoutParams(itemParams);
                        firstItemImg.setScaleType(ImageView.ScaleType.FIT_XY);

                        ImageFlowItem firstItem = items.get(0);
                        if (firstItem.getModal() != null) {
                            Glide.with(context).load(firstItem.getModal()).apply(new RequestOptions().error(R.drawable.emptyimage_m)).into(firstItemImg);
                        } else if (firstItem.getResourceId() != null) {
                            Glide.with(context).load(firstItem.getResourceId()).apply(new RequestOptions().error(R.drawable.emptyimage_m)).into(firstItemImg);
                        } else if (firstItem.getFile() != null) {
                            Glide.with(context).load(firstItem.getFile()).apply(new RequestOptions().error(R.drawable.emptyimage_m)).into(firstItemImg);
                        } else if (firstItem.getUri() != null) {
                            Glide.with(context).load(firstItem.getUri()).apply(new RequestOptions().error(R.drawable.emptyimage_m)).into(firstItemImg);
                        } else if (firstItem.getPath() != null) {
                            Glide.with(context).load(Urls.baseLoad.getImageValue() + firstItem.getPath()).apply(new RequestOptions().error(R.drawable.emptyimage_m)).into(firstItemImg);
                        }
                        // Index 0 is passed so that a click on this copy reports the first item.
                        bindItemClick(firstItemImg, 0, firstItem);
                        list.add(firstItemImg);
                    }
                }
                // Adding into views, the adapter's own list, is what puts the pages into the
                // pager.
                views.addAll(list);
                adapter.notifyDataSetChanged();

                footer.setPageCount(items.size());
                footer.selectPosition(0);
                // Page 1 is the first real item. The footer was already set to index 0 just above.
                viewPager.setCurrentItem(1, false);
            }
        } else {
            // views was cleared above, so this notify removes every page, and setPageCount(0)
            // removes the dots.
            this.items = new ArrayList<ImageFlowItem>();
            adapter.notifyDataSetChanged();
            footer.setPageCount(0);
        }

        // From here autoPlayImages may advance again, and with one or no items it still will not
        // move.
        loading = false;
    }

    /**
     * The callback gets the current context field and the item's index in the list passed to
     * setImages.
     */
    public void setOnItemClickListeners(OnItemClickCallback callback) {
        this.itemClickCallback = callback;
    }

    /**
     * The value is used directly as the postDelayed delay, so it is in milliseconds despite the
     * parameter name. The loop is started at once when the previous value was zero or less, and
     * otherwise rescheduled with the new delay. A value of zero or less stops the loop.
     */
    public void setScrollInterval(int second) {
        int origInterval = this.scrollInterval;
        this.scrollInterval = second;
        // Removing first means a tick queued with the old delay never fires after the interval
        // changes.
        handler.removeCallbacks(autoPlayTask);
        if (second > 0) {
            if (origInterval <= 0) {
                // Starting through autoPlayImages advances one page at once, when more than one
                // image is loaded, and then schedules the next tick.
                autoPlayImages();
            } else {
                handler.postDelayed(autoPlayTask, second);
            }
        }
    }

    /**
     * @description 设置状态栏的背景色
     */
    public void setStateBarBackgroundColor(int stateBarBackgroundColor) {
        // Applied to the footer at once, even while the title bar is hidden. The stored value is
        // what showTitleBar applies later.
        this.footer.setBackgroundColor(stateBarBackgroundColor);
        this.stateBarBackgroundColor = stateBarBackgroundColor;
    }

    /**
     * @description 设置标题字体颜色
     */
    public void setTitleTextColor(int titleTextColor) {
        // The footer's text view is updated directly.
        this.footer.setTitleColor(titleTextColor);
        this.titleTextColor = titleTextColor;
    }
    
    /**
     * p is the index into the list passed to setImages, even when a wrap copy was clicked.
     */
    public interface OnItemClickCallback {
        public void click(Context context, int p, ImageFlowItem item);
    }

    /**
     * Pages are prebuilt ImageViews held in a list that ImageFlow changes directly. The adapter
     * only attaches views to the pager and detaches them.
     */
    private class ImagePagerAdapter extends PagerAdapter {
        private List<ImageView> views;

        public ImagePagerAdapter(List<ImageView> views) {
            this.views = views;
        }

        public List<ImageView> getItems() {
            return views;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged destroy and recreate every page. This is
            // needed because setImages puts new views at the same positions.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ((ViewPager) container).addView(views.get(position));
            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getCount() {
            // A null list counts as no pages.
            return views == null ? 0 : views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * 展示的图片所需要的数据bean
     */
    public static class ImageFlowItem {
        /**
         * Shown as the footer text by selectPosition.
         */
        private String title;
        private String imgUrl;
        /**
         * A relative path. setImages adds Urls.baseLoad.getImageValue() in front of it and tries
         * it only when the other sources are null.
         */
        private String path;
        /**
         * Image bytes, the first source setImages tries for an item.
         */
        private byte[] modal;
        private Integer resourceId;
        private File file;
        private Uri uri;
        private String sourceType;
        private String sourceId;
        private String tag;
        private String staySeconds;
        private String linkPath;

        public ImageFlowItem() {
            super();
        }

        public File getFile() {
            return file;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getLinkPath() {
            return linkPath;
        }

        public byte[] getModal() {
            return modal;
        }

        public String getPath() {
            return path;
        }

        public Integer getResourceId() {
            return resourceId;
        }

        public String getSourceId() {
            return sourceId;
        }

        public String getSourceType() {
            return sourceType;
        }

        public String getStaySeconds() {
            return staySeconds;
        }

        public String getTag() {
            return tag;
        }

        public String getTitle() {
            return title;
        }

        public Uri getUri() {
            return uri;
        }

        public void setFile(File file) {
            this.file = file;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setLinkPath(String linkPath) {
            this.linkPath = linkPath;
        }

        public void setModal(byte[] modal) {
            this.modal = modal;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setResourceId(Integer resourceId) {
            this.resourceId = resourceId;
        }

        public void setSourceId(String sourceId) {
            this.sourceId = sourceId;
        }

        public void setSourceType(String sourceType) {
            this.sourceType = sourceType;
        }

        public void setStaySeconds(String staySeconds) {
            this.staySeconds = staySeconds;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUri(Uri uri) {
            this.uri = uri;
        }
    }

    /**
     * 图片轮播部分的底部视图
     */
    private class Footer extends LinearLayout {
        private TextView titleView;
        private LinearLayout titleContainer;
        private FrameLayout indicatorContainer;
        private LinearLayout dotsLayout;
        private RelativeLayout darkDot;
        /**
         * The last count passed to setPageCount. At one or less there are no dots, and
         * selectPosition stops before it touches the dark dot.
         */
        private int pageCount = 0;

        /**
         * Builds a row with a title container and an indicator container. The indicator is a
         * FrameLayout that stacks the row of normal dots under darkDot, a container of the same
         * width whose single child is moved to mark the current page. It reads titleBarVisible and
         * the two colors from the enclosing view at this point.
         */
        public Footer(Context context) {
            super(context);

            // 24 dp, converted to pixels with DisplayUtil.dip2px below.
            int footerHeight = 24; // 高度24dp

            RelativeLayout.LayoutParams footerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(ImageFlow.this.context, footerHeight));
            // addRule的参数使用RelativeLayout中的属性
            footerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            setLayoutParams(footerParams);

            LinearLayout.LayoutParams titleViewContainerParams = null;
            LinearLayout.LayoutParams dotsContainerParams = null;

            // With the title bar, the title takes the remaining width (weight 1) and the dots
            // container wraps its content. Without it, the title gets zero width and the dots
            // container spans the whole row.
            if (titleBarVisible) {
                setBackgroundColor(stateBarBackgroundColor);

                titleViewContainerParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                dotsContainerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            } else {
                titleViewContainerParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0);
                dotsContainerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            }

            titleContainer = new LinearLayout(ImageFlow.this.context);
            titleViewContainerParams.gravity = Gravity.CENTER_VERTICAL;
            titleContainer.setLayoutParams(titleViewContainerParams);
            // The title has 10 dp of padding on the left and 5 dp on the right. The dots get 5 dp
            // on the left and 10 dp on the right.
            int titleMargin = DisplayUtil.dip2px(ImageFlow.this.context, 5f);
            titleContainer.setPadding(titleMargin * 2, 0, titleMargin, 0);
            // 点控制容器
            indicatorContainer = new FrameLayout(ImageFlow.this.context);
            indicatorContainer.setLayoutParams(dotsContainerParams);
            int indicatorMargin = DisplayUtil.dip2px(ImageFlow.this.context, 5f);
            indicatorContainer.setPadding(indicatorMargin, 0, indicatorMargin * 2, 0);

            addView(titleContainer);
            addView(indicatorContainer);

            LinearLayout.LayoutParams titleViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // VERTICAL_GRAVITY_MASK (0x70) & CENTER (0x11) gives 0x10, which is CENTER_VERTICAL.
            titleViewParams.gravity = Gravity.VERTICAL_GRAVITY_MASK & Gravity.CENTER;
            titleView = new TextView(ImageFlow.this.context);
            titleView.setLayoutParams(titleViewParams);
            titleView.setTextColor(titleTextColor);
            titleView.setTextSize(12);
            titleView.setSingleLine(true);
            titleView.setEllipsize(TextUtils.TruncateAt.END);

            if (!titleBarVisible) {
                titleView.setVisibility(View.INVISIBLE);
            }

            titleContainer.addView(titleView);

            dotsLayout = new LinearLayout(ImageFlow.this.context);
            FrameLayout.LayoutParams dotsLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER);
            dotsLayout.setLayoutParams(dotsLayoutParams);
            indicatorContainer.addView(dotsLayout);

            darkDot = new RelativeLayout(ImageFlow.this.context); // current dot container
            // The width starts at 0. setPageCount sets it to the total width of the dots, so the
            // two centred layers line up.
            FrameLayout.LayoutParams darkDotParams = new FrameLayout.LayoutParams(0, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            darkDot.setLayoutParams(darkDotParams);
            indicatorContainer.addView(darkDot);
        }

        /**
         * 根据位置改变标题和指示点
         */
        public void selectPosition(int position) {
            // position is an index into items, not a pager page. Out-of-range values leave the
            // title and dot unchanged.
            if (items == null || position < 0 || position >= items.size()) {
                return;
            }

            titleView.setText(items.get(position).getTitle());

            // With one page or none, setPageCount adds no dark dot, so getChildAt(0) would return
            // null.
            if (pageCount <= 1) {
                return;
            }

            // move the dark dots
            LinearLayout darkDotContainer = (LinearLayout) darkDot.getChildAt(0);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) darkDotContainer.getLayoutParams();
            int markLeftMargin = DisplayUtil.dip2px(ImageFlow.this.context, 2.0f);
            // Each dot slot is 8 dp wide plus 2 dp of margin on each side, 12 dp in all, and the
            // dark dot sits 2 dp into the slot at position. For position 2 the left margin is
            // 12*2+2 = 26 dp, which places it over the third dot.
            int darkDotLeftMargin = DisplayUtil.dip2px(ImageFlow.this.context, 12.0f) * position + markLeftMargin;
            params.leftMargin = darkDotLeftMargin;
            darkDotContainer.setLayoutParams(params);
        }

        /**
         * 初始化image数量，点指示器
         */
        public void setPageCount(int count) {
            // The old dots and the dark dot are removed together. The dark dot exists only when
            // dots were added.
            if (dotsLayout.getChildCount() > 0) {
                dotsLayout.removeAllViews();
                darkDot.removeAllViews();
            }

            pageCount = count;
            if (pageCount <= 1) {
                return;
            }

            LinearLayout.LayoutParams normalDotParams = new LinearLayout.LayoutParams(DisplayUtil.dip2px(ImageFlow.this.context, 8.0f),
                    DisplayUtil.dip2px(ImageFlow.this.context, 8.0f));
            normalDotParams.rightMargin = DisplayUtil.dip2px(context, 2.0f);
            normalDotParams.leftMargin = DisplayUtil.dip2px(context, 2.0f);
            for (int i = 0; i < count; ++i) {
                LinearLayout dot = new LinearLayout(ImageFlow.this.context);
                dot.setLayoutParams(normalDotParams);
                dot.setBackgroundResource(R.drawable.imageflow_circle_bg);
                dotsLayout.addView(dot);
            }

            FrameLayout.LayoutParams darkDotContainerParams = (FrameLayout.LayoutParams) darkDot.getLayoutParams();
            // count slots of 12 dp, the same as the wrap_content width of dotsLayout, so the
            // overlay lines up with the dots when both are centred. Five pages give 60 dp.
            darkDotContainerParams.width = DisplayUtil.dip2px(ImageFlow.this.context, 12.0f) * count; // darkdot 和所有小dot占的总宽度
            darkDot.setLayoutParams(darkDotContainerParams);

            RelativeLayout.LayoutParams darkDotParams = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(ImageFlow.this.context, 8.0f),
                    DisplayUtil.dip2px(context, 8.0f));
            darkDotParams.rightMargin = DisplayUtil.dip2px(ImageFlow.this.context, 2.0f);
            darkDotParams.leftMargin = DisplayUtil.dip2px(ImageFlow.this.context, 2.0f);
            // Its 2 dp left margin matches position 0 in selectPosition's formula, so it starts
            // over the first dot.
            LinearLayout darkDotInner = new LinearLayout(ImageFlow.this.context); // 最左边的那个dot
            darkDotInner.setLayoutParams(darkDotParams);
            darkDotInner.setBackgroundResource(R.drawable.imageflow_circle);
            darkDot.addView(darkDotInner);
        }

        public void setTitleColor(int color) {
            titleView.setTextColor(color);
        }

        /**
         * Gives the title zero weight and width so the indicator has the row, and makes the
         * background transparent.
         */
        public void hideTitleBar() {
            setBackgroundColor(Color.TRANSPARENT);
            titleView.setVisibility(View.INVISIBLE);

            LinearLayout.LayoutParams titleContainerParams = (LinearLayout.LayoutParams) titleContainer.getLayoutParams();
            LinearLayout.LayoutParams indicatorContainerParams = (LinearLayout.LayoutParams) indicatorContainer.getLayoutParams();
            titleContainerParams.weight = 0;
            titleContainerParams.width = 0;

            indicatorContainerParams.weight = LinearLayout.LayoutParams.FILL_PARENT;

            titleContainer.setLayoutParams(titleContainerParams);
            indicatorContainer.setLayoutParams(indicatorContainerParams);
        }

        /**
         * Restores the stored background color, gives the title weight 1, and makes the indicator
         * wrap its dots.
         */
        public void showTitleBar() {
            setBackgroundColor(stateBarBackgroundColor);
            titleView.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams titleContainerParams = (LinearLayout.LayoutParams) titleContainer.getLayoutParams();
            LinearLayout.LayoutParams indicatorContainerParams = (LinearLayout.LayoutParams) indicatorContainer.getLayoutParams();
            titleContainerParams.weight = 1;
            indicatorContainerParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;

            titleContainer.setLayoutParams(titleContainerParams);
            indicatorContainer.setLayoutParams(indicatorContainerParams);
        }
    }
}
