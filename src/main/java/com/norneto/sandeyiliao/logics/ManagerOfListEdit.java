/*
 * Keeps the text and the focus of three editable fields in the rows of a delivery list across
 * rebinds. A touch release records the row index and the field id. When a row is bound, init
 * attaches listeners, and 300 ms later focus goes back to the recorded field with the cursor at
 * its end. While a field has focus, a TextWatcher stored in the view's tag copies each edit into
 * the matching property of that row's YXOrderDiliverBean, and losing focus removes that watcher.
 */
package com.norneto.sandeyiliao.logics;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.wp.common.common.LogActs;
import com.wp.common.database.beans.YXOrderDiliverBean;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.adapters.SimpleAdapter;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.adapter.ViewHolder;

/**
 * 列表内编辑管理类
 * 运单信息编辑关联
 */

public class ManagerOfListEdit {

    private BaseActivity activity;
    private SimpleAdapter simpleAdapter;

    public ManagerOfListEdit(BaseActivity activity, SimpleAdapter simpleAdapter, ListView listView) {
        this.activity=activity;
        this.simpleAdapter=simpleAdapter;
    }

    /**
     * Precondition: expressNumber, expressPerson and expressPhone must be EditText views, because
     * EditChangeListener casts each focused view to EditText.
     */
    public void init(ViewHolder holder, final int position){
        doInit(position, holder.expressNumber);
        doInit(position, holder.expressPerson);
        doInit(position, holder.expressPhone);
    }

    /**
     * New listeners replace those from an earlier binding of a recycled view, so they carry the
     * current position. clearFocus drops focus the view may still hold from its old row; the
     * focus-loss path then removes the old watcher before any new one is added.
     */
    private void doInit(final int position, final TextView textView) {
        textView.setOnTouchListener(new EditFocusListener(position));
        textView.setOnFocusChangeListener(new EditChangeListener(position, textView.getId()));
        textView.clearFocus();
        // The refocus is posted 300 ms later, after this binding has finished.
        textView.postDelayed(new Runnable() {
            @Override
            public void run() {
                doFocus(position, textView);
            }
        }, 300);
    }

    /**
     * Refocuses only the field that matches both the recorded row and the recorded view id.
     * Example: with text "12345", the selection is set to 5, so the cursor sits at the end.
     */
    public void doFocus(int position, TextView textView){
        if(index != -1 && index == position && focusId == textView.getId()){
            textView.requestFocus();
            if(textView instanceof  EditText){
                EditText editText = (EditText) textView;
                CharSequence info = textView.getText();
                LogActs.d("CharSequence-->"+ info.length());
                editText.setSelection(info.length());
            }
        }
    }

    /**
     * -1 means no row has been touched yet; focusId uses -1 the same way.
     */
    private int index = -1;
    public int getIndex() {
        return index;
    }
    public void setIndex(int index) {
        this.index = index;
    }

    private int focusId = -1;
    public int getFocusId() {
        return focusId;
    }

    public void setFocusId(int focusId) {
        this.focusId = focusId;
    }

    class EditFocusListener implements View.OnTouchListener {
        int position;

        public EditFocusListener(int position) {
            this.position = position;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only ACTION_UP is recorded. Returning false leaves the event unconsumed, so the
            // EditText still handles the touch itself and takes focus.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // 记录点击的行和输入框
                index = position;
                focusId = v.getId();
            }
            return false;
        }
    }

    class EditChangeListener implements View.OnFocusChangeListener {
        int position;
        int editId;

        public EditChangeListener(int position, int editId) {
            this.position = position;
            this.editId = editId;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            EditText et = (EditText) v;
            if (hasFocus) {
                // 得到焦点
                TextWatcher mWatcher = new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // position was fixed when the listener was built, so every edit writes
                        // into the bean of the row the field was bound to.
                        YXOrderDiliverBean bean = (YXOrderDiliverBean) simpleAdapter.getItem(position);
                        // An id other than the three listed leaves the bean unchanged.
                        switch (editId) {
                            case R.id.expressNumber:
                                bean.setExpressNumber(s.toString());
                                break;
                            case R.id.expressPerson:
                                bean.setExpressPerson(s.toString());
                                break;
                            case R.id.expressPhone:
                                bean.setExpressPhone(s.toString());
                                break;
                        }
                    }

                };
                et.addTextChangedListener(mWatcher);
                // Storing the watcher in the tag lets the focus-loss branch find and remove it;
                // otherwise a recycled field would keep writing into its old row's bean.
                et.setTag(mWatcher);
            } else {
                // 失去焦点
                TextWatcher mWatcher = (TextWatcher) et.getTag();
                et.removeTextChangedListener(mWatcher);
            }
        }
    }
}
