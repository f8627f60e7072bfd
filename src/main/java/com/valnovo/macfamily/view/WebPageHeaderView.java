/*
 * A title bar for web pages. Inflating its layout fills HeaderViews, sends taps on the back and
 * close buttons to the registered OnBackListener, and pads the top so the bar clears the status
 * bar. updateNav reads a JSON string, fills in defaults for the title, text color and background,
 * and applies them. The brightness of the background then picks light or dark button icons. Only
 * the two-argument constructor calls initView; with the others, initView must run before any
 * setter, because the setters use views that only bind assigns.
 */
package com.valnovo.macfamily.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.util.AppUtil2;

public class WebPageHeaderView extends LinearLayout {

    public View rootView;

    public Context context;

    public HeaderViews headerViews = new HeaderViews();

    /**
     * The click listeners read this field only when a tap happens, so it can be set before or
     * after initView.
     */
    OnBackListener backListener;


    public WebPageHeaderView(Context context) {
        super(context);
        this.context = context;
    }

    public WebPageHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public WebPageHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Call this only once: inflating with attachToRoot true adds the layout as a child, so a
     * second call adds a second copy.
     */
    public void initView(){
        rootView = LayoutInflater.from(context).inflate(R.layout.view_webpage_header,this,true);
        headerViews.bind(rootView);

        headerViews.leftButton.setOnClickListener(new HeaderBackClickListener(headerViews));
        headerViews.closeButton.setOnClickListener(new HeaderCloseClickListener(headerViews));

        setHeaderBarPaddingTop();
    }

    public void setHeaderBarPaddingTop()
    {
        //设置padding值时，需要把dp值转成像素值
        Integer margin = AppUtil2.getStatusBarHeight(getContext());
        final float scale = context.getResources().getDisplayMetrics().density;
        // Converts 15 dp to pixels and rounds to the nearest; with density 2.75 that is 41.25 +
        // 0.5, truncated to 41 px, which is then added to the status bar height.
        int dp15 = (int) (15 * scale + 0.5f);
        // Only the top padding is replaced; the layout's left, right and bottom padding are
        // written back unchanged.
        headerViews.headerLayout.setPadding(headerViews.headerLayout.getPaddingLeft(),
                dp15+margin,
                headerViews.headerLayout.getPaddingRight(),
                headerViews.headerLayout.getPaddingBottom());
    }

    public void updateNav(String targetJsonParam){
        // Defaults are put in first and the parsed JSON is merged over them with putAll, so only
        // keys in the argument override; {"title":"Home"} gives black text on white. Colors are
        // hex without '#', because the setters add it.
        JSONObject param = new JSONObject(){
            {
                put("title","");
                put("titleColor","000000");
                put("bgColor","ffffff");
            }
        };
        param.putAll(JSON.parseObject(targetJsonParam));

        setTitle(param.getString("title"));
        setTitleColor(param.getString("titleColor"));
        setBackgroundColor(param.getString("bgColor"));
    }


    public void setTitle(String title){
        headerViews.titleView.setText(title);
    }

    public void setTitleColor(String titleColor){
        // Needs RRGGBB or AARRGGBB hex with no leading '#'; any other form makes parseColor throw
        // IllegalArgumentException.
        int color = Color.parseColor( "#"+titleColor);
        headerViews.titleView.setTextColor(color);
    }

    public void setBackgroundColor(String bgColor){
        int color = Color.parseColor( "#"+bgColor);
        headerViews.headerLayout.setBackgroundColor(color);
        // Each background change chooses the icon set again from the new color.
        selectMode(color);
    }

    public void setBackVisibility(boolean visibility){
        if(visibility){
            headerViews.leftButton.setVisibility(VISIBLE);
        }else{
            headerViews.leftButton.setVisibility(GONE);
        }
    }

    public void setOnBackListener(OnBackListener backListener){
        this.backListener = backListener;
    }

    public interface OnBackListener{
        void onBack();
        void onClose();
    }

    public void selectMode(int color){  // 判断颜色修改导航栏按钮的样式
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);

        // Weighted brightness from 0 to 255. White gives 255 and f0f0f0 gives 240, both above 186,
        // so dark icons are used; black gives 0, so light icons are used. A true result here
        // therefore means a bright background.
        double gray = 0.299 * r + 0.587 * g + 0.114 * b;
        boolean isDarkColor = gray > 186;
        if(isDarkColor){
            setDarkMode();
        }else {
            setLightMode();
        }
    }

    public void setLightMode(){  // 按钮白色
        headerViews.leftButton.setImageResource(R.drawable.mini_program_back_light);
        headerViews.moreButton.setImageResource(R.drawable.mini_program_more_light);
        headerViews.closeButton.setImageResource(R.drawable.mini_program_close_light);
        headerViews.divisionLine.setBackgroundColor(Color.parseColor("#CCF0F0F0"));
    }

    public void setDarkMode(){  // 按钮黑色
        headerViews.leftButton.setImageResource(R.drawable.mini_program_back_dark);
        headerViews.moreButton.setImageResource(R.drawable.mini_program_more_dark);
        headerViews.closeButton.setImageResource(R.drawable.mini_program_close_dark);
        // The divider gets the same color in both modes; only the three button icons differ.
        headerViews.divisionLine.setBackgroundColor(Color.parseColor("#CCF0F0F0"));
    }

    /**
     * Every view field stays null until bind runs on the inflated layout.
     */
    class HeaderViews{
        // 供外部点击监听器访问所属的 WebPageHeaderView
        final WebPageHeaderView owner = WebPageHeaderView.this;

        public LinearLayout headerLayout;
        public ImageView leftButton;
        public TextView titleView;
        public LinearLayout rightLayout;
        public ImageView closeButton;
        public ImageView moreButton;
        public LinearLayout divisionLine;

        public void bind(View v){
            headerLayout = v.findViewById(R.id.header);
            leftButton = v.findViewById(R.id.left);
            titleView = v.findViewById(R.id.center);
            rightLayout = v.findViewById(R.id.right);

            moreButton = v.findViewById(R.id.more_button);
            closeButton = v.findViewById(R.id.close_button);

            divisionLine = v.findViewById(R.id.division_line);
        }
    }
}
