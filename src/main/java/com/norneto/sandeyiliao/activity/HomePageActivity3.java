/*
 * Builds a home screen where the title bar fades in and a tab strip appears as the user scrolls,
 * with eight tabs kept in step with eight content sections. A one-shot global layout listener
 * measures the title bar, banner, header and tab strip after layout, then stretches the last
 * section if it is short. Selecting a tab smooth-scrolls to its section. Each scroll callback
 * derives the title alpha, the tab strip visibility and the selected tab from the total scroll
 * distance. The isScroll flag is cleared by tab taps and set again on touch-down, so scrolls
 * caused by a tap do not move the tab selection.
 */
package com.norneto.sandeyiliao.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.wp.common.ui.BaseActivity;
import com.wp.common.util.LogUtils;
import com.wp.common.view.CustomScrollView;
import com.norneto.sandeyiliao.R;
import com.youth.banner.Banner;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * 首页界面测试，主要测试滑动效果
 */
public class HomePageActivity3 extends BaseActivity{
    private AutoRelativeLayout arl_title;// 标题栏
    private Banner banner;// 轮播
    private AutoRelativeLayout arl_root1;// 泌尿男科
    private AutoRelativeLayout arl_root2;// 超声科
    private AutoRelativeLayout arl_root3;// 家庭医疗
    private AutoRelativeLayout arl_root4;// 健康管理与疾病干预
    private AutoRelativeLayout arl_root5;// 基层医疗
    private AutoRelativeLayout arl_root6;// 语音讲解
    private AutoRelativeLayout arl_root7;// 精选视频
    private AutoRelativeLayout arl_root8;// 热门品牌

    private int titleHeight;// 标题栏的高度
    /**
     * Banner height minus title height; the title background alpha climbs from 0 to 255 across
     * this scroll distance.
     */
    private int slideHeight1;// 让标题栏背景渐变滑动的区域
    /**
     * Header height minus title and tab heights; the tab strip stays invisible until the scroll
     * distance reaches this.
     */
    private int slideHeight2;// 滑动的区域让TabLayout渐变显示的高度

    private CustomScrollView scrollView;
    private TabLayout tablayout;
    private AutoLinearLayout all_head;// 头部布局
    /**
     * Index last passed to setScrollPos; it starts at 0, so the first callback's tab 0 causes no
     * tab update.
     */
    private int lastPos;
    private boolean isScroll = true;// true:滑动时同步选中的Tab，false:点击Tab引起的滚动，不同步

    private int tabLayoutHeight;// TabLayout的高度

    /**
     * The order must match arl_root1 to arl_root8, because tab positions are mapped to sections by
     * index.
     */
    private String [] tabTxt = {"泌尿男科","超声科","家庭医疗","健康管理与疾病干预",
            "基层医疗","语音讲解","精选视频","热门品牌"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepage3);

