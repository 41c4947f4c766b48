/*
 * Shows a categorised list of common questions with their answers. Loading starts by fetching the
 * category tabs, then adding an "all" tab in front, then loading page 1 of question/answer pairs
 * for the selected category and the current search-box text. Tab clicks, the keyboard search
 * action and the search icon all reset pagePos to 1 and call loadKeQuestion. Pulling up loads the
 * next page. The fields currentKeId, pagePos, hasMore and multiItemEntityList are shared by these
 * paths. Initial loading, retries, tab clicks and searches first check NetworkConstant.isConnected
 * and swap in the network-interruption view when offline.
 */
package com.norneto.sandeyiliao.fragment.newfragment;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.wp.common.base.fragment.BaseFragment;
import com.wp.common.constant.NetworkConstant;
import com.wp.common.networkrequest.bean.AfterSaleServiceProblemBean;
import com.wp.common.networkrequest.bean.ChangjianQuestionKeBean;
import com.wp.common.networkrequest.bean.KeBean;
import com.wp.common.networkrequest.bean.multiitementity.OneLevelProblemEntity;
import com.wp.common.networkrequest.bean.multiitementity.TwoLevelProblemEntity;
import com.wp.common.networkrequest.listener.SubscriberOnNextListener;
import com.wp.common.networkrequest.subscriber.ProgressSubscriber;
import com.wp.common.networkrequest.util.RetrofitUtil;
import com.wp.common.util.GsonUtil;
import com.wp.common.util.RVUtil;
import com.wp.common.util.ToastUtil;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.adapter.ChangjianProblemRVMultiAdapter;
import com.norneto.sandeyiliao.adapter.ChangjianQuestionKeRVAdapter;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc: 常见问题
 */

public class ChangjianQuestionFragment extends BaseFragment implements View.OnClickListener{
    private AutoRelativeLayout arl_back;
    private View v_icon_search;
    private EditText et_search;
    /**
     * afl_content and afl_network_interruption are always toggled in opposite states; tapping the
     * interruption view calls getData and restarts loading from the category request.
     */
    private AutoFrameLayout afl_content,afl_network_interruption;
    /**
     * In every offline branch, arl_pb is shown and arl_bottom_pb hidden; after 1000 ms a posted
     * Runnable swaps them back.
     */
    private AutoRelativeLayout arl_pb, arl_bottom_pb;

    private PtrClassicFrameLayout ptrClassicFrameLayout;

    private RecyclerView rv_question;
    private LinearLayoutManager questionLayoutManager;
    private ChangjianProblemRVMultiAdapter changjianProblemRVMultiAdapter;

    private RecyclerView rv_kemu;
    private LinearLayoutManager linearLayoutManager;
    private ChangjianQuestionKeRVAdapter changjianQuestionKeRVAdapter;
    private InputMethodManager imm;

    /**
     * Accumulates question entities across pages; it is cleared only when a page-1 response
     * arrives, and the same list instance is handed to the adapter on each load.
     */
    private List<MultiItemEntity> multiItemEntityList = new ArrayList<>();

