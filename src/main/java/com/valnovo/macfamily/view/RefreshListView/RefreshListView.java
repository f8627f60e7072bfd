/*
 * Extends ListView with pull-to-refresh: a header inflated at construction is hidden by a negative
 * top padding equal to its measured height, and the list's own touch listener reveals it as the
 * finger drags down from the top. refreshState moves between three values and drives the header's
 * arrow, text and spinner through updateHeaderView. Releasing past the threshold moves to the
 * refreshing state and calls the registered listener; the caller must then call setOnLoadFinish to
 * hide the header and accept new pulls. A footer shows text set by the caller.
 */
package com.valnovo.macfamily.view.RefreshListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valnovo.macfamily.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RefreshListView extends ListView implements View.OnTouchListener {
    TextView footerStatusText;
    TextView pullText;
    TextView lastTimeText;
    ImageView pullImg;
    ProgressBar progressBar;

    public View headerView;
    public View footerView;

    /**
     * The header's full measured height; its negative is the padding that hides the header, and
     * the pull threshold is measured against it.
     */
    public int headerHeight;

    int touchStartY = 0;
    long touchStartTime = 0;

    // 0: 下拉刷新, 1: 释放刷新, 2: 正在刷新
    private int refreshState = 0;

    private RotateAnimation rotateUpAnim;
    private RotateAnimation rotateDownAnim;

    private OnPullDownRefreshListener pullDownListener;

    public RefreshListView(Context context) {
        this(context, null);

    }

    public RefreshListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context);
    }

    private void init(Context context) {
        setOnTouchListener(this);

        headerView = View.inflate(context, R.layout.refresh_header, null);
        footerView = View.inflate(context, R.layout.refresh_footer, null);
        pullText = (TextView) headerView.findViewById(R.id.refreshListPullText);
        lastTimeText = (TextView) headerView.findViewById(R.id.refreshListLastTime);
        pullImg = (ImageView) headerView.findViewById(R.id.refreshListPullImg);
        progressBar = (ProgressBar) headerView.findViewById(R.id.refreshListProgressBar);
        footerStatusText = (TextView) footerView.findViewById(R.id.listStatusView);

        // Zero measure specs are UNSPECIFIED, so the header reports its natural height before any
        // layout pass; headerHeight depends on this.
        headerView.measure(0, 0);
        headerHeight = headerView.getMeasuredHeight();
        int headerPaddingTop = -headerHeight;
        headerView.setPadding(0, headerPaddingTop, 0, 0);
        addHeaderView(headerView, null, false);
        addFooterView(footerView, null, false);


        initAnim();
    }

    private void initAnim() {
        rotateUpAnim = new RotateAnimation(0f, -180f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnim.setDuration(500);
        // Fill-after keeps the arrow at its end angle; the down animation starts at -180 so the
        // arrow turns back from its flipped position instead of jumping.
        rotateUpAnim.setFillAfter(true);

        rotateDownAnim = new RotateAnimation(-180f, -360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnim.setDuration(500);
        rotateDownAnim.setFillAfter(true);
    }

    private void updateHeaderView() {
        switch (refreshState) {
            case 0:
                pullImg.startAnimation(rotateDownAnim);
                pullText.setText("下拉刷新");
                int headerPaddingTop = -headerHeight;
                // During a drag, the padding that onTouch sets right after this call overrides it,
                // so this line only takes effect on release.
                headerView.setPadding(0, headerPaddingTop, 0, 0);
                break;
            case 1:
                pullImg.startAnimation(rotateUpAnim);
                pullText.setText("释放刷新");
                break;
            case 2:
                pullImg.setVisibility(View.INVISIBLE);
                pullImg.clearAnimation();
                progressBar.setVisibility(View.VISIBLE);
                pullText.setText("正在刷新ing");
                // Zero top padding keeps the whole header on screen while refreshing.
                headerView.setPadding(0, 0, 0, 0);
                break;
        }

    }


    // 获取当前系统时间
    public String getCurrentTimerr() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(new Date());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = (int) event.getY();
                touchStartTime = new Date().getTime();
                break;

            case MotionEvent.ACTION_MOVE:

                int moveY = (int) event.getY();

                // The header follows half the finger travel: with headerHeight 100, a 150 px drag
                // gives -25, which is state 0, and a 260 px drag gives 30, which is past zero and
                // gives state 1; exactly 0 keeps the current state.
                int pullHeaderHeight = -headerHeight + (moveY - touchStartY) / 2;
                // A pull counts only when no refresh is running, the first row is showing, and the
                // finger is below its start point.
                if (refreshState != 2 && getFirstVisiblePosition() == 0
                        && moveY - touchStartY > 0) {
                    if (pullHeaderHeight > 0 && refreshState != 1) {
                        refreshState = 1;
                        updateHeaderView();
                    } else if (pullHeaderHeight < 0
                            && refreshState != 0) {
                        refreshState = 0;
                        updateHeaderView();
                    }
                    headerView.setPadding(0, pullHeaderHeight, 0, 0);
                    // Consuming the move keeps the list from scrolling while the header is being
                    // pulled.
                    return true;
                }
                break;

            case MotionEvent.ACTION_UP:
                // 若未下拉头部 不做处理
                int touchEndTimeY = (int) event.getY();
                long touchEndTime = new Date().getTime();
                int touchY = touchEndTimeY - touchStartY;
                touchStartY = 0;
                long touchTime = touchEndTime - touchStartTime;
                // A touch that did not pull the header is passed on so item clicks and scrolling
                // still work.
                if (refreshState == 2 || headerView.getPaddingTop() == -headerHeight) {
                    return false;
                } else {
                    // A release before the threshold lets updateHeaderView hide the header again;
                    // a release past it enters state 2, pins the header open and notifies the
                    // listener once.
                    if (refreshState == 0) {
                        updateHeaderView();
                    } else if (refreshState == 1) {
                        refreshState = 2;
                        updateHeaderView();
                        if (pullDownListener != null)
                            pullDownListener.onPullDownRefresh();
                    }
                    return true;
                }
        }

        return false;
    }

    public void setOnLoadFinish() {
        // This must be called after a refresh completes; until then refreshState stays 2 and
        // onTouch ignores further pulls.
        progressBar.setVisibility(View.INVISIBLE);
        lastTimeText.setText(getCurrentTimerr());
        int headerPaddingTop = -headerHeight;
        headerView.setPadding(0, headerPaddingTop, 0, 0);
        refreshState = 0;
    }

    /**
     * 设置下拉刷新监听
     */

    public void setOnPullDownRefreshListener(OnPullDownRefreshListener listener) {
        this.pullDownListener = listener;
    }

    // 刷新数据接口

    public interface OnPullDownRefreshListener {
        /**
         * Called synchronously from onTouch, on the thread that delivers touch events.
         */
        void onPullDownRefresh();
    }

    public void setStatusText(String statusText) {
        // The list never changes the footer text itself; only the caller sets it here.
        footerStatusText.setText(statusText);

    }


}