        // findViews looks up views and attaches the listeners, so it has to run after
        // setContentView.
        findViews();
        init( savedInstanceState );
        setActions();
    }

    @Override
    public void findViews() {
        arl_title = (AutoRelativeLayout)findViewById(R.id.arl_title);
        tablayout = (TabLayout)findViewById(R.id.tablayout);
        // Tabs are added before the selection listener is attached, so the first tab's automatic
        // selection does not start a scroll.
        for(int i=0;i<tabTxt.length;i++) {
            tablayout.addTab(tablayout.newTab().setText(tabTxt[i]));
        }
        scrollView = (CustomScrollView)findViewById(R.id.scrollView);
        all_head = (AutoLinearLayout)findViewById(R.id.all_head);
        banner = (Banner)findViewById(R.id.banner);
        arl_root1 = (AutoRelativeLayout)findViewById(R.id.arl_root1);
        arl_root2 = (AutoRelativeLayout)findViewById(R.id.arl_root2);
        arl_root3 = (AutoRelativeLayout)findViewById(R.id.arl_root3);
        arl_root4 = (AutoRelativeLayout)findViewById(R.id.arl_root4);
        arl_root5 = (AutoRelativeLayout)findViewById(R.id.arl_root5);
        arl_root6 = (AutoRelativeLayout)findViewById(R.id.arl_root6);
        arl_root7 = (AutoRelativeLayout)findViewById(R.id.arl_root7);
        arl_root8 = (AutoRelativeLayout)findViewById(R.id.arl_root8);

        // 计算出各个控件的高度
        arl_title.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 标题栏的高度
                titleHeight = arl_title.getHeight();
                LogUtils.e("标题栏的高度:"+ titleHeight);
                // Example: banner 500 and title 120 give slideHeight1 = 380.
                int h = banner.getHeight();
                slideHeight1 = h - titleHeight;
                LogUtils.e(slideHeight1 +"让标题栏背景渐变滑动的区域");
                // TabLayout的高度
                tabLayoutHeight = tablayout.getHeight();
                LogUtils.e("TabLayout的高度:" + tabLayoutHeight);
                // 滑动的区域让TabLayout渐变显示的高度
                slideHeight2 = all_head.getHeight() - arl_title.getHeight() - tablayout.getHeight();
                LogUtils.e("滑动的区域让TabLayout渐变显示的高度："+ slideHeight2);

                // 第八个布局至少占满屏幕高度减去TabLayout的高度
                int screenHeight =getScreenHeight();// 屏幕高度
                // Example: screen 1920 and tab strip 100 mean the last section must be at least
                // 1820 tall, so its top can still scroll up under the title and tabs.
                int hotBrandHeight = screenHeight-tabLayoutHeight;
                int arl_root8_height = arl_root8.getHeight();
                if(arl_root8_height < hotBrandHeight){
                    // New params replace the existing ones, with width MATCH_PARENT and the height
                    // set to the computed minimum.
                    AutoLinearLayout.LayoutParams params = new AutoLinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.height = hotBrandHeight;
                    arl_root8.setLayoutParams(params);
                }

                // 只需要回调一次，不然会不停的回调重复显示
                arl_title.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // 点击Tab时滚动到对应的布局
        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int selectedTab = tab.getPosition();
                // Cleared so the scroll callbacks fired during the smooth scroll do not reselect
                // tabs as other sections pass by.
                isScroll = false;
                LogUtils.e("选中的tab位置："+selectedTab);
                if(selectedTab == 0){
                    // The target places the section top just under the title and the tab strip;
                    // with top 900, title 120 and tabs 100 the view scrolls to 680.
                    int top = arl_root1.getTop() ;
                    scrollView.smoothScrollTo(0,top - titleHeight - tabLayoutHeight);
                } else if(1 == selectedTab){
                    int top = arl_root2.getTop() ;
                    scrollView.smoothScrollTo(0,top - titleHeight - tabLayoutHeight);
                } else if(2 == selectedTab){
                    int top = arl_root3.getTop() ;
                    scrollView.smoothScrollTo(0,top - titleHeight - tabLayoutHeight);
                } else if(3 == selectedTab){
                    int top = arl_root4.getTop() ;
                    scrollView.smoothScrollTo(0,top - titleHeight - tabLayoutHeight);
                } else if(4 == selectedTab){
                    int top = arl_root5.getTop() ;
                    scrollView.smoothScrollTo(0,top - titleHeight - tabLayoutHeight);
                } else if(5 == selectedTab){
                    int top = arl_root6.getTop() ;
                    scrollView.smoothScrollTo(0,top - titleHeight - tabLayoutHeight);
                } else if(6 == selectedTab){
                    int top = arl_root7.getTop() ;
                    scrollView.smoothScrollTo(0,top - titleHeight - tabLayoutHeight);
                } else if(7 == selectedTab){
                    int top = arl_root8.getTop() ;
                    scrollView.smoothScrollTo(0,top - titleHeight - tabLayoutHeight);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Tapping the current tab scrolls back to its section, for example after the user
                // has scrolled away from it.
                onTabSelected(tab);
            }
        });

        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // Only a touch-down re-enables tab syncing. Returning false leaves the event to
                // the scroll view.
                if(action == MotionEvent.ACTION_DOWN){
                    isScroll = true;
                }
                return false;
            }
        });
        scrollView.setCallbacks(new CustomScrollView.Callbacks() {
            @Override
            public void onScrollChanged(int x, int totalDy, int oldx, int oldy) {
                LogUtils.e("RecyclerView滑动的总距离"+totalDy);
                // The colour is set again before each setAlpha. With slideHeight1 380 and totalDy
                // 190, the alpha is (int)(255f*190/380) = 127.
                if(totalDy <= 0){
                    arl_title.setBackgroundColor(Color.parseColor("#ff1b9af6"));
                    // 设置透明度0-255
                    arl_title.getBackground().setAlpha(0);
                }else if(totalDy > 0 && totalDy <= slideHeight1){
                    arl_title.setBackgroundColor(Color.parseColor("#ff1b9af6"));
                    arl_title.getBackground().setAlpha((int) (255f * totalDy / slideHeight1));
                }else {
                    arl_title.setBackgroundColor(Color.parseColor("#ff1b9af6"));
                    arl_title.getBackground().setAlpha(255);
                }

                // INVISIBLE hides the strip but keeps its space. It becomes visible once totalDy
                // reaches slideHeight2.
                if (totalDy <= 0) {
                    tablayout.setVisibility(View.INVISIBLE);
                } else if(totalDy > 0 && totalDy < slideHeight2){
                    tablayout.setVisibility(View.INVISIBLE);
                }else {
                    tablayout.setVisibility(View.VISIBLE);
                }

                // The checks run in order, and each threshold passed overrides the one before.
                // Every callback first sets tab 0. With section thresholds of 680 and 1500 and
                // totalDy 900, tab 0 is set and then tab 1, which is the tab that stays selected.
                if(isScroll) {
                    LogUtils.e("走了------------");
                    if (totalDy <= arl_root1.getTop() - titleHeight - tabLayoutHeight ) {
                        setScrollPos(0);
                    }
                    if (totalDy > arl_root1.getTop() - titleHeight - tabLayoutHeight ) {
                        setScrollPos(0);
                    }
                    if (totalDy > arl_root2.getTop() - titleHeight - tabLayoutHeight ) {
                        setScrollPos(1);
                    }
                    if (totalDy > arl_root3.getTop() - titleHeight - tabLayoutHeight ) {
                        setScrollPos(2);
                    }
                    if (totalDy > arl_root4.getTop() - titleHeight - tabLayoutHeight ) {
                        setScrollPos(3);
                    }if (totalDy > arl_root5.getTop() - titleHeight - tabLayoutHeight ) {
                        setScrollPos(4);
                    }
                    if (totalDy > arl_root6.getTop() - titleHeight - tabLayoutHeight ) {
                        setScrollPos(5);
                    }
                    if (totalDy > arl_root7.getTop() - titleHeight - tabLayoutHeight ) {
                        setScrollPos(6);
                    }
                    if (totalDy > arl_root8.getTop() - titleHeight - tabLayoutHeight ) {
                        setScrollPos(7);
                    }
                }
            }
        });
    }

    @Override
    public void init(Bundle savedInstanceState) {

    }

    @Override
    public void setActions() {

    }

    /**
     * Moves the tab indicator and text only when the index changes, but always records the new
     * index. This keeps repeated callbacks within one section from updating the tabs again.
     */
    private void setScrollPos(int newPos) {
        if (lastPos != newPos) {
            tablayout.setScrollPosition(newPos, 0, true);// 更新选中的Tab
        }
        lastPos = newPos;
    }

    /**
     * 获取手机屏幕高度
     */
    private int getScreenHeight(){
        // Height of the display in pixels, as reported by the resources' display metrics.
        return  getResources().getDisplayMetrics().heightPixels;
    }
}
