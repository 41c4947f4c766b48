/*
 * Shows a two-pane category browser: a vertical list of pavilions on the left and, on the right, a
 * three-column grid of the selected pavilion's categories grouped under section headers. Each
 * resume fetches the pavilion list and then the categories of the pavilion at leftPosition;
 * tapping a pavilion fetches that pavilion's categories. The category reply is flattened into
 * categorySectionList, which feeds the right adapter. When a grid item is tapped, the list is read
 * again, and the headers before the item give its second-level category. Tapping a category item
 * opens ExhibitionHallActivity2 with the pavilion and category ids; the search icon opens
 * YXEquipSearchActivity.
 */
package com.norneto.sandeyiliao.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.githang.statusbar.StatusBarCompat;
import com.wp.common.networkrequest.bean.CategoryBean;
import com.wp.common.networkrequest.bean.CategoryNewBean;
import com.wp.common.networkrequest.bean.CategoryThirdClassBean;
import com.wp.common.networkrequest.listener.SubscriberOnNextListener;
import com.wp.common.networkrequest.subscriber.ProgressSubscriber;
import com.wp.common.networkrequest.util.RetrofitUtil;
import com.wp.common.ui.BaseActivity;
import com.wp.common.util.GsonUtil;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.adapter.CategoryNewLeftRVAdapter;
import com.norneto.sandeyiliao.adapter.CategoryNewRightRVAdapter;
import com.norneto.sandeyiliao.adapter.section.CategorySection;

