/*
 * Shows the signed-in user's collected equipment as a paged list and lets the user open or remove
 * entries. findViews sets up a pull frame that allows only load-more at the bottom, and init
 * fetches the first page. Each load-more advances pagePos and calls loadData. loadData's success
 * handler appends the page to the adapter and recomputes hasMore from the server's total count.
 * Tapping an item opens the detail screen by goods ID, and a confirmed long press calls
 * deleteCollection, which drops the row locally once the server accepts. Both requests carry the
 * user ID and access token from the application's user bean.
 */
package com.norneto.sandeyiliao.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.githang.statusbar.StatusBarCompat;
import com.wp.common.database.beans.YXGoodBean;
import com.wp.common.networkrequest.bean.CollectionBean;
import com.wp.common.networkrequest.listener.SubscriberOnNextListener;
import com.wp.common.networkrequest.subscriber.ProgressSubscriber;
import com.wp.common.networkrequest.util.RetrofitUtil;
import com.wp.common.ui.BaseActivity;
import com.wp.common.util.GsonUtil;
import com.wp.common.util.RVUtil;
import com.wp.common.util.ToastUtil;
import com.norneto.sandeyiliao.InitApplication;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.adapter.CollectionRVAdapter;
import com.zhy.autolayout.AutoRelativeLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 设备收藏列表类
 * 
 * */
