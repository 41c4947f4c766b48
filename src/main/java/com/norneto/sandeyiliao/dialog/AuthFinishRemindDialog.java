/*
 * Dialog fragment that builds its content in code instead of from a layout. The content is a white
 * vertical LinearLayout holding a centered message with a full-width tappable text below it.
 * Tapping that text starts FrameActivity and then dismisses the dialog.
 */
package com.norneto.sandeyiliao.dialog;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.fragment.AbDialogFragment;
import com.norneto.sandeyiliao.activity.FrameActivity;

/**
 * Shown once the last authentication step has been submitted: the material is under review.
 * "我知道了" returns to the main screen, which closes the authentication screens above it.
 */
public class AuthFinishRemindDialog extends AbDialogFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // 16 dp converted to pixels by screen density, e.g. 16 * 3 = 48 px on a density-3 screen.
        // It pads three sides of the container and all four sides of the button.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout view = new LinearLayout(getActivity());
        view.setOrientation(LinearLayout.VERTICAL);
        view.setBackgroundColor(Color.WHITE);
        // No bottom padding, because the button's own padding supplies that space.
        view.setPadding(padding, padding, padding, 0);

        TextView message = new TextView(getActivity());
        message.setText("您的认证资料已提交，请耐心等待审核");
        message.setTextColor(Color.parseColor("#221c1c"));
        message.setGravity(Gravity.CENTER);
        view.addView(message);

        TextView ok = new TextView(getActivity());
        ok.setText("我知道了");
        ok.setTextColor(Color.parseColor("#1b9af6"));
        ok.setGravity(Gravity.CENTER);
        ok.setPadding(padding, padding, padding, padding);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Intent is built from getActivity(), so the activity is started while the
                // dialog is still attached, before dismiss.
                startActivity(new Intent(getActivity(), FrameActivity.class));
                dismiss();
            }
        });
        // MATCH_PARENT width makes the whole row tappable, not just the text.
        view.addView(ok, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }
}
