/*
 * Lets the user look up goods by keyword within the pavilion passed in INTENT_DATA, and shows a
 * grid of past keywords. search() moves the keyword to the front of the stored history, shows any
 * rows already cached for it and sends request 140 for page one. Pulling the footer sends 141 for
 * the next page. The static ReturnCallBack writes each successful response into the local page
 * cache and then calls updateData, which reads the cache again and decides whether the footer may
 * load more. The static keyword is state shared by both classes: the text watcher nulls it on any
 * edit, and the callback caches nothing while it is empty.
 */
package com.norneto.sandeyiliao.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.wp.common.common.ToolOfShared;
import com.wp.common.common.ToolOfViews;
import com.wp.common.database.beans.YXGoodBean;
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.beans.ResponsePagesData;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.wp.common.ui.views.slidviews.SlidLinearLayout;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.adapter.YXEquipmentAdapter;
import com.norneto.sandeyiliao.adapter.YXSearchHistoryAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Search screen for goods. Results are fetched in pages of `limit` rows, cached locally under the
 * key keyword + pavilionId, and always shown from that cache. Recent keywords are kept as a JSON
 * string list in shared data.
 */
@SuppressLint("NewApi")
public class YXEquipSearchActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the pull header and footer around the result list; the callback clears both when
     * requests end.
     */
    private SlidLinearLayout slidLinearLayout;
    private ListView listView;
    private EditText goodsName;
    private GridView gridView;
    private View gridViewOut;

    private YXEquipmentAdapter equipmentAdapter;
    private UserDbManager userDbManager;
    private UserInterface userInterface;

    /**
     * Page size, sent with every request and used to turn the row count into a page number.
     */
    private int limit = 20;
    /**
     * Offset passed to the cache read in updateData; nothing here changes it from 0.
     */
    private int start = 0;
    /**
     * Pages the list should show: updateData reads nowPage * limit rows, search() sets it to 1 and
     * the footer task raises it by one.
     */
    private int nowPage = 1;
    private int nowCount;
    private View cancel;
    private View clear;
    private YXUserBean userBean;
    private ReturnCallBack callBack = null;
    /**
     * Rows read back from the cache; updateData replaces this list rather than filling it.
     */
    private List<BaseResponseBean> listBeans = new ArrayList<>();
    /**
     * Static so the static ReturnCallBack can read the current keyword when a response arrives.
     * A static value outlives this instance, so init resets keyword.
     */
    private static String keyword = null;
    /**
     * Static for the same reason as keyword; it comes from the INTENT_DATA extra and is the second
     * half of every cache key.
     */
    private static String pavilionId = null;
    private YXSearchHistoryAdapter gridAdapter;
    /**
     * Past keywords, newest first; search() keeps one copy of each, and updateData replaces the
     * list from shared data.
     */
    private ArrayList<String> historys = new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isYoumeng = false;
        setContentView(R.layout.yx_activity_equipmentsearch);
        // findViews must run first, because init and setActions use the views it looks up.
        findViews();
        init(savedInstanceState);
        setActions();
    }

    @Override
    public void findViews() {
        slidLinearLayout = (SlidLinearLayout) findViewById(R.id.slidLinearLayout);
        listView = (ListView) findViewById(R.id.slidViewId);
        goodsName = (EditText) findViewById(R.id.goodsName);
        gridView = (GridView) findViewById(R.id.gridView);
        gridViewOut = findViewById(R.id.gridViewOut);
        cancel = findViewById(R.id.cancel);
        clear = findViewById(R.id.clear);
        ToolOfViews.setEditClear(goodsName);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setTitleStatusLayout(topTitle);
        pavilionId = getIntent().getStringExtra("INTENT_DATA");
        userInterface = new UserInterface();
        userDbManager = UserDbManager.instance(this);
        userBean = userDbManager.queryLoginBean();
        // This first callback has no requestKey. The footer task only sends when keyword is
        // non-empty, only search() leaves it set, and search() replaces the callback before that.
        callBack = new ReturnCallBack(this, userBean, slidLinearLayout);
        equipmentAdapter = new YXEquipmentAdapter(this, listView, slidLinearLayout, null, "seach");
        equipmentAdapter.setData(listBeans);
        keyword = null;
        listView.setAdapter(equipmentAdapter);

        // The footer stays off until updateData finds a full set of pages.
        slidLinearLayout.setFootSwitch(false);
        slidLinearLayout.setOnStartTaskListener(new ISlideView.OnStartTaskListener() {
            @Override
            public void onStartHeadTask(Object... obj) {
                // Pulling down runs the search again with the text in the box; the header is
                // cleared at once, and the callback clears it again when the request ends.
                search();
                slidLinearLayout.clearHeader();
            }

            @Override
            public void onStartFootTask(Object... obj) {
                // keyword is null after any edit, so a footer pull before a new search only shows
                // the prompt.
                if(TextUtils.isEmpty(keyword)){
                    showEnsureDialog(null, null, "请输入关键字");
                    slidLinearLayout.clearFooter();
                }else {
                    // The next page comes from the rows shown, by integer division: 40 rows at
                    // limit 20 give 40 / 20 = 2, so page 3 is asked for and the next updateData
                    // reads 3 * 20 = 60 rows.
                    nowCount = listBeans.size();
                    nowPage = nowCount / limit;
                    nowPage++;
                    // This reuses callBack, whose requestKey was set by the last search, so the
                    // type 141 page is added under that search's cache key.
                    BasePostBean postBean = new BasePostBean();
                    postBean.setPageSize(limit);
                    postBean.setPagePos(nowPage);
                    postBean.setGoodsName(keyword);
                    postBean.setPavilionId(pavilionId);
                    postBean.setUserId(userBean.getUserId());
                    // 显示第nowPage页的数据
                    userInterface.requestHttp(YXEquipSearchActivity.this, callBack, 141, postBean);
                }
            }
        });
        gridAdapter = new YXSearchHistoryAdapter(this);
        gridView.setAdapter(gridAdapter);
        // First fill: shows whatever is cached for the current key and loads the stored history
        // into the grid.
        updateData();
    }

    @Override
    public void updateData(Object... obj) {
        super.updateData(obj);
        userBean = userDbManager.queryLoginBean();
        // Rows the shown pages can hold; for example, nowPage 2 gives 40.
        int allNum = nowPage * limit;
        String dataKey = keyword + pavilionId;
        listBeans = userDbManager.queryPageDatas(start, allNum, "yx_search", YXGoodBean.class, dataKey, null);
        equipmentAdapter.setData(listBeans);

        // A short read means the last page was partial, so there is nothing more to load: 35 rows
        // against 40 turns the footer off, while exactly 40 leaves it on.
        if (listBeans.size() < allNum) {
            slidLinearLayout.setFootSwitch(false);
        } else {
            slidLinearLayout.setFootSwitch(true);
        }

        // The default "[]" makes the first run parse to an empty list instead of null.
        String json = (String) ToolOfShared.getData(YXEquipSearchActivity.this, "KEY_YX_SEARCH", "[]");
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        historys = (ArrayList<String>) BaseResponseBean.gson.fromJson(json, type);
        gridAdapter.setData(historys);
    }

    @Override
    public void setActions() {
        clear.setOnClickListener(this);
        cancel.setOnClickListener(this);
        goodsName.setImeActionLabel("搜索", EditorInfo.IME_ACTION_SEARCH);
        goodsName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action runs the search, whatever its actionId, and returning true
                // consumes it.
                search();
                return true;
            }
        });
        goodsName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An edit drops the keyword. Responses still in flight are then not cached, the
                // footer refuses to page, and the history grid shows again.
                keyword = null;
                gridViewOut.setVisibility(View.VISIBLE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items are the history strings held by gridAdapter.
                Object obj = parent.getAdapter().getItem(position);
                if (obj != null) {
                    // setText fires the TextWatcher, which nulls keyword. search() then reads the
                    // keyword back from the box.
                    keyword = (String) obj;
                    goodsName.setText(keyword);
                    search();
                }
            }
        });
    }

    private void search() {
        // The keyword is read from the box and trimmed, so outer spaces reach neither the history
        // nor the request.
        keyword = goodsName.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            showEnsureDialog(null, null, "请输入关键字");
        } else {
            // A repeated keyword moves to the front instead of being added twice: with ["a", "b"],
            // searching "b" gives ["b", "a"].
            if (historys.contains(keyword))
                historys.remove(keyword);
            historys.add(0, keyword);
            String json = BaseResponseBean.gson.toJson(historys);
            // The history is saved before the request, so it keeps the keyword even if the search
            // fails.
            ToolOfShared.saveData(YXEquipSearchActivity.this, "KEY_YX_SEARCH", json);

            // Shows cached rows for the new key before the network answers. This runs before
            // nowPage is reset, so it reads as many pages as the previous search had.
            updateData();
            nowPage = 1;
            userBean = userDbManager.queryLoginBean();
            BasePostBean postBean = new BasePostBean();
            postBean.setPageSize(limit);
            postBean.setPagePos(nowPage);
            postBean.setGoodsName(keyword);
            postBean.setPavilionId(pavilionId);
            postBean.setUserId(userBean.getUserId());
            // A new callback for each search, with requestKey fixed to this search's key, so its
            // response is cached under the key it was sent for.
            callBack = new ReturnCallBack(this, userBean, slidLinearLayout);
            callBack.requestKey = keyword + pavilionId;
            userInterface.requestHttp(YXEquipSearchActivity.this, callBack, 140, postBean);
            // Results take the place of the history grid until the text changes.
            gridViewOut.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        userBean = userDbManager.queryLoginBean();
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.clear:
                // Clear empties the keyword history in memory and in shared data, and deletes the
                // yx_search cache rows for every key. Rows already on screen stay until the next
                // updateData.
                historys.clear();
                gridAdapter.setData(historys);
                String json = BaseResponseBean.gson.toJson(historys);
                ToolOfShared.saveData(YXEquipSearchActivity.this, "KEY_YX_SEARCH", json);
                userDbManager.deleteAllPageDatas("yx_search");
                break;
        }
    }

    /**
     * Static, so it holds no implicit reference to the activity. It reads the activity's static
     * keyword and caches under requestKey, set when its search is sent.
     */
    private static class ReturnCallBack extends TokenCallBack {
        private ISlideView slideView;
        /**
         * Null until search() sets it; both response types cache under it.
         */
        private String requestKey;

        public ReturnCallBack(BaseActivity context, YXUserBean userBean, ISlideView slideView) {
            super(context, userBean);
            this.slideView = slideView;
            // userDbManager is not declared in this class, so this sets a field inherited from
            // TokenCallBack.
            userDbManager = UserDbManager.instance(context);
            // Only 140 is added to the base class's progressTypes; 141 is not.
            progressTypes.add(140);
        }

        @Override
        public void onStart(int type) {
            super.onStart(type);
        }

        @Override
        public void onRestart(int type) {
        }

        @Override
        public void onLoading(long count, long current, int type) {
        }

        @Override
        public void onBackResult(BaseNetBean baseNetBean, YXUserBean userBeanR, Object dat, int type) {
            // The key is the one recorded when the search that owns this callback was sent.
            String dataKey = requestKey;
            switch (type) {
                case 140:
                    // If the box was edited after the request was sent, keyword is null and the
                    // response is not cached.
                    if(!TextUtils.isEmpty(keyword) && dat != null && 1 == baseNetBean.getExecuteResult()){
                        JSONObject jsonObject = (JSONObject) dat;
                        Type typeDate = new TypeToken<ArrayList<YXGoodBean>>() {
                        }.getType();
                        ResponsePagesData pagesData = new ResponsePagesData();
                        // Paging fields are read from the whole response, then the goodsList array
                        // is read into YXGoodBean items.
                        pagesData = (ResponsePagesData) pagesData.gsonToBean(dat.toString());
                        pagesData.initItems(jsonObject, "goodsList", typeDate);
                        // For type 140 (page one), every row under the key is deleted before
                        // saving, so a repeated search replaces its old results instead of adding
                        // to them.
                        userDbManager.deleteAllPageDatas("yx_search", dataKey);// 删除本地所有数据
                        userDbManager.savePageDatas(pagesData, "yx_search", dataKey);// 分页缓存的数据
                    }
                    break;
                case 141:
                    // Type 141 saves without deleting, so each page goes after the pages already
                    // cached for the key.
                    if(!TextUtils.isEmpty(keyword) && dat != null && 1 == baseNetBean.getExecuteResult()){
                        JSONObject jsonObject = (JSONObject) dat;
                        Type typeDate = new TypeToken<ArrayList<YXGoodBean>>() {
                        }.getType();
                        ResponsePagesData pagesData = new ResponsePagesData();
                        pagesData = (ResponsePagesData) pagesData.gsonToBean(dat.toString());
                        pagesData.initItems(jsonObject, "goodsList", typeDate);
                        userDbManager.savePageDatas(pagesData, "yx_search", dataKey);// 分页缓存的数据
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFinalResult(BaseNetBean baseNetBean, Object dat, String error, int type, String requestData) {
            switch (type) {
                case 141:
                case 140:
                    // When either type succeeds, the activity reads the cache again; that is how
                    // new rows reach the list.
                    if (dat != null && 1 == baseNetBean.getExecuteResult()) {
                        baseActivity.updateData();
                    }
                    break;
                default:
                    break;
            }

            // Once requestNum is zero or below, it is clamped to 0 and both the header and the
            // footer are cleared; while it is positive they are left as they are.
            if (requestNum <= 0) {
                requestNum = 0;
                if (slideView != null) {
                    slideView.clearHeader();
                    slideView.clearFooter();
                }
            }
        }

        @Override
        public void onFailure(Integer StatusCode, String errorMsg, int type) {
            // The base failure handling runs first, then the same clearing as in onFinalResult.
            super.onFailure(StatusCode, errorMsg, type);
            if (requestNum <= 0) {
                requestNum = 0;
                if (slideView != null) {
                    slideView.clearHeader();
                    slideView.clearFooter();
                }
            }
        }
    }

}