public class EquipmentCollectionActivity extends BaseActivity implements View.OnClickListener {
    private AutoRelativeLayout arl_back;
    private ImageView iv_looklook;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private CollectionRVAdapter collectionRVAdapter;
    private RecyclerView rv_goodslist;
    private LinearLayoutManager linearLayoutManager;
    private View emptyView;
    /**
     * One-based page index sent with each request: load-more increments it before calling
     * loadData, and a failed load steps it back.
     */
    private int pagePos = 1;
    private int pageSize = 10;
    /**
     * Built with the activity, so it posts to the looper of the thread that created it; used only
     * to end the pull frame's loading indicator.
     */
    private Handler handler = new Handler();
    /**
     * Ends the frame's loading indicator, and skips this when the frame field is still null.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (ptrClassicFrameLayout != null) {
                ptrClassicFrameLayout.refreshComplete();
            }
        }
    };
    /**
     * Set by each successful load: true while fewer entries have been loaded than the server's
     * count.
     */
    private boolean hasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equipmentcollection);
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#ffffff"), true);

        // findViews must run before setActions, which attaches listeners to the views and adapter
        // that findViews creates.
        findViews();
        init(savedInstanceState);
        setActions();
    }

    @Override
    public void findViews() {
        arl_back = (AutoRelativeLayout) findViewById(R.id.arl_back);
        iv_looklook = (ImageView) findViewById(R.id.iv_looklook);

        ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptrClassicFrameLayout);
        RVUtil.setPtrRefresh(ptrClassicFrameLayout);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler2() {

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout framee, View content, View footer) {
                return super.checkCanDoLoadMore(framee, content, footer);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Always false, so pulling down never starts a refresh and only the bottom
                // load-more gesture works.
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // With more pages, asks for the next page, and loadData's handlers end the
                // indicator. Otherwise a toast is shown and the indicator is ended at once.
                if (hasMore) {
                    pagePos++;
                    loadData();
                } else {
                    ToastUtil.show("没有更多了哦~");
                    handler.post(refreshRunnable);
                }
                // In every case this also ends the indicator after 1.5 seconds, whether or not a
                // response has arrived by then.
                handler.postDelayed(refreshRunnable, 1500);

            }
        });
        rv_goodslist = (RecyclerView) findViewById(R.id.rv_goodslist);
        linearLayoutManager = new LinearLayoutManager(EquipmentCollectionActivity.this);
        // Starts with no data; loadData appends each page with addData.
        collectionRVAdapter = new CollectionRVAdapter(R.layout.rv_item_collection, null, EquipmentCollectionActivity.this);
        rv_goodslist.setLayoutManager(linearLayoutManager);
        rv_goodslist.setAdapter(collectionRVAdapter);
        OverScrollDecoratorHelper.setUpOverScroll(rv_goodslist, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
        emptyView = View.inflate(this, R.layout.collection_empty_view, null);
        // Replaces the iv_looklook found in the activity layout with the image inside the empty
        // view, so the click listener set in setActions goes to the empty view's button.
        iv_looklook = (ImageView) emptyView.findViewById(R.id.iv_looklook);
        collectionRVAdapter.setEmptyView(emptyView);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        loadData();
    }

    @Override
    public void setActions() {
        arl_back.setOnClickListener(this);
        collectionRVAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's data list directly; only the goods ID is
                // copied into a new bean for the detail screen.
                CollectionBean.CollectionListBean collectionListBean = collectionRVAdapter.getData().get(position);
                YXGoodBean yxGoodBean = new YXGoodBean();
                yxGoodBean.setGoodsID(collectionListBean.goodsID);
                YXEquipDetailNativeActivity.gotoGoodsJC(EquipmentCollectionActivity.this, yxGoodBean);
            }
        });
        collectionRVAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Final so the dialog callback can use it. The position is also captured now, when
                // the long press happens, and deleteCollection later removes that index.
                final CollectionBean.CollectionListBean collectionListBean = collectionRVAdapter.getData().get(position);
                AlertDialog.Builder builder = new AlertDialog.Builder(EquipmentCollectionActivity.this);
                builder.setTitle("确定要删除该设备吗");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        deleteCollection(collectionListBean, position);
                    }
                });
                // A null listener just lets the dialog close.
                builder.setNegativeButton("取消", null);
                builder.show();
                // Returns true to mark the long press as handled.
                return true;
            }
        });
        iv_looklook.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.arl_back:
                finish();
                break;
            case R.id.iv_looklook:
                Intent looklook = new Intent(EquipmentCollectionActivity.this, FrameActivity.class);
                // tabPosition is reset to 0 before FrameActivity starts. This screen then finishes
                // so that Back does not return to it.
                tabPosition = 0;
                startActivity(looklook);
                finish();
                break;
        }

    }

    /**
     * Sends the credentials plus pagePos and pageSize as strings. Each successful response is
     * appended, so earlier pages stay in the list.
     */
    private void loadData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", InitApplication.instance.getYxUserBean().getUserId());
            jsonObject.put("accesstoken", InitApplication.instance.getYxUserBean().getAccessToken());
            jsonObject.put("pagePos", pagePos + "");
            jsonObject.put("pageSize", pageSize + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitUtil.getInstance().equipmentCollection(jsonObject, new ProgressSubscriber<>(new SubscriberOnNextListener<ResponseBody>() {
            @Override
            public void onNext(ResponseBody responseBody) {

            }

            @Override
            public void onFailed(ResponseBody responseBody) {

            }

            @Override
            public void onNext2(String string) {
                CollectionBean collectionBean = GsonUtil.GsonToBean(string, CollectionBean.class);
                // The page's entries come from collectionIdList, and count is the server's total.
                List<CollectionBean.CollectionListBean> tempList = collectionBean.collectionIdList;
                // Entries loaded so far are full previous pages plus this page. Example with a
                // count of 25: on page 2 with 10 items, 10+10=20<25, so hasMore is true. On page 3
                // with 5 items, 20+5=25, so hasMore is false.
                if ((pagePos - 1) * pageSize + tempList.size() < collectionBean.count) {
                    hasMore = true;
                } else {
                    hasMore = false;
                }
                collectionRVAdapter.addData(tempList);
                // Ends the load-more indicator now that the page is shown.
                handler.post(refreshRunnable);
            }

            @Override
            public void onFailed2(String string) {
                handler.post(refreshRunnable);
                // Steps back so the next load-more asks again for the page that failed; page 1 is
                // never stepped below.
                if (pagePos > 1) {
                    pagePos--;
                }
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(string);
                    // Shows the server's executeMessage field. JSON that cannot be parsed is only
                    // printed.
                    String message = jsonObject.optString("executeMessage");
                    ToastUtil.show(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, this));
    }

    /**
     * Asks the server to uncollect one item by sending isCollect "0" with its goods ID. On success
     * it removes the row at the position captured when the long press happened.
     */
    private void deleteCollection(final CollectionBean.CollectionListBean collectionListBean, final int position) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", InitApplication.instance.getYxUserBean().getUserId());
            jsonObject.put("accesstoken", InitApplication.instance.getYxUserBean().getAccessToken());
            jsonObject.put("goodsID", collectionListBean.goodsID);
            jsonObject.put("isCollect", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitUtil.getInstance().addOrDeleteCollection(jsonObject, new ProgressSubscriber<>(new SubscriberOnNextListener<ResponseBody>() {
            @Override
            public void onNext(ResponseBody responseBody) {

            }

            @Override
            public void onFailed(ResponseBody responseBody) {

            }

            @Override
            public void onNext2(String string) {
                ToastUtil.show("商品删除成功");
                collectionRVAdapter.getData().remove(position);
                // The row was removed from the backing list directly, so the adapter must be told;
                // this redraws the whole list.
                collectionRVAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed2(String string) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(string);
                    // The server's executeMessage is shown, and the row stays in the list.
                    String message = jsonObject.optString("executeMessage");
                    ToastUtil.show(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, this));
    }
}
