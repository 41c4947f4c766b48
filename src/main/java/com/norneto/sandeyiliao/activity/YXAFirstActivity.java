package com.norneto.sandeyiliao.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.wp.common.database.beans.DbXBBannerBean;
import com.wp.common.database.beans.YXMessageBean;
import com.wp.common.database.beans.YXTuijianBean;
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.NormalDbManager;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.beans.ResponsePagesData;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.NormalInterface;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.wp.common.ui.views.slidviews.SlidRelativeLayout;
import com.wp.common.util.LogUtils;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.adapter.YXFirstAdapter;
import com.norneto.sandeyiliao.services.AsyncService;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class YXAFirstActivity extends BaseActivity implements View.OnClickListener {
    private static class ReturnCallBack extends TokenCallBack {
        private ISlideView slideView;
        private NormalDbManager normalDbManager;

        public ReturnCallBack(BaseActivity context, YXUserBean userBean, ISlideView slideView) {
            super(context, userBean);
            this.slideView = slideView;
            this.normalDbManager = NormalDbManager.instance(context);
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
        public void onBackResult(BaseNetBean baseNetBean, YXUserBean userBean, Object dat, int type) {
            switch (type) {
                case 105:
                    if (dat != null && 1 == baseNetBean.getExecuteResult()) {
                        JSONObject jsonObject = (JSONObject) dat;
                        String resultDat = BaseResponseBean.jsonGetString(jsonObject, "RecommendBitList");
                        LogUtils.e(resultDat);
                        normalDbManager.deleteSimpleData(keyTuijian);
                        normalDbManager.saveSimpleData(keyTuijian, resultDat);
                        YXTuijianBean dataBean = new YXTuijianBean();
                        dataBean = (YXTuijianBean) dataBean.gsonToBean(jsonObject.toString());
                        normalDbManager.deleteSimpleData(keyTuijian + "1");
                        normalDbManager.saveSimpleData(keyTuijian + "1", dataBean.beanToGson());
                        Type typeDate = new TypeToken<ArrayList<DbXBBannerBean>>() {
                        }.getType();
                        ResponsePagesData pagesData = new ResponsePagesData();
                        pagesData.gsonToBean(jsonObject.toString());
                        pagesData.initItems(jsonObject, "bannerList", typeDate);
                        userDbManager.deleteAllPageDatas("table0", keyBanner + "1");
                        userDbManager.deleteAllPageDatas("table0", keyBanner + "2");
                        userDbManager.savePageDatas(pagesData, "table0", keyBanner);
                    }
                    
                    break;
                case 108:
                	 if (dat != null && 1 == baseNetBean.getExecuteResult()) {
                		 JSONObject jsonObject = (JSONObject) dat;
                         String resultDat = BaseResponseBean.jsonGetString(jsonObject, "pavilionsList");
                         LogUtils.e(resultDat);
                         normalDbManager.deleteSimpleData(keyPavswitch);
                         normalDbManager.saveSimpleData(keyPavswitch, resultDat);
                	 }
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
        public void onFinalResult(BaseNetBean baseNetBean, Object dat, String error, int type, String requestData) {
            switch (type) {
                case 105:
                    if (dat != null && 1 == baseNetBean.getExecuteResult()) {
                        baseActivity.updateData(1);
                    }
                    break;
                case 108:
                	if (dat != null && 1 == baseNetBean.getExecuteResult()) {
                    	baseActivity.updateData(0);
                    }
                	 break;
            }

            if (requestNum <= 0) {
                requestNum = 0;
                if (slideView != null) {
                    slideView.clearHeader();
                    slideView.clearFooter();
                }
            }
        }
    }

    private static String keyTuijian, keyBanner,keyPavswitch;
    private YXUserBean userBean;
    private UserDbManager userDbManager;
    private UserInterface userInterface;
    private NormalDbManager normalDbManager;
    private ListView listView;
    private SlidRelativeLayout slidLinearLayout;
    private YXFirstAdapter firstPageAdapter;
    private ArrayList<BaseResponseBean> listBeans = new ArrayList<BaseResponseBean>();
    private View point;

    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String actionStr = intent.getAction();
                if ("com.norneto.sandeyiliao.ACTION_ASYNC_KEY_QUERY_MESSAGE".equals(actionStr)) {
                    showMessagePoint();
                }
            }
        }
    };
    private ReturnCallBack callBack = null;

    private void showMessagePoint() {
        userDbManager = UserDbManager.instance(this);
        String keyData = UserInterface.getInterfaceKey(123, null);
        String jsonDat = userDbManager.querySimpleData(keyData);
        Type type = new TypeToken<ArrayList<YXMessageBean>>() {
        }.getType();
        ArrayList<BaseResponseBean> itemBeans = BaseResponseBean.gsonToBeans(type, jsonDat, null);
        boolean isShow = false;
        if (itemBeans != null) {
            for (int i = 0; i < itemBeans.size(); i++) {
                BaseResponseBean bean = itemBeans.get(i);
                if ("0".equals(((YXMessageBean) bean).getIsRead())) {
                    isShow = true;
                    break;
                }
            }
        }
        if (isShow) {
            point.setVisibility(View.VISIBLE);
        } else {
            point.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isYoumeng = false;
        setContentView(R.layout.yx_activity_1first);
        findViews();
        init(savedInstanceState);
        setActions();
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.norneto.sandeyiliao.ACTION_ASYNC_KEY_QUERY_MESSAGE");
        registerReceiver(messageReceiver, myIntentFilter);
        if (toolOfSafe.isLogin(userBean)) {
            Intent intent = new Intent();
            intent.setClass(this, AsyncService.class);
            intent.putExtra("async_key", AsyncService.ASYNC_KEY_QUERY_MESSAGE);
            startService(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(messageReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        firstPageAdapter.onResume();
        userBean = userDbManager.queryLoginBean();
        showMessagePoint();
    }

    @Override
    protected void onPause() {
        firstPageAdapter.onPause();
        super.onPause();
    }

    @Override
    public void findViews() {
        slidLinearLayout = (SlidRelativeLayout) findViewById(R.id.slidLinearLayout);
        listView = (ListView) findViewById(R.id.slidViewId);
        point = findViewById(R.id.point);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setTitle(null, this, this, R.drawable.title_right_search, R.drawable.title_right_message, null, null,
                R.string.app_name, Color.WHITE);
        keyTuijian = UserInterface.getInterfaceKey(105, null);
        keyPavswitch = UserInterface.getInterfaceKey(106, null);
        keyBanner = UserInterface.getInterfaceKey(157, null);
        userInterface = new UserInterface();
        new NormalInterface();
        userDbManager = UserDbManager.instance(this);
        normalDbManager = NormalDbManager.instance(this);
        userBean = userDbManager.queryLoginBean();
        callBack = new ReturnCallBack(this, userBean, slidLinearLayout);
        firstPageAdapter = new YXFirstAdapter(this, listView, slidLinearLayout,this);
        firstPageAdapter.setData(listBeans);
        listView.setAdapter(firstPageAdapter);

        slidLinearLayout.setOnStartTaskListener(new ISlideView.OnStartTaskListener() {
            @Override
            public void onStartHeadTask(Object... objects) {
            	 BasePostBean postBean = new BasePostBean();
                 postBean.setParentId("1");
                 userInterface.requestHttp(YXAFirstActivity.this, callBack, 108, postBean);
            	 
                 postBean = new BasePostBean();
                 userInterface.requestHttp(YXAFirstActivity.this, callBack, 105, postBean);
            }

            @Override
            public void onStartFootTask(Object... objects) {
                slidLinearLayout.clearFooter();
            }
        });
        slidLinearLayout.startHeadTask();
        updateData();
    }

    @Override
    public void updateData(Object... objects) {
        super.updateData(objects);
        Integer code = 10;
        if (objects != null && objects.length >= 1) {
            Object obj = objects[0];
            if (obj != null)
                code = (Integer) obj;
        }
        switch (code) {
        case 0: // pavswitch
        	firstPageAdapter.freshSwitch();
        	break;
        case 1: // banner
            firstPageAdapter.freshBanner();
            String jsonDat = normalDbManager.querySimpleData(keyTuijian);
            Type type = new TypeToken<ArrayList<YXTuijianBean>>() {
            }.getType();
            listBeans = YXTuijianBean.gsonToBeans(type, jsonDat, null);
            firstPageAdapter.setData(listBeans);
            break;

        case 10:
            firstPageAdapter.freshSwitch();
        	firstPageAdapter.freshBanner();
            String jsonDat1 = normalDbManager.querySimpleData(keyTuijian);
            Type type1 = new TypeToken<ArrayList<YXTuijianBean>>() {
            }.getType();
            listBeans = YXTuijianBean.gsonToBeans(type1, jsonDat1, null);
            firstPageAdapter.setData(listBeans);
            break;
        }
    }

    @Override
    public void setActions() {
    }

    @Override
    public void onClick(View view) {
        userBean = userDbManager.queryLoginBean();
        switch (view.getId()) {
            case R.id.titleRightOut:
                if (toolOfSafe.isLogin(userBean)) {
                    Intent intent = new Intent();
                    intent.setClass(this, YXMessageActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this, XBZLoginActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.titleRightOut0:
                Intent intent = new Intent();
                intent.setClass(this, YXEquipSearchActivity.class);
                startActivity(intent);
                break;
        }
    }
}
