/*
 * TextWatcher base that finds optional clear and password-toggle buttons next to an EditText and
 * shows the clear button only while there is text. The constructor inspects the layout once: the
 * EditText's parent must already hold a ViewGroup at child index 1, and that group's children
 * become the buttons. Subclasses override onTextChanged, call super first so the clear button
 * state is updated, and then reformat through the protected editText field.
 */
package com.wp.common.common;

import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.ImageView;

import com.norneto.sandeyiliao.R;

public class WatcherClear implements TextWatcher {
    protected EditText editText;
    private ImageView clear;
    private ImageView eyeImage ;//密码
    private ViewGroup parent;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int type=editText.getInputType();
            // Only the VISIBLE_PASSWORD variation counts as shown; any other input type switches
            // to shown. Hiding restores text class plus password variation.
            if((type & InputType.TYPE_MASK_VARIATION)!= InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD){
                editText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                eyeImage.setImageResource(R.drawable.eye_open);
            }else {
                editText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                eyeImage.setImageResource(R.drawable.eye_close);
            }

            editText.postInvalidate();
            //切换后将EditText光标置于末尾
            CharSequence charSequence = editText.getText();
            if (charSequence instanceof Spannable) {
                Spannable spanText = (Spannable) charSequence;
                Selection.setSelection(spanText, charSequence.length());
            }

        }
    };


    /**
     * Must run after editText is attached to its parent; with no parent both buttons stay null and
     * onTextChanged does nothing. A group with one child makes that child the clear button, and a
     * group with two children makes index 0 the eye toggle and index 1 the clear button.
     */
    public WatcherClear(EditText editText) {
        this.editText=editText;
        ViewParent viewParent=editText.getParent();
        if(viewParent!=null){
            parent=(ViewGroup) viewParent;
            if(parent.getChildCount()>=2){
                View temp=parent.getChildAt(1);
                if(temp instanceof ViewGroup){
                    ViewGroup group= (ViewGroup) parent.getChildAt(1);
                    if(group.getChildCount()==1){
                        View viewI=group.getChildAt(0);
                        // The single child must be an ImageView, because it is cast without a
                        // check.
                        clear=(ImageView) viewI ;
                        clear.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Clearing the text fires onTextChanged, which then hides this
                                // button.
                                WatcherClear.this.editText.setText("");
                            }
                        });
                    }else if(group.getChildCount()==2){
                        View viewI=group.getChildAt(1);
                        if(viewI instanceof ImageView){
                            clear=(ImageView) viewI ;
                            clear.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    WatcherClear.this.editText.setText("");
                                }
                            });
                        }

                        viewI=group.getChildAt(0);
                        if(viewI instanceof ImageView){
                            eyeImage=(ImageView) viewI ;
                            eyeImage.setOnClickListener(onClickListener);
                        }
                    }

                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(clear!=null){
            if(TextUtils.isEmpty(s)){
                clear.setVisibility(View.GONE);
            }else {
                clear.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
