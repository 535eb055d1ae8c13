/*
 * Frame layout that stacks a JazzyViewPager of banner pages under a row of indicator dots and
 * advances the pager on a Handler timer. The layout and style setters only store values;
 * setAdapter reads the page count and then builds the views from those stored values, so those
 * setters must be called before it to take effect. setStyle is the exception, since it also
 * applies to a pager that already exists. Each scroll-state change recolors the dots from the
 * current item modulo the page count. Auto-play pauses when the view leaves the window and resumes
 * on reattach if it was running.
 */
package com.bm.customer.plugin.banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bm.customer.utils.ViewUtil;
import com.bm.customer.wm.R;

public class Banner extends FrameLayout implements ViewPager.OnPageChangeListener {

    private JazzyViewPager mJazzy = null;//ViewPager
    private CommonPagerAdapter<?> pageViewAdapter = null;//PagerView适配器
    private LinearLayout linearLayout;//存放圆点
    private int viewCount = 0;//图片数量

    private boolean mIsAutoPlaying = false;//是否正在自动轮播
    private long mAutoPlayInterval = 10000;//轮播时间
    private int DOT_WIDTH = 30;//小圆点的宽度
    private int DOT_HEIGHT = 30;

    /**
     * Field initializers run after the superclass constructor has stored the context, so
     * getContext is usable here; 200dp becomes pixels for the current display.
     */
    private int BANNER_HEIGHT = (int) ViewUtil.dip2px(getContext(), 200);//banner高度
    private int BANNER_WIDTH = LinearLayout.LayoutParams.MATCH_PARENT;//banner宽度

    private int DotLayoutGravity = Gravity.CENTER;//圆点布局所有圆点的位置:center
    private int DotLayoutMarginLeft = 20;//左边距
    /**
     * Top, right and bottom copy the left default of 20 once, at construction; a later
     * setDotLayoutMarginLeft call does not change them.
     */
    private int DotLayoutMarginRight = DotLayoutMarginLeft;//右边距
    private int DotLayoutMarginTop = DotLayoutMarginLeft;//上边距
    private int DotLayoutMarginBottom = DotLayoutMarginLeft;//下边距
    
    /**
     * Applied on all four sides of every dot inside the dot row.
     */
    private int DotMargin=10;

    private int DotLayoutOrientation = LinearLayout.HORIZONTAL;//圆点布局方向

    private int BannerGravity = Gravity.BOTTOM;


    private Drawable DefaultDotDrawable =  getResources().getDrawable(R.drawable.ted_banner_dot_normol);//默认圆点背景
    private Drawable FocusedDotDrawable = getResources().getDrawable(R.drawable.ted_banner_dot_focused);//确定圆点背景

    /**
     * 设置小圆点的宽度
     *
     * @param width
     */
    public void setDotWidth(int width) {
        DOT_WIDTH = width;
    }

    /**
     * 设置小圆点的高度
     *
     * @param height
     */
    public void setDotHeight(int height) {
        DOT_HEIGHT = height;
    }

    /**
     * 设置banner高度
     *
     * @param height
     */
    public void setBannerHeight(int height) {
        BANNER_HEIGHT = height;
    }

    /**
     * 设置banner宽度
     *
     * @param width
     */
    public void setBannerWidth(int width) {
        BANNER_WIDTH = width;
    }

    /**
     * 设置所有圆点的位置
     *
     * @param gravity
     */
    public void setDotLayoutGravity(int gravity) {
        DotLayoutGravity = gravity;
    }

    /**
     * 设置圆点布局左边距离
     *
     * @param vaule
     */
    public void setDotLayoutMarginLeft(int vaule) {
        DotLayoutMarginLeft = vaule;
    }



    /**
     * 设置圆点布局右边距离
     *
     * @param vaule
     */
    public void setDotLayoutMarginRight(int vaule) {
        DotLayoutMarginRight = vaule;
    }

    /**
     * 设置圆点布局顶部距离
     *
     * @param vaule
     */
    public void setDotLayoutMarginTop(int vaule) {
        DotLayoutMarginTop = vaule;
    }

    /**
     * 设置圆点布局底部距离
     *
     * @param vaule
     */
    public void setDotLayoutMarginBottom(int vaule) {
        DotLayoutMarginBottom = vaule;
    }
    
