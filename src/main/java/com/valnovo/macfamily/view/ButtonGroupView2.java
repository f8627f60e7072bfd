/*
 * Lays out titled, tappable items in pages of four-column grids inside a ViewPager, eight items
 * per page, with a row of dots whose cursor follows the settled page. setItems and setLockedItems
 * rebuild every page and install a fresh pager adapter on each call. setItems also appends the
 * shared "add" entry after the last item, opening a new page when the item count is a multiple of
 * eight. Taps on any grid reach the one callback stored by setOnItemClickListeners, but only for
 * enabled items. getItems reads the items back from the current pages. The pager gets its id
 * before the indicator is built, because the indicator aligns itself to that id.
 */
package com.valnovo.macfamily.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnovo.macfamily.util.DisplayUtil;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valnovo.macfamily.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class ButtonGroupView2 extends RelativeLayout {

    private ViewPager viewPager;

    /**
     * Sits over the pager's 27 dp bottom padding strip; every path that replaces the pager adapter
     * calls setCount on it so the dots match the new page count.
     */
    private PageIndicator indicator;

    /**
     * Null until setOnItemClickListeners is called. Grid listeners read this field at tap time, so
     * a callback set after setItems still receives clicks.
     */
    private OnItemClickCallback itemClickCallback;

    /**
     * Created once per view and enabled, with flag "default". The same instance is reused on every
     * rebuild, and getItems drops it by that flag, along with any caller item that carries the
     * same flag.
     */
    private ButtonGroupItemView addLinkItem;


    public ButtonGroupView2(Context context) {
        super(context);
        initButtonGroupView();
        int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
    }

    public ButtonGroupView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initButtonGroupView();
        int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
    }

    public ButtonGroupView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initButtonGroupView();
        int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
    }


    /**
     * Builds the pager with a single page that holds only the "add" item; setItems later appends
     * that same item.
     */
    private void initButtonGroupView() {
        // Room for one grid row: a 44 dp cell, a 30 dp margin and one 13 sp line of text. For
        // example, if dip2px gives 88 and 60 at a scaled density of 2, the text adds (int)(26.5) =
        // 26, so one row is 174 px. The pager then holds two rows plus 33 dp, which fits the eight
        // items of a full four-column page.
        int itemViewHeight = DisplayUtil.dip2px(getContext(), 44);
        int itemViewMagin = DisplayUtil.dip2px(getContext(), 30);
        int textsize = 13;//sp
        int oneViewHeight = itemViewHeight + itemViewMagin + (int) (getContext().getResources().getDisplayMetrics().scaledDensity * textsize + 0.5f);
        int viewHeight = oneViewHeight * 2 + DisplayUtil.dip2px(getContext(), 33);

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A minimum height keeps the view tall enough for the fixed-height pager even when its
        // height is wrap_content.
        setMinimumHeight(viewHeight);

        LayoutParams viewPagerLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                viewHeight);
        viewPagerLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        viewPager = new ViewPager(this.getContext());
        viewPager.setId(R.id.viewpager_id);
        viewPager.setLayoutParams(viewPagerLayoutParams);
        viewPager.setFadingEdgeLength(0);
        // The 27 dp bottom padding leaves a strip at the pager's bottom that matches the
        // indicator's height, so the dots do not cover grid cells.
        viewPager.setPadding(0, DisplayUtil.dip2px(getContext(), 15), 0, DisplayUtil.dip2px(getContext(), 27));

        indicator = new PageIndicator(getContext());

        // The indicator is added after the pager, so it is drawn on top of the pager's bottom
        // strip.
        addView(viewPager);
        addView(indicator);

        List<GridView> mPageList = new ArrayList<>();
        List<ButtonGroupItemView> items = new ArrayList<>();
        addLinkItem = new ButtonGroupItemView(getContext().getString(R.string.add_link_txt), "default", true);
        items.add(addLinkItem);
        ViewGroup.LayoutParams gridParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        GridView one = new GridView(this.getContext());
        one.setLayoutParams(gridParams);
        one.setNumColumns(4);
        one.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);


        GridItemAdapter gridItemAdapter1 = new GridItemAdapter(this.getContext(), items);
        one.setAdapter(gridItemAdapter1);
        one.setSelector(R.drawable.background_activated);
        mPageList.add(one);

        MyPagerAdapter pagerAdapter = new MyPagerAdapter(mPageList);
        viewPager.setAdapter(pagerAdapter);


        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // A zero offset is reported once the pager has come to rest on a page, so the
                // cursor jumps to that page rather than sliding during a drag.
                if (positionOffset == 0 && positionOffsetPixels == 0) {
                    indicator.moveCursor(position);
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // With a single page, setCount draws no dots and no cursor.
        indicator.setCount(mPageList.size());

        one.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is the index within this one grid page, not across all pages.
                ButtonGroupItemView content = (ButtonGroupItemView) parent.getItemAtPosition(position);
                if (itemClickCallback != null && content.isEnable()) {
                    itemClickCallback.click(ButtonGroupView2.this.getContext(), position, content);
                }
            }
        });
    }


    /**
     * Walks the pages in order and then each page's items in order, so the result keeps the order
     * given to setItems. The adapter casts hold because every assignment in this class installs a
     * MyPagerAdapter whose pages use GridItemAdapter.
     */
    public List<ButtonGroupItemView> getItems() {
        List<GridView> pages = ((MyPagerAdapter) viewPager.getAdapter()).getPages();
        List<ButtonGroupItemView> allItems = new ArrayList<>();
        for (GridView page : pages) {
            List<ButtonGroupItemView> items = ((GridItemAdapter) page.getAdapter()).getItemList();
            for (ButtonGroupItemView view : items) {
                if (!"default".equals(view.getFlag()))
                    allItems.add(view);
            }
        }
        return allItems;
    }

    public void setItems(List<ButtonGroupItemView> items) {
        // Uses the "add" item created when the view was built.
        ButtonGroupItemView addItem = addLinkItem;

        List<GridView> mPageList = new ArrayList<>();
        // Null or empty input produces one page holding only the "add" entry, the same layout the
        // constructor builds.
        if (items == null || items.isEmpty()) {
            List<ButtonGroupItemView> allItems = new ArrayList<>();
            ViewGroup.LayoutParams gridParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            GridView one = new GridView(this.getContext());
            one.setLayoutParams(gridParams);
            one.setNumColumns(4);
            one.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            one.setSelector(R.drawable.background_activated);

            mPageList.add(one);
            allItems.add(addItem);
            GridItemAdapter adapter = new GridItemAdapter(this.getContext(), allItems);
            one.setAdapter(adapter);
            one.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ButtonGroupItemView content = (ButtonGroupItemView) parent.getItemAtPosition(position);
                    if (itemClickCallback != null && content.isEnable()) {
                        itemClickCallback.click(ButtonGroupView2.this.getContext(), position, content);
                    }
                }
            });
            MyPagerAdapter pagerAdapter = new MyPagerAdapter(mPageList);
            viewPager.setAdapter(pagerAdapter);
            indicator.setCount(mPageList.size());
            return;
        }

        ViewGroup.LayoutParams gridParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A new grid page starts at every multiple of eight, and index / 8 picks the page that
        // receives each item. For example, 10 items put indexes 0 to 7 on page 0 and indexes 8 and
        // 9 on page 1.
        for (int index = 0; index < items.size(); index++) {
            if (index % 8 == 0) {
                List<ButtonGroupItemView> tmpTtems = new ArrayList<>();
                GridView one = new GridView(this.getContext());
                one.setLayoutParams(gridParams);
                one.setNumColumns(4);
                one.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
                one.setSelector(R.drawable.background_activated);
                GridItemAdapter gridItemAdapter = new GridItemAdapter(this.getContext(), tmpTtems);
                one.setAdapter(gridItemAdapter);
                mPageList.add(one);
            }
            ((GridItemAdapter) mPageList.get(index / 8).getAdapter()).getItemList().add(items.get(index));
        }
        // When the last page is exactly full, the "add" entry gets a page of its own. For example,
        // 8 items give two pages, the second holding only "add". With 10 items, "add" becomes the
        // third entry of page 1.
        if (items.size() % 8 == 0) {
            GridView one = new GridView(this.getContext());
            one.setLayoutParams(gridParams);
            one.setNumColumns(4);
            one.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            one.setSelector(R.drawable.background_activated);
            mPageList.add(one);
            List<ButtonGroupItemView> tmpTtems = new ArrayList<>();
            tmpTtems.add(addItem);
            GridItemAdapter gridItemAdapter = new GridItemAdapter(this.getContext(), tmpTtems);
            one.setAdapter(gridItemAdapter);
        } else {
            ((GridItemAdapter) mPageList.get(mPageList.size() - 1).getAdapter()).getItemList().add(addItem);
        }

        // Listeners are attached only after all pages exist, because the last page may have been
        // added by the step above.
        for (int i = 0; i < mPageList.size(); i++) {
            GridView gridView = mPageList.get(i);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ButtonGroupItemView content = (ButtonGroupItemView) parent.getItemAtPosition(position);
                    if (itemClickCallback != null && content.isEnable()) {
                        itemClickCallback.click(ButtonGroupView2.this.getContext(), position, content);
                    }
                }
            });
        }

        // A new adapter replaces all previous pages, and the indicator is rebuilt for the new
        // count.
        MyPagerAdapter pagerAdapter = new MyPagerAdapter(mPageList);
        viewPager.setAdapter(pagerAdapter);
        indicator.setCount(mPageList.size());
    }

    /**
     * Pages the given items eight per page, like setItems, but adds no "add" entry.
     */
    public void setLockedItems(List<ButtonGroupItemView> items) {
        List<GridView> mPageList = new ArrayList<GridView>();
        // Null or empty input leaves the pager with zero pages and clears the indicator.
        if (items == null || items.isEmpty()) {
            MyPagerAdapter pagerAdapter = new MyPagerAdapter(mPageList);
            viewPager.setAdapter(pagerAdapter);
            indicator.setCount(mPageList.size());
            return;
        }

        ViewGroup.LayoutParams gridParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int index = 0; index < items.size(); index++) {
            if (index % 8 == 0) {
                List<ButtonGroupItemView> tmpTtems = new ArrayList<>();
                GridView one = new GridView(this.getContext());
                one.setLayoutParams(gridParams);
                one.setNumColumns(4);
                one.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
                one.setSelector(R.drawable.background_activated);
                GridItemAdapter gridItemAdapter = new GridItemAdapter(this.getContext(), tmpTtems);
                one.setAdapter(gridItemAdapter);
                mPageList.add(one);
            }
            ((GridItemAdapter) mPageList.get(index / 8).getAdapter()).getItemList().add(items.get(index));
        }

        for (int i = 0; i < mPageList.size(); i++) {
            GridView gridView = mPageList.get(i);

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ButtonGroupItemView content = (ButtonGroupItemView) parent.getItemAtPosition(position);
                    if (itemClickCallback != null && content.isEnable()) {
                        itemClickCallback.click(ButtonGroupView2.this.getContext(), position, content);
                    }
                }
            });
        }

        MyPagerAdapter pagerAdapter = new MyPagerAdapter(mPageList);
        viewPager.setAdapter(pagerAdapter);
        indicator.setCount(mPageList.size());
    }

    public void setOnItemClickListeners(OnItemClickCallback itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }

    public static interface OnItemClickCallback {
        /**
         * postion is the index within the tapped page, and content is the enabled item that was
         * tapped.
         */
        void click(Context context, int postion, ButtonGroupItemView content);
    }

    /**
     * Serves a fixed list of prebuilt GridViews. instantiateItem adds the page view itself to the
     * container and returns it as the key, which is why isViewFromObject compares by identity.
     * destroyItem removes that same view so it can be added again later.
     */
    public class MyPagerAdapter extends PagerAdapter {
        /**
         * 页卡内容
         */
        private List<GridView> pages;

        /**
         * 构造器
         */
        public MyPagerAdapter(List<GridView> pages) {
            this.pages = pages;
        }

        /**
         * 返回页卡的个数。
         */
        @Override
        public int getCount() {
            return pages.size();
        }

        /**
         * 直接判断对象是否相等即可，这里，view就是代表一个页卡
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * 删除页卡。这里就是删除传进来的ViewGroup的某个位置上的对象item（一个页卡）
         */

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(pages.get(position));
        }

        /**
         * 返回一个对象，这个对象表明了PagerAdapter适配器选择哪个对象放在当前的ViewPager中。
         */

        @SuppressLint("NewApi")
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ((ViewPager) container).addView(pages.get(position));
            return pages.get(position);
        }

        public List<GridView> getPages() {
            // Returns the adapter's own list, which getItems reads.
            return pages;
        }
    }


    /**
     * Keeps the same list it hands to ArrayAdapter. setItems and setLockedItems append to that
     * list through getItemList after the adapter is created, before the grid is handed to the
     * pager.
     */
    private class GridItemAdapter extends ArrayAdapter<ButtonGroupItemView> {
        private List<ButtonGroupItemView> items;

        public GridItemAdapter(Context context, List<ButtonGroupItemView> items) {
            // Resource 0 is passed because getView inflates its own layout.
            super(context, 0, items);
            this.items = items;
        }

        public List<ButtonGroupItemView> getItemList() {
            return items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled cell when the grid offers one and inflates only when none is
            // given.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.grid_button_group_item2, parent, false);
            }

            TextView msgTextView = (TextView) convertView.findViewById(R.id.msgTextView);

            ButtonGroupItemView content = getItem(position);
            // A null title leaves whatever text the inflated or recycled cell already shows.
            if (content.getTitle() != null) {
                msgTextView.setText(content.getTitle());
            }
            return convertView;
        }
    }

    /**
     * Plain data for one grid cell. The flag "default" marks the "add" entry for getItems, and the
     * enable flag decides whether a tap reaches the callback.
     */
    public static class ButtonGroupItemView {
        private String title;
        private String flag;
        private boolean enable;

        public ButtonGroupItemView(String title, String flag, boolean enable) {
            this.title = title;
            this.flag = flag;
            this.enable = enable;
        }

        public String getFlag() {
            return flag;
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

        public void setTitle(String title) {
            this.title = title;
        }


    }

    /**
     * Two centred LinearLayouts stacked in one FrameLayout: the dots underneath and a single
     * cursor dot on top. The constructor reads viewPager's id, so the pager must already exist and
     * have its id set.
     */
    private class PageIndicator extends FrameLayout {
        private int count = 0;
        private LinearLayout dotContainer;


        private LinearLayout cursorContainer;

        public PageIndicator(Context context) {
            super(context);
            // 27 dp tall with 10 dp of padding above and below, which leaves exactly the 7 dp a
            // dot needs.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(getContext(), 27));
            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, viewPager.getId());
            setLayoutParams(layoutParams);
            setPadding(0, DisplayUtil.dip2px(getContext(), 10), 0, DisplayUtil.dip2px(getContext(), 10));
            dotContainer = new LinearLayout(getContext());
            // Starts at 0 x 0 until setCount gives the containers a real size.
            dotContainer.setLayoutParams(new FrameLayout.LayoutParams(0, 0, Gravity.CENTER));
            addView(dotContainer);

            cursorContainer = new LinearLayout(getContext());
            cursorContainer.setLayoutParams(new FrameLayout.LayoutParams(0, 0, Gravity.CENTER));
            addView(cursorContainer);


        }

        public void moveCursor(int position) {
            // With one page or none, setCount adds no cursor view, so this return prevents
            // getChildAt(0) from returning nothing.
            if (count <= 1) {
                return;
            }


            LinearLayout cursor = (LinearLayout) cursorContainer.getChildAt(0);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cursor.getLayoutParams();
            // Each dot is 7 dp wide with 2 dp margins on both sides, 11 dp per slot, so the
            // cursor's left margin is 2 dp plus 11 dp per page. For example, page 2 gives 2 + 22 =
            // 24 dp, which lines up over the third dot.
            int offsetX = DisplayUtil.dip2px(getContext(), 2);
            offsetX += position * DisplayUtil.dip2px(getContext(), 11);
            params.leftMargin = offsetX;
            cursor.setLayoutParams(params);
        }

        public void setCount(int count) {
            // Both containers are emptied together, so checking one of them is enough to keep them
            // in step.
            if (dotContainer.getChildCount() > 0) {
                dotContainer.removeAllViews();
                cursorContainer.removeAllViews();
            }
            this.count = count;
            if (count <= 1) {
                return;
            }

            // All dots share this one params object.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtil.dip2px(getContext(), 7), DisplayUtil.dip2px(getContext(), 7));
            layoutParams.leftMargin = DisplayUtil.dip2px(getContext(), 2);
            layoutParams.rightMargin = DisplayUtil.dip2px(getContext(), 2);
            for (int i = 0; i < count; i++) {
                LinearLayout dot = new LinearLayout(getContext());
                dot.setLayoutParams(layoutParams);
                dot.setBackgroundResource(R.drawable.button_g_v_circle_bg);
                dotContainer.addView(dot);
            }

            // Reuses the container's FrameLayout params so the centre gravity is kept. The same
            // object sizes both containers to 11 dp per page, keeping the cursor row aligned with
            // the dot row.
            ViewGroup.LayoutParams containerLayoutParams = cursorContainer.getLayoutParams();
            containerLayoutParams.height = DisplayUtil.dip2px(getContext(), 7);
            containerLayoutParams.width = DisplayUtil.dip2px(getContext(), 11) * count;
            dotContainer.setLayoutParams(containerLayoutParams);
            cursorContainer.setLayoutParams(containerLayoutParams);

            LinearLayout cursor = new LinearLayout(getContext());
            // The cursor gets its own copy of the dot params, so the margin changes made by
            // moveCursor do not shift the dots.
            cursor.setLayoutParams(new LinearLayout.LayoutParams(layoutParams));
            cursor.setBackgroundResource(R.drawable.button_g_v_circle);
            cursorContainer.addView(cursor);
        }
    }

    public interface MoreInfo {
        public void moreinfoToWhat();

        public String moreinfoStartText();

        public String moreinfoEndlText();


    }


}
