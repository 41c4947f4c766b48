/*
 * Keeps a shopping-cart badge and a slide view's head task in step with a cart count cached in the
 * user database. onCreate registers a receiver for two broadcast actions and starts AsyncService
 * with the cart-count query key. The query action makes showCarnumPoint read the cached count and
 * show or hide the badge, while the freshShop action makes freshShop start the slide view's head
 * task when the count is positive. onDestroy must follow onCreate to unregister the receiver.
 */
package com.norneto.sandeyiliao.logics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;

import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.norneto.sandeyiliao.services.AsyncService;

//购物车数量管理器
public class ManagerOfCarnum {

    //刷新购物车
    public static String freshShop = "ManagerOfCarnum.freshShop";
    private Context context;

    /**
     * Badge view; when null, showCarnumPoint still reads the count but changes no view.
     */
    private View point;

    public ManagerOfCarnum(Context context, View point) {
        this.context=context;
        this.point=point;
        userDbManager = UserDbManager.instance(context);
    }


    private final UserDbManager userDbManager;


    /**
     * The receiver is registered before the query starts, so a result broadcast sent during the
     * query can be received.
     */
    public void onCreate(){
        IntentFilter filter=new IntentFilter();
        filter.addAction("com.norneto.sandeyiliao.ACTION_ASYNC_KEY_QUERY_CARNUM");
        filter.addAction(freshShop);
        context.registerReceiver(messageReceiver,filter);

       checkShoppingCar(context);
    }

    public void onDestroy(){
        context.unregisterReceiver(messageReceiver);
    }

    /**
     * Static, so callers such as ManagerOfOrderJC can request a count refresh without an instance;
     * it only starts the service, and the result arrives as a broadcast.
     */
    public static void checkShoppingCar(Context context) {
        Intent intent=new Intent();
        intent.setClass(context,AsyncService.class);
        intent.putExtra("async_key",AsyncService.ASYNC_KEY_QUERY_CARNUM);
        context.startService(intent);
    }

    /**
     * Example: a stored "3" makes the badge VISIBLE; "0", null or an empty string hides it with
     * GONE, and a non-numeric value makes parseInt throw NumberFormatException.
     */
    public void showCarnumPoint(){
        String keyData= UserInterface.getInterfaceKey(187,null);
        String numCar=userDbManager.querySimpleData(keyData);
        boolean isShow=false;
        if(!TextUtils.isEmpty(numCar)){
            Integer num=Integer.parseInt(numCar);
            if(num!=null&&num>0){
                isShow= true;
            }
        }
        if(point!=null){
            if(isShow){
                point.setVisibility(View.VISIBLE);
            }else{
                point.setVisibility(View.GONE);
            }
        }
    }

    private ISlideView iSlideView;

    private BroadcastReceiver messageReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent!=null){
                String actionStr = intent.getAction();
                if("com.norneto.sandeyiliao.ACTION_ASYNC_KEY_QUERY_CARNUM".equals(actionStr)){
                    showCarnumPoint();
                }else if(freshShop.equals(actionStr)){
                    freshShop();
                }
            }
        }
    };

    /**
     * Same count check as showCarnumPoint, but it leaves the badge alone and runs the head task
     * only when the count is above zero and a slide view is set.
     */
    public void freshShop(){
        String keyData=UserInterface.getInterfaceKey(187,null);
        String numCar=userDbManager.querySimpleData(keyData);
        boolean isShow=false;
        if(!TextUtils.isEmpty(numCar)){
            Integer num=Integer.parseInt(numCar);
            if(num!=null&&num>0){
                isShow= true;
            }
        }
        if(iSlideView!=null&&isShow){
            iSlideView.startHeadTask();
        }

    }

    public ISlideView getiSlideView() {
        return iSlideView;
    }

    public void setiSlideView(ISlideView iSlideView) {
        this.iSlideView = iSlideView;
    }
}
