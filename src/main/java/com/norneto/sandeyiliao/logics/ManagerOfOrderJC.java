/*
 * Sends cart requests: add, modify and delete through request 186, reorder through 191 and submit
 * through 195. It then applies their results to the cart screen. Each request method stores its
 * state in fields such as type, info, goodBean and iSlideView. The shared ReturnCallBack routes
 * each success or failure into updateData, which reads those fields, so a second request sent
 * before the first returns replaces the first one's state. After a result it redraws the adapter,
 * starts the cart-count query through ManagerOfCarnum and shows the stored info text; the adapter
 * and slide view must be set first for list updates to run.
 */
package com.norneto.sandeyiliao.logics;

import android.content.Intent;
import android.text.TextUtils;

import com.wp.common.database.beans.YXGoodBean;
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.norneto.sandeyiliao.adapter.YXShoppingCarAdapter;

/**
 * 订单管理类
 */

public class ManagerOfOrderJC {

    /**
     * The three type codes are sent as the post type. updateData reacts to add with a freshShop
     * broadcast and to delete with clearing the adapter's selections.
     */
    public final static String add = "1";//添加到购物车

    public final static String modify = "2";//修改购物车

    public final static String delete = "3";//删除购物车数据

    /**
     * Handles results of any request sent without a caller-supplied TokenCallBack.
     */
    private ReturnCallBack callBack = null;

    //操作提示信息
    private String info;

    private BaseActivity baseActivity;

    private final UserInterface userInterface;

    private final UserDbManager userDbManager;

    /**
     * Type of the latest 186 request, read by updateData when its result arrives.
     */
    private String type;

    private YXGoodBean goodBean;

    private YXShoppingCarAdapter shoppingCarAdapter;

    public void setiSlideView(ISlideView iSlideView) {
        this.iSlideView = iSlideView;
    }

    private ISlideView iSlideView;

    public ManagerOfOrderJC(BaseActivity activity) {
        this.baseActivity = activity;
        userInterface = new UserInterface();
        userDbManager = UserDbManager.instance(activity);
        // Built with a null user and a null slide view, so the clearHeader calls in ReturnCallBack
        // never run for this callback.
        callBack = new ReturnCallBack(activity, null, null, this);
    }
    public void setManagerOfCarnum(ManagerOfCarnum managerOfCarnum) {
    }

    /**
     * 添加到购物车
     */
    public void applyOrderJC(String type, String num, String goodsId, String info, Object obj, String shpchd, TokenCallBack callBackToken) {
        // Precondition: queryLoginBean returns a logged-in user. For an add, the request is
        // refused with a dialog unless shpchd is "666" or "333" or the user's jzt status is "2".
        // Example: type "1", shpchd "100" and status "1" show the dialog and send nothing; modify
        // and delete skip this check.
        final YXUserBean userBean=userDbManager.queryLoginBean();
        if (ManagerOfOrderJC.add.equals(type) && !"666".equals(shpchd) && !"333".equals(shpchd)&& !"2".equals(userBean.getJztStatus())) {
            baseActivity.showEnsureDialog(null, null, "九州通商品需要等九州账户审核后才能购买");
            return;
        }
        this.info = info;
        this.type = type;
        // The field is cleared first, so a call whose obj is not a YXGoodBean leaves no bean from
        // an earlier call for updateData to match.
        this.goodBean = null;
        YXGoodBean goodBean = null;
        if (obj != null) {
            if (obj instanceof YXGoodBean) {
                goodBean = (YXGoodBean) obj;
                // data2 holds the requested quantity until a successful result copies it into the
                // number field.
                goodBean.setData2(num);
            } else if (obj instanceof ISlideView) {
                // Replaces the slide view whose head task updateData restarts after a delete.
                iSlideView = (ISlideView) obj;
            }
        }
        final BasePostBean postBean = new BasePostBean();
        postBean.setUserId(userBean.getUserId());
        postBean.setType(type);
        postBean.setNumber(num);
        postBean.setGoodsId(goodsId);
        // With a caller-supplied callback, results go to that callback, and this class's
        // updateData is not reached through ReturnCallBack.
        if (callBackToken != null) {
            userInterface.requestHttp(baseActivity, callBackToken, 186, postBean, goodsId);
        } else {
            userInterface.requestHttp(baseActivity, callBack, 186, postBean, goodsId);
        }
        this.goodBean = goodBean;
    }

    /**
     * 再来一单
     *
     */
    public void applyAgian(String userId, String orderID, String info){
        this.info = info;
        final BasePostBean postBean = new BasePostBean();
        postBean.setUserId(userId);
        postBean.setOrderId(orderID);
        userInterface.requestHttp(baseActivity, callBack, 191, postBean);
    }

    public void submitShopCar(BaseResponseBean postBean){
        userInterface.requestHttp(baseActivity, callBack, 195, postBean);
    }

