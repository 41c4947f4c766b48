/*
 * Shows the details of one goods item in an expandable list. The list is filled from a cached
 * server reply, not from the bean passed in the intent. The launching intent must carry a
 * YXGoodBean with a non-empty goods ID, or the page closes. Pulling the slide header sends request
 * type 6 for that ID; the nested callback replaces the cached reply under the static keyComplete
 * key and, on a successful final result, calls updateData to refill the adapter from the database.
 * The two bottom bars open YXEquipMsgActivity and YXEquipMsgAddActivity with the goods ID.
 */
package com.norneto.sandeyiliao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.wp.common.database.beans.YXGoodBean;
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.NormalDbManager;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.NormalInterface;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.wp.common.ui.views.slidviews.SlidLinearLayout;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.adapter.YXEquipDetailInfosAdapter;

import java.io.Serializable;

import org.json.JSONObject;

public class YXEquipDetailInfoActivity extends BaseActivity implements View.OnClickListener{
    /** activity 返回处理部分 */
    private static class ReturnCallBack extends TokenCallBack{
    	/**
    	 * The slide view whose header is cleared once requestNum reaches zero; it may be null,
    	 * which every use checks.
    	 */
    	private ISlideView slideView = null;
        private NormalDbManager normalDbManager = null;
        private String goodsKey = null;
        
        /**
         * keyComplete is static and shared by all instances, so it is copied into goodsKey here;
         * init sets it before building this callback.
         */
        public ReturnCallBack(BaseActivity context, YXUserBean userBean, ISlideView slideView) {
            super(context, userBean);
            this.slideView = slideView;
            this.goodsKey = keyComplete;
            normalDbManager = NormalDbManager.instance(context);
        }
        
        @Override
        public void onStart(int requestType) {
            super.onStart(requestType);
        }
        
        @Override
        public void onRestart(int requestType) {
        }
        
        @Override
        public void onLoading(long countLength, long currentLength,
        		int requestType) {
        }
        
        @Override
        public void onBackResult(BaseNetBean baseNetBean, YXUserBean userBean,
                Object object, int requestType) {
            // Only request type 6 is handled; replies of other types are ignored.
            switch (requestType) {
            case 6:{
                // The cache is written only when a reply object exists and the execute result is
                // 1; otherwise the previous cached reply stays.
                if(null != object && 1 == baseNetBean.getExecuteResult()){
                    // goodsKey is taken from keyComplete when this callback is built, so the reply
                    // is stored under the key of this page's goods item.
                    if(!TextUtils.isEmpty(goodsKey)){
                    	JSONObject jsonObject = (JSONObject) object;
                    	String resultDat = jsonObject.toString();
                        // The old entry is deleted before the new JSON text is saved, so the key
                        // holds the latest reply.
                        normalDbManager.deleteSimpleData(goodsKey);
                        normalDbManager.saveSimpleData(goodsKey, resultDat);
                    }
                }
            }
                break;
            
            default:
                break;
            }
        }
        
        @Override
        public void onFailure(Integer StatusCode, String errorMsg,
        		int requestType) {
            super.onFailure(StatusCode, errorMsg, requestType);
            
            // requestNum comes from TokenCallBack; once it is zero or below it is clamped to zero
            // and the header is cleared.
            if(requestNum <= 0){
                requestNum = 0;
                if(null != slideView){
                    slideView.clearHeader();
                }
            }
        }
        
        @Override
        public void onFinalResult(BaseNetBean baseNetBean, Object object,
                String error, int requestType, String requestData) {
            switch (requestType) {
            case 6:{
                if(null != object && 1 == baseNetBean.getExecuteResult()){
                	// A successful type 6 result makes the activity rerun updateData, which reads
                	// back the reply saved in onBackResult.
                	baseActivity.updateData();
                }
            }
                break;
            
            default:
                break;
            }
            
            // This header rule runs after every final result, whether or not it succeeded.
            if(requestNum <= 0){
                requestNum = 0;
                if(null != slideView){
                    slideView.clearHeader();
                }
            }
        }
    }
    
    /** 获取数据类 */
    private NormalInterface normalInterface = null;
    private UserInterface userInterface = null;
    /**
     * Cache key for request type 6 and the current goods ID; static, so the last opened instance
     * sets it.
     */
    private static String keyComplete = null;
    /** 数据库管理类 */
    private NormalDbManager normalDbManager = null;
    private UserDbManager userDbManager = null;
    private ReturnCallBack callBack = null;
    
    /** 详细信息类 */
    private YXEquipDetailInfosAdapter infoAdapter = null;
    private ExpandableListView expandListView = null;
    /** 数据 */
    private YXUserBean userBean = null;
    private String goodsID = null;
    private YXGoodBean goodBean = null;
    
    private SlidLinearLayout slidLinearLayout = null;
    
