package com.wp.common.common;

import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;

public class WatcherCardText extends WatcherClear {
    private Integer len=null;
    private OnChangeString onChangeString=null;
    public WatcherCardText(EditText editText) {
        super(editText);
    }
    public void setDividLenth(Integer len){
        this.len=len;
    }

    @Override
    public void onTextChanged(CharSequence charSeq, int start, int before, int count) {
        super.onTextChanged(charSeq, start, before, count);
        // Removes all spaces and regroups the text in blocks of len, for example "123456789" with
        // len 4 becomes "1234 5678 9". setText calls this method again with the new text; that
        // pass finds the text already formatted and stops.
        String str=charSeq.toString();
        int index=editText.getSelectionStart();
        boolean isSelect=false;
        // A caret at the end stays at the end after reformatting. Otherwise the old index is kept,
        // limited to the new text length, even though spaces may have moved.
        if(str.length()==index){
            isSelect=true;
        }
        String strNew=str.replaceAll(" ","");
        int allLen=strNew.length();

        if(len!=null&&len>0&&allLen>0){
            int n=allLen/len;
            if(n>0){
                StringBuilder sb=new StringBuilder();
                for(int i=0;i<n;i++){
                    int end=(i+1)*len;
                    String strArray=strNew.substring(len*i,end);
                    if(i==0){
                        sb.append(strArray);
                    }else {
                        sb.append(" "+strArray);
                    }
                }
                // The remainder after the full blocks is empty when the length is an exact
                // multiple of len, so no trailing space is added.
                String strArray=strNew.substring(len*n,allLen);
                if(!TextUtils.isEmpty(strArray)){
                    sb.append(" "+strArray);
                }

                strNew=sb.toString();
            }
        }

        if(!str.equals(strNew)){
            editText.setText(strNew);
            if(isSelect){
                editText.setSelection(strNew.length());
            }else {
                editText.setSelection(Math.min(index, strNew.length()));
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