    /**
     * A null baseNetBean marks a failure; ReturnCallBack.onFailure passes null.
     */
    public void updateData(int type, BaseNetBean baseNetBean) {
        switch (type) {
            case 186:
                if (baseNetBean == null) {
                    //失败，刷新一遍，对数据进行还原
                    if (shoppingCarAdapter != null) {
                        shoppingCarAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Only a successful add broadcasts freshShop, so ManagerOfCarnum can run its
                    // slide view's head task.
                    if (ManagerOfOrderJC.add.equals(this.type)) {
                        final Intent broad = new Intent();
                        broad.setAction(ManagerOfCarnum.freshShop);
                        baseActivity.sendBroadcast(broad);
                    }

                    if (shoppingCarAdapter != null) {
                        if (goodBean != null && !TextUtils.isEmpty(goodBean.getGoodsId())) {
                            //修改到成功的
                            if (goodBean.getGoodsId().equals(baseNetBean.getRequestData())) {
                                String lastNum = goodBean.getData2();
                                if (!TextUtils.isEmpty(lastNum)) {
                                    // Example: data2 "3" sets number to 3; a non-numeric value is
                                    // caught and the number stays as it was.
                                    try {
                                        long num = Long.parseLong(lastNum);
                                        goodBean.setNumber(num);
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }
                        // After a delete, the adapter's submit and delete selections are cleared
                        // and the head task restarts, but only when a slide view is set.
                        if (ManagerOfOrderJC.delete.equals(this.type) && this.iSlideView != null) {
                            shoppingCarAdapter.clearSubmit();
                            shoppingCarAdapter.clearDelete();
                            iSlideView.startHeadTask();
                        }
                        shoppingCarAdapter.notifyDataSetChanged();
                    }
                }


                // For 186, this runs on failure as well as success, so the count is queried again
                // and info is shown either way.
                ManagerOfCarnum.checkShoppingCar(baseActivity);
                if (!TextUtils.isEmpty(this.info)) {
                    baseActivity.showEnsureDialog(null, null, this.info);
                }
                break;
            case 191:
                ManagerOfCarnum.checkShoppingCar(baseActivity);
                if (!TextUtils.isEmpty(this.info)) {
                    baseActivity.showEnsureDialog(null, null, this.info);
                }
                break;
            case 195:
                if (baseNetBean == null) {
                    // A failed submit returns without a dialog or a count query.
                    return;
                }
                // An execute result of 1 counts as success; any other value shows the server's
                // message instead.
                if (1 == baseNetBean.getExecuteResult()) {
                    baseActivity.showEnsureDialog(null, null, "提交成功");

                    if (shoppingCarAdapter != null) {

                        shoppingCarAdapter.clearSubmit();
                        shoppingCarAdapter.clearDelete();
                        if (iSlideView != null) {
                            iSlideView.startHeadTask();
                        }
                        shoppingCarAdapter.notifyDataSetChanged();
                    }

                    ManagerOfCarnum.checkShoppingCar(baseActivity);
                } else {
                    baseActivity.showEnsureDialog(null, null, baseNetBean.getExecuteMessage());
                }
                break;
        }
    }

    public YXShoppingCarAdapter getShoppingCarAdapter() {
        return shoppingCarAdapter;
    }

    public void setShoppingCarAdapter(YXShoppingCarAdapter shoppingCarAdapter) {
        this.shoppingCarAdapter = shoppingCarAdapter;
    }

    /**
     * Static nested class, so it reaches the manager only through the reference passed in. The
     * constructor adds 191, 186 and 195 to progressTypes, which it inherits from TokenCallBack.
     */
    private static class ReturnCallBack extends TokenCallBack {

        private ISlideView slideView;
        private ManagerOfOrderJC managerOfOrderJC;

        public ReturnCallBack(BaseActivity context, YXUserBean userBean, ISlideView slideView, ManagerOfOrderJC managerOfOrderJC) {
            super(context, userBean);
            this.slideView = slideView;
            this.managerOfOrderJC = managerOfOrderJC;
            progressTypes.add(191);
            progressTypes.add(186);
            progressTypes.add(195);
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
                case 191:
                    if (dat != null) {
                        if (1 == baseNetBean.getExecuteResult()) {

                        }
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFailure(Integer StatusCode, String errorMsg, int type) {

            super.onFailure(StatusCode, errorMsg, type);
            managerOfOrderJC.updateData(type, null);
            if (requestNum <= 0) {
                requestNum = 0;
                if (slideView != null) {
                    slideView.clearHeader();
                }
            }
        }
        @Override
        public void onFinalResult(BaseNetBean baseNetBean, Object dat, String error, int type, String requestData) {
            baseNetBean.setRequestData(requestData);
            managerOfOrderJC.updateData(type, baseNetBean);
            if (requestNum <= 0) {
                requestNum = 0;
                if (slideView != null) {
                    slideView.clearHeader();
                }
            }
        }
    }
}