import java.util.ArrayList;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryNewActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categorynew);
        // White status bar; the boolean is the library's light-status-bar flag, which asks for
        // dark icons on the white background.
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#ffffff"), true);

        // Order matters: setActions registers listeners on the views and adapters that findViews
        // creates, so calling it first would hit null fields.
        findViews();
        init(savedInstanceState);
        setActions();
    }

    private ImageView iv_search;
    private RecyclerView rv_categoryleft;
    private LinearLayoutManager linearLayoutManager;
    private CategoryNewLeftRVAdapter categoryNewLeftRVAdapter;
    private RecyclerView rv_categoryright;
    private CategoryNewRightRVAdapter categoryNewRightRVAdapter;

    /**
     * Flat rows for the right grid: each second-level tag adds a header row followed by one row
     * per child tag. The click handler indexes it with adapter positions, so it must stay in the
     * same order as the rows given to the right adapter.
     */
    private List<CategorySection> categorySectionList = new ArrayList<>();

    /**
     * Latest pavilion list from loadData; it is null until the first response, and left-pane
     * clicks and loadCateData both read its pavilionsList.
     */
    private CategoryNewBean categoryNewBean;
    /**
     * Index in pavilionsList of the selected pavilion; it is kept across resumes so a reload
     * reselects the same pavilion while it still exists.
     */
    private int leftPosition = 0;

    /**
     * categoryBean and catePavilion are assigned together when a category reply arrives, so the
     * grid click reads ids from the data actually shown rather than from whatever leftPosition
     * holds now.
     */
    private CategoryBean categoryBean;
    private CategoryNewBean.FirstClassBean catePavilion;

    @Override
    public void findViews() {
        iv_search = (ImageView) findViewById(R.id.iv_search);
        rv_categoryleft = findViewById(R.id.rv_categoryleft);
        linearLayoutManager = new LinearLayoutManager(this);
        // Created with no data; rows arrive through setNewData once loadData succeeds.
        categoryNewLeftRVAdapter = new CategoryNewLeftRVAdapter(R.layout.rv_item_categorynewleft, null, this);

        rv_categoryleft.setLayoutManager(linearLayoutManager);
        rv_categoryleft.setAdapter(categoryNewLeftRVAdapter);

        OverScrollDecoratorHelper.setUpOverScroll(rv_categoryleft, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);

        rv_categoryright = findViewById(R.id.rv_categoryright);

        GridLayoutManager mGridLayoutManager = new GridLayoutManager(this, 3);
        rv_categoryright.setLayoutManager(mGridLayoutManager);

        categoryNewRightRVAdapter = new CategoryNewRightRVAdapter(R.layout.rv_item_section_categorycontent, R.layout.rv_item_section_categoryhead, null, this);

        rv_categoryright.setAdapter(categoryNewRightRVAdapter);

        OverScrollDecoratorHelper.setUpOverScroll(rv_categoryright, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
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
                // Rows exist only after loadData has filled the adapter from categoryNewBean, so
                // the bean is set whenever a row can be tapped.
                CategoryNewBean.FirstClassBean firstClassBean = categoryNewBean.pavilionsList.get(position);
                categoryNewLeftRVAdapter.setSelectPosition(position);
                // leftPosition is set first so that loadCateData can record which pavilion its
                // right-pane data belongs to.
                leftPosition = position;
                // The right grid keeps showing the previous pavilion's categories until this
                // request succeeds.
                loadCateData(firstClassBean.pavilionId);
            }
        });

        categoryNewRightRVAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CategorySection categorySection = categorySectionList.get(position);
                if (!categorySection.isHeader) {
                    // count the headers up to this item to find its second-level category
                    int index = 1;
                    // Example: for rows [header A, a1, a2, header B, b1], tapping b1 at position 4
                    // meets one header in positions 1..4, so index becomes 2 and tagList.get(1),
                    // tag B, is used. Position 0 is skipped because the first row is always a
                    // header.
                    for (int i = 1; i <= position; i++) {
                        CategorySection mcategorySection = categorySectionList.get(i);
                        if (mcategorySection.isHeader) {
                            index = index + 1;
                        }
                    }
                    // catePavilion names the pavilion whose categories the right pane was loaded
                    // for.
                    String exhibitionname = catePavilion.pavilionName;
                    String exhibitionid = catePavilion.pavilionId;
                    // index - 1 turns the 1-based header count into a tagList position; this
                    // relies on categorySectionList having been built from this same categoryBean.
                    String secondCategoryId = categoryBean.tagList.get(index - 1).id;
                    String thirdCategoryId = categorySection.t.tagId;
                    String thirdCategoryName = categorySection.t.tagName;

                    // All five values are passed as string extras under these keys.
                    Intent mIntent = new Intent(CategoryNewActivity.this, ExhibitionHallActivity2.class);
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

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        // Reloads on every resume, including the first one after onCreate, so coming back from the
        // hall or search screen refreshes both panes.
        loadData();
        super.onResume();
    }

    private void loadData() {
        JSONObject mJSONObject = new JSONObject();
        try {
            // The pavilion request always asks for parentId "1"; a JSONException here is only
            // printed, and the request is still sent.
            mJSONObject.put("parentId", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitUtil.getInstance().getFirstClassCategory(mJSONObject, new ProgressSubscriber<>(new SubscriberOnNextListener<ResponseBody>() {
            // The ResponseBody callbacks are left empty; parsed results arrive as JSON text
            // through onNext2 and onFailed2.
            @Override
            public void onNext(ResponseBody responseBody) {

            }

            @Override
            public void onFailed(ResponseBody responseBody) {

            }

            @Override
            public void onNext2(String json) {
                categoryNewBean = GsonUtil.GsonToBean(json, CategoryNewBean.class);
                categoryNewLeftRVAdapter.setNewData(categoryNewBean.pavilionsList);

                // An empty list skips the category request. Otherwise leftPosition falls back to
                // the first pavilion if it is beyond the new list.
                if (categoryNewBean.pavilionsList.size() != 0) {
                    // Example: if leftPosition is 5 and the new list has 3 pavilions, it resets to
                    // 0 and the left highlight moves there too.
                    if (leftPosition >= categoryNewBean.pavilionsList.size()) {
                        leftPosition = 0;
                        categoryNewLeftRVAdapter.setSelectPosition(0);
                    }
                    loadCateData(categoryNewBean.pavilionsList.get(leftPosition).pavilionId);
                }
            }

            @Override
            public void onFailed2(String executeMessage) {
            }
        }, this));
    }

    /**
     * Requests the categories of pavilion id and rebuilds the right grid from the reply. The
     * pavilion at leftPosition is captured at call time, so callers must update leftPosition
     * before calling.
     */
    private void loadCateData(String id) {
        final CategoryNewBean.FirstClassBean pavilion = categoryNewBean.pavilionsList.get(leftPosition);
        JSONObject mJSONObject = new JSONObject();
        try {
            mJSONObject.put("pavilionId", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply is handled later; if two requests overlap, whichever reply is handled last
        // decides the grid and catePavilion.
        RetrofitUtil.getInstance().getCategory(mJSONObject, new ProgressSubscriber<>(new SubscriberOnNextListener<ResponseBody>() {
            @Override
            public void onNext(ResponseBody responseBody) {

            }

            @Override
            public void onFailed(ResponseBody responseBody) {

            }

            @Override
            public void onNext2(String json) {
                categoryBean = GsonUtil.GsonToBean(json, CategoryBean.class);
                catePavilion = pavilion;
                // Old rows are dropped before rebuilding; a tag with no children still adds its
                // header.
                categorySectionList.clear();

                for (int i = 0; i < categoryBean.tagList.size(); i++) {
                    categorySectionList.add(
                            new CategorySection(true, categoryBean.tagList.get(i).name));
                    // Child tags become grid items; CategoryThirdClassBean takes tagId, tagName
                    // and imageUrl in that order.
                    for (int j = 0; j < categoryBean.tagList.get(i).tagChildList.size(); j++) {
                        categorySectionList.add(
                                new CategorySection(new CategoryThirdClassBean(categoryBean.tagList.get(i).tagChildList.get(j).tagId, categoryBean.tagList.get(i).tagChildList.get(j).tagName, categoryBean.tagList.get(i).tagChildList.get(j).imageUrl)));
                    }
                }
                categoryNewRightRVAdapter.setNewData(categorySectionList);
                // Jumps back to the top so a newly chosen pavilion starts at its first header.
                rv_categoryright.scrollToPosition(0);
            }

            @Override
            public void onFailed2(String executeMessage) {
            }
        }, this));
    }
}
