/*
 * Drives a shopping-cart ExpandableListView in which each group is a YXIntentBean holding a list
 * of YXGoodBean items. Two maps keyed by goods id record the current selection: one for submitting
 * and one for deleting. The isEditDelete flag decides which map every toggle, check mark and bulk
 * action works on. Each selection change calls notifyDataSetChanged, which also fires
 * OnOctionListener.onFresh so the host can read totals from getSubmitNum or getDeleteNum. doSumit
 * and doDelete check the login, require a non-empty selection and confirm with a dialog, then hand
 * the request to ManagerOfOrderJC. A quantity change on a row also goes to ManagerOfOrderJC, as a
 * modify request.
 */
package com.norneto.sandeyiliao.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.wp.common.common.LogActs;
import com.wp.common.common.ToolOfSafe;
import com.wp.common.database.beans.YXGoodBean;
import com.wp.common.database.beans.YXIntentBean;
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.core.async.SyncBitmap;
import com.wp.common.ui.views.AmountView;
import com.wp.common.ui.views.CornerView;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.activity.YXShoppingCarActicity;
import com.norneto.sandeyiliao.logics.ManagerOfOrderJC;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 购物车适配器
 */
public class YXShoppingCarAdapter extends BaseExpandableListAdapter {

    /**
     * Chooses which selection map the toggles, checks and bulk actions use. Switching mode clears
     * neither map, so each mode keeps its own picks. setEditDelete does not refresh, so the caller
     * must call notifyDataSetChanged to redraw the check marks.
     */
    private boolean isEditDelete = false;// 默认是否进入编辑模式

    /**
     * Group list, indexed by group position; setData replaces the reference instead of copying
     * entries.
     */
    private ArrayList<YXIntentBean> allBeans = new ArrayList<>();

    /**
     * Items picked for submitting, keyed by goods id. Presence in the map means selected, and the
     * same goods id in two groups shares one entry.
     */
    private HashMap<String, YXGoodBean> submitSelect = new HashMap<>();
    /**
     * Items picked for deleting, keyed the same way as submitSelect.
     */
    private HashMap<String, YXGoodBean> deleteSelect = new HashMap<>();
    private SyncBitmap syncBitmap;
    private YXShoppingCarActicity acticity;
    /**
     * Resolved once in the constructor: gray7 is the normal text colour and gray4 greys out rows
     * that are out of stock.
     */
    private final int text_gray4;
    private final int text_gray7;

    private ExpandableListView expandableListView;
    private final UserDbManager userDbManager;
    private ISlideView iSlideView;
    private OnOctionListener onOctionListener;

