/*
 * Lists the addresses stored under one parent ID, taken from the `INTENT_DATA` extra, and lets the
 * user drill down until one address is picked. `updateData` reads from `NormalDbManager`. If the
 * list is empty, it first copies a database file and queries again. If the list is still empty, it
 * runs a `RequestTask` whose `ReturnCallBack` imports the raw address JSON and then calls
 * `updateData` again. Tapping an item either opens another `AddrChooseActivity` for that item's
 * children or returns the item's ID with result code 10. `onActivityResult` passes a child's
 * result 10 up the chain, so every screen in the chain closes.
 */
package com.wp.common.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.wp.common.common.ToolOfString;
import com.wp.common.database.DbLoader;
import com.wp.common.database.beans.DbXBAddressBean;
import com.wp.common.database.logics.NormalDbManager;
import com.wp.common.net.core.http.NormalCallBack;
import com.wp.common.net.core.http.RequestTask;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.adapters.BAddrChooseAdapter;
import com.wp.common.ui.views.slidviews.SlidListView;
import com.norneto.sandeyiliao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用地址选择
 */
public class AddrChooseActivity extends BaseActivity implements View.OnClickListener {

    private BAddrChooseAdapter addressAdapter;
    /**
     * An empty or missing value caps drill-down at level 3; any other value caps it at 2. Child
     * screens get the value unchanged.
     */
    private String isShi;
    private NormalDbManager normalDbManager;
    private ArrayList<String> allIds;
    private List<DbXBAddressBean> listBeans = new ArrayList<>();
    private SlidListView listView;
    private ReturnCallBack callBack;
    private int parentId;
    private String title;

    /**
     * A static nested class that holds the activity passed to its constructor; it shows progress
     * on start, does the import in `onNormalTask`, and refreshes the list in `onUpdateUI`.
     */
    private static class ReturnCallBack extends NormalCallBack {

        private BaseActivity baseactivity;
        private NormalDbManager normalDbManager;

        public ReturnCallBack(BaseActivity baseactivity) {
            this.baseactivity = baseactivity;
            normalDbManager = NormalDbManager.instance(baseactivity);
        }

        @Override
        public void onStart(int type) {
            baseactivity.showProgress();
        }

        @Override
        public void onLoading(long count, long current, int type) {
        }

        @Override
        public void onFailure(Integer StatusCode, String errorMsg, int type) {
            super.onFailure(StatusCode, errorMsg, type);
        }

        @Override
        public void onUpdateUI(Integer StatusCode, Object result, int type, String requestData) {
            baseactivity.dismissProgress();
            baseactivity.updateData(result);
        }

        /**
         * Parses the bundled raw address JSON into beans, saves all of them, and returns the
         * parsed list.
         */
        @Override
        public Object onNormalTask(int type) {
            String addressJson = ToolOfString.getFileString(baseactivity, R.raw.address);
            ArrayList<DbXBAddressBean> addrMaps = DbXBAddressBean.jsonToBeans(addressJson);
            normalDbManager.saveAddresses(addrMaps);
            return addrMaps;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xb_activity_e1list1);
        findViews();
        init(savedInstanceState);
        setActions();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void findViews() {
        listView = (SlidListView) findViewById(R.id.slidViewId);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // When the caller passes no parent ID, 100000 is used as the parent whose children are
        // listed.
        parentId = intent.getIntExtra("INTENT_DATA", 100000);
        title = intent.getStringExtra("INTENT_DATA1");
        isShi = intent.getStringExtra("INTENT_DATA2");
        if (TextUtils.isEmpty(title)) {
            title = "选择地址";
        }
        initTitle(finishBaseActivity, null, null, null, title);
        normalDbManager = NormalDbManager.instance(this);

        addressAdapter = new BAddrChooseAdapter(this);
        listView.setAdapter(addressAdapter);
        listView.setFootSwitch(false);
        listView.setHeadSwitch(false);
        // The callback must exist before `updateData` runs, because the second fallback step hands
        // it to `RequestTask`.
        callBack = new ReturnCallBack(this);
        updateData();
    }

    @Override
    public void updateData(Object... objects) {
        try {
            // If the query throws, `listBeans` keeps its previous value, which starts as an empty
            // list, so the adapter never receives null.
            listBeans = normalDbManager.queryAddresses(parentId);
        } catch (Exception | StackOverflowError e) {
            // 不要管
        }
        // The adapter gets the list before any fallback, so an empty list is shown until a later
        // call fills it.
        addressAdapter.setData(listBeans);
        // 先从本地库文件恢复，仍为空时再从原始资源导入
        if (listBeans.size() <= 0 && fallbackStep == 0) {
            // fallbackStep limits the fallbacks. The database copy is tried once and re-queried
            // through recursion, and the task is started once. From fallbackStep 2 on, an empty list
            // stays empty.
            DbLoader.copyDatabase(this, "addr_src.db", "addr.db", true);
            // The step is raised before the recursive call, so the nested call can only take the
            // second branch; the recursion is one level deep.
            fallbackStep++;
            updateData();
        } else if (listBeans.size() <= 0 && fallbackStep == 1) {
            RequestTask requestTask = new RequestTask(null, false);
            requestTask.setCallBack(callBack);
            requestTask.execute();
            // The step reaches 2 right after the task starts, so the refresh from `onUpdateUI`
            // cannot start a second task.
            fallbackStep++;
        }
    }

    /**
     * This is an instance field, so each screen in the drill-down chain has its own fallback
     * sequence.
     */
    int fallbackStep = 0;

    @Override
    public void setActions() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // `maxLevel` is the level at which a tap returns instead of drilling down. With
                // `isShi` empty, the cap is 3: an item at level 2 that has children opens a child
                // screen, and an item at level 3 returns its ID.
                int maxLevel = 2;
                if (TextUtils.isEmpty(isShi)) {
                    maxLevel = 3;
                }
                // List positions are one ahead of `listBeans` indices, so row 1 maps to index 0.
                position = position - 1;
                DbXBAddressBean itemBean = listBeans.get(position);
                ArrayList<DbXBAddressBean> subList = itemBean.getSubAddressList();
                // An item with a null sub-list is returned at once, whatever its level.
                if (subList != null) {
                    if (itemBean.getLevel() < maxLevel) {
                        Intent intent = new Intent();
                        intent.setClass(AddrChooseActivity.this, AddrChooseActivity.class);
                        intent.putExtra("INTENT_DATA", itemBean.getAddressID());
                        intent.putExtra("INTENT_DATA1", itemBean.getName());
                        intent.putExtra("INTENT_DATA2", isShi);
                        // Request code 1 is the code `onActivityResult` handles.
                        startActivityForResult(intent, 1);
                    } else {
                        Intent data = new Intent();
                        data.putExtra("RESULT_DATA", itemBean.getAddressID());
                        AddrChooseActivity.this.setResult(10, data);
                        AddrChooseActivity.this.finish();
                    }
                } else {
                    // 目标返回
                    Intent data = new Intent();
                    data.putExtra("RESULT_DATA", itemBean.getAddressID());
                    AddrChooseActivity.this.setResult(10, data);
                    AddrChooseActivity.this.finish();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case (1): {
                // A pick several levels down is forwarded with the same intent, so the deepest ID
                // reaches the first caller. Any other result code, such as a back press, leaves
                // this screen open.
                if (resultCode == 10) {
                    setResult(10, data);
                    finish();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }
}
