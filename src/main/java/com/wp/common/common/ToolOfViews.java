/*
 * Static helpers that set up common screen pieces: a terms row whose text opens a web page and
 * whose image works as a checkbox, a text setter that shows or hides the surrounding containers
 * depending on whether the text is empty, and size calculations that fix GridView and ListView
 * dimensions from measured adapter items. Each EditText helper creates one of the Watcher classes
 * and registers it as a TextWatcher, so the formatting itself happens later inside that watcher as
 * the user types. setGridViewValue falls back to getScreenWidth when the grid's grandparent has no
 * width yet. The check and uncheck constants are the tag values that record the checkbox state.
 */
package com.wp.common.common;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.activitys.WebNormalActivity;
import com.norneto.sandeyiliao.R;

/**
*
* this class for common view operate
*
 */
public class ToolOfViews {

    /**
     * Tag values stored on the terms image; the click handler compares the tag with check to
     * decide which way to toggle, and it changes the tag and the drawable together.
     */
    public final static String check = "check";
    public final static String uncheck = "uncheck";

    /**
     * 同意条款
     *
     * @param activity
     * @param url
     */
    public static void initTiaokuan(final BaseActivity activity, final String url, final int type) {
        // Passes no string ids, so the terms text keeps its layout text and only the click target
        // and the checkbox are set up.
        initTiaokuan(activity, null, null, url,type,false);
    }

    /**
     * 同意条款
     *
     * @param activity
     * @param url
     */
    public static void initTiaokuan(final BaseActivity activity, final Integer strId, final Integer linkId, final String url) {
        // Uses type 0 and isSave false; the blue highlight is applied only when both ids are
        // non-null.
        initTiaokuan(activity, strId, linkId, url,0,false);
    }

