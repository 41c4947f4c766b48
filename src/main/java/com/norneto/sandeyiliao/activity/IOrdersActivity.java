/*
 * Abstract base activity that sends order-related list requests for the logged-in user and handles
 * their results. onCreate builds the request interface, loads the user from the local database and
 * creates one ReturnCallBack that every request shares. passOrderApply maps a string request type
 * to a numeric request code and sends the given bean. On success ReturnCallBack asks the activity
 * to refresh through updateData(100); otherwise it shows the server message.
 */
package com.norneto.sandeyiliao.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.views.slidviews.ISlideView;

@SuppressLint("UseSparseArrays")
public abstract class IOrdersActivity extends BaseActivity{

    private UserInterface userInterface;

    private UserDbManager userDbManager;
    private YXUserBean userBean;

    /**
     * Created in onCreate with a null slide view, so its callbacks skip clearing the header and
     * footer for this instance.
     */
    private ReturnCallBack callBack = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userInterface = new UserInterface();

        userDbManager = UserDbManager.instance(this);
        userBean = userDbManager.queryLoginBean();// 获取数据库的数据
        callBack = new ReturnCallBack(this,userBean,null);
    }

    /** 申请类相关接口
     * @param baseNetBean
     * @param reqType 1--我的报价
     *                2--我的求购
     *                3--我的寄售
     *                4--采购申请
     *                100
     */
    public void passOrderApply(BasePostBean baseNetBean, String reqType){
        // The user is read again from the database on each call, so the request carries the login
        // bean's current user id. The call depends on onCreate having set userDbManager first.
        userBean = userDbManager.queryLoginBean();// 获取数据库的信息
        baseNetBean.setUserId(userBean.getUserId());
        // A reqType other than 1, 2, 3, 4 or 100 sends nothing; 100 maps to request code 162.
        if("1".equals(reqType)){
            // 加载我的报价列表
            userInterface.requestHttp(this,callBack,158,baseNetBean);
        }else if("2".equals(reqType)){
            // 加载我的求购列表
            userInterface.requestHttp(this,callBack,161,baseNetBean);
        }else if("3".equals(reqType)){
            // 加载我的寄售列表
            userInterface.requestHttp(this,callBack,159,baseNetBean);
        }else if("4".equals(reqType)){
            // 加载采购申请列表
            userInterface.requestHttp(this,callBack,122,baseNetBean);
        }else if("100".equals(reqType)){
            userInterface.requestHttp(this,callBack,162,baseNetBean);
        }
    }

    /**
     * 订单类请求的回调
     */
    private  static class ReturnCallBack extends TokenCallBack {

        private ISlideView slideView;

        // ReturnCallBack构造器
        public ReturnCallBack(BaseActivity activity, YXUserBean dqUserBean,ISlideView slideView) {
            // As a static nested class it holds no implicit reference to the activity and receives
            // it through this constructor. It registers in the inherited progressTypes every
            // request code that passOrderApply can send.
            super(activity,dqUserBean);
            this.slideView = slideView;
            progressTypes.add(158);
            progressTypes.add(161);
            progressTypes.add(159);
            progressTypes.add(162);
            progressTypes.add(122);
        }

        @Override
        public void onRestart(int reqType) {
            // noUse
        }

        @Override
        public void onStart(int reqType) {
            super.onStart(reqType);
        }

        @Override
        public void onLoading(long count, long current, int reqType) {
            // noUse
        }

        @Override
        public void onBackResult(BaseNetBean baseNetBean, YXUserBean destDqUserBean, Object obj, int reqType) {
            switch (reqType){
                case 158:
                    if (obj != null && 1 == baseNetBean.getExecuteResult()) {
                    }
                    break;
            }
        }

        @Override
        public void onFailure(Integer integer, String s, int reqType) {
            super.onFailure(integer, s, reqType);
            if(requestNum<=0){
                requestNum = 0;
                if(slideView!=null) {
                    slideView.clearHeader();
                    slideView.clearFooter();
                }
            }
        }

        @Override
        public void onFinalResult(BaseNetBean baseNetBean, Object obj, String error, int reqType, String requestData) {
            switch (reqType){
                case 158:
                case 161:
                case 159:
                case 162:
                case 122:
                    // Success requires both a parsed object and an executeResult of 1, and all
                    // five request codes share this handling.
                    if (obj != null && 1 == baseNetBean.getExecuteResult()) {
                        baseActivity.updateData(100);
                    }else{
                        baseActivity.showMgs(baseNetBean.getExecuteMessage());
                    }
                    break;
            }

            // Once the inherited requestNum falls to zero or below, it is clamped to 0 and the
            // slide view's header and footer are cleared if a slide view was given; onFailure
            // applies the same step after its super call.
            if(requestNum<=0){
                requestNum = 0;
                if(slideView!=null) {
                    slideView.clearHeader();
                    slideView.clearFooter();
                }
            }

        }
    }

}