    public YXShoppingCarAdapter(final YXShoppingCarActicity baseActivity, ExpandableListView expandableListView, ISlideView iSlideView, OnOctionListener onOctionListener) {
        this.acticity = baseActivity;
        this.expandableListView = expandableListView;
        this.iSlideView = iSlideView;
        this.onOctionListener = onOctionListener;
        syncBitmap = SyncBitmap.create(baseActivity);
        text_gray7 = baseActivity.getResources().getColor(R.color.text_gray7);
        text_gray4 = baseActivity.getResources().getColor(R.color.text_gray4);
        userDbManager = UserDbManager.instance(baseActivity);

        // Returning true consumes the header click, so a tap on a group toggles its selection
        // instead of collapsing it; together with expandGroup in setData, groups stay open.
        this.expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                addGroupAll(groupPosition);
                return true;
            }
        });
    }

    /**
     * A null argument clears the group list and both selection maps. Non-null data keeps both maps
     * as they are, so entries for goods that are no longer listed still count in the totals unless
     * clearSelect is called.
     */
    public void setData(ArrayList<YXIntentBean> datas) {
        if (datas == null) {
            allBeans.clear();
            clearSelect();
        } else {
            allBeans = datas;
        }
        // Runs before the expand loop so the list view already knows the new group count when
        // expandGroup indexes into it.
        notifyDataSetChanged();
        for (int i = 0; i < allBeans.size(); i++) {
            expandableListView.expandGroup(i);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Every selection toggle, bulk action and clear goes through this override, so onFresh
        // fires after each change as well as after new data.
        super.notifyDataSetChanged();
        if (onOctionListener != null) {
            onOctionListener.onFresh();
        }
    }

    /**
     * 提交订单
     */
    public void doSumit() {
        // A missing or invalid login shows a notice and empties the cart through setData(null),
        // which also clears both selections.
        YXUserBean userBean = userDbManager.queryLoginBean();
        if (!ToolOfSafe.isLoginSUP(userBean)) {
            acticity.showEnsureDialog(null, null, "您未登录");
            setData(null);
            return;
        }

        if (submitSelect == null || submitSelect.size() <= 0) {
            acticity.showEnsureDialog(null, null, "您还没选中要提交的商品");
            return;
        }

        // Runs only when the user confirms. It reads the login again at that moment, so a logout
        // that happens while the dialog is open still stops the submission.
        OnClickListener onConfirmClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                acticity.dismissInfoDialog();
                // 提交接口
                YXUserBean userBean = userDbManager.queryLoginBean();
                if (!ToolOfSafe.isLoginSUP(userBean)) {
                    acticity.showEnsureDialog(null, null, "您未登录");
                    setData(null);
                    return;
                }

                // Each order line is a new bean carrying only goods id, number and shpchd. Null
                // entries and entries with an empty id are skipped, so the list may hold fewer
                // lines than submitSelect.
                List<YXGoodBean> orderList = new ArrayList<>();

                Set<Entry<String, YXGoodBean>> entrys = submitSelect.entrySet();
                Iterator<Entry<String, YXGoodBean>> iterator = entrys.iterator();
                while (iterator.hasNext()) {
                    Entry<String, YXGoodBean> entry = iterator.next();
                    YXGoodBean value = entry.getValue();
                    if (value == null) {
                        continue;
                    }
                    String id = value.getGoodsId();
                    if (TextUtils.isEmpty(id)) {
                        continue;
                    }
                    YXGoodBean bean = new YXGoodBean();
                    bean.setGoodsId(value.getGoodsId());
                    bean.setNumber(value.getNumber());
                    bean.setShpchd(value.getShpchd());
                    orderList.add(bean);
                }

                // The request bean pairs the user id with the order lines; ManagerOfOrderJC
                // receives this adapter and the slide view along with it.
                YXGoodBean postBean = new YXGoodBean();
                postBean.setUserId(userBean.getUserId());
                postBean.setOrderList(orderList);

                ManagerOfOrderJC managerOfOrderJC = new ManagerOfOrderJC(acticity);
                managerOfOrderJC.setShoppingCarAdapter(YXShoppingCarAdapter.this);
                managerOfOrderJC.setiSlideView(iSlideView);
                managerOfOrderJC.submitShopCar(postBean);
            }
        };

        acticity.showComfirmDialog(onConfirmClick, null, null, "您确定要提交订单吗？");
    }

    /**
     * 删除购物车
     */
    public void doDelete() {
        YXUserBean userBean = userDbManager.queryLoginBean();
        if (!ToolOfSafe.isLoginSUP(userBean)) {
            acticity.showEnsureDialog(null, null, "您未登录");
            setData(null);
            return;
        }

        if (deleteSelect == null || deleteSelect.size() <= 0) {
            acticity.showEnsureDialog(null, null, "您还没选中要删除的商品");
            return;
        }

        OnClickListener onConfirmClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                acticity.dismissInfoDialog();
                // 删除购物车
                StringBuilder goodsId = new StringBuilder();
                Set<Entry<String, YXGoodBean>> entrys = deleteSelect.entrySet();
                Iterator<Entry<String, YXGoodBean>> iterator = entrys.iterator();
                while (iterator.hasNext()) {
                    Entry<String, YXGoodBean> entry = iterator.next();
                    YXGoodBean value = entry.getValue();
                    if (value == null) {
                        continue;
                    }
                    String id = value.getGoodsId();
                    if (TextUtils.isEmpty(id)) {
                        continue;
                    }
                    if (TextUtils.isEmpty(goodsId)) {
                        goodsId.append(id);
                    } else {
                        goodsId.append("," + id);
                    }
                }

                ManagerOfOrderJC managerOfOrderJC = new ManagerOfOrderJC(acticity);
                managerOfOrderJC.setShoppingCarAdapter(YXShoppingCarAdapter.this);
                // Sends the delete action with the joined ids; the other arguments stay null
                // except the slide view.
                managerOfOrderJC.applyOrderJC(ManagerOfOrderJC.delete, null, goodsId.toString(), null, iSlideView, null, null);
            }
        };

        acticity.showComfirmDialog(onConfirmClick, null, null, "您确定要删除购物车吗？");
    }

    /**
     * 清空选中
     */
    public void clearSelect() {
        // Does not refresh by itself; setData(null) calls notifyDataSetChanged right after calling
        // it.
        if (submitSelect != null) {
            submitSelect.clear();
        }
        if (deleteSelect != null) {
            deleteSelect.clear();
        }
    }

    /**
     * 清空删除选中
     */
    public void clearDelete() {
        // Clears only the delete picks and refreshes, leaving the submit picks intact.
        if (deleteSelect != null) {
            deleteSelect.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * 清空提交选中
     */
    public void clearSubmit() {
        // Clears only the submit picks and refreshes, leaving the delete picks intact.
        if (submitSelect != null) {
            submitSelect.clear();
        }
        notifyDataSetChanged();
    }


    /**
     * Toggle: a goods id already present is removed, otherwise it is added. A null bean changes
     * nothing but still triggers a refresh.
     */
    private void addSubmit(YXGoodBean goodBean) {
        if (goodBean != null) {
            String goodsId = goodBean.getGoodsId();
            YXGoodBean savebean = submitSelect.get(goodsId);
            if (savebean != null) {
                submitSelect.remove(goodsId);
            } else {
                submitSelect.put(goodsId, goodBean);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Same toggle as addSubmit, applied to the delete map.
     */
    private void addDelete(YXGoodBean goodBean) {
        if (goodBean != null) {
            String goodsId = goodBean.getGoodsId();
            YXGoodBean savebean = deleteSelect.get(goodsId);
            if (savebean != null) {
                deleteSelect.remove(goodsId);
            } else {
                deleteSelect.put(goodsId, goodBean);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 提交订单商品的数量
     */
    public HashMap<String, Object> getSubmitNum() {
        // Sums price times quantity with BigDecimal, so decimal prices do not suffer binary
        // rounding. For example, "12.50" x 2 plus "3" x 4 gives total 37.00 and numAll 6. "total"
        // holds a BigDecimal and "numAll" a boxed Long. Each huiytj must be a decimal string, or
        // the BigDecimal constructor throws NumberFormatException.
        HashMap<String, Object> result = new HashMap<String, Object>();
        long numAll = 0;
        BigDecimal total = BigDecimal.ZERO;
        Set<Entry<String, YXGoodBean>> entrys = submitSelect.entrySet();
        Iterator<Entry<String, YXGoodBean>> iterator = entrys.iterator();
        while (iterator.hasNext()) {
            Entry<String, YXGoodBean> entry = iterator.next();
            YXGoodBean value = entry.getValue();
            if (value == null) {
                continue;
            }
            long number = value.getNumber();
            String jiage = value.getHuiytj();
            BigDecimal numBig = new BigDecimal(number);
            BigDecimal jiageBig = new BigDecimal(jiage);
            jiageBig = jiageBig.multiply(numBig);
            total = total.add(jiageBig);
            numAll += number;
        }
        result.put("total", total);
        result.put("numAll", numAll);
        return result;
    }

    /**
     * 提交删除商品的数量
     */
    public long getDeleteNum() {
        // Adds up only the quantities of the delete picks; prices play no part.
        long result = 0;
        Set<Entry<String, YXGoodBean>> entrys = deleteSelect.entrySet();
        Iterator<Entry<String, YXGoodBean>> iterator = entrys.iterator();
        while (iterator.hasNext()) {
            Entry<String, YXGoodBean> entry = iterator.next();
            YXGoodBean value = entry.getValue();
            if (value == null) {
                continue;
            }
            long number = value.getNumber();
            result += number;
        }
        return result;
    }


    /**
     * Evaluates the all-selected state once before the loop, so the whole cart either loses every
     * pick or gains every pick in the current mode's map. It never ends up half toggled.
     */
    public void addAll() {
        int groupCount = getGroupCount();
        boolean isAllCheck = isAllCechk();
        for (int groupIndex = 0; groupIndex < groupCount; groupIndex++) {
            YXIntentBean groupBean = allBeans.get(groupIndex);
            if (groupBean == null) {
                continue;
            }
            List<?> childList = groupBean.getListBeans();
            if (childList == null || childList.size() <= 0) {
                continue;
            }
            // In a mixed cart where some groups are fully picked, isAllCheck is false, so every
            // item is added; put on an existing id just overwrites it.
            if (isAllCheck) {// 已经全选 则取消
                for (Object obj : childList) {
                    if (obj == null) {
                        continue;
                    }
                    YXGoodBean goodBean = (YXGoodBean) obj;
                    String goodsId = goodBean.getGoodsId();
                    if (isEditDelete) {
                        deleteSelect.remove(goodsId);
                    } else {
                        submitSelect.remove(goodsId);
                    }
                }
            } else {
                for (Object obj : childList) {
                    if (obj == null) {
                        continue;
                    }
                    YXGoodBean goodBean = (YXGoodBean) obj;
                    String goodsId = goodBean.getGoodsId();
                    if (isEditDelete) {
                        deleteSelect.put(goodsId, goodBean);
                    } else {
                        submitSelect.put(goodsId, goodBean);
                    }
                }
            }
        }

        notifyDataSetChanged();
    }

    /**
     * True only if every group passes checkGroupAllSelect. Because empty or null groups count as
     * fully selected, an empty cart returns true.
     */
    public boolean isAllCechk() {
        int groupCount = getGroupCount();
        boolean isAllCheck = true;
        for (int groupIndex = 0; groupIndex < groupCount; groupIndex++) {
            boolean checkGroupAll = checkGroupAllSelect(groupIndex);
            if (!checkGroupAll) {
                isAllCheck = false;
                break;
            }
        }
        return isAllCheck;
    }

    /**
     * Per-group version of addAll: if every item of the group is already picked in the current
     * mode, all of them are removed, otherwise all are added. Null or empty groups are ignored.
     */
    private void addGroupAll(int groupIndex) {
        YXIntentBean groupBean = allBeans.get(groupIndex);
        if (groupBean == null) {
            return;
        }
        List<?> childList = groupBean.getListBeans();
        if (childList == null || childList.size() <= 0) {
            return;
        }
        if (checkGroupAllSelect(groupIndex)) {// 已经全选 则取消
            for (Object obj : childList) {
                if (obj == null) {
                    continue;
                }
                YXGoodBean goodBean = (YXGoodBean) obj;
                String goodsId = goodBean.getGoodsId();
                if (isEditDelete) {
                    deleteSelect.remove(goodsId);
                } else {
                    submitSelect.remove(goodsId);
                }
            }
        } else {
            for (Object obj : childList) {
                if (obj == null) {
                    continue;
                }
                YXGoodBean goodBean = (YXGoodBean) obj;
                String goodsId = goodBean.getGoodsId();
                if (isEditDelete) {
                    deleteSelect.put(goodsId, goodBean);
                } else {
                    submitSelect.put(goodsId, goodBean);
                }
            }
        }

        notifyDataSetChanged();
    }

    /**
     * A null or empty group counts as fully selected. A null child makes the result false, so a
     * group holding a null entry never shows as checked and addGroupAll always takes its add
     * branch for it.
     */
    private boolean checkGroupAllSelect(int groupIndex) {
        boolean result = true;
        YXIntentBean groupBean = allBeans.get(groupIndex);
        if (groupBean == null) {
            return result;
        }
        List<?> childList = groupBean.getListBeans();
        if (childList == null || childList.size() <= 0) {
            return result;
        }
        for (Object obj : childList) {
            if (obj == null) {
                result = false;
                break;
            }
            YXGoodBean goodBean = (YXGoodBean) obj;
            boolean check = checkIn(goodBean);
            if (!check) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * Looks the goods id up in the map for the current mode. goodBean must be non-null, since
     * getGoodsId is called on it directly.
     */
    private boolean checkIn(YXGoodBean goodBean) {
        boolean result = false;
        String goodsId = goodBean.getGoodsId();
        YXGoodBean savebean = null;
        if (isEditDelete) {
            savebean = deleteSelect.get(goodsId);
        } else {
            savebean = submitSelect.get(goodsId);
        }
        if (savebean != null) {
            result = true;
        }
        return result;
    }

    @Override
    public int getGroupCount() {
        return allBeans.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        YXIntentBean groupBean = allBeans.get(groupPosition);
        // A null group reports no children, so the list draws only its header.
        return groupBean != null ? groupBean.getListBeansSize() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return allBeans.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        YXIntentBean groupBean = allBeans.get(groupPosition);
        return groupBean != null ? groupBean.getListBeansItem(childPosition) : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are simply positions; hasStableIds returning false matches this, because positions
        // shift when data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupIndex, boolean isExpanded, View convertView, ViewGroup viewGroup) {
        GroupHolder groupholder = null;
        // Recycled views carry their GroupHolder in the tag, so findViewById runs only when a row
        // is first inflated.
        if (convertView != null) {
            groupholder = (GroupHolder) convertView.getTag();
        } else {
            convertView = View.inflate(acticity, R.layout.yx_item_shopcar_group, null);
            groupholder = new GroupHolder();
            groupholder.groupTitle = (TextView) convertView.findViewById(R.id.groupTitle);
            groupholder.groupTitle1 = (TextView) convertView.findViewById(R.id.groupTitle1);
            groupholder.groupCheck = (ImageView) convertView.findViewById(R.id.groupCheck);
            groupholder.topDivider = convertView.findViewById(R.id.topDivider);
            convertView.setTag(groupholder);
        }

        // The first group hides its top divider, so no line appears above the first header.
        if (groupIndex == 0) {
            groupholder.topDivider.setVisibility(View.GONE);
        } else {
            groupholder.topDivider.setVisibility(View.VISIBLE);
        }

        YXIntentBean groupBean = allBeans.get(groupIndex);
        groupholder.groupTitle.setText(groupBean.getLable());
        groupholder.groupTitle1.setText(groupBean.getData2());
        // The group check icon reflects the map for the current mode, so switching isEditDelete
        // and refreshing redraws it.
        if (checkGroupAllSelect(groupIndex)) {
            groupholder.groupCheck.setBackgroundResource(R.drawable.yx_select_all_true);
        } else {
            groupholder.groupCheck.setBackgroundResource(R.drawable.yx_select_all_fasle);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup viewGroup) {
        ChildHolder holder = null;
        if (convertView != null) {
            holder = (ChildHolder) convertView.getTag();
        } else {
            holder = new ChildHolder();
            convertView = View.inflate(acticity, R.layout.yx_item_shopcar, null);
            holder.item2 = convertView.findViewById(R.id.item2);
            holder.item3 = convertView.findViewById(R.id.item3);
            holder.money = convertView.findViewById(R.id.money);
            holder.flagImg = (ImageView) convertView.findViewById(R.id.flagImg);
            holder.image = (CornerView) convertView.findViewById(R.id.image);
            holder.image.setColorBack(R.color.white);
            holder.amountView = (AmountView) convertView.findViewById(R.id.amountView);
            holder.dw = (TextView) convertView.findViewById(R.id.dw);
            holder.goodsName = (TextView) convertView.findViewById(R.id.spmch);
            holder.goodsBrandName = (TextView) convertView.findViewById(R.id.shengccj);
            holder.huiytj = (TextView) convertView.findViewById(R.id.huiytj);
            holder.recommend = (TextView) convertView.findViewById(R.id.recommend);
            holder.goodsState = (TextView) convertView.findViewById(R.id.goodsState);
            holder.childCheck = (ImageView) convertView.findViewById(R.id.childCheck);
            convertView.setTag(holder);
        }
        // The child is cast to YXGoodBean; the rest of this method assumes it is non-null.
        final Object bean = getChild(groupPosition, childPosition);
        final YXGoodBean dataBean = (YXGoodBean) bean;
        syncBitmap.display(holder.image, dataBean.getThumbnail());
        holder.goodsBrandName.setText(dataBean.getShengccj());
        holder.dw.setText(dataBean.getDw());
        // When isRecommend is "1", the recommend label is shown and eight spaces are put in front
        // of the name.
        if ("1".equals(dataBean.getIsRecommend())) {
            holder.recommend.setVisibility(View.VISIBLE);
            String recommend = "        ";
            String name = recommend + dataBean.getSpmchShow();
            holder.goodsName.setText(name);
        } else {
            holder.recommend.setVisibility(View.GONE);
            String name = dataBean.getSpmchShow();
            holder.goodsName.setText(name);
        }
        holder.huiytj.setText("¥ " + dataBean.getHuiytj());
        holder.money.setVisibility(View.VISIBLE);

        // avCheck stays 1 on every path and is passed to the amount view unchanged.
        int avCheck = 1;
        long number = dataBean.getNumber();
        String stateInfo = null;
        int stateColor = Color.parseColor("#666666");
        holder.goodsName.setTextColor(text_gray7);
        holder.huiytj.setTextColor(text_gray7);

        // Stock rules apply only when shpchd is not "666". Stock 1 to 99 shows "库存紧张" in red.
        // Stock 0 or less shows "商品缺货" in red, greys the name and price, and shows quantity 0. For
        // example, kcshl 50 gives the low-stock label and kcshl 0 gives the out-of-stock label.
        // Setting number to 0 changes only what the row shows, not the bean.
        if (dataBean.getKcshl() > 0) {
            if (dataBean.getKcshl() < 100 && !"666".equals(dataBean.getShpchd())) {
                stateInfo = "库存紧张";
                stateColor = Color.parseColor("#ff5959");
            }
        } else {
            if (!"666".equals(dataBean.getShpchd())) {
                stateInfo = "商品缺货";
                stateColor = Color.parseColor("#ff5959");
                number = 0;
                holder.goodsName.setTextColor(text_gray4);
                holder.huiytj.setTextColor(text_gray4);
            }
        }

        // The state label is hidden when no state was set above, and shown otherwise.
        if (TextUtils.isEmpty(stateInfo)) {
            holder.goodsState.setVisibility(View.GONE);
        } else {
            holder.goodsState.setVisibility(View.VISIBLE);
        }
        holder.goodsState.setTextColor(stateColor);
        holder.goodsState.setText(stateInfo);
        holder.amountView.setGoodsNumber(number);
        holder.amountView.setischeck(avCheck);
        // Sets the step unit: ifclzbz "1" forces 1. Otherwise zbz is parsed as the unit, and an
        // empty zbz falls back to 1. A non-integer zbz makes Integer.valueOf throw
        // NumberFormatException.
        if ("1".equals(dataBean.getIfclzbz())) {
            holder.amountView.setGoodsrUnit(1);
        } else {
            // 中包装
            if (TextUtils.isEmpty(dataBean.getZbz())) {
                holder.amountView.setGoodsrUnit(1);
            } else {
                holder.amountView.setGoodsrUnit(Integer.valueOf(dataBean.getZbz()));
            }
        }
        // For shpchd "666" the stock ceiling is Double.MAX_VALUE, so the amount view sets no
        // practical upper limit; otherwise kcshl is the limit.
        if ("666".equals(dataBean.getShpchd())) {
            holder.amountView.setGoodsStorage(Double.MAX_VALUE);
        } else {
            holder.amountView.setGoodsStorage(dataBean.getKcshl());
        }
        // The listener is set again on every bind, replacing the one from a recycled row, so a
        // change always targets the bean that is shown now. The new amount is sent as a string
        // with the modify action.
        holder.amountView.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
            @Override
            public void onAmountChange(View view, long amount) {
                ManagerOfOrderJC managerOfOrderJC = new ManagerOfOrderJC(acticity);
                managerOfOrderJC.setShoppingCarAdapter(YXShoppingCarAdapter.this);
                LogActs.d("dataBean-->" + String.valueOf(dataBean));
                LogActs.d("position-->" + childPosition);
                managerOfOrderJC.applyOrderJC(ManagerOfOrderJC.modify, "" + amount, dataBean.getGoodsId(), null, dataBean, null, null);
            }
        });
        boolean ischeck = checkIn(dataBean);
        if (ischeck) {
            holder.childCheck.setBackgroundResource(R.drawable.yx_select_all_true);
        } else {
            holder.childCheck.setBackgroundResource(R.drawable.yx_select_all_fasle);
        }
        // The tap toggles the item in the delete or submit map depending on the mode at tap time,
        // not at bind time, because isEditDelete is read inside onClick.
        holder.item3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEditDelete) {
                    addDelete(dataBean);
                } else {
                    addSubmit(dataBean);
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are not selectable through the list, so selection only changes through the item3
        // click listener.
        return false;
    }

    /**
     * View cache stored in a child row's tag, filled once when the row is inflated.
     */
    class ChildHolder {
        View item2;
        View item3;
        View money;
        ImageView flagImg;
        CornerView image;
        AmountView amountView;
        TextView dw;
        TextView goodsBrandName;
        TextView goodsName;
        TextView recommend;
        TextView huiytj;
        TextView goodsState;

        public ImageView childCheck;
    }

    /**
     * View cache stored in a group header's tag.
     */
    class GroupHolder {
        public TextView groupTitle;
        public TextView groupTitle1;
        public ImageView groupCheck;
        View topDivider;
    }

    /**
     * Callback invoked after every notifyDataSetChanged, letting the host recompute totals or
     * counters.
     */
    public interface OnOctionListener {
        public void onFresh();
    }

    public boolean isEditDelete() {
        return isEditDelete;
    }

    /**
     * Only changes the flag; neither selection map is touched and no refresh happens.
     */
    public void setEditDelete(boolean editDelete) {
        isEditDelete = editDelete;
    }
}
