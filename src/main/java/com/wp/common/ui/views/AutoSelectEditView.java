/*
 * Autocomplete text field that shows suggestions from the first typed character and, on every tap,
 * re-filters on its current text and opens the suggestion list.
 */
package com.wp.common.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AutoCompleteTextView;

public class AutoSelectEditView extends AutoCompleteTextView {

    public AutoSelectEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public AutoSelectEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AutoSelectEditView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // A threshold of 1 lets suggestions appear after a single character.
        this.setThreshold(1);

        this.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                System.out.println("onFocusChange-->");
            }
        });

        this.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                System.out.println("onClick-->");
                // Filtering the current text before showDropDown makes a tap list matches for what
                // is already typed, without waiting for a new keystroke.
                AutoSelectEditView.this.performFiltering(getText().toString(), 0);
                showDropDown();
            }
        });
    }
}
