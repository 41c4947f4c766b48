/*
 * Shows the goods classes under the pavilion passed in INTENT_DATA, with a letter index beside
 * them and a cart button in the title. Opening the screen starts a pull-down task that sends
 * request 183 with the pavilion's class id. The static ReturnCallBack stores the raw
 * goodsClassList JSON in NormalDbManager under the static dataKey, then calls updateData.
 * updateData rebuilds both lists from that cache on every call, so the cached copy shows at once
 * and is replaced when the response arrives. Tapping a letter scrolls the class list; tapping a
 * class opens YXEquipmentJCActivity with that class and the parent pavilion.
 */
package com.norneto.sandeyiliao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.wp.common.database.beans.YXPavilion;
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.NormalDbManager;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.wp.common.ui.views.slidviews.SlidListView;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.adapter.YXEquipSelectAdapter;
import com.norneto.sandeyiliao.adapter.YXEquipTypesAdapter;
import com.norneto.sandeyiliao.logics.ManagerOfCarnum;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Each list refresh reads the cache, not the response itself. The filter text goes only to the
 * letter index, while the class list always gets all of listBeans.
 */
public class YXEquipTypesActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Pull list of classes; its header task sends the request, and the callback clears the header.
     */
    private SlidListView listView;
    private ListView selectList;
    private EditText goodsName;
    /**
     * selected, inside the hide container, shows the class passed in INTENT_DATA3, if any.
     */
    private TextView selected;
    private View hide;

    private YXEquipSelectAdapter selectAdapter;
    private YXEquipTypesAdapter typesAdapter;

    private NormalDbManager normalDbManager;
    private UserDbManager userDbManager;
    private YXUserBean userBean;
    private UserInterface userInterface;
    private ReturnCallBack callBack = null;
    /**
     * Static so that the static callback writes under the same key that updateData reads; init
     * sets it from interface type 183.
     */
    private static String dataKey;
    private View point;
    /**
     * Only checked for emptiness in init; requests use classOne as the parent id.
     */
    private String parentId;
    private ManagerOfCarnum managerOfCarnum;
    private String typeP;
    private String classOne;
    private YXPavilion pavilionParent;
    private YXPavilion pavilionSelect;
    private List<BaseResponseBean> listBeans = new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yx_activity_equiptypes);
        findViews();
        init(savedInstanceState);
        // init closes the screen for a pavilion without an id; then nothing is loaded.
        if (!isFinishing())
            setActions();

        // Created even when init has already finished the screen, because onDestroy and onResume
        // call it without a null check.
        managerOfCarnum = new ManagerOfCarnum(this, point);
        managerOfCarnum.onCreate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        managerOfCarnum.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        managerOfCarnum.showCarnumPoint();
    }

    @Override
    public void findViews() {
        listView = (SlidListView) findViewById(R.id.slidViewId);
        selectList = (ListView) findViewById(R.id.selectList);
        goodsName = (EditText) findViewById(R.id.goodsName);
        selected = (TextView) findViewById(R.id.selected);
        hide = findViewById(R.id.hide);
        point = findViewById(R.id.point);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void init(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // INTENT_DATA must carry a YXPavilion, because its fields are read before any check.
        pavilionParent = (YXPavilion) intent.getSerializableExtra("INTENT_DATA");
        String title = pavilionParent.getPavilionName();
        typeP = pavilionParent.getType();
        classOne = pavilionParent.getClassId();
        parentId = pavilionParent.getPavilionId();
        // Without a pavilion id the screen closes before the adapters and the callback are set up,
        // which is why onCreate skips setActions.
        if(TextUtils.isEmpty(parentId)){
            finish();
            return;
        }

        setTitle(finishBaseActivity, this, null, null, R.drawable.title_right_shopcar, null,
                title, null);
        // INTENT_DATA3 is optional; when present, its class name is shown in the banner.
        Serializable obj = intent.getSerializableExtra("INTENT_DATA3");
        if(obj != null){
            pavilionSelect = (YXPavilion) obj;
            hide.setVisibility(View.VISIBLE);
            selected.setText(pavilionSelect.getClassName());
        }else {
            hide.setVisibility(View.GONE);
        }

        userInterface = new UserInterface();
        userDbManager = UserDbManager.instance(this);
        normalDbManager = NormalDbManager.instance(this);
        userBean = userDbManager.queryLoginBean();
        dataKey = UserInterface.getInterfaceKey(183, null);
        // The callback gets listView so it can clear the pull header when requests end.
        callBack = new ReturnCallBack(YXEquipTypesActivity.this, userBean, listView);

        selectAdapter = new YXEquipSelectAdapter(this);
        selectList.setAdapter(selectAdapter);

        typesAdapter = new YXEquipTypesAdapter(this);
        typesAdapter.setData(listBeans);
        listView.setAdapter(typesAdapter);
        // Only pull-down refresh is used; onStartFootTask does nothing.
        listView.setHeadSwitch(true);
        listView.setFootSwitch(false);

        goodsName.setImeActionLabel("搜索", EditorInfo.IME_ACTION_SEARCH);
        // The search key and every text change both run updateData, so the index follows the box
        // as the user types.
        goodsName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                updateData();
                return true;
            }
        });
        goodsName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateData();
            }
        });
        // First fill from the cache, before setActions starts the network request.
        updateData();
    }

    @Override
    public void updateData(Object... obj) {
        super.updateData(obj);
        // Cached JSON from the last successful 183 response, parsed back into YXPavilion rows.
        String jsonData = normalDbManager.querySimpleData(dataKey);
        Type type = new TypeToken<ArrayList<YXPavilion>>(){}.getType();
        listBeans = YXPavilion.gsonToBeans(type, jsonData, null);

        String selectInfo = goodsName.getText().toString().trim();
        // Both adapters are fed from the same listBeans in one call, which keeps each letter's
        // position in step with the class rows.
        ArrayList<YXPavilion> letters = YXPavilion.getLetters(listBeans, selectInfo);
        selectAdapter.setData(letters);
        typesAdapter.setData(listBeans);
    }

    @Override
    public void setActions() {
        selectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                YXPavilion bean = (YXPavilion) parent.getAdapter().getItem(position);
                // Scrolls the class list to the row recorded for the tapped letter.
                listView.setSelection(bean.getPosition());
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                YXPavilion pavilion = (YXPavilion) parent.getAdapter().getItem(position);
                Intent intent = new Intent();
                intent.setClass(YXEquipTypesActivity.this, YXEquipmentJCActivity.class);
                // The tapped class goes as INTENT_DATA and this screen's parent pavilion as
                // INTENT_DATA3.
                intent.putExtra("INTENT_DATA", pavilion);
                intent.putExtra("INTENT_DATA3", pavilionParent);
                // CLEAR_TOP finishes an existing YXEquipmentJCActivity in the task, with what is
                // above it, before the new one starts: it is not stacked again.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                if (pavilionSelect == null) {
                }
            }
        });

        listView.setOnStartTaskListener(new ISlideView.OnStartTaskListener() {
            @Override
            public void onStartHeadTask(Object... obj) {
                BasePostBean postBean = new BasePostBean();
                // The parent id sent is classOne, the pavilion's class id, not parentId.
                postBean.setParentId(classOne);
                postBean.setUserId(userBean.getUserId());
                userInterface.requestHttp(YXEquipTypesActivity.this, callBack, 183, postBean);
            }

            @Override
            public void onStartFootTask(Object... obj) {
            }
        });
        // Runs after the listener is set, so opening the screen sends the first request.
        listView.startHeadTask();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleRightOut:// 购物车
                // Without a login, the cart button opens the login screen; with one, the cart
                // opens only if FrameActivity.checkJC passes.
                if (toolOfSafe.isLogin(userBean)) {
                    if (FrameActivity.checkJC(this, true)) {
                        Intent intent = new Intent();
                        intent.setClass(this, YXShoppingCarActicity.class);
                        intent.putExtra("INTENT_DATA", "back");
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this, XBZLoginActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Static, so it holds no implicit reference to the activity; it writes under the outer class's
     * static dataKey.
     */
    private static class ReturnCallBack extends TokenCallBack {
        private final NormalDbManager normalDbManager;
        private ISlideView slideView;

        public ReturnCallBack(BaseActivity context, YXUserBean userBean, ISlideView slideView) {
            super(context, userBean);
            normalDbManager = NormalDbManager.instance(context);
            this.slideView = slideView;
            progressTypes.add(151);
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
        public void onBackResult(BaseNetBean baseNetBean, YXUserBean userBeanR, Object dat, int type) {
            switch (type) {
                case 183:
                    if (dat != null && 1 == baseNetBean.getExecuteResult()) {
                        // Keeps goodsClassList as a raw string, or "" if it is absent; deleting
                        // first makes the save replace the earlier copy.
                        String jsonData = ((JSONObject) dat).optString("goodsClassList", "");
                        normalDbManager.deleteSimpleData(dataKey);// 删除本地所有数据
                        normalDbManager.saveSimpleData(dataKey, jsonData);// 缓存的原始数据
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFinalResult(BaseNetBean baseNetBean, Object dat, String error, int type, String requestData) {
            switch (type) {
                case 183:
                    // On success the activity rebuilds both lists from the fresh cache; otherwise
                    // the server's message is shown.
                    if (dat != null && 1 == baseNetBean.getExecuteResult()) {
                        BaseActivity.isFreshAccount = true;
                        baseActivity.updateData();
                    }else{
                        baseActivity.showMgs(baseNetBean.getExecuteMessage());
                    }
                    break;
                default:
                    break;
            }
            // Once requestNum is zero or below, it is clamped to 0 and the pull header and footer
            // are cleared.
            if (requestNum <= 0) {
                requestNum = 0;
                if (slideView != null) {
                    slideView.clearHeader();
                    slideView.clearFooter();
                }
            }
        }

        @Override
        public void onFailure(Integer StatusCode, String errorMsg, int type) {
            // The base failure handling runs first, then the same clearing as in onFinalResult.
            super.onFailure(StatusCode, errorMsg, type);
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
