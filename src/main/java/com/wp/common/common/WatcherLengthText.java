/*
 * TextWatcher that writes the current character count into a TextView on every change, as the
 * plain length or as length/limit when a limit is set; for example, 5 characters with limit 20
 * show 5/20. It only reports the count and does not shorten the text.
 */
package com.wp.common.common;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

public class WatcherLengthText implements TextWatcher {
    private Integer lengthLimit=null;
    private TextView textView;
    public WatcherLengthText(EditText editText) {
    }
    public void setLengthLimit(Integer len){
        this.lengthLimit=len;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSeq, int start, int before, int count) {
        String str=charSeq.toString();
        int length=str.length();
        // The count includes spaces and every other character.
        String info=""+length;
        if(lengthLimit!=null){
            info=length+"/"+lengthLimit;
        }
         if(textView!=null){
            textView.setText(info);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
    public TextView getTextView() {
        return textView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }
}
