package com.wp.common.common;

import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;

public class WatcherCardText extends WatcherClear {
    private Integer groupLength=null;
    private OnChangeString onChangeString=null;
    public WatcherCardText(EditText editText) {
        super(editText);
    }
    public void setDividLenth(Integer len){
        this.groupLength=len;
    }

    @Override
    public void onTextChanged(CharSequence charSeq, int start, int before, int count) {
        super.onTextChanged(charSeq, start, before, count);
        // Removes all spaces and regroups the text in blocks of groupLength, for example
        // "123456789" with groupLength 4 becomes "1234 5678 9". setText calls this method again
        // with the new text; that pass finds the text already formatted and stops.
        String str=charSeq.toString();
        int caret=editText.getSelectionStart();
        boolean caretAtEnd=false;
        // A caret at the end stays at the end after reformatting. Otherwise the old caret is kept,
        // limited to the new text length, even though spaces may have moved.
        if(str.length()==caret){
            caretAtEnd=true;
        }
        String strNew=str.replaceAll(" ","");
        int allLen=strNew.length();

        if(groupLength!=null&&groupLength>0&&allLen>0){
            int fullGroups=allLen/groupLength;
            if(fullGroups>0){
                StringBuilder sb=new StringBuilder();
                for(int i=0;i<fullGroups;i++){
                    int end=(i+1)*groupLength;
                    String group=strNew.substring(groupLength*i,end);
                    if(i==0){
                        sb.append(group);
                    }else {
                        sb.append(" "+group);
                    }
                }
                // The remainder after the full blocks is empty when the length is an exact
                // multiple of groupLength, so no trailing space is added.
                String group=strNew.substring(groupLength*fullGroups,allLen);
                if(!TextUtils.isEmpty(group)){
                    sb.append(" "+group);
                }

                strNew=sb.toString();
            }
        }

        if(!str.equals(strNew)){
            editText.setText(strNew);
            if(caretAtEnd){
                editText.setSelection(strNew.length());
            }else {
                editText.setSelection(Math.min(caret, strNew.length()));
            }
            // The listener fires only when the text was actually rewritten.
            if(onChangeString!=null){
                onChangeString.onChange();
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
    }

    public WatcherCardText.OnChangeString getOnChangeString() {
        return onChangeString;
    }

    public void setOnChangeString(WatcherCardText.OnChangeString onChangeString) {
        this.onChangeString = onChangeString;
    }

    public interface OnChangeString{
        void onChange();
    }
}
