/*
 * Reformats an EditText's text into groups of 3, 4 and the rest, separated by spaces, as the user
 * types. Spaces are stripped first, so 12345678901 becomes "123 4567 8901", and the result is cut
 * to 13 characters. setText runs onTextChanged again with the formatted text, which then matches
 * and ends the loop.
 */
package com.wp.common.common;

import android.text.Editable;
import android.widget.EditText;

public class WatcherPhoneText extends WatcherClear {
    public WatcherPhoneText(EditText editText) {
        super(editText);
    }

    @Override
    public void onTextChanged(CharSequence charSeq, int start, int before, int count) {
        super.onTextChanged(charSeq, start, before, count);
        String str=charSeq.toString();
        int caret=editText.getSelectionStart();
        boolean caretAtEnd=false;
        // A caret at the end stays at the end after reformatting; any other caret keeps its old
        // index, capped at the new length.
        if(str.length()==caret){
            caretAtEnd=true;
        }

        String strNew=str.replaceAll(" ","");
        int allLen=strNew.length();
        StringBuilder sb=new StringBuilder();
        if(allLen<=3){
            sb.append(strNew);
        }else if(allLen>3&&allLen<=7){

            String str1=strNew.substring(0,3);
            sb.append(str1+" ");
            String str2=strNew.substring(3,allLen);
            sb.append(str2);
        }else if(allLen>7){
            String str1=strNew.substring(0,3);
            sb.append(str1+" ");
            String str2=strNew.substring(3,7);
            sb.append(str2+" ");
            String str3=strNew.substring(7,allLen);
            sb.append(str3);
        }
        strNew=sb.toString();
        // 13 is 11 characters plus two spaces; longer input is cut, so a 12th character is
        // dropped.
        final int maxLen=13;
        if(strNew.length()>maxLen){
            strNew=strNew.substring(0,maxLen);
        }


        if(!str.equals(strNew)){
            editText.setText(strNew);
            if(caretAtEnd){
                editText.setSelection(strNew.length());
            }else {
                editText.setSelection(Math.min(caret, strNew.length()));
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
}
