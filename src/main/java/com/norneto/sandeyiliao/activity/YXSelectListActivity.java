/*
 * Shows a pick list that is filled from a locally cached JSON string and refreshed from the
 * server, and returns the tapped item to the caller. init reads the list type and request
 * parameters from the intent, derives the cache key from them, and shows whatever is already
 * cached. setActions then starts the header refresh, and onStartHeadTask sends the request that
 * matches the type. ReturnCallBack saves a successful response under the same key, and on a
 * successful final result it calls updateData, so the list is always re-read from the cache rather
 * than built from the response object. Tapping an item ends the screen with result code 10 and
 * puts the item in the RESULT_DATA extra.
 */
package com.norneto.sandeyiliao.activity;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.wp.common.common.LogActs;
import com.wp.common.database.beans.YXGoodBean;
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.NormalDbManager;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.adapters.DialogCheckListAdapter;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.wp.common.ui.views.slidviews.SlidListView;
import com.norneto.sandeyiliao.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class YXSelectListActivity extends BaseActivity implements View.OnClickListener{
    
    /**
     * Close-transition animation resource ids, read from the theme in onCreate and applied in
     * finish. Each is 0 when the theme's animation style does not define it.
     */
    private int activityCloseEnterAnimation;  
    private int activityCloseExitAnimation; 
    
    private SlidListView listView;
    private View out;
    
    /**
     * Backing list for the adapter. updateData replaces it with a new list parsed from the cache
     * and hands that list to the adapter.
     */
    private List<BaseResponseBean> listBeans = new ArrayList<BaseResponseBean>();
    //类型标示
    private String type;
    /**
     * Handed to this screen's ReturnCallBack so it saves responses under the same key that
     * updateData reads. Each instance of this screen has its own.
     */
    private String keyData;//本地数据key
    /**
     * Parameter sent with the request for every type except INTENT_DATA4. It is also folded into
     * the cache key for every type except INTENT_DATA4.
     */
    private String requestData;//参数
    /**
     * Second parameter, read only by type INTENT_DATA3, where it is sent as the goods name id next
     * to the brand id from requestData.
     */
    private String requestData1;//参数
    private DialogCheckListAdapter dataAdapter;
    
    private NormalDbManager normalDbManager;
    private UserInterface userInterface;
    private UserDbManager userDbManager;
    private YXUserBean userBean;
    private ReturnCallBack callBack = null;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yx_activity_list_select);
        // This is a two-step theme lookup. The first step gets the resource id of the window
        // animation style. The second reads the close enter and exit animations from inside that
        // style. Each TypedArray is recycled before the next one is obtained.
        TypedArray activityStyle = getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowAnimationStyle });  
        int windowAnimationStyleResId = activityStyle.getResourceId(0, 0);  
        activityStyle.recycle();
        activityStyle = getTheme().obtainStyledAttributes(windowAnimationStyleResId,new int[] {android.R.attr.activityCloseEnterAnimation, android.R.attr.activityCloseExitAnimation});  
        activityCloseEnterAnimation = activityStyle.getResourceId(0, 0);  
        activityCloseExitAnimation = activityStyle.getResourceId(1, 0);  
        activityStyle.recycle();
        //共有方法
        findViews();
        // findViews must run before init, because init hands listView to ReturnCallBack and sets
        // its adapter. setActions runs last because it starts the header task, which needs type,
        // callBack and keyData from init.
        init(savedInstanceState);
        setActions();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    public void finish() {
        // The transition is overridden after super.finish, so both ways out of this screen, an
        // item tap and the out view, play the theme's close animations.
        super.finish();
        //退出动画
        overridePendingTransition(activityCloseEnterAnimation, activityCloseExitAnimation);
    }
    
    @Override
    public void findViews() {
        listView = (SlidListView)findViewById(R.id.slidViewId);
        out = findViewById(R.id.out);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // INTENT_DATA carries the list type, with values INTENT_DATA1 to INTENT_DATA5. The extras
        // INTENT_DATA1 and INTENT_DATA2 carry the request parameters. Any of these may be absent
        // and then read as null.
        type = getIntent().getStringExtra("INTENT_DATA");
        requestData = getIntent().getStringExtra("INTENT_DATA1");
        requestData1 = getIntent().getStringExtra("INTENT_DATA2");
        
        userInterface = new UserInterface();
        userDbManager = UserDbManager.instance(YXSelectListActivity.this);
        normalDbManager = NormalDbManager.instance(YXSelectListActivity.this);
        userBean = userDbManager.queryLoginBean();
        // The callback is built before keyData is known. Its key is assigned after the type switch
        // below, and it must be assigned before the header task starts.
        callBack = new ReturnCallBack(YXSelectListActivity.this, userBean,listView);
        
        // Each type picks an interface code and its cache key. onStartHeadTask and ReturnCallBack
        // must use the same code for that type. An unknown or null type leaves keyData null.
        if("INTENT_DATA1".equals(type)){
            keyData = UserInterface.getInterfaceKey(111, requestData);
        } else if("INTENT_DATA2".equals(type)){
            keyData = UserInterface.getInterfaceKey(112, requestData);
        } else if("INTENT_DATA3".equals(type)){
            keyData = UserInterface.getInterfaceKey(113, requestData);
        } else if("INTENT_DATA4".equals(type)){
            // INTENT_DATA4 keys on the fixed value "1", which matches the parentId "1" it sends,
            // so its cache entry does not depend on requestData.
            keyData = UserInterface.getInterfaceKey(108, "1");
        } else if("INTENT_DATA5".equals(type)){
            keyData = UserInterface.getInterfaceKey(179, requestData);
        }
        
        LogActs.d("keyData-->" + keyData);
        callBack.keyData = keyData;
        
        dataAdapter = new DialogCheckListAdapter(YXSelectListActivity.this);
        dataAdapter.setType(type);
        dataAdapter.setData(listBeans);
        listView.setAdapter(dataAdapter);
        listView.setHeadSwitch(true);
        listView.setFootSwitch(false);
        // Shows the cached list at once, before the network refresh started in setActions
        // completes.
        updateData();
    }
    
    @Override
    public void updateData(Object... objects) {
        super.updateData(objects);
        // Reads the cached JSON for keyData and parses it as a YXGoodBean list. The adapter then
        // gets this new list, so listBeans and the adapter's data stay the same object.
        String localData = normalDbManager.querySimpleData(keyData);
        listBeans = YXGoodBean.gsonToBeans(new TypeToken<ArrayList<YXGoodBean>>(){}.getType(), localData, null);
        dataAdapter.setData(listBeans);
    }

    @Override
    public void setActions() {
        out.setOnClickListener(this);
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> viewList, View arg1, int position, long arg3) {
                Object obj = viewList.getAdapter().getItem(position);
                // A null item sends no result and leaves the screen open.
                if(obj != null){
                    BaseResponseBean responseBean = (BaseResponseBean)obj;
                    Intent data = new Intent();
                    data.putExtra("RESULT_DATA", responseBean);
                    // The caller receives result code 10 and reads the chosen bean from the
                    // RESULT_DATA extra.
                    setResult(10, data);
                    finish();
                }
            }
        });
        listView.setOnStartTaskListener(new ISlideView.OnStartTaskListener(){
            @Override
            public void onStartHeadTask(Object... objects) {
                // Each branch sends the same interface code that init used for this type, so the
                // response lands under keyData. Example: type INTENT_DATA3 sends code 113 with the
                // brand id from requestData and the name id from requestData1. An unrecognised
                // type sends no request.
                if("INTENT_DATA1".equals(type)){
                    BasePostBean postBean = new BasePostBean();
                    postBean.setPavilionId(requestData);
                    userInterface.requestHttp(YXSelectListActivity.this,callBack,111, postBean);
                } else if("INTENT_DATA2".equals(type)){
                    BasePostBean postBean = new BasePostBean();
                    postBean.setGoodsNameId(requestData);
                    userInterface.requestHttp(YXSelectListActivity.this,callBack,112, postBean);
                } else if("INTENT_DATA3".equals(type)){
                    BasePostBean postBean = new BasePostBean();
                    postBean.setGoodsBrandId(requestData);
                    postBean.setGoodsNameId(requestData1);
                    userInterface.requestHttp(YXSelectListActivity.this,callBack,113, postBean);
                } else if("INTENT_DATA4".equals(type)){
                    BasePostBean postBean = new BasePostBean();
                    // Only this type uses the logged-in user's id, taken from the bean queried in
                    // init, rather than an intent parameter.
                    postBean.setUserId(userBean.getUserId());
                    postBean.setParentId("1");
                    userInterface.requestHttp(YXSelectListActivity.this,callBack,108, postBean);
                } else if("INTENT_DATA5".equals(type)){
                    BasePostBean postBean = new BasePostBean();
                    postBean.setDataKey(requestData);
                    userInterface.requestHttp(YXSelectListActivity.this,callBack,179, postBean);
                }
            }
            @Override
            public void onStartFootTask(Object... objects) {
            }
        });
        // Starts the header refresh as soon as the screen opens, which calls onStartHeadTask
        // above. The listener has to be set before this call.
        listView.startHeadTask();
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.out:
                finish();
                break;
            default:
                break;
        }
    }
    
    /**
     * Static nested class, so it holds no implicit reference to the activity. It writes to its
     * own keyData, which the activity sets in init.
     */
    private static class ReturnCallBack extends TokenCallBack{

        /**
         * Cache writer and key for the responses. keyData is assigned by the activity in init,
         * after construction.
         */
        private NormalDbManager normalDbManager;
        private String keyData;
        /**
         * The list whose header and footer refresh indicators are cleared once no requests remain.
         */
        private ISlideView slideView;

        public ReturnCallBack(BaseActivity context, YXUserBean oldUserBean,ISlideView slideView) {
            super(context, oldUserBean);
            this.slideView = slideView;
            normalDbManager = NormalDbManager.instance(context);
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
        public void onBackResult(BaseNetBean baseNetBean,YXUserBean userBeanR, Object dat, int type) {
            // For each interface code, a successful response (non-null data and execute result 1)
            // has its named list field extracted as a JSON string and saved under keyData. For
            // example, code 111 saves goodsNameList and code 108 saves pavilionsList. Any other
            // response leaves the cache as it was, so the previous list stays.
            switch (type) {
                case 108:
                    if(dat != null && 1 == baseNetBean.getExecuteResult()){
                        String resultDat = BaseResponseBean.jsonGetString((JSONObject) dat, "pavilionsList");
                        normalDbManager.saveSimpleData(keyData, resultDat);
                    }
                    break;
                case 111:
                    if(dat != null && 1 == baseNetBean.getExecuteResult()){
                        String resultDat = BaseResponseBean.jsonGetString((JSONObject) dat, "goodsNameList");
                        normalDbManager.saveSimpleData(keyData, resultDat);
                    }
                    break;
                case 112:
                    if(dat != null && 1 == baseNetBean.getExecuteResult()){
                        String resultDat = BaseResponseBean.jsonGetString((JSONObject) dat, "goodsBrandList");
                        normalDbManager.saveSimpleData(keyData, resultDat);
                    }
                    break;
                case 113:
                    if(dat != null && 1 == baseNetBean.getExecuteResult()){
                        String resultDat = BaseResponseBean.jsonGetString((JSONObject) dat, "goodsModelList");
                        normalDbManager.saveSimpleData(keyData, resultDat);
                    }
                    break;
                case 179:
                    if(dat != null && 1 == baseNetBean.getExecuteResult()){
                        String resultDat = BaseResponseBean.jsonGetString((JSONObject) dat, "dataList");
                        normalDbManager.saveSimpleData(keyData, resultDat);
                    }
                    break;
                default:
                    break;
            }
        }
        
        @Override
        public void onFailure(Integer StatusCode, String errorMsg, int type) {
            super.onFailure(StatusCode, errorMsg, type);
            // requestNum is inherited from TokenCallBack. At zero or below it is pinned to 0 and
            // both refresh indicators are cleared, the same as at the end of onFinalResult.
            if(requestNum <= 0){
                requestNum = 0;
                if(slideView != null){
                    slideView.clearHeader();
                    slideView.clearFooter();
                }
            }
        }

        @Override
        public void onFinalResult(BaseNetBean baseNetBean, Object dat,String error, int type, String requestData) {
            switch (type) {
                case 108:
                case 111:
                case 112:
                case 113:
                case 179:
                {
                    // On success, the owning activity's updateData reloads the list from the cache
                    // that onBackResult writes. On failure, the server's execute message is shown
                    // and the cached list is kept.
                    if(dat != null && 1 == baseNetBean.getExecuteResult()){
                        baseActivity.updateData();
                    }else{
                        baseActivity.showMgs(baseNetBean.getExecuteMessage());
                    }
                }
                break;
                default:
                    break;
            }
            if(requestNum <= 0){
                requestNum = 0;
                if(slideView != null){
                    slideView.clearHeader();
                    slideView.clearFooter();
                }
            }
        }
    }
}
