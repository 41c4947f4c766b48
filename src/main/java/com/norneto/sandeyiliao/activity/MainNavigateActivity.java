/*
 * Shows a four-page swipeable intro with a row of indicator dots, then asks the user to accept an
 * agreement dialog before entering the app. onCreate runs init, which reads the installed version
 * name and builds MainPagerAdapter, and only then runs initDialogView, so the dialog exists before
 * any page button can be tapped. The adapter acts as both pager adapter and page-change listener:
 * it inflates each page once and routes the page's enter button back to this activity's onClick.
 * Confirming the dialog stores the version under KEY_ISFIRST_STR and hands over to FrameActivity,
 * while cancelling closes the task's activities.
 */
package com.norneto.sandeyiliao.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.wp.common.common.ToolOfShared;
import com.wp.common.ui.BaseActivity;
import com.wp.common.view.CustomDialog;
import com.wp.common.x5webview.X5WebViewActivity;
import com.norneto.sandeyiliao.InitApplication;
import com.norneto.sandeyiliao.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MainNavigateActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager mainViewpager;
    private MainPagerAdapter pagerAdapter;
    private LinearLayout viewPoints;
    /**
     * Used only if the package lookup in init fails; otherwise it is replaced with the installed
     * version name, which the confirm button later saves.
     */
    private String versionName = "v1.1.0";
    /**
     * Built once in initDialogView and reused for every tap on an entry button.
     */
    private CustomDialog agreementPolicyDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_main_navigate);
        setTitleStatusLayout(null);
        init(savedInstanceState);
        initDialogView();
    }

    /**
     * Builds a centred agreement dialog from dialog_agreement_policy that does not close on an
     * outside touch, and wires its two buttons.
     */
    private void initDialogView() {
        agreementPolicyDialog = new CustomDialog.Builder(MainNavigateActivity.this)
                .style(R.style.Dialog).gravity(Gravity.CENTER).wrapContentHeight()
                .widthDimenRes(R.dimen.dialog_bind_bank_width).cancelTouchout(false)
                .view(R.layout.dialog_agreement_policy)//设置layout
                .addViewOnclick(R.id.tv_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Declining closes this activity together with the activities beneath it
                        // in the same task that share its affinity, so the user cannot reach the
                        // app without accepting.
                        MainNavigateActivity.this.finishAffinity();
                    }
                }).addViewOnclick(R.id.tv_confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The saved value is the versionName read in init, so the stored marker
                        // follows the installed version rather than the field's default.
                        ToolOfShared.saveData(InitApplication.instance, "KEY_ISFIRST_STR", versionName);
                        Intent intent = new Intent();
                        intent.setClass(InitApplication.instance, FrameActivity.class);
                        startActivity(intent);
                        // Finished after starting FrameActivity so that Back does not return to
                        // the intro.
                        finish();
                    }
                })
                .build();
    }

    @Override
    protected void onPause() {
        toolOfSafe.setIsProtect(true);
        super.onPause();
    }

    @Override
    public void findViews() {

    }

    @Override
    public void init(Bundle savedInstanceState) {
        setIsCheck();
        PackageManager manager = getPackageManager();
        try {
            // Flag 0 asks for no extra package details, since only versionName is used.
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // viewPoints must be found here, before initData below, because initData clears it and
        // fills it with one dot per page; calling it earlier would hit a null field.
        viewPoints = (LinearLayout) findViewById(R.id.viewPoints);
        mainViewpager = (ViewPager) findViewById(R.id.mainViewpager);
        pagerAdapter = new MainPagerAdapter(this);
        pagerAdapter.initData();
        mainViewpager.setAdapter(pagerAdapter);
        // The same adapter object receives page callbacks, which lets it move the selected dot and
        // track scrolling on the last page.
        mainViewpager.setOnPageChangeListener(pagerAdapter);
    }

    @Override
    public void setActions() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both the skip button and the enter button on a page lead to the agreement dialog
            // instead of entering the app directly.
            case R.id.main_jump:
            case R.id.enter:
                // Skips showing the dialog when the activity is already finishing, since its
                // window may be going away.
                if (!isFinishing()) {
                    agreementPolicyDialog.show();
                    // The lookup runs after show() so that the dialog's content view exists; the
                    // listener is set again on every tap, and each call replaces the previous one.
                    agreementPolicyDialog.findViewById(R.id.tv_agreement).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intentyinse = new Intent(InitApplication.instance, X5WebViewActivity.class);
                            intentyinse.putExtra("normalurl", "https://www.sample-host.example/medical/yxyxH5/Pages/AppCommon/yxResule.html?type=0&agreementId=3");
                            intentyinse.putExtra("className", "隐私政策");
                            intentyinse.putExtra("from", "22");

                            startActivity(intentyinse);
                        }
                    });
                }
                break;
        }
    }

    /**
     * Pager adapter and page listener in one object: it keeps a per-position view cache, an array
     * of indicator buttons indexed like the pages, and a count of settled scroll callbacks on the
     * last page.
     */
    class MainPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

        private Context context;
        private int pWidth, margin;
        private ArrayList<ItemBean> items = new ArrayList<>();
        private HashMap<Integer, View> views = new HashMap<Integer, View>();
        private Button[] iconImages = null;
        private int endScrollCount = 0;
        private boolean isGo = false;
        private LayoutInflater inflater;

        public MainPagerAdapter(Context context) {
            this.context = context;
            pWidth = (int) context.getResources().getDimension(R.dimen.pager_position_width);
            // Each dot gets a third of its size as margin on each side; for a 30 px dot that is 10
            // px left and right, so neighbouring dots sit 20 px apart.
            margin = pWidth * 1 / 3;
            inflater = LayoutInflater.from(context);
        }

        /**
         * Must be called once after construction and before the adapter is set on the pager. It
         * fixes the page list at four layouts and creates one dot per page, highlighting the first
         * because the pager starts at position 0.
         */
        public void initData() {
            ItemBean itemBean0 = new ItemBean();
            itemBean0.itemOutId = R.layout.item_main0;
            items.add(itemBean0);
            ItemBean itemBean1 = new ItemBean();
            itemBean1.itemOutId = R.layout.item_main1;
            items.add(itemBean1);
            ItemBean itemBean2 = new ItemBean();
            itemBean2.itemOutId = R.layout.item_main2;
            items.add(itemBean2);
            ItemBean itemBean3 = new ItemBean();
            itemBean3.itemOutId = R.layout.item_main3;
            items.add(itemBean3);
            iconImages = new Button[items.size()];
            // Clears any dots left from an earlier call so the row always matches the page count.
            viewPoints.removeAllViews();
            for (int i = 0; i < iconImages.length; i++) {
                Button iconImage = new Button(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pWidth,
                        pWidth);
                params.rightMargin = margin;
                params.leftMargin = margin;
                iconImage.setLayoutParams(params);
                iconImages[i] = iconImage;
                if (i == 0)
                    iconImage.setBackgroundResource(R.drawable.banner_position_select);
                else
                    iconImage.setBackgroundResource(R.drawable.banner_position);
                viewPoints.addView(iconImage);

            }
            notifyDataSetChanged();

        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        /**
         * Inflates a page's layout only the first time its position is requested and keeps it in
         * views, so later requests re-add the same view with its state intact.
         */
        @Override
        public Object instantiateItem(View view, int position) {
            ItemBean itemBean = items.get(position);
            View outView = views.get(position);
            if (outView == null) {
                outView = inflater.inflate(itemBean.itemOutId, null);
                // The tag is the Integer position, and destroyItem finds the view by this exact
                // tag.
                outView.setTag(position);
                views.put(position, outView);
            }
            // Only pages whose layout contains an enter view get a click handler; for the others
            // the null check skips the wiring.
            View enterView = outView.findViewById(R.id.enter);
            if (enterView != null)
                enterView.setOnClickListener(MainNavigateActivity.this);
            ((ViewPager) view).addView(outView);
            return outView;
        }

        @Override
        public void destroyItem(View view, int position, Object arg2) {
            // Finds the view by its position tag rather than through the passed object, and
            // removes nothing if no child carries that tag. The view stays in the cache map for
            // reuse.
            View v = view.findViewWithTag(position);
            if (v != null)
                ((ViewPager) view).removeView(v);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Any change of scroll state restarts the last-page count and clears isGo.
            endScrollCount = 0;
            if (isGo) {
                isGo = false;
            }

        }

        /**
         * Counts consecutive callbacks that report the pager resting exactly on position 3, the
         * last of the four pages, and sets isGo from the count before it is incremented. Tracing
         * settled callbacks at position 3: the first three see counts 0, 1 and 2 and leave isGo
         * false, and the fourth sees 3 and sets it true. Any movement away from that page resets
         * the count to 0.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            // 最后一页的条件时
            isGo = endScrollCount > 2 && position == 3 && positionOffset == 0
                    && positionOffsetPixels == 0;
            if (position == 3 && positionOffset == 0
                    && positionOffsetPixels == 0) {
                // 从最后一页向后滚
                endScrollCount++;
            } else {
                endScrollCount = 0;
            }

        }

        @Override
        public void onPageSelected(int index) {
            // Selecting a page ends any run of settled callbacks on the last page.
            endScrollCount = 0;
            // 切换到某一页
            if (iconImages != null) {
                // Repaints every dot so that only the one at index shows the selected drawable;
                // the null check covers callbacks that arrive before initData has created the
                // array.
                for (int i = 0; i < iconImages.length; i++) {
                    if (i != index)
                        iconImages[i].setBackgroundResource(R.drawable.banner_position);
                    else
                        iconImages[i].setBackgroundResource(R.drawable.banner_position_select);
                }

            }
        }

        /**
         * Holds a page's layout resource in itemOutId, which instantiateItem inflates.
         */
        class ItemBean {
            int itemId;
            int itemOutId;
        }

    }

}
