/*
 * Shows a row of tabs in a horizontal scroller with a sliding underline block, plus a popup editor
 * where tabs are kept, removed, restored and reordered. Three lists carry the state: items backs
 * the radio buttons, favItems backs the popup's draggable grid and noFavItems backs the spare
 * grid. Edits touch only the grids until the popup is dismissed; then items is rebuilt from
 * favItems if the two differ in size or flag order. The current tab is tracked by title in
 * selectedTitle, so it survives reordering. Styling that needs laid-out children is deferred
 * through a Handler, retried every 100 ms and serialised by Flag tokens.
 */
package com.valnovo.macfamily.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valnovo.macfamily.util.DisplayUtil;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.util.LanguageTranslator;

import java.util.ArrayList;
import java.util.List;

public class TitleBarHorizontalScrollView extends FrameLayout {

	private HorizontalScrollView scrollView;
	private RadioGroup radioGroup;
	private ImageView listDownBtn;
	private View deleteBtn;
	private View closeBtn;

    private View moveBlock;
    private DragGridView existGrid;
    private GridView bakGrid;
    private PopupWindow popupWindow;
    
    /**
     * Backs the radio buttons in the bar; entry i belongs to the radio button whose id is i.
     */
    private List<TabItem> items;
    /**
     * Backs existGrid through ExistAdapter, which holds this exact list, so it is only changed in
     * place and never reassigned.
     */
    private List<TabItem> favItems;
    /**
     * Backs bakGrid through MyAdapter, and is likewise changed only in place.
     */
    private List<TabItem> noFavItems;
    
    private OnCallback callback;
    /**
     * Title of the current tab, set by setSelectedStyle and by taps in existGrid; lookups by title
     * fall back to index 0 when it is null or absent.
     */
    private String selectedTitle;

	public TitleBarHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	public TitleBarHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	/**
	 * Linear search of favItems by title. It returns 0, the pinned first entry, when the title is
	 * null or not present, so a removed selection falls back to the first tab.
	 */
	private int getExistItemIdx(String title) {
		if(favItems == null || title == null) {
			return 0;
		}
		
		for (int i = 0; i < favItems.size(); i++) {
			if(title.equals(favItems.get(i).getTitle())) {
				return i;
			}
		}
		
		return 0;
	}
	
	/**
	 * Same search over items, with the same fallback to 0.
	 */
	private int getItemIdx(String title) {
		if(items == null || title == null) {
			return 0;
		}
		
		for (int i = 0; i < items.size(); i++) {
			if(title.equals(items.get(i).getTitle())) {
				return i;
			}
		}
		
		return 0;
	}

	private void initView() {
		// Inflated with attachToRoot false and then added explicitly, so view refers to the
		// inflated layout root rather than to this.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.view_dynamic_tabbars, this, false);
		this.addView(view);
        
		this.scrollView = (HorizontalScrollView)view.findViewById(R.id.scrollview);
		this.radioGroup = (RadioGroup)view.findViewById(R.id.btnradio);
		this.listDownBtn = (ImageView)view.findViewById(R.id.listdownBtn);
        this.moveBlock = view.findViewById(R.id.moveBlock);
        
        // The popup content is inflated but never added to this view; the PopupWindow below holds
        // it.
        view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_dynamic_tab, this, false);
        this.deleteBtn = view.findViewById(R.id.deleteBtn);
        this.closeBtn = view.findViewById(R.id.closeBtn);
        this.existGrid = (DragGridView)view.findViewById(R.id.existGrid);
        this.bakGrid = (GridView)view.findViewById(R.id.bakGrid);