    /**
     * The empty string means "all categories", because loadKeQuestion omits classifyId from the
     * request when the id is empty; load-more and search both reuse this value.
     */
    private String currentKeId = "";//当前点击的科目
    /**
     * One-based page index, sent with each question request; it is incremented before a load-more
     * request and decremented again if that request fails.
     */
    private int pagePos = 1;
    private int pageSize = 25;
    /**
     * Recomputed after every successful question response and read only by onLoadMoreBegin to
     * decide whether to request another page.
     */
    private boolean hasMore = true;

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_changjianquestion;
    }

    @Override
    protected void initUI(View view) {
        arl_back = (AutoRelativeLayout)mRootView.findViewById(R.id.arl_back);
        v_icon_search = mRootView.findViewById(R.id.v_icon_search);
        et_search = (EditText)mRootView.findViewById(R.id.et_search);

        afl_content = (AutoFrameLayout)mRootView.findViewById(R.id.afl_content);
        afl_network_interruption = (AutoFrameLayout)mRootView.findViewById(R.id.afl_network_interruption);
        afl_network_interruption.setOnClickListener(this);

        arl_pb = (AutoRelativeLayout)mRootView.findViewById(R.id.arl_pb);
        arl_bottom_pb = (AutoRelativeLayout)mRootView.findViewById(R.id.arl_bottom_pb);

        ptrClassicFrameLayout = (PtrClassicFrameLayout)mRootView.findViewById(R.id.ptrClassicFrameLayout);
        RVUtil.setPtrRefresh(ptrClassicFrameLayout);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return super.checkCanDoLoadMore(frame, content, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // When more pages exist the page index is advanced before the request, because
                // loadKeQuestion reads pagePos. In both cases refreshRunnable is posted after 1500
                // ms so the footer animation ends even when no request was sent.
                if (hasMore){
                    pagePos++ ;
                    loadKeQuestion(currentKeId);
                }else {
                    ToastUtil.show("没有更多了哦~");
                }
                handler.postDelayed(refreshRunnable,1500);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down refresh is disabled, so this layout only drives pull-up load-more, and
                // onRefreshBegin is never triggered.
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

            }

        });

        rv_question = (RecyclerView)mRootView.findViewById(R.id.rv_question);
        questionLayoutManager = new LinearLayoutManager(getActivity());
        // The adapter starts with no data; its list is supplied later through setNewData once a
        // question response arrives.
        changjianProblemRVMultiAdapter = new ChangjianProblemRVMultiAdapter(null,getActivity());
        rv_question.setLayoutManager(questionLayoutManager);
        rv_question.setAdapter(changjianProblemRVMultiAdapter);
        OverScrollDecoratorHelper.setUpOverScroll(rv_question, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);

        rv_kemu = (RecyclerView)mRootView.findViewById(R.id.rv_kemu);
        // The category tabs scroll horizontally, while the question list above uses the default
        // vertical orientation.
        linearLayoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
        changjianQuestionKeRVAdapter = new ChangjianQuestionKeRVAdapter(R.layout.rv_item_changjianquestionke,null,getActivity());
        rv_kemu.setLayoutManager(linearLayoutManager);
        rv_kemu.setAdapter(changjianQuestionKeRVAdapter);
        OverScrollDecoratorHelper.setUpOverScroll(rv_kemu, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
    }

    @Override
    public void initListener(View view) {
        arl_back.setOnClickListener(this);
        v_icon_search.setOnClickListener(this);

        changjianQuestionKeRVAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a category tab starts a fresh category query; when offline the tab
                // selection is left unchanged.
                if (NetworkConstant.isConnected){
                    afl_content.setVisibility(View.VISIBLE);
                    afl_network_interruption.setVisibility(View.GONE);

                    // The search text is cleared before loading because loadKeQuestion reads
                    // et_search, so the old search would otherwise filter the new category.
                    et_search.setText("");
                    KeBean keBean = changjianQuestionKeRVAdapter.getData().get(position);

                    // The page resets to 1 so the response clears the accumulated list.
                    // currentKeId is then stored so later load-more and search requests stay on
                    // this category.
                    pagePos = 1;
                    loadKeQuestion(keBean.pavilionId);
                    currentKeId = keBean.pavilionId;

                    // The adapter is refreshed in full so that both the previously selected tab
                    // and the new one redraw.
                    changjianQuestionKeRVAdapter.setSelectedPosition(position);
                    changjianQuestionKeRVAdapter.notifyDataSetChanged();
                }else {
                    // Offline: shows the progress view for one second, then restores the other
                    // view, and replaces the content with the interruption view.
                    arl_pb.setVisibility(View.VISIBLE);
                    arl_bottom_pb.setVisibility(View.GONE);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            arl_pb.setVisibility(View.GONE);
                            arl_bottom_pb.setVisibility(View.VISIBLE);
                        }
                    },1000);

                    afl_content.setVisibility(View.GONE);
                    afl_network_interruption.setVisibility(View.VISIBLE);
                }
            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled and consumed (returning true);
                // other actions return false so the default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (imm == null) {
                        imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    }
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    if (NetworkConstant.isConnected){
                        afl_content.setVisibility(View.VISIBLE);
                        afl_network_interruption.setVisibility(View.GONE);
                        // A search keeps the current category and restarts from page 1; the query
                        // text itself is read inside loadKeQuestion.
                        pagePos = 1;
                        loadKeQuestion(currentKeId);
                    }else {
                        arl_pb.setVisibility(View.VISIBLE);
                        arl_bottom_pb.setVisibility(View.GONE);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                arl_pb.setVisibility(View.GONE);
                                arl_bottom_pb.setVisibility(View.VISIBLE);
                            }
                        },1000);

                        afl_content.setVisibility(View.GONE);
                        afl_network_interruption.setVisibility(View.VISIBLE);
                    }

                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void initData(View view) {
        getData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.arl_back:
                getActivity().finish();
                break;
            case R.id.v_icon_search:
                // The input method manager is looked up lazily and cached in imm, which the editor
                // listener also fills and reuses.
                if (imm == null) {
                    imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                }
                // The keyboard is hidden only when the input method reports itself active, unlike
                // the editor-action path, which hides it unconditionally.
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                if (NetworkConstant.isConnected){
                    afl_content.setVisibility(View.VISIBLE);
                    afl_network_interruption.setVisibility(View.GONE);

                    pagePos = 1;
                    loadKeQuestion(currentKeId);
                }else {
                    arl_pb.setVisibility(View.VISIBLE);
                    arl_bottom_pb.setVisibility(View.GONE);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            arl_pb.setVisibility(View.GONE);
                            arl_bottom_pb.setVisibility(View.VISIBLE);
                        }
                    },1000);

                    afl_content.setVisibility(View.GONE);
                    afl_network_interruption.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.afl_network_interruption:
                // Retrying from the interruption view reloads the category tabs as well, which in
                // turn reloads page 1 of the questions.
                getData();
                break;
        }
    }

    /**
     * Connectivity gate for the initial load and for retries: when online it shows the content
     * area and requests the categories, otherwise it shows the interruption view.
     */
    private void getData(){
        if (NetworkConstant.isConnected){
            afl_content.setVisibility(View.VISIBLE);
            afl_network_interruption.setVisibility(View.GONE);

            loadFirstCategoryData();
        }else {
            arl_pb.setVisibility(View.VISIBLE);
            arl_bottom_pb.setVisibility(View.GONE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    arl_pb.setVisibility(View.GONE);
                    arl_bottom_pb.setVisibility(View.VISIBLE);
                }
            },1000);

            afl_content.setVisibility(View.GONE);
            afl_network_interruption.setVisibility(View.VISIBLE);
        }
    }

    //获取常见问题科目
    private void loadFirstCategoryData() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The category request always sends a fixed parentId of "1".
            jsonObject.put("parentId", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Only onNext2 and onFailed2 act on the response; the ResponseBody callbacks are left
        // empty.
        RetrofitUtil.getInstance().getFirstClassCategory(jsonObject, new ProgressSubscriber<>(new SubscriberOnNextListener<ResponseBody>() {
            @Override
            public void onNext(ResponseBody t) {

            }

            @Override
            public void onFailed(ResponseBody t) {

            }

            @Override
            public void onNext2(String json) {
                // If parsing yields null, nothing changes: the tabs stay as they were and no
                // question request is made.
                ChangjianQuestionKeBean changjianQuestionKeBean = GsonUtil.GsonToBean(json, ChangjianQuestionKeBean.class);
                if (changjianQuestionKeBean != null){
                    List<KeBean> keBeans = changjianQuestionKeBean.pavilionsList;

                    // A synthetic tab named "全部" with an empty id is inserted at index 0, so
                    // selecting it sends no classifyId. It is marked selected, matching
                    // setSelectedPosition(0) below.
                    KeBean keBean = new KeBean();
                    keBean.pavilionId = "";
                    keBean.isselect = true;
                    keBean.pavilionName = "全部";
                    keBeans.add(0,keBean);

                    changjianQuestionKeRVAdapter.setNewData(keBeans);

                    // After the tabs are set, page 1 of all categories is requested immediately,
                    // using whatever text is in the search box.
                    pagePos = 1;
                    loadKeQuestion("");
                    currentKeId = "";

                    changjianQuestionKeRVAdapter.setSelectedPosition(0);
                }
            }

            @Override
            public void onFailed2(String json) {
                // The failure toast shows the server's executeMessage field; if the body is not
                // valid JSON, only the stack trace is printed.
                String executeMessage = null;
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    executeMessage = jsonObject.optString("executeMessage");
                    ToastUtil.show(executeMessage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, getActivity()));
    }

    //加载科目问题
    private void loadKeQuestion(String pavilionId) {
        // The trimmed search text is sent as askContent only when it is non-empty; likewise
        // classifyId is sent only for a non-empty category id.
        String askContent = et_search.getText().toString().trim();

        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(askContent))
                jsonObject.put("askContent", askContent);
            if (!TextUtils.isEmpty(pavilionId))
            jsonObject.put("classifyId", pavilionId);
            // Page index and page size are sent as strings, not numbers.
            jsonObject.put("pagePos", pagePos + "");
            jsonObject.put("pageSize", pageSize + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RetrofitUtil.getInstance().getChangjianQuestion(jsonObject, new ProgressSubscriber<>(new SubscriberOnNextListener<ResponseBody>() {
            @Override
            public void onNext(ResponseBody t) {

            }

            @Override
            public void onFailed(ResponseBody t) {

            }

            @Override
            public void onNext2(String json) {
                AfterSaleServiceProblemBean afterSaleServiceProblemBean = GsonUtil.GsonToBean(json, AfterSaleServiceProblemBean.class);

                // A page-1 response replaces the list, while later pages append to it; this relies
                // on pagePos still holding the page that was requested.
                if (1 == pagePos) {
                    multiItemEntityList.clear();
                }

                List<OneLevelProblemEntity> tempList = new ArrayList<>();
                if (afterSaleServiceProblemBean != null) {
                    // Each problem becomes a first-level entity holding its answer as its only
                    // sub-item, so the multi-type adapter can show the answer under its question.
                    for (AfterSaleServiceProblemBean.CommonProblemBean commonProblemBean : afterSaleServiceProblemBean.commonProblemList) {
                        OneLevelProblemEntity oneLevelProblemEntity = new OneLevelProblemEntity(commonProblemBean.askContent);
                        TwoLevelProblemEntity twoLevelProblemEntity = new TwoLevelProblemEntity(commonProblemBean.answerContent);

                        oneLevelProblemEntity.addSubItem(twoLevelProblemEntity);

                        tempList.add(oneLevelProblemEntity);
                    }

                    // The list is appended to and set on the adapter only when parsing succeeded;
                    // a null bean leaves the displayed list as it was.
                    multiItemEntityList.addAll(tempList);
                    changjianProblemRVMultiAdapter.setNewData(multiItemEntityList);
                }

                // More pages exist while the items received so far are fewer than count. For
                // example, page 2 with pageSize 25 and 25 new items gives 25 + 25 = 50; a count of
                // 60 sets hasMore to true, and a count of 50 sets it to false. A null bean always
                // sets it to false.
                if (afterSaleServiceProblemBean != null
                        && (pagePos -1)*pageSize + tempList.size() < afterSaleServiceProblemBean.count){
                    hasMore = true;
                }else {
                    hasMore = false;
                }

                // Ends the pull-up animation as soon as the response is handled; the 1500 ms post
                // from onLoadMoreBegin will then call refreshComplete a second time.
                handler.post(refreshRunnable);
            }

            @Override
            public void onFailed2(String json) {
                // On failure the page index is rolled back, but never below 1, so the next
                // load-more asks for the same page again.
                handler.post(refreshRunnable);
                if (pagePos > 1) {
                    pagePos--;
                }
                String executeMessage = null;
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    executeMessage = jsonObject.optString("executeMessage");
                    ToastUtil.show(executeMessage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, getActivity()));
    }

    /**
     * Shared by the one-second offline progress swaps and by refreshRunnable, so the views are
     * changed through this handler's looper.
     */
    private Handler handler = new Handler();
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // The null check covers refreshRunnable running before initUI has bound the
            // pull-to-refresh layout.
            if (ptrClassicFrameLayout != null)
                ptrClassicFrameLayout.refreshComplete();
        }
    };
}
