/*
 * Shows the rejected-orders layout under a title bar; it finds no views and attaches no actions of
 * its own.
 */
package com.norneto.sandeyiliao.activity;

import android.os.Bundle;

import com.wp.common.ui.BaseActivity;
import com.norneto.sandeyiliao.R;

public class OrderRejectActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderreject);
        findViews();
        init(savedInstanceState);
        setActions();
    }

    @Override
    public void findViews() {

    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Only the title text and finishBaseActivity are passed; the other three arguments are
        // null.
        initTitle(finishBaseActivity,null,null,null,"我的订单（被驳回）");
    }

    @Override
    public void setActions() {

    }
}