        this.popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.popupWindow.setFocusable(true);
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.update();
        this.popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_bg));

        items = new ArrayList<>();
        favItems = new ArrayList<>();
        noFavItems = new ArrayList<>();
        this.existGrid.setAdapter(new ExistAdapter(getContext(), favItems));//已有Item
        this.bakGrid.setAdapter(new MyAdapter(getContext(), noFavItems));//候备Item

        // items is still empty here, so this call keeps rescheduling itself every 100 ms until
        // initItmes supplies tabs. While it waits, positionPending holds its Flag, so a later
        // setCurrentItem is deferred behind it.
        setSelectedStyleByPosition(0, new Flag());

		this.listDownBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.showAsDropDown(listDownBtn, 0, scrollView.getHeight()*-1);//向上偏移一个高度从而让popwindow覆盖上方
				// Refreshes the grid highlight for the current title; the call retries until the
				// grid has laid out its children.
				setExitGirdItemSeletedStyle(getExistItemIdx(selectedTitle), new Flag());
				if (callback != null) {
					callback.showDropdown();
				}
			}
		});

        this.deleteBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                // Each tap flips delete mode, and toggleDelBtn makes the button background show
                // which mode is active.
                boolean isDel = existGrid.isDel();
				toggleDelBtn(!isDel);
			}
		});
        this.closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
        this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// This is the commit point for all popup edits: if favItems no longer matches
				// items, the tab bar is rebuilt from favItems.
				boolean isExistChange = isExistChange();
				if (isExistChange) {
					setItems(favItems);
				}
				
				// Delete mode is left whenever the popup closes, so the popup opens next time in
				// normal mode.
				if (existGrid.isDel()) {
					toggleDelBtn(false);
				}
				// Looked up after the rebuild, so the index matches items. For example, if the
				// selected tab was removed, its title is not found and position 0 is reported.
				int position = getExistItemIdx(selectedTitle);
				if (callback != null) {
					callback.hideDropdown(isExistChange);
					// Guards an empty items list, where index 0 would be out of range.
					if (position < items.size()) {
						callback.itemExistSelected(position, items.get(position), isExistChange);
					}
				} 
				// Moves the underline and the scroll position back onto the selected title,
				// waiting until the radio buttons match items.
				setSelectedStyleByByTitle(selectedTitle, new Flag());
			} 
		});
        this.existGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (existGrid.isDel()) {
					// Entry 0 is pinned: it can't be removed here, and the drag callback below
					// ignores drags to or from it.
					if (position == 0) {
						return;
					} 
					
					// Removal moves the item to the end of noFavItems rather than discarding it;
					// both adapters are notified because both lists changed.
					noFavItems.add(favItems.get(position));
					favItems.remove(position);
					((ArrayAdapter<?>)existGrid.getAdapter()).notifyDataSetChanged();
					((ArrayAdapter<?>)bakGrid.getAdapter()).notifyDataSetChanged();
				} else {
					// Selecting only records the title; the dismiss listener does the reporting
					// and restyling.
					TabItem t = favItems.get(position);
                    selectedTitle = t.getTitle();
					popupWindow.dismiss();
				}
			}
		});
		this.bakGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Restored items are appended to the end of favItems, so they become the last tabs
				// on commit.
				favItems.add(noFavItems.get(position));
				isExistChange();
				noFavItems.remove(position);
				((ArrayAdapter<?>)existGrid.getAdapter()).notifyDataSetChanged();
				((ArrayAdapter<?>)bakGrid.getAdapter()).notifyDataSetChanged();
			}
		});
		this.existGrid.setOnDragItemCallback(new DragGridView.OnDragItemCallback() {
			@Override
			public void onDrag(DragGridView.DragAction dragAction, int oldPosition, int newPosition) {
				if (oldPosition == 0 || newPosition == 0) {
					return;
				} 
				
				// Only DRAG_DOWN swaps entries in favItems; any other action returns without
				// changing the list or the highlight.
				if (dragAction == DragGridView.DragAction.DRAG_DOWN)
					existGrid.swapItemsAnim(favItems, oldPosition, newPosition);
				else
					return;
				
				// Positions may have shifted, so the highlight is recomputed from the title rather
				// than kept by index.
				int position = getExistItemIdx(selectedTitle);
				setExitGirdItemSeletedStyle(position, new Flag());
			} 
		});
	}
	
	/**
	 * Compares items with favItems by size, then flag by flag in order; titles are not compared.
	 * For example, flags [a,b,c] against [a,c,b] differ at index 1 and give true, while equal size
	 * and order give false.
	 */
	private final boolean isExistChange() {
		if (items.size() != favItems.size())
			return true;

		for (int i = 0; i < items.size(); i++) {
			if (!items.get(i).getFlag().equals(favItems.get(i).getFlag())) {
				return true;
			} 
		} 
		
		return false;
	}

	/**
	 * Replaces the contents in place, so the adapter holding this list shows the change after the
	 * notify.
	 */
	private void setBakItems(List<TabItem> items) {
		if (noFavItems != null && noFavItems.size() > 0) {
			noFavItems.clear();
		}
		noFavItems.addAll(items);
		((ArrayAdapter<?>)bakGrid.getAdapter()).notifyDataSetChanged();
	}
	
	/**
	 * Same in-place replacement, for favItems and existGrid.
	 */
	private void setExistItems(List<TabItem> items) {
		if (favItems != null)
			favItems.clear();
		
		favItems.addAll(items);
		((ArrayAdapter<?>)existGrid.getAdapter()).notifyDataSetChanged();
	}
	
	/**
	 * True while a highlight request for existStyleFlag is still unfinished.
	 */
	private boolean existStylePending = false;
	private Flag existStyleFlag = null;
	/**
	 * A call whose Flag differs from the pending one waits 100 ms and tries again, while a retry
	 * carrying the pending Flag passes straight through, so one request finishes before the next
	 * starts. Each new Flag() counts as a distinct request because tokens are compared by
	 * identity.
	 */
	private void setExitGirdItemSeletedStyle(final int position, final Flag flag) {
		if (existStylePending && existStyleFlag != flag) {//延迟调用，直到上次调用完成, 防止场景切换冲突
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					setExitGirdItemSeletedStyle(position, flag);
				}
			}, 100);
			return;
		}
		existStylePending = true;
		existStyleFlag = flag;
		
		try {
			int itemsCount = favItems.size();
			// If the grid has no child views yet, the grid is not laid out, so styling is
			// retried every 100 ms until it is.
			View view = existGrid.getChildAt(Math.min(itemsCount, existGrid.getChildCount()) - 1);
			// The child checked is the last one that should exist: with 5 items and 3 children it
			// is child 2. With no children or no items the index is -1, getChildAt returns null,
			// and the call is retried.
			if (view == null) {
				// retry later while keeping the pending state for this flag
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						setExitGirdItemSeletedStyle(position, flag);
					}
				}, 100);
				return;
			}
			
			// Child i is taken to show favItems entry i; hidden or absent children are skipped.
			for(int i = 0; i < itemsCount; i++) {
				View v = existGrid.getChildAt(i);
				if(null != v && View.VISIBLE == v.getVisibility()) {
		            TextView txt = (TextView) v.findViewById(R.id.titleTxt);
		            if (i != position) {
		            	txt.setTextColor(getResources().getColor(R.color.normal_font));
		            	txt.setBackgroundColor(Color.TRANSPARENT);
		            } else {
		            	txt.setBackgroundColor(getResources().getColor(R.color.normal_theme));
		            	txt.setTextColor(Color.WHITE);
		            }
				}
			}
			// Clearing the pending state releases any call waiting with a different Flag.
			existStylePending = false;
			existStyleFlag = null;
		} catch (Throwable e) {
			// The pending state is cleared before rethrowing, so one failure does not block every
			// later request.
			existStylePending = false;
			existStyleFlag = null;
			throw new RuntimeException(e);
		}
		
	}

	/**
	 * Rebuilds the tab bar: removes the old buttons, copies the given list into items and inflates
	 * one radio button per entry. items stays a separate list, so passing favItems does not make
	 * the two lists the same object.
	 */
	private void setItems(List<TabItem> items) {
		if (this.radioGroup.getChildCount() > 0)
			this.radioGroup.removeAllViews();
		
		if (this.items.size() > 0)
			this.items.clear();
		this.items.addAll(items);
		for (int i = 0; i < this.items.size(); i++) {
            LayoutInflater inflater = LayoutInflater.from(this.getContext());
            @SuppressLint("InflateParams")
            final RadioButton radioButton = (RadioButton)inflater.inflate(R.layout.tab_rb, null);
            //rb所独有的id
            radioButton.setId(i);
            radioButton.setText(this.items.get(i).getTitle());
			radioButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
                    int cur = radioButton.getId();//返回点击的Rb的Id，根据此来设置对应正文内容的展示
                    // With no callback registered, a tap changes neither the styling nor the
                    // selection.
                    if (callback != null) {
						setSelectedStyle(cur);
						callback.itemSelected(cur, TitleBarHorizontalScrollView.this.items.get(cur));
					}
				}
			});
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            radioGroup.addView(radioButton,params);
        }
    }
	
	/**
	 * Moves the underline block to the checked button's left edge and width, shades only that
	 * button, and records its title as selectedTitle. The button must already be laid out, or its
	 * width and left are 0.
	 */
	private void setSelectedStyle(final int position) {
		
		int itemCount = items.size();
		//每个子View应该占有的宽度
		float allocatedWidth = (radioGroup.getWidth() * 1.0f) / itemCount;
		
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)moveBlock.getLayoutParams();
		RadioButton checkedRadioButton = (RadioButton) radioGroup.getChildAt(position);
		int w = checkedRadioButton.getWidth();
		int left = checkedRadioButton.getLeft();
		((View)moveBlock.getParent()).refreshDrawableState();
		params.width = w;
		params.leftMargin = left;
		this.moveBlock.setLayoutParams(params);
		
		for (int i = 0; i < itemCount; i++) {
			View v = radioGroup.getChildAt(i);
			if(null != v && View.VISIBLE == v.getVisibility()) {
				if (i != position) 
					v.setBackgroundColor(getResources().getColor(R.color.white));
				else
					v.setBackgroundColor(getResources().getColor(R.color.light_grey));
			}
		} 
        selectedTitle = items.get(position).getTitle();
	}
	
	private boolean titlePending = false;
	private Flag titleFlag = null;
	/**
	 * Waits until the bar holds exactly one radio button per item, meaning setItems has run, then
	 * scrolls to the index found by title, which is 0 if the title is absent.
	 */
	private void setSelectedStyleByByTitle(final String title, final Flag flag) {
		if (titlePending && titleFlag != flag) {//延迟调用，直到上次调用完成, 防止场景切换冲突
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					setSelectedStyleByByTitle(title, flag);
				}
			}, 100);
			return;
		}
		titlePending = true;
		titleFlag = flag;
		
		try {
			if (items != null && items.size() != 0 && radioGroup.getChildCount() == items.size()) {
				setStateBbarByScroll(getItemIdx(title));
				titlePending = false;
				titleFlag = null;
			} else {
				// retry later while keeping the pending state for this flag
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						setSelectedStyleByByTitle(title, flag);
					}
				}, 100);
			}
		} catch (Throwable e) {
			titlePending = false;
			titleFlag = null;
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Field initialisers run before the constructor body, so handler and the pending fields
	 * already exist when initView calls into these methods.
	 */
	private Handler handler = new Handler();
	private boolean positionPending = false;
	private Flag positionFlag = null;
	/**
	 * Uses the same Flag-serialised retry as above, but it is ready as soon as the last radio
	 * button exists.
	 */
	private void setSelectedStyleByPosition(final int position, final Flag flag) {
		if (positionPending && positionFlag != flag) {//延迟调用，直到上次调用完成, 防止场景切换冲突
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					setSelectedStyleByPosition(position, flag);
				}
			}, 100);
			return;
		}
		positionPending = true;
		positionFlag = flag;
		
		try {
			if (items != null && items.size() != 0 && radioGroup.getChildAt(items.size() - 1) != null) {
				setStateBbarByScroll(position);
				positionPending = false;
				positionFlag = null;
			} else {
				// retry later while keeping the pending state for this flag
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						setSelectedStyleByPosition(position, flag);
					}
				}, 100);
			}
		} catch (Throwable e) {
			positionPending = false;
			positionFlag = null;
			throw new RuntimeException(e);
		}
	}

	/**
	 * Waits 50 ms, then scrolls so the selected tab's right edge sits at the visible right edge,
	 * assuming equal tab widths, and only then styles the underline. For example, a 1600 px group
	 * of 8 tabs gives 200 px each; position 6 ends at 1400, and with fakeWidth 1000 the scroll is
	 * 400. Position 2 ends at 600, which gives a negative value, so the scroll stays at 0. Callers
	 * reach this only with items non-empty, which keeps the division defined.
	 */
	private void setStateBbarByScroll(final int position) {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				//不考虑margin, 每个radiobutton的宽度
		        int fakeWidth = scrollView.getWidth() - DisplayUtil.dip2px(getContext(), 3.0F);
		        int itemRBWidth = radioGroup.getWidth() / items.size();
                int i = (position + 1) * itemRBWidth;//获取左边控件的宽度+位置*每个view本身的宽度
                int scrollXX = i - fakeWidth;
                if(scrollXX < 0) {
                	scrollXX = 0;
                }
                scrollView.smoothScrollTo(scrollXX, 0);
                setSelectedStyle(position);
			}
		}, 50);
	}
	
	/**
	 * Delete mode is held by existGrid; the button background only mirrors it.
	 */
	private void toggleDelBtn(boolean bOpen) {
		if (bOpen) {
			deleteBtn.setBackgroundResource(android.R.color.darker_gray);
			existGrid.setDel(true);
		} else {
			deleteBtn.setBackgroundResource(R.drawable.background_title_activated);
			existGrid.setDel(false);
		}
	}
	
	/**
	 * Returns the live list that the popup grid shows, not a copy.
	 */
	public List<TabItem> getFavItems() {
		return favItems;
	}
	
	/**
	 * Returns the live list behind the tab bar.
	 */
	public List<TabItem> getItems() {
		return items;
	}
	
	/**
	 * Index of selectedTitle in items, or 0 when nothing is selected or the title is gone.
	 */
	public int getLastSelectIdx() {
		return getItemIdx(this.selectedTitle);
	}
	
	public List<TabItem> getNoFavItems() {
		return noFavItems;
	}

	/**
	 * Seeds the bar and the kept grid from one list, each copying it, and the spare grid from the
	 * other, then restyles for selectedTitle. Before any selection that title is null and resolves
	 * to index 0.
	 */
	public void initItmes(List<TabItem> favItems, List<TabItem> noFavItems) {
		setItems(favItems);
		setExistItems(favItems);
        setBakItems(noFavItems);
        setSelectedStyleByByTitle(selectedTitle, new Flag());
        // Ids equal indices, so id 0 is the first button.
        this.radioGroup.check(0);//默认选中第一项
	}
	
	public void setCurrentItem(int idx) {
		setSelectedStyleByPosition(idx, new Flag());
	}

	public void setOnCallbackListener(OnCallback callback) {
		this.callback = callback;
	}

	/**
	 * showDropdown fires when the popup opens, hideDropdown and then itemExistSelected fire when
	 * it closes, and itemSelected fires when a tab is tapped.
	 */
	public interface OnCallback {
		public abstract void showDropdown();
		public abstract void hideDropdown(boolean changed);
		public abstract void itemSelected(int i, TitleBarHorizontalScrollView.TabItem item);
		public abstract void itemExistSelected(int i, TitleBarHorizontalScrollView.TabItem item, boolean isExitChanged);
	}
	
	/**
	 * Identity token for one styling request; it holds no data.
	 */
	public static class Flag {}

	/**
	 * One tab: flag is the value isExistChange compares, and title is what every lookup by title
	 * matches.
	 */
	public static class TabItem {
		private String title;
		private Long itemId;
		private String flag;

		public TabItem() {
			super();
		}

		/**
		 * The title goes through LanguageTranslator here, while setTitle stores its argument
		 * unchanged.
		 */
		public TabItem(String title, String flag) {
			LanguageTranslator translator = new LanguageTranslator();
			this.title = translator.translate(title);
			this.flag = flag;
		}

		public String getFlag() {
			return this.flag;
		}

		public Long getItemId() {
			return this.itemId;
		}

		public String getTitle() {
			return this.title;
		}

		public void setFlag(String flag) {
			this.flag = flag;
		}

		public void setItemId(Long itemId) {
			this.itemId = itemId;
		}

		public void setTitle(String title) {
			this.title = title;
		}

	}

	/**
	 * Renders favItems. Resource id 0 is never used because getView inflates its own layout,
	 * reusing convertView when one is offered; text colours are applied later by
	 * setExitGirdItemSeletedStyle.
	 */
	public class ExistAdapter extends ArrayAdapter<TabItem> {
		private LayoutInflater inflater;

		public ExistAdapter(Context context, List<TabItem> list) {
			super(context, 0, list);
			this.inflater = LayoutInflater.from(getContext());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = this.inflater.inflate(R.layout.list_tab_exist_item, parent, false);
			}
			TextView titleTextView = (TextView)convertView.findViewById(R.id.titleTxt);
			TabItem tab = getItem(position);
			titleTextView.setText(tab.getTitle());
			return convertView;
		}
	}

	/**
	 * Renders noFavItems the same way, always in the secondary font colour.
	 */
	public class MyAdapter extends ArrayAdapter<TabItem> {
		public MyAdapter(Context context, List<TabItem> list) {
			super(context, 0, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_tab_item, parent, false);
			}
			TextView titleTextView = (TextView)convertView.findViewById(R.id.titleTxt);
			TabItem tab = getItem(position);
			titleTextView.setText(tab.getTitle());
			titleTextView.setTextColor(getResources().getColor(R.color.sub_normal_font));
			return convertView;
		}
	}

}
