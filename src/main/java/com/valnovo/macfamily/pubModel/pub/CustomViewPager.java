/*
 * A ViewPager whose swipe paging starts off and can be switched at runtime. While paging is off it
 * neither intercepts nor consumes touches, so child views still get them and page changes can only
 * come from code.
 */
package com.valnovo.macfamily.pubModel.pub;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {


    //false为不可左右滑动，true为可以左右滑动
    private boolean pagingEnabled = false;

    //构造方法
    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (pagingEnabled)
        {
            return super.dispatchTouchEvent(ev);
        }
        else
        {
            return super.dispatchTouchEvent(ev);
        }
    }
    //拦截事件，当可以滑动的时候，按照系统方法处理，不能滑动的时候，直接返回false
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //如果可以滑动
        if (pagingEnabled)
        {
            return super.onInterceptTouchEvent(ev);
        }

        // Returning false leaves every touch with the children, so a horizontal drag never becomes
        // a page swipe.
        return false;
    }
    //按照系统的方法获取触摸动作，处理拖拽事件，当不能滑动的时候就不让他触摸动作
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        //如果可以滑动
        if (pagingEnabled)
        {
            return super.onTouchEvent(ev);
        }
        return false;
    }
    //设置是否可以滑动
    public void setPagingEnabled(boolean b){
        // Both touch handlers read the flag on every event, so a change applies from the next
        // event, even in the middle of a gesture.
        pagingEnabled = b;
    }

}
