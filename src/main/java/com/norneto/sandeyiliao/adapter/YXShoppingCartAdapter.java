/*
 * Binds shopping-cart rows into a list. Each CartListBean becomes a swipe-to-delete row with a
 * checkbox, thumbnail, name, maker, price, unit and an AmountView; an empty list yields one
 * placeholder row instead. The host Context must implement all three listener interfaces, and
 * checkbox, quantity and delete events go to it by position. The list is held by reference, so the
 * host's changes to it appear on the next redraw. Stock (getKcshl) and the getShpchd value decide
 * checkbox visibility, row height, status text, colors and the quantity cap. Open swipe menus are
 * tracked so that opening one closes the others, and index remembers the last touched quantity
 * field so it regains focus when that row is rebound.
 */
package com.norneto.sandeyiliao.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.wp.common.database.beans.YXShoppingCartBean;
import com.wp.common.ui.views.AmountView;
import com.wp.common.ui.views.SlideDelete;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.activity.YXEquipDetailActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * 购物车
 */
public class YXShoppingCartAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, read resources, start Glide loads and open the detail screen; the
     * constructor also casts it to the three listener interfaces.
     */
    Context context;
    /**
     * Swipe rows that are currently open. onOpen adds to it, and closeOtherItem closes every entry
     * and empties it, so after a new row opens it holds just that row.
     */
    private List<SlideDelete> slideDeleteArrayList = new ArrayList<>();
    /**
     * Read in getView: in edit mode every checkbox is visible and the AmountView gets
     * setEditState(false). A change shows only after the list is redrawn.
     */
    private Boolean isedit = false;
    /**
     * The same list object the caller passed in, not a copy; getCount, getItem and every bind read
     * it directly.
     */
    private List<YXShoppingCartBean.CartListBean> cartList = new ArrayList<>();
    private OnItemCheckBoxClickListener onItemCheckBoxClickListener;
    private OnItemCountChangeClickListener onItemCountChangeClickListener;
    private OnItemRemoveClickListener onItemRemoveClickListener;
    /**
     * Position of the row whose quantity field last got a finger-up, or -1 if none.
     */
    private Integer index = -1;

    /**
     * Each cast throws ClassCastException at construction if the context does not implement that
     * interface, so the host activity must implement all three.
     */
    public YXShoppingCartAdapter(Context context, List<YXShoppingCartBean.CartListBean> cartList) {
        super();
        this.context = context;
        this.onItemCheckBoxClickListener = (YXShoppingCartAdapter.OnItemCheckBoxClickListener) context;
        this.onItemCountChangeClickListener = (OnItemCountChangeClickListener) context;
        this.onItemRemoveClickListener = (OnItemRemoveClickListener) context;
        this.cartList = cartList;
    }

    @Override
    public int getCount() {
        // An empty cart still reports one row, which getView fills with the empty-cart message.
        return cartList.size() == 0 ? 1 : cartList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether the list is empty, not on position: 1 for the
        // placeholder and 0 for every cart row.
        return cartList.size() == 0 ? 1 : 0;
    }


    /**
     * 商品项和空购物车提示两种类型
     *
     * @return 总共类型的个数
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }


    @Override
    public Object getItem(int position) {
        // Returns null for the placeholder row; otherwise position must lie within the list.
        return cartList.size() == 0 ? null : cartList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Type 0 binds a cart item; the else branch inflates the empty-cart message.
        if (getItemViewType(position) == 0) {
            ViewHolder viewHolder = null;
            if (null != convertView) {
                Object obj = convertView.getTag();
                if (null != obj) viewHolder = (ViewHolder) obj;
            }
            // A recycled view without a ViewHolder tag, or with one lacking amountView, is
            // inflated fresh. Otherwise the cached views are reused, so every property set below
            // must be set on every branch to overwrite the previous row's values.
            if (null == convertView || null == viewHolder || null == viewHolder
                    .amountView) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(context, R.layout
                        .yx_item_shoppingcart, null);
                viewHolder.mSlideDelete = (SlideDelete) convertView.findViewById(R.id
                        .mSlideDelete);
                viewHolder.mLlContent = (LinearLayout) convertView.findViewById(R.id
                        .mLlContent);
                viewHolder.mLlDelete = (LinearLayout) convertView.findViewById(R.id
                        .mLlDelete);
                viewHolder.lin_num = (LinearLayout) convertView.findViewById(R.id
                        .lin_num);
                viewHolder.amountView = (AmountView) convertView.findViewById(R.id
                        .amountView);
                // The quantity EditText is looked up inside the AmountView, not from the row root.
                viewHolder.et_goodnumber = (EditText) viewHolder.amountView
                        .findViewById(R.id.etAmount);
                viewHolder.CB_item = (CheckBox) convertView.findViewById(R.id.CB_item);
                viewHolder.goods_image = (ImageView) convertView.findViewById(R.id
                        .goods_image);
                viewHolder.goods_sccj = (TextView) convertView.findViewById(R.id
                        .goods_sccj);
                viewHolder.goodsState = (TextView) convertView.findViewById(R.id
                        .goodsState);
                viewHolder.goodsName = (TextView) convertView.findViewById(R.id
                        .goods_name);
                viewHolder.goods_price = (TextView) convertView.findViewById(R.id
                        .goods_price);
                viewHolder.dw = (TextView) convertView.findViewById(R.id
                        .dw);
                convertView.setTag(viewHolder);
            }

            final ViewHolder finalViewHolder = viewHolder;
            // setEditState gets the inverse of isedit: false in edit mode, true otherwise.
            if (isedit) {
                viewHolder.amountView.setEditState(false);
            } else {
                viewHolder.amountView.setEditState(true);
            }

            // The listener is replaced on each bind because a recycled row view may now show
            // another position.
            viewHolder.mSlideDelete.setOnSlideDeleteListener(new SlideDelete.OnSlideDeleteListener() {
                @Override
                public void onOpen(SlideDelete slideDelete) {
                    if (slideDeleteArrayList.size() == 0) {
                        slideDeleteArrayList.add(slideDelete);
                    } else {
                        // Opening a row other than the first tracked one closes all tracked rows
                        // and clears the list before adding the new row, so only one menu stays
                        // open. Reopening the same row changes nothing.
                        if (!slideDelete.equals(slideDeleteArrayList.get(0))) {
                            closeOtherItem();//关闭上次打开的菜单
                            slideDeleteArrayList.add(slideDelete);
                        }
                    }
                }

                @Override
                public void onClose(SlideDelete slideDelete) {
                    // Removing a row that is not tracked leaves the list unchanged.
                    slideDeleteArrayList.remove(slideDelete);
                }
            });
            viewHolder.mLlDelete.setOnClickListener(new View
                    .OnClickListener() {
                @Override
                public void onClick(View v) {
                    //移除对应的数值
                    onItemRemoveClickListener.onItemRemovePosition(position);
                    //移除后关闭菜单
                    closeOtherItem();
                    // Runs after the host has handled the removal, so that positions and bound
                    // data match the list again.
                    notifyDataSetChanged();
                }
            });
            viewHolder.amountView.setOnAmountChangeListener(new AmountView
                    .OnAmountChangeListener() {
                @Override
                public void onAmountChange(View view, long amount) {
                    // The host receives the position captured at bind time and the new amount; the
                    // adapter itself does not write the amount into the bean.
                    onItemCountChangeClickListener.onItemGoodsNumChange(position, amount);
                }
            });

            viewHolder.et_goodnumber.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only finger-up records the row. Returning false lets the EditText still
                    // handle the touch itself, for focus and cursor.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        index = position;

                    }
                    return false;
                }
            });

            viewHolder.goodsName.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // Opens the detail screen for this row's goods id, passed as a string.
                    YXEquipDetailActivity.getInGoodsJC(context, String.valueOf(cartList.get(position).getGoodsId()));
                }
            });


            // Restores focus to the quantity field the user last touched whenever that row is
            // rebound; other rows are left alone.
            if (index != -1 && index == position) {
                viewHolder.et_goodnumber.requestFocus();

            }


            // The checked state comes from the bean, so a recycled view never keeps the previous
            // row's check.
            viewHolder.CB_item.setChecked(cartList.get(position).getCheck());
            // The thumbnail is loaded through GlideRoundTransform, which rounds its corners.
            Glide
                    .with(context)
                    .load("" + cartList.get
                            (position).getThumbnail())//要加载的图片url
                    .transform(new GlideRoundTransform(context))
                    .into(viewHolder.goods_image);
            viewHolder.goodsName.setText(cartList.get(position).getSpmch());

            viewHolder.goods_sccj.setText(cartList.get(position).getShengccj());
            viewHolder.goods_price.setText("￥" + cartList.get(position).getHuiytj());

            //初始小点是否可以点的问题
            if (isedit) {
                // In edit mode the checkbox is shown for every row, whatever its stock.
                viewHolder.CB_item.setVisibility(View.VISIBLE);
            } else {

                // Outside edit mode the checkbox shows when getShpchd() is "666" or stock is
                // positive. Otherwise INVISIBLE keeps its space, so the row layout does not shift.
                if ("666".equals(cartList.get(position).getShpchd())) {
                    viewHolder.CB_item.setVisibility(View.VISIBLE);
                } else {
                    if (cartList.get(position).getKcshl() > 0) {
                        viewHolder.CB_item.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.CB_item.setVisibility(View.INVISIBLE);
                    }
                }

            }
            viewHolder.dw.setText(cartList.get(position).getDw());
            // Row height in px is dp * density + 0.5, truncated: for example, 118 dp at density
            // 2.75 gives 324.5 + 0.5 = 325 px. The 140 dp height is used when a status line is
            // shown.
            if (cartList.get(position).getKcshl() > 0) {//有库存
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.mSlideDelete.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                // Stock from 1 to 99 shows "库存紧张" with the taller row unless getShpchd() is "666";
                // stock of 100 or more shows no status.
                if (cartList.get(position).getKcshl() < 100) {// 库存紧张
                    if ("666".equals(cartList.get(position).getShpchd())) {
                        viewHolder.goodsState.setText(null);
                        params.height = (int) (118 * context.getResources()
                                .getDisplayMetrics().density + 0.5f);
                    } else {
                        viewHolder.goodsState.setText("库存紧张");
                        params.height = (int) (140 * context.getResources()
                                .getDisplayMetrics().density + 0.5f);
                    }
                } else {
                    viewHolder.goodsState.setText(null);
                    params.height = (int) (118 * context.getResources()
                            .getDisplayMetrics().density + 0.5f);
                }
                viewHolder.mSlideDelete.setLayoutParams(params);
                // In-stock rows show the bean's quantity and the normal text_gray7 colors.
                long goodsNum = cartList.get(position).getNumber();
                viewHolder.amountView.setGoodsNumber(goodsNum);
                viewHolder.goodsName.setTextColor(context.getResources().getColor(R
                        .color.text_gray7));
                viewHolder.goods_price.setTextColor(context.getResources().getColor(R
                        .color.text_gray7));
            } else {// 库存0
                // For zero or negative stock, "666" rows keep their quantity and normal colors.
                // Other rows get quantity 0, "缺货", the taller row and text_gray4 colors.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.mSlideDelete.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                if ("666".equals(cartList.get(position).getShpchd())) {
                    viewHolder.amountView.setGoodsNumber(cartList.get(position)
                            .getNumber());
                    viewHolder.goodsState.setText(null);
                    params.height = (int) (118 * context.getResources()
                            .getDisplayMetrics().density + 0.5f);
                    viewHolder.goodsName.setTextColor(context.getResources().getColor
                            (R
                                    .color.text_gray7));
                    viewHolder.goods_price.setTextColor(context.getResources()
                            .getColor(R.color.text_gray7));
                } else {
                    viewHolder.amountView.setGoodsNumber(0L);
                    viewHolder.goodsState.setText("缺货");
                    params.height = (int) (140 * context.getResources()
                            .getDisplayMetrics().density + 0.5f);
                    viewHolder.goodsName.setTextColor(context.getResources().getColor
                            (R
                                    .color.text_gray4));
                    viewHolder.goods_price.setTextColor(context.getResources()
                            .getColor(R.color.text_gray4));
                }
                viewHolder.mSlideDelete.setLayoutParams(params);
            }

            // The host is told the new checked state first, then the bean is updated, then the
            // AmountView state and status color follow.
            viewHolder.CB_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //checkBox
                    //1、修改底部全选框
                    onItemCheckBoxClickListener.setSelectedNum(position, finalViewHolder
                            .CB_item.isChecked());
                    //2、修改ui
                    if (finalViewHolder.CB_item.isChecked()) {
                        cartList.get(position).setCheck(true);

                        if (cartList.get(position).getKcshl() > 0) {//有库存
                            // When checked, setischeck gets 2 if the row is in stock or
                            // getShpchd() is "666", else 3; the status text turns #ff5959.
                            finalViewHolder.amountView.setischeck(2);
                            finalViewHolder.goodsState.setTextColor(Color.parseColor("#ff5959"));
                        } else {
                            if ("666".equals(cartList.get(position).getShpchd())) {
                                finalViewHolder.amountView.setischeck(2);
                                finalViewHolder.goodsState.setTextColor(Color.parseColor
                                        ("#ff5959"));
                            } else {
                                finalViewHolder.amountView.setischeck(3);
                                finalViewHolder.goodsState.setTextColor(Color.parseColor("#666666"));
                            }

                        }
                    } else {
                        // When unchecked, setischeck gets 1 if the row is in stock or "666", else
                        // 3; the status text returns to #666666.
                        if (cartList.get(position).getKcshl() > 0) {//有库存
                            finalViewHolder.amountView.setischeck(1);
                        } else {
                            if ("666".equals(cartList.get(position).getShpchd())) {
                                finalViewHolder.amountView.setischeck(1);
                            } else {
                                finalViewHolder.amountView.setischeck(3);
                            }
                        }
                        cartList.get(position).setCheck(false);
                        finalViewHolder.goodsState.setTextColor(Color.parseColor
                                ("#666666"));
                    }
                }
            });

            // 设置check的颜色
            if (cartList.get(position).getCheck()) {//选中
                // The same mapping as in the click handler is applied at bind time so recycled
                // views show the bean's state. The tests run in a different order but give the
                // same value for every combination of check, stock and "666".
                if ("666".equals(cartList.get(position).getShpchd())) {//可以点
                    finalViewHolder.amountView.setischeck(2);
                    finalViewHolder.goodsState.setTextColor(Color.parseColor("#ff5959"));
                } else {
                    if (cartList.get(position).getKcshl() > 0) {//有库存
                        finalViewHolder.amountView.setischeck(2);
                        finalViewHolder.goodsState.setTextColor(Color.parseColor("#ff5959"));
                    } else {
                        finalViewHolder.amountView.setischeck(3);
                        finalViewHolder.goodsState.setTextColor(Color.parseColor("#666666"));
                    }
                }

            } else {
                if (cartList.get(position).getKcshl() > 0) {//有库存
                    finalViewHolder.amountView.setischeck(1);
                } else {
                    if ("666".equals(cartList.get(position).getShpchd())) {//可以点
                        finalViewHolder.amountView.setischeck(1);
                    } else {
                        finalViewHolder.amountView.setischeck(3);
                    }
                }

                finalViewHolder.goodsState.setTextColor(Color.parseColor("#666666"));
            }

            //设置购买数量的单位
            if (cartList.get(position).getIfclzbz() != null) {
                // A getIfclzbz of "0" passes getZbz() to setGoodsrUnit, "1" passes 1, and any
                // other number leaves the unit untouched. Integer.valueOf throws
                // NumberFormatException for a non-numeric string.
                if (Integer.valueOf(cartList.get(position).getIfclzbz()) == 0) {//按包装数量为单位
                    viewHolder.amountView.setGoodsrUnit(Integer.valueOf(cartList.get(position)
                            .getZbz
                                    ()));
                } else if (Integer.valueOf(cartList.get(position).getIfclzbz()) == 1) {
                    viewHolder.amountView.setGoodsrUnit(1);
                }
            }

            // "666" rows get Double.MAX_VALUE as the storage limit; other rows get their stock
            // count.
            if ("666".equals(cartList.get(position).getShpchd())) {
                //不限制库存
                viewHolder.amountView.setGoodsStorage(Double.MAX_VALUE);
            } else {
                //可购买的库存
                viewHolder.amountView.setGoodsStorage(cartList.get(position).getKcshl());
            }
        } else {
            // The placeholder is inflated on every call and never tagged, so it is not reused as a
            // cart row.
            convertView = View.inflate(context, R.layout
                    .yx_item_shoppingcart_no_nor, null);
            TextView textView=(TextView)convertView.findViewById(R.id.tv_shopping_cart_state);
            textView.setText("购物车暂无商品！");
        }
        return convertView;
    }

    /**
     * 关闭已侧滑删除布局
     */
    public void closeOtherItem() {
        // Calls isShowDelete(false) on each tracked row and then clears the list; both the delete
        // click and onOpen rely on it leaving the list empty.
        ListIterator<SlideDelete> slideDeleteListIterator = slideDeleteArrayList.listIterator();

        while (slideDeleteListIterator.hasNext()) {
            SlideDelete slideDelete = slideDeleteListIterator.next();
            slideDelete.isShowDelete(false);
        }
        slideDeleteArrayList.clear();
    }

    public Boolean getIsedit() {
        return isedit;
    }

    /**
     * Only stores the flag; notifyDataSetChanged is needed before rows reflect it.
     */
    public void setIsedit(Boolean isedit) {
        this.isedit = isedit;
    }

    /**
     * Called with the row position when its delete button is tapped, before the adapter closes
     * menus and redraws.
     */
    public interface OnItemRemoveClickListener {
        void onItemRemovePosition(int position);
    }

    /**
     * Receives each AmountView change together with the row position.
     */
    public interface OnItemCountChangeClickListener {
        void onItemGoodsNumChange(int position, long count);
    }

    /**
     * Called with the checkbox's new state before the adapter updates the bean.
     */
    public interface OnItemCheckBoxClickListener {
        void setSelectedNum(int position, boolean isChecked);
    }

    /**
     * Caches row views in the convertView tag; a non-null amountView marks the tag as belonging to
     * a cart-item layout.
     */
    class ViewHolder {
        LinearLayout mLlContent;
        LinearLayout mLlDelete;
        LinearLayout lin_num;
        AmountView amountView;
        SlideDelete mSlideDelete;
        CheckBox CB_item;
        ImageView goods_image;
        TextView goods_sccj, goodsState, goodsName, goods_price, dw;
        EditText et_goodnumber;
    }

    /**
     * Draws the loaded bitmap into a bitmap of the same size with rounded corners.
     */
    class GlideRoundTransform extends BitmapTransformation {

        private float radius = 0f;

        public GlideRoundTransform(Context context) {
            this(context, 4);
        }

        public GlideRoundTransform(Context context, int dp) {
            super(context);
            // radius is dp times the system display density; for example, 4 dp at density 2.0
            // gives 8. It feeds only getId.
            this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int
                outHeight) {
            // outWidth and outHeight are ignored, so the result keeps the source size.
            return roundCrop(pool, toTransform);
        }

        private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
            if (source == null) return null;

            // Reuses a pooled ARGB_8888 bitmap of the same size when one is available, and
            // otherwise allocates one.
            Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config
                    .ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap
                        .Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // The shader maps source pixels one to one onto the canvas, so the rounded rectangle
            // shows the source image; anti-aliasing smooths the corner edges.
            paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader
                    .TileMode.CLAMP));
            paint.setAntiAlias(true);
            RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
            // Corner radii are one eighth of width and height by integer division; for example, a
            // 200x160 source gets 25 and 20.
            canvas.drawRoundRect(rectF, source.getWidth() / 8, source.getHeight() / 8, paint);
            return result;
        }

        @Override
        public String getId() {
            // Cache key part made of the class name plus the rounded radius; for example, radius
            // 8.0 yields the class name followed by "8".
            return getClass().getName() + Math.round(radius);
        }
    }

}
