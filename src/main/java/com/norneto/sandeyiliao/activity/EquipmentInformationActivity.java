/*
 * Lists the parameter details of the equipment passed in the intent extra "goodBean" and links to
 * two message screens for that item. onCreate reads the bean before findViews because the list
 * adapter is built from it. Both bottom buttons pass the bean's goods ID as INTENT_DATA: the right
 * one opens the add screen and the left one opens the message list.
 */
package com.norneto.sandeyiliao.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.githang.statusbar.StatusBarCompat;
import com.wp.common.database.beans.YXGoodBean;
import com.wp.common.ui.BaseActivity;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.adapter.EquipmentInformationRVAdapter;
import com.zhy.autolayout.AutoRelativeLayout;

/*
 * 设备信息类
 * 
 * */
public class EquipmentInformationActivity extends BaseActivity implements View.OnClickListener {
    private AutoRelativeLayout arl_back, arl_bottomright, arl_bottomleft;
    private YXGoodBean goodBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equipmentinformation);
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#ffffff"), true);
        // Must come before findViews, which requires this extra to be present and to hold at least
        // one parameter entry.
        goodBean = (YXGoodBean) getIntent().getSerializableExtra("goodBean");
        findViews();
        init(savedInstanceState);
        setActions();
    }

    @Override
    public void findViews() {
        arl_back = (AutoRelativeLayout) findViewById(R.id.arl_back);
        RecyclerView rv_aboutsande = (RecyclerView) findViewById(R.id.rv_aboutsande);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Only the detail list of the first parameter group is shown.
        EquipmentInformationRVAdapter equipmentInformationRVAdapter = new EquipmentInformationRVAdapter(R.layout.rv_item_equipmentinformation, goodBean.getParameterList().get(0).parameterDetail, this);
        rv_aboutsande.setLayoutManager(linearLayoutManager);
        rv_aboutsande.setAdapter(equipmentInformationRVAdapter);
        arl_bottomright = (AutoRelativeLayout) findViewById(R.id.arl_bottomright);
        arl_bottomleft = (AutoRelativeLayout) findViewById(R.id.arl_bottomleft);
    }

    /**
     * Empty because all setup happens in findViews and setActions.
     */
    @Override
    public void init(Bundle savedInstanceState) {

    }

    @Override
    public void setActions() {
        arl_back.setOnClickListener(this);
        arl_bottomright.setOnClickListener(this);
        arl_bottomleft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.arl_back:
                finish();
                break;
            // Opens YXEquipMsgAddActivity for this goods ID.
            case R.id.arl_bottomright:
                Intent intent = new Intent(this, YXEquipMsgAddActivity.class);
                intent.putExtra("INTENT_DATA", goodBean.getGoodsID());
                startActivity(intent);
                break;
            // Opens YXEquipMsgActivity for the same goods ID.
            case R.id.arl_bottomleft:
                Intent intent1 = new Intent(this, YXEquipMsgActivity.class);
                intent1.putExtra("INTENT_DATA", goodBean.getGoodsID());
                startActivity(intent1);
                break;
        }
    }
}
