/*
 * Limits price input in an EditText: an optional maximum length, at most two digits after the
 * decimal point, a lone point turned into "0.", and a leading zero that may only be followed by a
 * point. Each rule that changes the text calls setText, which runs onTextChanged again on the new
 * text. afterTextChanged notifies the optional listener after every change.
 */
package com.wp.common.common;

import android.text.Editable;
import android.widget.EditText;

public class WatcherPriceText extends WatcherClear {
    private Integer lengthLimit = null;
    private OnTextUpdateListener onTextUpdateListener;
    /**
     * The price rules are on by default; setEditLimit can turn them off.
     */
    private boolean isPriceLimit = true;

    public WatcherPriceText(EditText editText) {
        super(editText);
    }

    public void setLengthLimit(Integer len) {
        this.lengthLimit = len;
    }

    public void setIsPriceLimit(boolean isPriceLimit) {
        this.isPriceLimit = isPriceLimit;
    }

    @Override
    public void onTextChanged(CharSequence charSeq, int start, int before, int count) {
        super.onTextChanged(charSeq, start, before, count);

        // Trims the text and cuts it to lengthLimit characters, moving the caret to the end. A
        // null or non-positive lengthLimit disables this.
        if (lengthLimit != null && lengthLimit > 0) {
            String str = charSeq.toString().trim();
            if (str.length() > lengthLimit) {
                str = str.substring(0, lengthLimit);
                editText.setText(str);
                editText.setSelection(str.length());
            }
        }

        if (isPriceLimit) {
            String str = charSeq.toString();
            // Counts the digits after the first point, so "12.345" is cut to "12.34".
            if (str.contains(".")
                    && (charSeq.length() - 1 - str.indexOf(".")) > 2) {
                charSeq = str.subSequence(0, str.indexOf(".") + 3);
                editText.setText(charSeq);
                editText.setSelection(charSeq.length());
            }

            // Applies only when the whole trimmed text is a single point, which becomes "0." with
            // the caret after it.
            if (str.trim().substring(0).equals(".")) {
                charSeq = "0" + charSeq;
                editText.setText(charSeq);
                editText.setSelection(2);
            }

            // "05" is cut back to "0", while "0.5" is kept.
            if (str.startsWith("0")
                    && str.trim().length() > 1) {
                if (!str.substring(1, 2).equals(".")) {
                    editText.setText(charSeq.subSequence(0, 1));
                    editText.setSelection(1);
                    return;
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        super.beforeTextChanged(s, start, count, after);

    }

    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        System.out.println("afterTextChanged-->");
        if (onTextUpdateListener != null) {
            onTextUpdateListener.onTextChange();
        }
    }

    public OnTextUpdateListener getOnTextUpdateListener() {
        return onTextUpdateListener;
    }

    public void setOnTextUpdateListener(OnTextUpdateListener onTextUpdateListener) {
        this.onTextUpdateListener = onTextUpdateListener;
    }

    public interface OnTextUpdateListener {
        /**
         * Called here with no arguments.
         */
        void onTextChange(Object... objects);

    }
}
