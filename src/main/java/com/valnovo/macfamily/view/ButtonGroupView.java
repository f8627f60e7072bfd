/*
 * Shows a white panel of tappable icon buttons as a swipeable ViewPager whose pages are
 * four-column GridViews, with a row of dots below marking the current page. Construction builds
 * one page holding a single item flagged "default". setItems and setLockedItems later replace the
 * pager's adapter with freshly built pages of at most eight items each, and reset the dot count to
 * match. The items live in the lists owned by each page's GridItemAdapter, so getItems and
 * setItems read the current layout back through those adapters. Taps on enabled items go to the
 * callback registered with setOnItemClickListeners.
 */
package com.valnovo.macfamily.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnovo.macfamily.util.DisplayUtil;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.valnovo.macfamily.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能表CLICK视窗.
 */
@SuppressLint("NewApi")
public class ButtonGroupView extends RelativeLayout {
    /**
     * Its adapter is always a MyPagerAdapter, set in initButtonGroupView and replaced in setItems
     * and setLockedItems; getItems and setItems rely on this when they cast it.
     */
    private ViewPager viewPager;
    private PageIndicator pageIndicator;
    /**
     * Stays null until setOnItemClickListeners is called, and taps are ignored while it is null.
     */
    private OnItemClickCallback itemClickCallback;
	/**
	 * Badge of the item whose title matches the literal checked in GridItemAdapter.getView; it
	 * stays null until that item has been drawn.
	 */
	private BadgeView dangView;

    public ButtonGroupView(Context context) {
        super(context);
        final int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
        initButtonGroupView();
    }

    /**
     * 功能表初始化
     */
    private void initButtonGroupView() {
        final int grid_button_height_in_px = DisplayUtil.dip2px(getContext(), 44);
        final int padding_top = DisplayUtil.dip2px(getContext(), 30);
        // Turns 13 scaled units into pixels and rounds to the nearest pixel: a scaledDensity of 2
        // gives 26.5, which the cast truncates to 26.
        final int textSize_in_px = (int) (13 * getContext().getResources().getDisplayMetrics().scaledDensity + 0.5f);
        final int grid_button_item_height_in_px = grid_button_height_in_px + padding_top + textSize_in_px;
        // Leaves room for two rows of cells plus 33dp. Each cell is an icon height, a top padding
        // and one text line. For example, if the dp conversions give 88, 60 and 66 px and the text
        // is 26 px, a row is 174 px and the minimum is 348 + 66 = 414 px.
        final int minimumHeight = 2 * grid_button_item_height_in_px + DisplayUtil.dip2px(getContext(), 33);

        ViewGroup.LayoutParams rl = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(rl);
        setMinimumHeight(minimumHeight);
        setBackgroundColor(Color.WHITE);

        // --viewPager
        LayoutParams lParams = new LayoutParams(LayoutParams.MATCH_PARENT, minimumHeight);
        // The pager gets the same fixed height as the panel's minimum and is centered vertically
        // in it.
        lParams.addRule(RelativeLayout.CENTER_VERTICAL);

        viewPager = new ViewPager(getContext());
        // PageIndicator aligns its bottom to this id, so the id must be set before the indicator
        // is constructed on the next step.
        viewPager.setId(R.id.viewpager_id);
        viewPager.setLayoutParams(lParams);
        viewPager.setFadingEdgeLength(0);
        // The 27dp bottom padding equals the indicator's 27dp height, so the dots sit in the
        // pager's bottom padding rather than over the grid.
        viewPager.setPadding(0, DisplayUtil.dip2px(getContext(), 15), 0, DisplayUtil.dip2px(getContext(), 27));
        // --page indicator
        pageIndicator = new PageIndicator(getContext());

        this.addView(viewPager);
        // Adding the indicator after the pager draws it on top of the pager.
        this.addView(pageIndicator);

        List<GridView> gridViewPages = new ArrayList<GridView>();
        List<ButtonGroupItemView> miniItems;

        miniItems = new ArrayList<ButtonGroupItemView>();
        // The only starting item. Its "default" flag hides it from getItems, and setItems carries
        // it over because it is the last item on the last page.
        miniItems.add(new ButtonGroupItemView(R.drawable.link_add, getContext().getString(R.string.add_link_txt), "default", true));

        ViewGroup.LayoutParams fparams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        GridView gView = new GridView(getContext());

        gView.setLayoutParams(fparams);
        // Four columns together with the eight items per page used by setItems give two rows,
        // which matches the two rows budgeted in minimumHeight.
        gView.setNumColumns(4);
        gView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gView.setAdapter(new GridItemAdapter(getContext(), miniItems));
        gView.setSelector(R.drawable.background_activated);
        gridViewPages.add(gView);

        MyPagerAdapter pagerAdapter = new MyPagerAdapter(gridViewPages);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Moves the dot only once the scroll has settled exactly on a page, so the
                // highlight jumps rather than sliding during a swipe.
                if (positionOffset == 0 && positionOffsetPixels == 0) {
                    pageIndicator.moveIndicator(position);
                }
            }

