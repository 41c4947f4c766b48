/*
 * Shows a quantity stepper with minus and plus buttons around an editable number, keeping the
 * value between 1 and a stock limit and in steps of a unit. Button taps change amount by unit and
 * write it into the field, and typed text is parsed back into amount by afterTextChanged, so the
 * field text and amount stay in step. Leaving the field checks that the value is a multiple of
 * unit, rolling back to goods_number if not. Changes are reported through OnAmountChangeListener,
 * and setischeck and setEditState switch the look and editability.
 */
package com.wp.common.ui.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norneto.sandeyiliao.R;

import java.math.BigDecimal;

public class AmountView extends LinearLayout implements View.OnClickListener,
        TextWatcher, View.OnFocusChangeListener {
    private static final String TAG = AmountView.class.getSimpleName();
    private Button btnDecrease, btnIncrease;
    private EditText etAmount;
    /**
     * Working quantity; goods_number is the committed value used to roll back invalid input.
     */
    private BigDecimal amount = BigDecimal.ONE;
    private Context context;
    private AlertDialog alertDialog1;
    private BigDecimal goodsStorage = BigDecimal.ZERO;
    private BigDecimal unit = BigDecimal.ONE;
    private LinearLayout lin_num;
    private long goods_number;

    public AmountView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Only this constructor inflates the layout and binds the child views, so the other one leaves
     * them unset.
     */
    public AmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.number_add_sub_view, this);
        etAmount = (EditText) findViewById(R.id.etAmount);
        btnDecrease = (Button) findViewById(R.id.btnDecrease);
        btnIncrease = (Button) findViewById(R.id.btnIncrease);
        lin_num = (LinearLayout) findViewById(R.id.lin_num);
        btnDecrease.setOnClickListener(this);
        btnIncrease.setOnClickListener(this);
        etAmount.addTextChangedListener(this);
        etAmount.setOnFocusChangeListener(this);

        int btnWidth;
        int etWidth;
        int etTextSize;
        int btnTextSize;
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.AmountView);
        // Attribute defaults: buttons wrap content, the field is 80 px wide, and a text size of 0
        // means the layout's own size is kept.
        btnWidth = a.getDimensionPixelSize(R.styleable.AmountView_btnWidth, LayoutParams.WRAP_CONTENT);
        etWidth = a.getDimensionPixelSize(R.styleable.AmountView_tvWidth, 80);
        etTextSize = a.getDimensionPixelSize(R.styleable.AmountView_tvTextSize, 0);
        btnTextSize = a.getDimensionPixelSize(R.styleable.AmountView_btnTextSize, 0);
        a.recycle();

        LinearLayout.LayoutParams btnLp = new LayoutParams(btnWidth, LayoutParams.MATCH_PARENT);
        btnDecrease.setLayoutParams(btnLp);
        btnIncrease.setLayoutParams(btnLp);
        if (btnTextSize != 0) {
            btnDecrease.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize);
            btnIncrease.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize);
        }

        LinearLayout.LayoutParams etLp = new LayoutParams(etWidth, LayoutParams.MATCH_PARENT);
        etAmount.setLayoutParams(etLp);
        if (etTextSize != 0) {
            etAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX, etTextSize);
        }
    }


    private OnAmountChangeListener mListener;

    public interface OnAmountChangeListener {
        void onAmountChange(View view, long amount);
    }

    public void setOnAmountChangeListener(OnAmountChangeListener onAmountChangeListener) {
        mListener = onAmountChangeListener;
    }

    /**
     * A null stock counts as 0; the BigDecimal takes the exact double value, e.g. 10.0 becomes 10.
     */
    public void setGoodsStorage(Double goodsStorage) {
        if (goodsStorage == null) {
            goodsStorage = 0d;
        }
        this.goodsStorage = new BigDecimal(goodsStorage);
    }

    public void setGoodsNumber(Long goods_number) {
        if (goods_number == null) {
            goods_number = 0l;
        }
        this.goods_number = goods_number;
        // Setting the text runs afterTextChanged synchronously, which also loads amount from it.
        etAmount.setText(goods_number + "");
    }

    public void setGoodsrUnit(int unit) {
        this.unit = new BigDecimal(unit);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        etAmount.clearFocus();
        switch (id) {
            case R.id.btnDecrease:
                // Decrease is allowed only while the result stays at least 1, e.g. unit 5: 6 goes
                // to 1, but 5 is refused.
                if (amount.subtract(unit).compareTo(BigDecimal.ONE) >= 0) {
                    amount = amount.subtract(unit);
                    etAmount.setText(amount + "");
                } else {
                    showDialog("已到最小数量");
                }
                break;

            case R.id.btnIncrease:
                // The check is on the current amount, e.g. unit 2, storage 10: 8 goes to 10, then
                // 10 is refused.
                if (amount.compareTo(goodsStorage) < 0) {
                    amount = amount.add(unit);
                    etAmount.setText(amount + "");
                } else {
                    showDialog("已达到可购买最大数量");
                }
                break;
            default:
                break;
        }
        // The listener is told the current amount after every tap, including refused ones.
        if (mListener != null) {
            mListener.onAmountChange(this, amount.longValue());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!s.toString().isEmpty()) {
            // Text longer than the stock's string form is clamped to stock, e.g. stock 99 and
            // input "150" (3 characters against 2) gives 99.
            if (s.toString().length() <= String.valueOf(goodsStorage).length()) {
                amount = new BigDecimal(s.toString());
            } else {
                amount = goodsStorage;
            }
            // Over-stock input that is not the committed number is rolled back; the setText below
            // re-enters this method, and since the text then equals goods_number the condition is
            // false and the recursion stops.
            if ((amount.compareTo(new BigDecimal(goods_number)) != 0)
                    && (amount.compareTo(goodsStorage) > 0)) {
                showDialog("数量大于库存数量，最多可输入" + goodsStorage + "，请重新输入数量");
                amount = new BigDecimal(goods_number);
                etAmount.setText(goods_number + "");
                etAmount.setSelection(etAmount.getText().length());
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            etAmount.setSelection(etAmount.getText().length());
        } else {
            etAmount.clearFocus();
            // On leaving the field the amount must divide by unit, e.g. unit 6 and amount 10
            // leaves remainder 4 and is rejected; unit must be non-zero, since division by zero
            // throws.
            BigDecimal quotientAndRemainder[] = amount.divideAndRemainder(unit);
            if (quotientAndRemainder[1].compareTo(BigDecimal.ZERO) != 0) {
                // Resetting the text also resets amount through afterTextChanged, so the check
                // below then finds no change and does not notify.
                etAmount.setText(goods_number + "");
                showDialog("此商品不可拆零，数量必须为" + unit + "的倍数，请重新输入");
            }
            if (mListener != null) {
                if (amount.compareTo(new BigDecimal(goods_number)) != 0) {
                    mListener.onAmountChange(this, amount.longValue());
                }
            }
        }
    }

    /**
     * States 1 and 2 are editable with different drawables, 3 is disabled with grey text, and any
     * other value leaves the view unchanged; setDividerDrawable is only called from Honeycomb on,
     * where it exists.
     */
    public void setischeck(int checkstate) {
        switch (checkstate) {
            case 1:
                lin_num.setBackgroundResource(R.drawable.bg_amount_layout);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    lin_num.setDividerDrawable(getResources().getDrawable(R.drawable.lin_divider));
                }
                btnDecrease.setBackgroundResource(R.drawable.btn_amount);
                btnIncrease.setBackgroundResource(R.drawable.btn_amount);
                btnIncrease.setEnabled(true);
                btnDecrease.setEnabled(true);
                etAmount.setEnabled(true);
                etAmount.setTextColor(getResources().getColor(R.color.text_gray7));
                etAmount.setBackgroundResource(R.drawable.btn_amount);
                break;
            case 2:
                lin_num.setBackgroundResource(R.drawable.bg_amount_layout2);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    lin_num.setDividerDrawable(getResources().getDrawable(R.drawable.lin_divider2));
                }
                btnDecrease.setBackgroundResource(R.drawable.btn_amount2);
                btnIncrease.setBackgroundResource(R.drawable.btn_amount2);
                btnIncrease.setEnabled(true);
                btnDecrease.setEnabled(true);
                etAmount.setEnabled(true);
                etAmount.setTextColor(getResources().getColor(R.color.text_gray7));
                etAmount.setBackgroundResource(R.drawable.btn_amount2);
                break;
            case 3:
                lin_num.setBackgroundResource(R.drawable.bg_amount_layout3);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    lin_num.setDividerDrawable(getResources().getDrawable(R.drawable.lin_divider3));
                }
                btnDecrease.setBackgroundResource(R.drawable.btn_amount3);
                btnIncrease.setBackgroundResource(R.drawable.btn_amount3);
                btnIncrease.setEnabled(false);
                btnDecrease.setEnabled(false);
                etAmount.setEnabled(false);
                etAmount.setTextColor(getResources().getColor(R.color.text_gray4));
                etAmount.setBackgroundResource(R.drawable.btn_amount3);
                break;
            default:
                break;
        }
    }

    public void showDialog(String message) {
        AlertDialog.Builder alertdialogbuilder = new AlertDialog.Builder(context);
        alertdialogbuilder.setCancelable(false);
        // A new dialog is built only when none is showing, so a message arriving while one is open
        // is dropped rather than stacked.
        if(alertDialog1==null||!alertDialog1.isShowing()) {
            alertDialog1 = alertdialogbuilder.create();
            alertDialog1.setCancelable(false);
            alertDialog1.show();
            View inflateview = LayoutInflater.from(context).inflate(R.layout.shoppingcart_dialog, null);
            Button btn = (Button) inflateview.findViewById(R.id.positiveButton);
            btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog1.dismiss();
                }
            });
            TextView tv = (TextView) inflateview.findViewById(android.support.design.R.id.message);
            tv.setText(message);
            // The custom layout is set after show(), once the dialog has built its own content, so
            // it replaces the default layout.
            alertDialog1.getWindow().setContentView(inflateview);
        }
    }

    /**
     * Turns both buttons and the field's focusability on or off together, without changing the
     * drawables.
     */
    public void setEditState(boolean checkstate){
        btnIncrease.setEnabled(checkstate);
        btnDecrease.setEnabled(checkstate);
        btnIncrease.setClickable(checkstate);
        btnDecrease.setClickable(checkstate);
        etAmount.setFocusableInTouchMode(checkstate);
        etAmount.setFocusable(checkstate);
    }
}
