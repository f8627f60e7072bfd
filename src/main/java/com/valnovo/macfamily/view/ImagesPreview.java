/*
 * Shows a set of image URIs as swipeable pages, each page a ZoomImageView that Glide loads with a
 * placeholder. showDialog wraps a new pager in a full-screen black dialog and puts a page counter
 * above it. setImages builds one view per URI into a list that the private adapter owns. The
 * adapter then swaps the pages in and out, and POSITION_NONE makes every data change rebuild them.
 * Page listeners keep currentView set to the visible page. While that page is zoomed, the touch
 * overrides stop the pager from paging, so the image can be panned instead.
 */
package com.valnovo.macfamily.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.valnovo.macfamily.R;

import java.util.ArrayList;
import java.util.List;

public class ImagesPreview extends ViewPager {

    private ImagePagerAdapter adapter;
    /**
     * The page now on screen. Page listeners and setImages keep it current, and the touch handlers
     * read its scale.
     */
    private ZoomImageView currentView;
    private LongTouchListener longTouchListener;

    public interface LongTouchListener {
        void onLongTouch();
    }

    public ImagesPreview(Context context) {
        super(context);
    }

    public ImagesPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds a layout with a counter title above a new pager, shows it in the given dialog, and
     * attaches the counter listener only after that. setImages selects the start page before this
     * listener exists, so the title stays blank until the user changes page.
     */
    public static void showDialog(final Dialog dialog, Context context, String[] images, int currentItem, ImagePreviewCallback callback) {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout root = new LinearLayout(context);
        root.setLayoutParams(layoutParams);
        root.setBackgroundColor(Color.BLACK);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final TextView title = new TextView(context);
        title.setLayoutParams(linearParams);
        title.setTextSize(15);
        title.setPadding(0, 10, 0, 10);
        title.setTextColor(Color.WHITE);
        title.setGravity(Gravity.CENTER);
        root.addView(title);
        linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final ImagesPreview pager = new ImagesPreview(context);
        pager.setLayoutParams(linearParams);
        root.addView(pager);
        pager.setImages(images, currentItem, callback);

        // The root is added with wrap-content parameters, but the window is then forced to match
        // the parent in both directions and the root fills it.
        dialog.addContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Window window = dialog.getWindow();

        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();

        // Null images gives a total of 0, but setImages returns early in that case, so the pager
        // stays empty and this listener never fires.
        final int total = images != null ? images.length : 0;
        // setOnPageChangeListener replaces only the single legacy listener. The one that setImages
        // registered with addOnPageChangeListener keeps running alongside it.
        pager.setOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions start at zero, so the third page of five shows 3/5.
                title.setText((position + 1) + "/" + total);
                pager.currentView = pager.adapter.getItems().get(position);
            }

        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Above a scale of 1.1 the pager declines to intercept, so the gesture reaches the
        // ZoomImageView for panning instead of turning the page. A page zoomed only slightly, such
        // as 1.05, still swipes.
        if (currentView != null && currentView.getScale() > 1.1) {
            return false;
        } else {
            return super.onInterceptTouchEvent(event);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Same rule for touches the pager gets directly: while the page is zoomed it refuses them,
        // so a drag cannot change pages.
        if (currentView != null && currentView.getScale() > 1.1) {
            return false;
        } else {
            return super.onTouchEvent(event);
        }
    }

    /**
     * Null leaves the current pages untouched. The adapter and its tracking listener are made
     * once, on the first non-null call. Later calls clear and refill the adapter's own list in
     * place.
     */
    public void setImages(String[] images, int currentItem, final ImagePreviewCallback callback) {
        if (images == null) {
            return;
        }

        List<ZoomImageView> datas = null;
        if (adapter == null) {
            datas = new ArrayList<>();
            adapter = new ImagePagerAdapter(datas);
            setAdapter(adapter);
            // The preview screens set their own page listener, so the page shown is tracked here.
            addOnPageChangeListener(new SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    currentView = adapter.getItems().get(position);
                }
            });
        } else {
            datas = adapter.getItems();
            datas.clear();
        }

        for (String imgUri : images) {
            ZoomImageView iv = new ZoomImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.MATRIX);
            iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            try {
                // Uri.decode turns percent escapes back into characters before Glide loads the
                // string. The placeholder shows until the image arrives.
                RequestBuilder<Drawable> into = Glide.with(getContext()).load(Uri.decode(imgUri));
                into.apply(new RequestOptions().apply(new RequestOptions().placeholder(R.drawable.emptyimage_m)));
                into.into(iv);
            } catch (OutOfMemoryError e) {
                Glide.get(getContext()).clearMemory();
                Glide.get(getContext()).clearDiskCache();
                RequestBuilder<Drawable> into = Glide.with(getContext()).load(Uri.decode(imgUri));
                into.apply(new RequestOptions().apply(new RequestOptions().placeholder(R.drawable.emptyimage_m)));
                into.into(iv);
            }

            iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onClicked();
                    }
                }
            });
            // Returning false leaves the long press unconsumed, so the click listener can still
            // run when the finger lifts.
            iv.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    if (longTouchListener != null) {
                        longTouchListener.onLongTouch();
                    }
                    return false;
                }
            });
            datas.add(iv);
        }
        // notifyDataSetChanged together with POSITION_NONE rebuilds every page from the new list.
        // ViewPager clamps setCurrentItem to the valid range, so getCurrentItem below is a valid
        // index whenever the list is not empty.
        adapter.notifyDataSetChanged();
        setCurrentItem(currentItem);
        // currentView is the image of the page now selected. An empty array leaves it null.
        this.currentView = datas.isEmpty() ? null : datas.get(getCurrentItem());

    }

    public void setOnLongTouchListener(LongTouchListener longTouchListener) {
        this.longTouchListener = longTouchListener;
    }


    /**
     * The pages are the prebuilt views in items. The adapter only attaches and detaches them.
     */
    private class ImagePagerAdapter extends PagerAdapter {
        private List<ZoomImageView> items;

        public ImagePagerAdapter(List<ZoomImageView> items) {
            this.items = items;
        }

        public List<ZoomImageView> getItems() {
            return items;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // A page must be removed here before it can be attached again, because instantiateItem
            // adds the same view instance back.
            ViewPager vp = (ViewPager) container;
            vp.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every existing page as gone, which forces destroyItem and
            // instantiateItem for all pages after a data change.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ViewPager vp = (ViewPager) container;
            vp.addView(items.get(position));
            return items.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key that instantiateItem returns is the page view itself, so the test is
            // identity.
            return view == object;
        }
    }
}