    public void setDotMargin(int vaule){
    	DotMargin=vaule;
    }

    /**
     * 设置圆点布局方向
     */
    public void setDotLayoutOrientation(int dotLayoutOrientation) {
        DotLayoutOrientation = dotLayoutOrientation;
    }

    public void setBannerGravity(int gravity) {
        BannerGravity = gravity;
    }

    public void setDefaultDotDrawable(Drawable defaultDotDrawable) {
        DefaultDotDrawable = defaultDotDrawable;
    }

    public void setFocusedDotDrawable(Drawable focusedDotDrawable) {
        FocusedDotDrawable = focusedDotDrawable;
    }

    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Banner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * 开始轮播功能
     */
    public void startAutoPlay() {
        // The flag stops repeated calls from posting a second timer callback, which would make the
        // pager advance twice per interval.
        try {
            if (!mIsAutoPlaying) {
                mPagerHandler.postDelayed(mAutoPlayTask, mAutoPlayInterval);
                mIsAutoPlaying = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止轮播功能
     */
    public void stopAutoPlay() {
        try {
            // Clearing the flag first lets a later startAutoPlay post the task again.
            if (mIsAutoPlaying) {
                mIsAutoPlaying = false;
                mPagerHandler.removeCallbacks(mAutoPlayTask);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置轮播时间
     *
     * @param time
     */
    public void setRunTime(long time) {
        mAutoPlayInterval = time;
    }

    /**
     * 设置页面滚动动画样式
     *
     * @param effect
     */
    public void setStyle(JazzyViewPager.TransitionEffect effect) {
        // Stored as well, so a pager built later by setupJazziness gets the same effect.
        mEffect = effect;
        if (mJazzy != null)
            mJazzy.setTransitionEffect(effect);
    }

    private JazzyViewPager.TransitionEffect mEffect = JazzyViewPager.TransitionEffect.Tablet;

    // 离开窗口时停止轮播，回到窗口时继续
    private boolean mResumeAutoPlay;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mResumeAutoPlay)
            startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Captures the playing state before stopAutoPlay clears it, so onAttachedToWindow can tell
        // whether to restart.
        mResumeAutoPlay = mIsAutoPlaying;
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    /**
     * Created in onCreate and shared by startAutoPlay, stopAutoPlay and the auto-play task; it is
     * null until then.
     */
    private Handler mPagerHandler;

    private Runnable mAutoPlayTask = new Runnable() {
        public void run() {
            // Wraps back to item 0 after the last page, then reposts itself, so one pending
            // callback keeps cycling until stopAutoPlay (or leaving the window) removes it.
            if (mJazzy.getCurrentItem() + 1 == viewCount) {
                mJazzy.setCurrentItem(0);
            } else {
                mJazzy.setCurrentItem(mJazzy.getCurrentItem() + 1);
            }
            mPagerHandler.postDelayed(mAutoPlayTask,
                    mAutoPlayInterval);
        }
    };

    // 变化页面监听
    private OnChangeViewPageListener onChangeViewPageListener = null;

    /**
     * The listener receives the raw pager position from onPageSelected.
     */
    public void setOnChangeViewPageListener(OnChangeViewPageListener onChangeViewPageListener) {
        this.onChangeViewPageListener = onChangeViewPageListener;
    }

    /**
     * 点击图片接口
     *
     * @param onClickViewPageListener
     */
    public void setOnClickViewPageListener(OnClickViewPageListener onClickViewPageListener) {
        // Forwarded to the adapter at call time, so a call made before setAdapter has no effect.
        if (pageViewAdapter != null)
            pageViewAdapter.setOnClickViewPageListener(onClickViewPageListener);
    }

    /**
     * 设置图片的适配器并创建banner
     *
     * @param pageViewAdapter
     */
    public void setAdapter(CommonPagerAdapter<?> pageViewAdapter) {
        this.pageViewAdapter = pageViewAdapter;
        // Read once here; it fixes how many dots are built and the modulo used to pick the focused
        // dot.
        viewCount = pageViewAdapter.getNum();

        // Builds the view tree at once, so every call adds another pager and another dot row to
        // this layout.
        onCreate(getContext());
    }

    /**
     * 根据设置的参数创建banner的视图
     *
     * @param context
     */
    @SuppressLint("NewApi")
    public void onCreate(Context context) {
        mJazzy = new JazzyViewPager(context);
        mJazzy.setLayoutParams(new FrameLayout.LayoutParams(BANNER_WIDTH, BANNER_HEIGHT));


        // 圆点父控件
        mPagerHandler = new Handler();

        linearLayout = new LinearLayout(context);

        // The dot row spans the full width and is only as tall as its dots.
        linearLayout.setLayoutParams(new FrameLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        linearLayout.setGravity(DotLayoutGravity);
        linearLayout.setOrientation(DotLayoutOrientation);

        // 添加小圆点

        for (int i = 0; i < viewCount; i++) {
            // One plain View per page, so 5 pages give 5 dots, each DOT_WIDTH by DOT_HEIGHT.
            View view = new View(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    DOT_WIDTH, DOT_HEIGHT);
            lp.setMargins(DotMargin, DotMargin, DotMargin, DotMargin);
            view.setLayoutParams(lp);
            // Every dot starts in the normal state; initDotView later marks the focused one.
            view.setBackgroundResource(R.drawable.ted_banner_dot_normol);
            linearLayout.addView(view);
        }

        // The pager is added before the dot row because a FrameLayout draws later children on top,
        // so the dots overlay the pages.
        addView(mJazzy);

        FrameLayout.LayoutParams lpDotLayoutParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        lpDotLayoutParams.setMargins(DotLayoutMarginLeft, DotLayoutMarginTop, DotLayoutMarginRight, DotLayoutMarginBottom);
        
        // This gravity places the dot row within the frame, at the bottom by default.
        lpDotLayoutParams.gravity = BannerGravity;
        addView(linearLayout, lpDotLayoutParams);
        // Sizes this view itself to BANNER_WIDTH by BANNER_HEIGHT through
        // LinearLayout.LayoutParams.
        setLayoutParams(new LinearLayout.LayoutParams(BANNER_WIDTH, BANNER_HEIGHT));
        setupJazziness(context);
    }


    private void setupJazziness(Context context) {
        mJazzy.setTransitionEffect(mEffect);
        mJazzy.setAdapter(pageViewAdapter);
        // Leaves a gap of 30 between neighbouring pages.
        mJazzy.setPageMargin(30);
        // Auto-play is started here because mPagerHandler was created earlier in onCreate, before
        // this call.
        startAutoPlay();
        // From here on, page selections and scroll-state changes reach this view's listener
        // methods.
        mJazzy.addOnPageChangeListener(this);

        initDotView();

        // The start index is Integer.MAX_VALUE / 2, and dots map it through modulo viewCount. For
        // example, with 5 views, (Integer.MAX_VALUE / 2) % 5 = 3.
        mJazzy.setCurrentItem(Integer.MAX_VALUE / 2);

    }

    @SuppressLint("NewApi")
    private void initDotView() {
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            View view = linearLayout.getChildAt(i);

            // With a single page its one dot is hidden and the loop stops, so a lone banner shows
            // no indicator.
            if (viewCount == 1) {
                view.setVisibility(View.GONE);
                break;
            }

            // The focused dot is the pager item modulo viewCount; for example, item 12 with 5
            // pages gives dot 2. With no pages the row has no children, so this modulo never runs.
            if (i == mJazzy.getCurrentItem() % viewCount) {
                view.setBackgroundResource(R.drawable.ted_banner_dot_focused);
            } else {
                view.setBackgroundResource(R.drawable.ted_banner_dot_normol);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Dots are recolored on every scroll-state change (dragging, settling, idle) rather than
        // on selection.
        initDotView();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The position passed on is the raw pager item, not reduced modulo viewCount.
        if (onChangeViewPageListener != null) {
            onChangeViewPageListener.onPageScrollStateChanged(position);
        }
    }

    // 改变页面接口
    public interface OnChangeViewPageListener {
        public void onPageScrollStateChanged(int currentItem);
    }

    // 点击图片的接口
    public interface OnClickViewPageListener {
        public void onClick(int currentItem);
    }

}
