/*
 * Shows the same two-pane pavilion and category browser, but a single request returns every
 * pavilion together with its category tree, so choosing a pavilion rebuilds the right grid locally
 * without another call. Data is fetched once from findViews, and again only when the user taps the
 * network-interruption panel. getData checks a shared connectivity flag first. When connected, it
 * shows the content and loads; otherwise it hides the content, shows the interruption panel and
 * swaps two progress layouts after one second. Tapping a grid item opens ExhibitionHallActivity2
 * with ids read from pavilionsAllBean at leftPosition.
 */
package com.norneto.sandeyiliao.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.githang.statusbar.StatusBarCompat;
import com.wp.common.constant.NetworkConstant;
import com.wp.common.networkrequest.bean.PavilionsAllBean;
import com.wp.common.networkrequest.bean.PavilionsBean;
import com.wp.common.networkrequest.bean.PavilionsTwoCategoryBean;
import com.wp.common.networkrequest.listener.SubscriberOnNextListener;
import com.wp.common.networkrequest.subscriber.ProgressSubscriber;
import com.wp.common.networkrequest.util.RetrofitUtil;
import com.wp.common.ui.BaseActivity;
import com.wp.common.util.GsonUtil;
import com.wp.common.util.ToastUtil;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.adapter.CategoryNewLeftRVAdapter2;
import com.norneto.sandeyiliao.adapter.CategoryNewRightRVAdapter2;
import com.norneto.sandeyiliao.adapter.section.CategorySection2;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryNewActivity2 extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categorynew);
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#ffffff"), true);

        // findViews also starts the first load, before setActions attaches the click listeners, so
        // this order must be kept.
        findViews();
        init(savedInstanceState);
        setActions();
    }

    /**
     * Two progress layouts toggled in the offline branch of getData: arl_pb is shown first, and
     * arl_bottom_pb replaces it after a one-second delay.
     */
    private AutoRelativeLayout arl_pb;
    private AutoRelativeLayout arl_bottom_pb;

    /**
     * Main-thread handler for that delayed swap; each offline call to getData posts another swap.
     */
    private Handler handler = new Handler();

    /**
     * After getData, one of these is visible: the lists when connected, the tappable interruption
     * panel otherwise.
     */
    private AutoFrameLayout afl_content;
    private AutoFrameLayout afl_network_interruption;

    private ImageView iv_search;
    private RecyclerView rv_categoryleft;
    private LinearLayoutManager linearLayoutManager;
    private CategoryNewLeftRVAdapter2 categoryNewLeftRVAdapter;
    private RecyclerView rv_categoryright;
    private CategoryNewRightRVAdapter2 categoryNewRightRVAdapter;

    /**
     * Flat header and item rows for the right grid, in the order given to the right adapter; grid
     * click positions index into it.
     */
    private List<CategorySection2> categorySectionList = new ArrayList<>();

    /**
     * Whole reply: every pavilion with its tagList tree. It is null until the first load, and it
     * stays null if parsing yields null.
     */
    private PavilionsAllBean pavilionsAllBean;
    /**
     * Selected pavilion index, written after each left-pane rebuild and read by the grid click
     * handler to find the pavilion and its second-level tags.
     */
    private int leftPosition = 0;

    @Override
    public void findViews() {
        iv_search = findViewById(R.id.iv_search);
        afl_content = (AutoFrameLayout) findViewById(R.id.afl_content);
        afl_network_interruption = (AutoFrameLayout) findViewById(R.id.afl_network_interruption);
        // Tapping the interruption panel retries the load through onClick.
        afl_network_interruption.setOnClickListener(this);

        arl_pb = (AutoRelativeLayout) findViewById(R.id.arl_pb);
        arl_bottom_pb = (AutoRelativeLayout) findViewById(R.id.arl_bottom_pb);
        rv_categoryleft = findViewById(R.id.rv_categoryleft);

        linearLayoutManager = new LinearLayoutManager(this);
        categoryNewLeftRVAdapter = new CategoryNewLeftRVAdapter2(R.layout.rv_item_categorynewleft, null, this);

        rv_categoryleft.setLayoutManager(linearLayoutManager);
        rv_categoryleft.setAdapter(categoryNewLeftRVAdapter);

        OverScrollDecoratorHelper.setUpOverScroll(rv_categoryleft, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);

        rv_categoryright = findViewById(R.id.rv_categoryright);

        GridLayoutManager mGridLayoutManager = new GridLayoutManager(this, 3);
        rv_categoryright.setLayoutManager(mGridLayoutManager);

        categoryNewRightRVAdapter = new CategoryNewRightRVAdapter2(R.layout.rv_item_section_categorycontent, R.layout.rv_item_section_categoryhead, null, this);

        rv_categoryright.setAdapter(categoryNewRightRVAdapter);

        OverScrollDecoratorHelper.setUpOverScroll(rv_categoryright, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);

        // The first fetch happens here, once the views exist but before setActions has registered
        // the list click listeners.
        getData();
    }

    @Override
    public void init(Bundle savedInstanceState) {

    }

    @Override
    public void setActions() {
        iv_search.setOnClickListener(this);

        categoryNewLeftRVAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The grid is rebuilt from data already in memory; no request is made when
                // switching pavilions.
                PavilionsBean pavilionsBean = pavilionsAllBean.pavilionsList.get(position);
                categoryNewLeftRVAdapter.setSelectPosition(position);
                categorySectionList.clear();
                for (int i = 0; i < pavilionsBean.tagList.size(); i++) {
                    categorySectionList.add(
                            new CategorySection2(true, pavilionsBean.tagList.get(i).name));
                    // PavilionsTwoCategoryBean takes imageUrl first, then tagId and tagName.
                    for (int j = 0; j < pavilionsBean.tagList.get(i).tagChildList.size(); j++) {
                        categorySectionList.add(
                                new CategorySection2(new PavilionsTwoCategoryBean(pavilionsBean.tagList.get(i).tagChildList.get(j).imageUrl, pavilionsBean.tagList.get(i).tagChildList.get(j).tagId, pavilionsBean.tagList.get(i).tagChildList.get(j).tagName)));
                    }
                }
                categoryNewRightRVAdapter.setNewData(categorySectionList);

                rv_categoryright.scrollToPosition(0);

                // Set right after the rebuild within the same click, so the grid click handler
                // looks up the pavilion whose rows are shown.
                leftPosition = position;
            }
        });

        categoryNewRightRVAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CategorySection2 categorySection = categorySectionList.get(position);
                if (!categorySection.isHeader) {
                    // count the headers up to this item to find its second-level category
                    int index = 1;
                    // Example: for rows [header A, a1, header B, b1, b2], tapping b2 at position 4
                    // meets one header in positions 1..4, so index is 2 and tagList.get(1) gives
                    // tag B's id. Position 0 is always a header and is skipped.
                    for (int i = 1; i <= position; i++) {
                        CategorySection2 mcategorySection = categorySectionList.get(i);
                        if (mcategorySection.isHeader) {
                            index = index + 1;
                        }
                    }
                    String exhibitionname = pavilionsAllBean.pavilionsList.get(leftPosition).pavilionName;
                    String exhibitionid = pavilionsAllBean.pavilionsList.get(leftPosition).pavilionId;
                    // index - 1 turns the 1-based header count into a tagList position of the
                    // selected pavilion.
                    String secondCategoryId = pavilionsAllBean.pavilionsList.get(leftPosition).tagList.get(index - 1).id;
                    String thirdCategoryId = categorySection.t.tagId;
                    String thirdCategoryName = categorySection.t.tagName;

                    Intent mIntent = new Intent(CategoryNewActivity2.this, ExhibitionHallActivity2.class);
                    mIntent.putExtra("exhibitionhallname", exhibitionname);
                    mIntent.putExtra("exhibitionid", exhibitionid);
                    mIntent.putExtra("secondCategoryId", secondCategoryId);
                    mIntent.putExtra("thirdCategoryId", thirdCategoryId);
                    mIntent.putExtra("thirdCategoryName", thirdCategoryName);
                    startActivity(mIntent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search:
                Intent intent = new Intent();
                intent.setClass(this, YXEquipSearchActivity.class);
                startActivity(intent);
                break;
            // Retry entry point: re-runs the connectivity check and, if connected, the load.
            case R.id.afl_network_interruption:
                getData();
                break;
            default:
                break;
        }
    }

    private void getData() {
        // Reads the static NetworkConstant.isConnected flag; no connectivity query is made here.
        if (NetworkConstant.isConnected) {
            afl_content.setVisibility(View.VISIBLE);
            afl_network_interruption.setVisibility(View.GONE);

            loadNewCategoryAllData();
        } else {
            arl_pb.setVisibility(View.VISIBLE);
            arl_bottom_pb.setVisibility(View.GONE);
            // After 1000 ms arl_pb is hidden and arl_bottom_pb is shown, while the interruption
            // panel stays up.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    arl_pb.setVisibility(View.GONE);
                    arl_bottom_pb.setVisibility(View.VISIBLE);
                }
            }, 1000);

            afl_content.setVisibility(View.GONE);
            afl_network_interruption.setVisibility(View.VISIBLE);
        }
    }

    private void loadNewCategoryAllData() {
        JSONObject mJSONObject = new JSONObject();
        try {
            // Same fixed parentId "1" as the other category screen; a JSONException is only
            // printed, and the request is still sent.
            mJSONObject.put("parentId", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitUtil.getInstance().pavilionsCategoryAll(mJSONObject, new ProgressSubscriber<>(new SubscriberOnNextListener<ResponseBody>() {
            // Only the string callbacks carry results; the ResponseBody callbacks do nothing.
            @Override
            public void onNext(ResponseBody responseBody) {

            }

            @Override
            public void onFailed(ResponseBody responseBody) {

            }

            @Override
            public void onNext2(String json) {
                pavilionsAllBean = GsonUtil.GsonToBean(json, PavilionsAllBean.class);

                // Guards against a null parse result; in that case both panes keep their previous
                // rows.
                if (pavilionsAllBean!=null){
                    categoryNewLeftRVAdapter.setNewData(pavilionsAllBean.pavilionsList);

                    // When pavilions are present, the right grid is built from the first pavilion,
                    // index 0. With an empty list the left pane empties, but the right grid keeps
                    // its old rows.
                    if (pavilionsAllBean.pavilionsList.size() != 0) {
                        categorySectionList.clear();
                        for (int i = 0; i < pavilionsAllBean.pavilionsList.get(0).tagList.size(); i++) {
                            categorySectionList.add(
                                    new CategorySection2(true, pavilionsAllBean.pavilionsList.get(0).tagList.get(i).name));
                            for (int j = 0; j < pavilionsAllBean.pavilionsList.get(0).tagList.get(i).tagChildList.size(); j++) {
                                categorySectionList.add(
                                        new CategorySection2(new PavilionsTwoCategoryBean(pavilionsAllBean.pavilionsList.get(0).tagList.get(i).tagChildList.get(j).imageUrl, pavilionsAllBean.pavilionsList.get(0).tagList.get(i).tagChildList.get(j).tagId, pavilionsAllBean.pavilionsList.get(0).tagList.get(i).tagChildList.get(j).tagName)));
                            }
                        }
                        categoryNewRightRVAdapter.setNewData(categorySectionList);
                        // Scrolls back to the first header after the rows are replaced.
                        rv_categoryright.scrollToPosition(0);
                    }
                }
            }

            @Override
            public void onFailed2(String result) {
                try {
                    // result is expected to be a JSON object, and its own "executeMessage"
                    // field is shown. optString gives an empty string when the field is missing.
                    // Text that is not JSON only logs the exception and shows nothing.
                    JSONObject mJSONObject = new JSONObject(result);
                    String message = mJSONObject.optString("executeMessage");
                    ToastUtil.show(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, this));
    }
}
