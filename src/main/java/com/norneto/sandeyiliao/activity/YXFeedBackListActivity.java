/*
 * Shows the current user's feedback messages, pages through them and sends new feedback. Replies
 * to interfaces 171 and 172 are stored page by page in table "table0" under a per-user key.
 * getData reads back nowPage × limit rows from there into the adapter. The footer task reloads
 * page 1, replacing the stored pages. The header task fetches the next page, which is appended.
 * Sending feedback (174) clears the input and triggers the footer reload. onFinalResult drives
 * these redraws through updateData with a mode argument: 0 redraws and scrolls, 1 clears and
 * reloads, 2 redraws only.
 */
package com.norneto.sandeyiliao.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.wp.common.common.LogActs;
import com.wp.common.database.beans.YXQuestionBean;
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.NormalDbManager;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.beans.ResponsePagesData;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.logics.ManagerOfContact;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.wp.common.ui.views.slidviews.SlidLinearLayout;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.adapter.YXFeedbackListAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 类名：YXFeedBackListActivity <br>
 * 功 能：意见反馈列表 <br>
 */
public class YXFeedBackListActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Page size, used both in requests and when deciding how many stored rows to read back.
     */
    private int limit = 20;
    /**
     * Always 0 here, so getData reads from the first stored row.
     */
    private int start = 0;// 数据库数据起始位置
    /**
     * Number of pages currently shown. The header task sets it to the page it requests, and the
     * footer task resets it to 1.
     */
    private int nowPage = 1;
    private int nowCount;// 当前数据标签总数
    private NormalDbManager normalDbManager;
    private UserDbManager userDbManager;
    private SlidLinearLayout slidLinearLayout;
    private UserInterface userInterface;
    private YXUserBean userBean;
    private ReturnCallBack callBack = null;
    /**
     * Static so the static nested callback can use it. It is built from interface 171 and the user
     * id, so each user's pages are stored separately.
     */
    private static String questionType;
    private List<BaseResponseBean> listBeans = new ArrayList<BaseResponseBean>();

    private ListView listView;
    private YXFeedbackListAdapter adapter;
    private TextView reason;
    private View keyBottom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yx_activity_feedbacklist);
        findViews();
        init(savedInstanceState);
        setActions();
    }

    @Override
    protected void onResume() {
        super.onResume();
        userBean = userDbManager.queryLoginBean();
    }

    /**
     * 查找View
     */
    @Override
    @SuppressLint("InflateParams")
    public void findViews() {
        slidLinearLayout = (SlidLinearLayout) findViewById(R.id.slidLinearLayout);
        listView = (ListView) findViewById(R.id.listView);
        reason = (TextView) findViewById(R.id.reason);
        keyBottom = findViewById(R.id.keyBottom);
    }

    /**
     * 业务操作
     *
     * @param savedInstanceState
     */
    @Override
    public void init(Bundle savedInstanceState) {
        getIntent();
        userInterface = new UserInterface();
        normalDbManager = NormalDbManager.instance(this);
        userDbManager = UserDbManager.instance(this);
        userBean = userDbManager.queryLoginBean();
        callBack = new ReturnCallBack(this, userBean, slidLinearLayout);

        // userBean must be non-null here, because its user id is read without a check.
        questionType = UserInterface.getInterfaceKey(
                171, userBean.getUserId());
        adapter = new YXFeedbackListAdapter(this);
        listView.setAdapter(adapter);

        slidLinearLayout.setHeadSwitch(true);
        slidLinearLayout.setFootSwitch(false);
        // Sets the load texts on the slide layout: "更多信息" and "上拉刷新".
        slidLinearLayout.setLoadInfo("更多信息", "上拉刷新");
        // Shows the stored pages before any request completes.
        updateData();
    }

    @Override
    public void updateData(Object... objects) {
        super.updateData(objects);
        int type = 0;
        if (objects != null && objects.length >= 1) {
            // The first argument must be an Integer, since it is unboxed into the mode.
            type = (int) objects[0];
        }
        switch (type) {
            case 0:
                // 获取数据并滚动到末尾
                getData();
                // Selecting the item at position getCount scrolls to the end of the list.
                listView.setSelection(adapter.getCount());
                break;
            case 1:
                // 刷新
                reason.setText(null);
                slidLinearLayout.startFootTask();
                break;
            case 2:
                // 加载下一页后刷新数据
                getData();
                break;
            default:
                break;
        }
    }

    /**
     * 获取数据
     */
    private void getData() {
        // Reads as many rows as the pages shown so far. For example, nowPage 3 reads 3 × 20 = 60
        // rows starting at row 0, newest first ("desc").
        int allNum = nowPage * limit;
        listBeans = userDbManager.queryPageDatas(start, allNum,
                "table0", YXQuestionBean.class,
                questionType, "desc");
        LogActs.d("getData-->" + listBeans.size());
        // Footer pulls are enabled only once more than 6 items are listed.
        if (listBeans.size() > 6) {
            slidLinearLayout.setFootSwitch(true);
        } else {
            slidLinearLayout.setFootSwitch(false);
        }
        adapter.setData(listBeans);
    }

    @Override
    public void setActions() {
        keyBottom.setOnClickListener(this);
        slidLinearLayout.setOnStartTaskListener(new ISlideView.OnStartTaskListener() {
            @Override
            public void onStartHeadTask(Object... objects) {
                // 开始头部加载任务
                nowCount = listBeans.size();
                // The next page is derived from the items already shown, not from a counter. For
                // example, 40 items give 40/20 = 2, so page 3 is requested. 45 items end on a
                // partial page, so there is no further page to request. Fewer than 20 items or an
                // empty list give page 1.
                if (nowCount > limit && nowCount % limit != 0) {
                    // A partial final page means the server has nothing more, so the header
                    // spinner is stopped without a request.
                    slidLinearLayout.clearHeader();
                    return;
                }
                nowPage = nowCount / limit;
                nowPage++;
                BasePostBean postBean = new BasePostBean();
                postBean.setPageSize(limit);
                postBean.setPagePos(nowPage);
                postBean.setUserId(userBean.getUserId());
                // Page 1 goes through interface 171, whose reply replaces all stored pages. Later
                // pages go through 172, whose reply is added to them.
                if (nowPage == 1) {
                    // 第一页
                    userInterface.requestHttp(YXFeedBackListActivity.this, callBack,
                            171,
                            postBean);
                    slidLinearLayout.clearFooter();
                } else {
                    // 其他页
                    userInterface.requestHttp(YXFeedBackListActivity.this, callBack,
                            172, postBean);
                }
            }

            @Override
            public void onStartFootTask(Object... objects) {
                // Resets paging so getData afterwards reads only the first page of rows.
                nowPage = 1;
                BasePostBean postBean = new BasePostBean();
                postBean.setPageSize(limit);
                postBean.setPagePos(nowPage);
                postBean.setUserId(userBean.getUserId());
                userInterface.requestHttp(YXFeedBackListActivity.this, callBack,
                        171, postBean);
                slidLinearLayout.clearFooter();
            }
        });
        // The initial load runs through the footer task, which fetches page 1.
        slidLinearLayout.startFootTask();
    }

    /**
     * 监听事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.keyBottom:

                // Re-reads the login so the message is sent under the current user.
                userBean = userDbManager.queryLoginBean();
                final BasePostBean postBean = new BasePostBean();
                postBean.setUserId(userBean.getUserId());
                String info = reason.getText().toString().trim();
                // Blank or whitespace-only text is refused with a prompt, and nothing is sent.
                if (TextUtils.isEmpty(info)) {
                    showEnsureDialog(null, null, "请填写你的意见");
                    break;
                }
                postBean.setContent(info);
                View.OnClickListener onConfirmClick = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismissInfoDialog();
                        // 反馈留言
                        userInterface.requestHttp(YXFeedBackListActivity.this,
                                callBack, 174,
                                postBean);
                    }
                };
                // The message is sent only after the user confirms, using the postBean captured
                // above.
                showComfirmDialog(onConfirmClick, null, null, "您确定要发送吗");
                break;
            case R.id.titleRightOut:
                // 联系客服
                ManagerOfContact.contact(this, null);
                break;
        }
    }

    /**
     * 类功能：自定义请求回掉 <br>
     */
    private static class ReturnCallBack extends TokenCallBack {
        private ISlideView slideView;
        private UserDbManager userDbManager;

        /**
         * 构造method
         *
         * @param context
         */
        public ReturnCallBack(BaseActivity context, YXUserBean userBean,
                              ISlideView slideView) {
            super(context, userBean);
            this.slideView = slideView;
            userDbManager = UserDbManager.instance(context);
            // Registers 174 and 171 in the inherited progressTypes list. Type 172 is not added.
            progressTypes.add(174);
            progressTypes.add(171);
        }

        @Override
        public void onStart(int type) {
            super.onStart(type);
        }

        @Override
        public void onRestart(final int type) {
        }

        @Override
        public void onLoading(long count, long current, final int type) {
        }

        @Override
        public void onBackResult(BaseNetBean baseNetBean, YXUserBean userBean,
                                 Object dat, final int type) {
            switch (type) {
                case 171:
                    if (dat != null
                            && 1 == baseNetBean
                            .getExecuteResult()) {
                        JSONObject jsonObject = (JSONObject) dat;
                        Type typeDate = new TypeToken<ArrayList<YXQuestionBean>>() {
                        }.getType();
                        ResponsePagesData pagesData = new ResponsePagesData();
                        pagesData.gsonToBean(jsonObject.toString());
                        pagesData.initItems(jsonObject, "feedbackList",
                                typeDate);
                        // A page-1 reply clears every stored page for this user before saving, so
                        // old pages do not linger after a refresh.
                        userDbManager.deleteAllPageDatas(
                                "table0", questionType);
                        userDbManager.savePageDatas(pagesData,
                                "table0", questionType);
                    }
                    break;
                case 172:
                    if (dat != null
                            && 1 == baseNetBean
                            .getExecuteResult()) {
                        JSONObject jsonObject = (JSONObject) dat;
                        Type typeDate = new TypeToken<ArrayList<YXQuestionBean>>() {
                        }.getType();
                        ResponsePagesData pagesData = new ResponsePagesData();
                        pagesData.gsonToBean(jsonObject.toString());
                        pagesData.initItems(jsonObject, "feedbackList",
                                typeDate);
                        // Later pages are saved without deleting, which adds them to the rows
                        // already stored.
                        userDbManager.savePageDatas(pagesData,
                                "table0", questionType);
                    }
                    break;
                default:
                    break;
            }

        }

        @Override
        public void onFailure(Integer StatusCode, String errorMsg, int type) {
            super.onFailure(StatusCode, errorMsg, type);
            if (requestNum <= 0) {
                requestNum = 0;
                if (slideView != null) {
                    slideView.clearHeader();
                    slideView.clearFooter();
                }
            }
        }

        @Override
        public void onFinalResult(BaseNetBean baseNetBean, Object dat,
                                  String error, final int type, String requestData) {
            switch (type) {
                case 171:
                    if (dat != null
                            && 1 == baseNetBean
                            .getExecuteResult()) {
                        // With no argument the mode is 0, so the list is reloaded and scrolled to
                        // the end.
                        baseActivity.updateData();
                    } else {
                        baseActivity.showMgs(baseNetBean.getExecuteMessage());
                    }
                    break;
                case 172:
                    if (dat != null
                            && 1 == baseNetBean
                            .getExecuteResult()) {
                        // Mode 2 reloads the larger page range without scrolling, so the view
                        // stays where it was.
                        baseActivity.updateData(2);
                    } else {
                        baseActivity.showMgs(baseNetBean.getExecuteMessage());
                    }
                    break;
                case 174:
                    if (dat != null
                            && 1 == baseNetBean
                            .getExecuteResult()) {
                        if (slideView != null) {
                            // Mode 1 clears the input and restarts the page-1 load, which shows
                            // the message just sent.
                            baseActivity.updateData(1);
                        }
                    } else {
                        // Send failures use a dialog that must be dismissed, rather than the short
                        // message used for list loads.
                        baseActivity.showEnsureDialog(null, null,
                                baseNetBean.getExecuteMessage());
                    }
                    break;
                default:
                    break;
            }
            // The header and footer are closed only when the inherited requestNum has dropped to
            // zero or below.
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