    /** 布局类 */
    private RelativeLayout rl_bottom1 = null;
    private RelativeLayout rl_bottom2 = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.yx_activity_equipinfo);
        findViews();
        init(savedInstanceState);
        setActions();
	}

	@Override
	public void findViews() {
        slidLinearLayout = (SlidLinearLayout) findViewById(R.id.slidLinearLayout);
        expandListView = (ExpandableListView) findViewById(R.id.expandListView);
        rl_bottom1 = (RelativeLayout) findViewById(R.id.rl_bottom1);
        rl_bottom2 = (RelativeLayout) findViewById(R.id.rl_bottom2);
	}

	@Override
	public void init(Bundle savedInstanceState) {
        initTitle(finishBaseActivity, null, null, null, "产品信息");
        Intent intent = getIntent();
        // The bean is read under INTENT_DATA, as gotoGoodsJC stores it; with no bean or an empty
        // goods ID the activity finishes and none of the managers or the adapter are created.
        Serializable obj = intent.getSerializableExtra("INTENT_DATA");
        if(null == obj){
            finish();
        }else{
        	goodBean = (YXGoodBean) obj;
        	goodsID = goodBean.getGoodsID();
        	if(TextUtils.isEmpty(goodsID)){
                finish();
            }else{
            	// Must be set before ReturnCallBack is built, because its constructor copies this
            	// key.
            	keyComplete = NormalInterface.getInterfaceKey(6, goodsID);
                userDbManager = UserDbManager.instance(this);
                userBean = userDbManager.queryLoginBean();
                normalInterface = new NormalInterface();
                normalDbManager = NormalDbManager.instance(this);
                userInterface = new UserInterface();
                callBack = new ReturnCallBack(this, userBean, slidLinearLayout);
                
                infoAdapter = new YXEquipDetailInfosAdapter(this);
                expandListView.setAdapter(infoAdapter);
                expandListView.setGroupIndicator(null);
                // Footer loading is switched off, and onStartFootTask only clears the footer.
                slidLinearLayout.setFootSwitch(false);
                slidLinearLayout.setOnStartTaskListener(new ISlideView.OnStartTaskListener() {

                    @Override
                    public void onStartHeadTask(Object... params) {
                    	BasePostBean postBean = new BasePostBean();
                    	// The user ID comes from the login bean that updateData last loaded from
                    	// the database.
                    	postBean.setUserId(userBean.getUserId());
                    	postBean.setGoodsID(goodsID);
                        normalInterface.requestHttp(YXEquipDetailInfoActivity.this, callBack, 6, postBean);
                    }
                    
                    @Override
                    public void onStartFootTask(Object... params) {
                        slidLinearLayout.clearFooter();
                    }
                });
                // The list is filled from the cache before any network request; the first group is
                // expanded only if the adapter reports at least one group.
                updateData();
                if(infoAdapter.getGroupCount() > 0){
                    expandListView.expandGroup(0);
                }
            }
        }
	}
	
	/** 重新加载本地数据 */
	@Override
	public void updateData(Object... params) {
		super.updateData(params);
		// Reloads the login user, rebuilds goodBean from the cache and hands it to the adapter, in
		// that order.
		userBean = userDbManager.queryLoginBean();
		getBean();
		initInfo();
	}
	
	/** 获取本地数据 */
	private void getBean(){
		// The key is computed again from goodsID and matches keyComplete for this page.
		String localDat = normalDbManager.querySimpleData(NormalInterface.getInterfaceKey(6, goodsID));
		// A blank bean is made first, so goodBean is never null: with nothing cached the adapter
		// gets an empty bean, otherwise gsonToBean parses the cached JSON.
		goodBean = new YXGoodBean();
		if(!TextUtils.isEmpty(localDat)){
			goodBean = (YXGoodBean) goodBean.gsonToBean(localDat);
        }
	}
	
	/** 刷新数据 */
    private void initInfo() {
		infoAdapter.setGoodBean(goodBean);
	}
    
	@Override
	public void setActions() {
		rl_bottom1.setOnClickListener(this);
		rl_bottom2.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Both bars pass the goods ID string under INTENT_DATA, not the whole bean.
		switch (v.getId()) {
		case R.id.rl_bottom1:{
			Intent intent = new Intent(this, YXEquipMsgActivity.class);
			intent.putExtra("INTENT_DATA", goodsID);
			startActivity(intent);
		}
			break;
		case R.id.rl_bottom2:{
			Intent intent = new Intent(this, YXEquipMsgAddActivity.class);
			intent.putExtra("INTENT_DATA", goodsID);
			startActivity(intent);
		}
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// goodBean is reloaded for every result but is not given to the adapter here; only
		// requestCode 1 with resultCode 10 and RESULT_DATA above -3 calls updateData. A result
		// with no RESULT_DATA yields the default -3, which fails the check, so nothing is
		// refreshed.
		getBean();
		switch (requestCode) {
		case 1:{
			if(resultCode == 10){
				int addr = intent.getIntExtra("RESULT_DATA", -3);
				if(addr > -3){
					updateData();
				}
			}
		}
			break;
		default:
			break;
		}
	}
	
	/** 跳转到活动 */
	public static void gotoGoodsJC(Context context, YXGoodBean goodBean){
	    // The bean goes under INTENT_DATA, which init reads back with getSerializableExtra.
	    Intent intent = new Intent();
		intent.setClass(context, YXEquipDetailInfoActivity.class);
		intent.putExtra("INTENT_DATA", goodBean);
		context.startActivity(intent);
	}
}