            public void onPageScrollStateChanged(int state) {

            }

            public void onPageSelected(int position) {

            }
        });

        // With one page the indicator draws no dots.
        pageIndicator.setPageCount(gridViewPages.size());
        gView.setOnItemClickListener(new OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is counted within this page's grid, not across all pages.
                ButtonGroupItemView buttonGroupItemView = (ButtonGroupItemView) parent.getItemAtPosition(position);
                if (itemClickCallback != null && buttonGroupItemView.isEnable()) {
                    itemClickCallback.click(getContext(), position, buttonGroupItemView);
                }
            }
        });

    }

    /**
     * 返回所有功能项 <br/>
     * 
     * @return
     */
    public List<ButtonGroupItemView> getItems() {
        MyPagerAdapter pagerAdapter = (MyPagerAdapter)viewPager.getAdapter();
        List<GridView> pages = pagerAdapter.getPages();
        List<ButtonGroupItemView> items = new ArrayList<ButtonGroupItemView>();
        for (GridView grid : pages) {
            GridItemAdapter gridItemAdapter = (GridItemAdapter)grid.getAdapter();
            List<ButtonGroupItemView> pageItems = gridItemAdapter.getItems();
            for (ButtonGroupItemView itemView : pageItems) {
                // Calling equals on the literal means an item with a null flag is kept rather than
                // throwing.
                if (!"default".equals(itemView.getFlag())) {
                    items.add(itemView);
                }
            }
        }
        return items;
    }

    /**
     * 设置功能项 <br/>
     * @param items
     */
    public void setItems(List<ButtonGroupItemView> items) {
        // 获取viewPager的页数
        MyPagerAdapter pagerAdapter = (MyPagerAdapter)viewPager.getAdapter();
        List<GridView> pages = pagerAdapter.getPages();

        // 获取不可编辑项列表
        GridView mGridView = pages.get(pages.size() - 1);
        GridItemAdapter wdjlAdapter = (GridItemAdapter)mGridView.getAdapter();
        List<ButtonGroupItemView> wdjlItemViews = wdjlAdapter.getItems();
        // The fixed item is whatever sits last on the current last page. This needs at least one
        // page holding at least one item. After setLockedItems with an empty list there are zero
        // pages, so pages.size() - 1 is -1 and get throws. After a non-empty setLockedItems, the
        // last locked item is the one carried over.
        ButtonGroupItemView fixedItem = wdjlItemViews.get(wdjlItemViews.size() - 1);

        // 新生成pages列表， 并放值，设置到viewPager的adapter中
        List<GridView> newPages = new ArrayList<GridView>();
        // A null or empty list yields a single page holding only the fixed item.
        if (items == null || items.isEmpty()) {
            List<ButtonGroupItemView> fixedItems = new ArrayList<ButtonGroupItemView>();
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            GridView gridView = new GridView(getContext());
            gridView.setLayoutParams(params);
            gridView.setNumColumns(4);
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gridView.setSelector(R.drawable.background_activated);
            newPages.add(gridView);
            fixedItems.add(fixedItem);
            gridView.setAdapter(new GridItemAdapter(getContext(), fixedItems));
            gridView.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ButtonGroupItemView buttonGroupItemView = (ButtonGroupItemView) parent.getItemAtPosition(position);
                    if (itemClickCallback != null && buttonGroupItemView.isEnable()) {
                        itemClickCallback.click(getContext(), position, buttonGroupItemView);
                    }
                }
            });
            viewPager.setAdapter(new MyPagerAdapter(newPages));
            pageIndicator.setPageCount(newPages.size());
            return;
        }
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < items.size(); i++) {
            // Starts a new page every eight items, and i / 8 picks the page. For 10 items, items
            // 0–7 go on page 0 and items 8–9 go on page 1.
            if (i % 8 == 0) {
                List<ButtonGroupItemView> miniItems = new ArrayList<ButtonGroupItemView>();
                GridView gView = new GridView(getContext());
                gView.setLayoutParams(params);
                gView.setNumColumns(4);
                gView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
                gView.setSelector(R.drawable.background_activated);
                gView.setAdapter(new GridItemAdapter(getContext(), miniItems));
                newPages.add(gView);
            }
            ((GridItemAdapter)newPages.get(i / 8).getAdapter()).getItems().add(items.get(i));
        }
        // When the last page is full, the fixed item gets a page of its own. For example, 8 items
        // give page 0 full and page 1 holding only the fixed item. For 10 items, the else branch
        // puts it third on page 1.
        if (items.size() % 8 == 0) {
            GridView gView = new GridView(getContext());
            gView.setLayoutParams(params);
            gView.setNumColumns(4);
            gView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gView.setSelector(R.drawable.background_activated);
            newPages.add(gView);
            List<ButtonGroupItemView> fixedItems = new ArrayList<ButtonGroupItemView>();
            fixedItems.add(fixedItem);
            gView.setAdapter(new GridItemAdapter(getContext(), fixedItems));
        } else {
            ((GridItemAdapter)newPages.get(newPages.size() - 1).getAdapter()).getItems().add(fixedItem);
        }

        // This runs after the extra page is added, so the fixed-item page also gets a listener.
        for (int i = 0; i < newPages.size(); i++) {
            newPages.get(i).setOnItemClickListener(new OnItemClickListener() {

                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ButtonGroupItemView buttonGroupItemView = (ButtonGroupItemView) parent.getItemAtPosition(position);
                    if (itemClickCallback != null && buttonGroupItemView.isEnable()) {
                        itemClickCallback.click(getContext(), position, buttonGroupItemView);
                    }
                }
            });
        }

        // The old adapter and its pages are dropped, and the pager shows the new set starting from
        // its own adapter.
        viewPager.setAdapter(new MyPagerAdapter(newPages));
        pageIndicator.setPageCount(newPages.size());
    }
    
    /**
     * 设置动态功能项
     * @param dynamicItems
     * @param moreInfo
     */
    public void setLockedItems(List<ButtonGroupItemView> dynamicItems, MoreInfo moreInfo) {
        // Unlike setItems, no fixed item is appended here. An empty list leaves zero pages and
        // clears the dots.
        List<GridView> newPages = new ArrayList<GridView>();
        if (dynamicItems == null || dynamicItems.isEmpty()) {
            viewPager.setAdapter(new MyPagerAdapter(newPages));
            pageIndicator.setPageCount(newPages.size());
            return;
        }
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < dynamicItems.size(); i++) {
            if (i % 8 == 0) {
                List<ButtonGroupItemView> miniItems = new ArrayList<ButtonGroupItemView>();
                GridView gView = new GridView(getContext());
                gView.setLayoutParams(params);
                gView.setNumColumns(4);
                gView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
                gView.setSelector(R.drawable.background_activated);
                gView.setAdapter(new GridItemAdapter(getContext(), miniItems));
                newPages.add(gView);
            }
            ((GridItemAdapter)newPages.get(i / 8).getAdapter()).getItems().add(dynamicItems.get(i));
        }
        
        for (int i = 0; i < newPages.size(); i++) {
            newPages.get(i).setOnItemClickListener(new OnItemClickListener() {

                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ButtonGroupItemView buttonGroupItemView = (ButtonGroupItemView) parent.getItemAtPosition(position);
                    if (itemClickCallback != null && buttonGroupItemView.isEnable()) {
                        itemClickCallback.click(getContext(), position, buttonGroupItemView);
                    }
                }
            });
        }

        viewPager.setAdapter(new MyPagerAdapter(newPages));
        pageIndicator.setPageCount(newPages.size());
    }

    /**
     * Only the last callback passed in is kept, and every page's listener reads it at tap time.
     */
    public void setOnItemClickListeners(OnItemClickCallback callback) {
        this.itemClickCallback = callback;
    }

    public ButtonGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs the same setup as the one-argument constructor, so views inflated from XML get the
        // same pager and indicator.
        initButtonGroupView();
        final int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
    }

    public ButtonGroupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initButtonGroupView();
        final int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * APP 功能物件
     */
    public static class ButtonGroupItemView {
        private Integer resourceId;
        private String title;
        /**
         * Items with the flag "default" are left out by getItems.
         */
        private String flag;
        private boolean enable;
        
        public ButtonGroupItemView(Integer resourceId, String title, String flag, boolean enable) {
            this.resourceId = resourceId;
            this.title = title;
            this.flag = flag;
            this.enable = enable;
        }
        
        public String getFlag() {
            return flag;
        }

        public Integer getResourceId() {
            return resourceId;
        }

        public String getTitle() {
            return title;
        }

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public void setResourceId(Integer resourceId) {
            this.resourceId = resourceId;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Stacks two centered layers of equal size: a row of plain dots, one per page, and a layer
     * holding a single highlighted dot that is shifted by its left margin.
     */
    private class PageIndicator extends FrameLayout {
        private LinearLayout dotContainer;
        private LinearLayout selectedDot;
        private int pageCount = 0;

        public PageIndicator(Context context) {
            super(context);

            RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(getContext(), 27));
            // This reads viewPager's id from the enclosing view, so the indicator can only be
            // built after the pager exists and has its id.
            lParams.addRule(RelativeLayout.ALIGN_BOTTOM, viewPager.getId());
            this.setLayoutParams(lParams);
            this.setPadding(0, DisplayUtil.dip2px(getContext(), 10), 0, DisplayUtil.dip2px(getContext(), 10));

            dotContainer = new LinearLayout(getContext());
            // Both layers start at zero size and only get a real size from setPageCount.
            dotContainer.setLayoutParams(new LayoutParams(0, 0, Gravity.CENTER));
            this.addView(dotContainer);

            selectedDot = new LinearLayout(getContext());
            selectedDot.setLayoutParams(new LayoutParams(0, 0, Gravity.CENTER));
            this.addView(selectedDot);
        }

        public void moveIndicator(int page) {
            // This guard also keeps getChildAt(0) from running while selectedDot is empty, because
            // setPageCount adds the highlighted dot only when there is more than one page.
            if (pageCount <= 1) {
                return;
            }
            LinearLayout dotView = (LinearLayout) selectedDot.getChildAt(0);
            LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) dotView.getLayoutParams();
            int dotSize = DisplayUtil.dip2px(getContext(), 2);
            // Each plain dot takes 7dp plus 2dp margins on each side, which is 11dp. Page 2
            // therefore puts the highlight at 2 + 22 = 24dp, directly over the third dot.
            lParams.leftMargin = dotSize + DisplayUtil.dip2px(getContext(), 11) * page;
            dotView.setLayoutParams(lParams);
        }

        public void setPageCount(int pageCount) {
            // Old dots are removed first, so repeated calls don't stack rows.
            if (this.dotContainer.getChildCount() > 0) {
                this.dotContainer.removeAllViews();
                this.selectedDot.removeAllViews();
            }
            this.pageCount = pageCount;
            if (pageCount <= 1) {
                return;
            }
            // The same LayoutParams instance is shared by every dot in the row. The selected one
            // added below gets its own copy.
            LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(DisplayUtil.dip2px(getContext(), 7), DisplayUtil.dip2px(getContext(), 7));
            lParams.leftMargin = DisplayUtil.dip2px(getContext(), 2);
            lParams.rightMargin = DisplayUtil.dip2px(getContext(), 2);
            for (int i = 0; i < pageCount; i++) {

                LinearLayout dotView = new LinearLayout(getContext());
                dotView.setLayoutParams(lParams);
                dotView.setBackgroundResource(R.drawable.button_g_v_circle_bg);
                this.dotContainer.addView(dotView);
            }
            // p is selectedDot's own LayoutParams object. Setting it on both layers gives them the
            // same size, and both then share that one object.
            ViewGroup.LayoutParams p = selectedDot.getLayoutParams();
            p.height = DisplayUtil.dip2px(getContext(), 7);
            // For example, 3 pages give a 33dp-wide strip, exactly three 11dp dots.
            p.width = DisplayUtil.dip2px(getContext(), 11) * pageCount;
            this.dotContainer.setLayoutParams(p);
            this.selectedDot.setLayoutParams(p);

            LinearLayout dotView = new LinearLayout(getContext());
            // The highlighted dot gets its own copy, so moveIndicator can change its left margin
            // without moving the plain dots that share lParams.
            dotView.setLayoutParams(new LinearLayout.LayoutParams(lParams));
            // The highlight starts at the first dot's position, with a 2dp left margin, which
            // matches page 0.
            dotView.setBackgroundResource(R.drawable.button_g_v_circle);
            this.selectedDot.addView(dotView);
        }
    }

    /**
     * 功能布局Click接口回调
     */
    public interface OnItemClickCallback {
        /**
         * index is the tapped cell's position within its page's grid, so item 8 overall arrives as
         * index 0 on the second page.
         */
        public void click(final Context context, int index, final ButtonGroupItemView item);
    }

    /**
     * Serves prebuilt GridViews and uses each view as its own key, so isViewFromObject is a plain
     * identity check.
     */
    public class MyPagerAdapter extends PagerAdapter {
        private List<GridView> pages;

        public MyPagerAdapter(List<GridView> pages) {
            this.pages = pages;
        }
        
        public List<GridView> getPages() {
            return pages;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            GridView pageView = pages.get(position);
            ViewPager vp = (ViewPager) container;
            // The page view stays in the list after removal, so instantiateItem can add the same
            // view back when the user swipes back.
            vp.removeView(pageView);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @SuppressLint("NewApi")
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ViewPager vp = (ViewPager) container;

            GridView pageView = pages.get(position);
            vp.addView(pageView);
            return pages.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

	private class GridItemAdapter extends ArrayAdapter<ButtonGroupItemView> {
        private List<ButtonGroupItemView> items;

        public GridItemAdapter(Context context, List<ButtonGroupItemView> items) {
            // Resource id 0 is never used for inflation, because getView inflates its own layout.
            // The list is kept as items so callers can edit it in place.
            super(context, 0, items);
            this.items = items;
        }
        
        public List<ButtonGroupItemView> getItems() {
            return items;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // The convertView passed in is ignored, and a fresh cell is inflated on every call.
            view = LayoutInflater.from(getContext()).inflate(R.layout.grid_button_group_item, parent, false);
            ImageView btn = (ImageView) view.findViewById(R.id.imgBtn);
            BadgeView msn = (BadgeView) view.findViewById(R.id.message_num);
            // Every badge starts hidden here, and only the one captured into dangView is reachable
            // from outside.
            msn.setVisibility(View.INVISIBLE);
            TextView txt = (TextView) view.findViewById(R.id.msgTextView);
            
            ButtonGroupItemView itemView = getItem(position);
            // A null resource id clears the image instead of leaving the inflated default.
            if (itemView.getResourceId() != null) {
                btn.setImageResource(itemView.getResourceId());
            } else {
                btn.setImageBitmap(null);
            }
            
            if (itemView.getTitle() != null) {
                txt.setText(itemView.getTitle());
                // Each redraw of the matching item overwrites dangView, so it always refers to the
                // most recently inflated cell for that title.
                if(itemView.getTitle().equals("黨工團服務")){
                	dangView = msn;
                }
            }
            return view;
        }
	}

	public interface MoreInfo {
		void moreinfoToWhat();
		String moreinfoStartText();
		String moreinfoEndlText();
	}

	/**
	 * Returns null until the matching item has been drawn at least once.
	 */
	public BadgeView getDangView() {
		return dangView;
	}
	
}