    public static void initTiaokuan(final BaseActivity activity, final Integer strId, final Integer linkId, final String url,final int type ,boolean isSave) {
        // Both views are looked up in the activity's current layout, so setContentView must
        // already have run with a layout that contains tiaok and tiaokImg.
        TextView tiaok = (TextView) activity.findViewById(R.id.tiaok);
        final ImageView tiaokImg = (ImageView) activity.findViewById(R.id.tiaokImg);

        final Resources resources = activity.getResources();
        // A null or empty url replaces any earlier click handler with none, so calling this again
        // without a url stops the text from opening a page.
        if (!TextUtils.isEmpty(url)) {
            tiaok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(activity, WebNormalActivity.class);
                    // The url reaches WebNormalActivity under the extra key INTENT_DATA.
                    intent.putExtra("INTENT_DATA", url);
                    activity.startActivity(intent);
                }
            });
        } else {
            tiaok.setOnClickListener(null);
        }
        if (linkId != null && strId != null) {
            String tiaokStr = resources.getString(linkId);
            String tiaokNameStr = resources.getString(strId);
            int blue = resources.getColor(R.color.blue);
            int start = tiaokStr.indexOf(tiaokNameStr);

            SpannableString spannable = new SpannableString(tiaokStr);
            spannable.setSpan(new ForegroundColorSpan(blue), start, start + tiaokNameStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tiaok.setText(spannable);
        }

        // Every call resets the tag to checked without touching the image, so the first tap
        // switches to the unselected drawable.
        tiaokImg.setTag(check);
        tiaokImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the only record of the state; the drawable is swapped to match each
                // time the state flips.
                Object tag = tiaokImg.getTag();
                if (check.equals(tag)) {
                    tiaokImg.setImageResource(R.drawable.check_unselect);
                    tiaokImg.setTag(uncheck);
                } else {
                    if(1==type){

                    }
                    tiaokImg.setImageResource(R.drawable.check_select);
                    tiaokImg.setTag(check);

                }
            }
        });
    }
    public static boolean setText(TextView textView, String textInfo,int visible){
        return setText(textView,textInfo,visible,null,null);
    }
    public static boolean setText(TextView textView, String textInfo,int visible, View... reViews){
        return setText(textView,textInfo,visible,reViews,null);
    }

    /**
     * 根据输入的值，影藏对应的布局
     *
     * @param textView   值展示的textView
     * @param textInfo   text值
     * @param visible    影藏的程度 :
     *                   View.VISIBLE 展示 ;
     *                   View.INVISIBLE 影藏；
     *                   View.GONE 消失
     * @param reViews    再需要展示的布局
     * @param parentNum  如果非展示的布局非此textView的parent，则输入对应的层级，
     *                   若为null ,则默认对应非textView 的parent
     * @return 根据输入的值，影藏展示的结果
     */
    public static boolean setText(TextView textView, String textInfo, int visible, View[] reViews, Integer parentNum) {
        textView.setText(textInfo);
        ViewGroup parentGroup = null;
        // parentNum 2 climbs to the grandparent. If the chain ends early, parentGroup keeps the
        // highest ancestor reached. Null or values of zero and below use the direct parent. Each
        // ancestor is cast to ViewGroup.
        if (parentNum != null && parentNum > 0) {
            View current = textView;
            for (Integer i = 0; i < parentNum; i++) {
                ViewParent parentView = current.getParent();
                if (parentView != null) {
                    parentGroup = (ViewGroup) parentView;
                    current = parentGroup;
                }
            }
        } else {
            ViewParent parentView = textView.getParent();
            if (parentView != null) {
                parentGroup = (ViewGroup) parentView;
            }
        }
        boolean result;
        // Non-empty text overrides the caller's visibility with VISIBLE; the caller's value is
        // applied only for empty or null text. For example, setText(tv, "", View.GONE) hides the
        // parent and returns false, while "abc" shows the parent and returns true.
        if (TextUtils.isEmpty(textInfo)) {
            result = false;
        } else {
            result = true;
            visible = View.VISIBLE;
        }
        if (parentGroup != null) {
            parentGroup.setVisibility(visible);
        }

        if (reViews != null) {
            for (View reView : reViews) {
                if (reView != null) {
                    reView.setVisibility(visible);
                }
            }
        }
        return result;
    }

    /**
     * 设置gridView 的展示，按数量计算列数并设置宽度;
     * @param gridView gridView 视图对象
     * @param count gridView 显示的数量
     * @param defaultColumns 最少显示的列统数
     * @param defaultRows 默认显示行数
     */
    public static void setGridViewValue(GridView gridView,int count,int defaultColumns,int defaultRows){
        // columns is count divided by defaultRows, rounded up, and is raised to defaultColumns
        // only when count is below one full page. For count 10, 4 columns and 2 rows, pageNum is 8
        // and columns becomes 5; for count 3 the rounding gives 2, which is raised to 4.
        // defaultRows must be nonzero because it divides count.
        if (defaultColumns > 0) {
            int columns;
            int pageNum=defaultColumns*defaultRows;
            if (count >= pageNum){
                if(count%defaultRows==0){
                    columns=count/defaultRows;
                }else{
                    columns=count/defaultRows+1;
                }

            }else {
                if(count%defaultRows==0){
                    columns=count/defaultRows;
                }else{
                    columns=count/defaultRows+1;
                }
                if(columns< defaultColumns){
                    columns= defaultColumns;
                }
            }


            // The width comes from the grid's grandparent, which must exist; before layout it
            // reports 0, so the screen width is used instead.
            ViewGroup grandParent = (ViewGroup) gridView.getParent().getParent();
            int grandParentWidth=grandParent.getWidth();//得到父类的宽度
            if(grandParentWidth<=0){
                grandParentWidth=getScreenWidth( gridView.getContext());
            }
            if( grandParentWidth>0){

                int gridViewWidth = grandParentWidth;
                // Left padding doubles as the gap between and around columns.
                int hSpacing = gridView.getPaddingLeft();  // 由xml文件决定
                // The column width fits exactly defaultColumns columns and defaultColumns + 1 gaps
                // into the width: 1080 px with padding 20 and 4 columns gives (1080 - 100) / 4 =
                // 245.
                int columnWidth = (gridViewWidth - hSpacing * (defaultColumns + 1)) / defaultColumns;
                ViewGroup.LayoutParams params = gridView.getLayoutParams();
                // The grid width grows with the real column count, so 5 columns give 5 * 245 + 6 *
                // 20 = 1345 px, which is wider than the 1080 px measured.
                gridViewWidth = columns * columnWidth + (columns + 1) * hSpacing;
                params.width = gridViewWidth;
                gridView.setLayoutParams(params);
                gridView.setColumnWidth(columnWidth);// 设置列表项宽
                gridView.setHorizontalSpacing(hSpacing); // 设置列表项水平间距
                gridView.setStretchMode(GridView.NO_STRETCH);
                gridView.setNumColumns(columns); // 设置列数量
            }

        }
    }
    /**
     * 设置listView 的高度 费控控件内部可滑动；
     *
     * @param listView
     */
    public static void setListViewHeight(ListView listView,Integer maxNum) {
        // Fixes the height to the sum of measured item heights so the list does not scroll itself.
        // The adapter must be a BaseAdapter. Only the first maxNum items are measured, and the
        // divider term counts only those measured items.
        BaseAdapter listAdapter = (BaseAdapter) listView.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            int allNum = listAdapter.getCount();
            if (maxNum != null && allNum > maxNum) {
                allNum = maxNum;
            }
            for (int i = 0; i < allNum; i++) {
                // Each item reports its own natural size.
                View listItem = listAdapter.getView(i, null, listView);
                listItem.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                totalHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Dividers sit only between items, so n items add n - 1 divider heights; three items
            // of 100 px with a 2 px divider give 304.
            params.height = totalHeight + (listView.getDividerHeight() * (allNum - 1));
            listView.setLayoutParams(params);
            // The views created in the loop are only measured and are not attached;
            // notifyDataSetChanged makes the list bind its own rows at the new height.
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置gridView 的高度
     *
     * @param gridView
     */
    public static void setGridViewHeight(GridView gridView, Integer spaceVertical,Integer maxNum) {
        // Measures one item per row and sets the grid's height to their sum plus spacing; the
        // adapter must be a BaseAdapter.
        BaseAdapter listAdapter = (BaseAdapter) gridView.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            int allNum = listAdapter.getCount();
            // maxNum is the number of items per row, and allNum becomes the row count rounded up,
            // so 7 items with 3 per row give 3 rows. With maxNum null, every item is treated as
            // its own row.
            if(maxNum!=null){
                int remainder=allNum%maxNum;
                if(remainder==0){
                    allNum=allNum/maxNum;
                }else {
                    allNum=allNum/maxNum+1;
                }
            }
            for (int i = 0; i < allNum; i++) {
                View listItem = listAdapter.getView(i, null, gridView);
                listItem.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                totalHeight += listItem.getMeasuredHeight();
            }

            if (spaceVertical != null) {
                // Spacing is added above, between and below the rows: 3 rows with spacing 10 add
                // 40.
                totalHeight += spaceVertical * (allNum + 1);
            }
            ViewGroup.LayoutParams params = gridView.getLayoutParams();
            params.height = totalHeight;
            gridView.setLayoutParams(params);
            listAdapter.notifyDataSetChanged();
        }
    }
    /**
     * 设置gridView 的宽度
     * @param gridView gridView对象
     * @param spaceHor 每列的水平间距
     * @param rowNum 行数
     */
    public static void setGridViewWidth(GridView gridView, Integer spaceHor, Integer rowNum) {
        // Works like setGridViewHeight but across: rowNum turns the item count into a column
        // count, so 10 items in 2 rows give 5 columns, and a null rowNum puts all items in one
        // row.
        BaseAdapter listAdapter = (BaseAdapter) gridView.getAdapter();
        if (listAdapter != null) {
            int totalWidth = 0;
            int allNum = listAdapter.getCount();
            //处理行列
            if(rowNum!=null){
                int remainder=allNum%rowNum;
                if(remainder==0){
                    allNum=allNum/rowNum;
                }else {
                    allNum=allNum/rowNum+1;
                }
            }
            gridView.setNumColumns(allNum);
            for (int i = 0; i < allNum; i++) {
                View listItem = listAdapter.getView(i, null, gridView);
                listItem.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                int itemWidth=listItem.getMeasuredWidth();
                LogActs.d("itemWidth-->"+itemWidth);
                totalWidth += itemWidth;
            }
            LogActs.d("totalWidth-->"+totalWidth);

            if (spaceHor != null) {
                // Gaps are counted on both sides and between columns, and the same spacing is set
                // on the grid so that its layout matches the computed width.
                totalWidth += spaceHor * (allNum + 1);
                gridView.setHorizontalSpacing(spaceHor);
            }
            ViewGroup.LayoutParams params = gridView.getLayoutParams();
            params.width = totalWidth;
            gridView.setLayoutParams(params);
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 输入时实时删除功能
     *
     * @param editText
     */
    public static void setEditClear(EditText editText) {
        // The watcher finds the clear button next to editText when it is constructed, so editText
        // must already be inside its layout.
        WatcherClear watcher=new WatcherClear(editText);
        editText.addTextChangedListener(watcher);
    }

    /**
     * 输入长度限制，并计算提示
     *
     * @param editText
     * @param len      限制长度
     * @param textView 提示的TextView
     */
    public static void setLengthWatcher(EditText editText, Integer len, TextView textView) {
        // The counter TextView shows length or length/len on each change; the text itself is not
        // shortened.
        WatcherLengthText watcher = new WatcherLengthText(editText);
        watcher.setLengthLimit(len);
        watcher.setTextView(textView);
        editText.addTextChangedListener(watcher);
    }

    public static void setEditPricePoint(EditText editText) {
        WatcherPriceText watcher = new WatcherPriceText(editText);
        editText.addTextChangedListener(watcher);
    }
    public static void setEditPricePoint(EditText editText, WatcherPriceText.OnTextUpdateListener onTextUpdateListener) {
        WatcherPriceText watcher = new WatcherPriceText(editText);
        watcher.setOnTextUpdateListener(onTextUpdateListener);
        editText.addTextChangedListener(watcher);
    }

    /**
     * textView text 使用空格分割
     *
     * @param editText
     * @param onChangeString
     */
    public static void setEditDividPoint(EditText editText, WatcherCardText.OnChangeString onChangeString) {
        WatcherCardText watcher = new WatcherCardText(editText);
        watcher.setOnChangeString(onChangeString);
        watcher.setDividLenth(4);
        editText.addTextChangedListener(watcher);
    }
    public static void setEditDividPhone(EditText editText) {
        WatcherPhoneText watcher = new WatcherPhoneText(editText);
        editText.addTextChangedListener(watcher);
    }

    public static void setEditLimit(EditText editText, Integer len,boolean isPriceLimit) {
        // Cuts the trimmed text to len characters; with isPriceLimit false the decimal and zero
        // rules are switched off, so this can limit any text.
        WatcherPriceText watcher = new WatcherPriceText(editText);
        watcher.setLengthLimit(len);
        watcher.setIsPriceLimit(isPriceLimit);
        editText.addTextChangedListener(watcher);
    }

    public static int getScreenWidth(Context context){
        WindowManager wm= (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Width in pixels of the default display, used by setGridViewValue before its container
        // has been measured.
        return wm.getDefaultDisplay().getWidth();
    }

}
