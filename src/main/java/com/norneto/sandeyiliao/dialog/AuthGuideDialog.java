/*
 * Dialog that steers the user to identity verification. Cancel only dismisses it. Go reads the
 * cached UserBean stored under "userinfobean" and opens AuthOneBasicInformationActivity for state
 * "0" or AuthOneBasicInformationActivity2 for state "3". It dismisses afterwards whatever the
 * state, so any other state just closes the dialog.
 */
package com.norneto.sandeyiliao.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ab.fragment.AbDialogFragment;
import com.wp.common.networkrequest.bean.UserBean;
import com.wp.common.util.SPUtil;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.activity.AuthOneBasicInformationActivity;
import com.norneto.sandeyiliao.activity.AuthOneBasicInformationActivity2;

@SuppressLint("ValidFragment")
public class AuthGuideDialog extends AbDialogFragment {

    private TextView tv_cancel,tv_go;
    private Context activity;

    /**
     * The no-argument form is the one Android uses when it recreates the fragment.
     */
    public AuthGuideDialog() {
    }

    /**
     * Lint flags fragments with non-default constructors because recreation calls the no-argument
     * one; the annotation silences that warning.
     */
    @SuppressLint("ValidFragment")
    public AuthGuideDialog(Context activity) {
        this.activity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's root params are not applied by a container.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_authguide, null, false);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_go = view.findViewById(R.id.tv_go);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        tv_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //根据认证状态进入不同的认证界面
                UserBean userBean = (UserBean) SPUtil.getInstance().getPreferencesObj("userinfobean");
                // Putting the constant first keeps a null state from throwing; a null state
                // matches neither branch.
                if ("0".equals(userBean.getState())) {
                    Intent intent = new Intent(getActivity(), AuthOneBasicInformationActivity.class);
                    startActivity(intent);
                } else if ("3".equals(userBean.getState())) {
                    Intent intent = new Intent(getActivity(), AuthOneBasicInformationActivity2.class);
                    startActivity(intent);
                }
                // Reached after either branch or neither, so the dialog closes in every case.
                dismiss();
            }
        });


        return view;
    }
}
