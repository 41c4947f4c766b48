/*
 * Dialog for withdrawing red-packet money to a WeChat account the user types in. Go trims the
 * input, and an empty entry shows a toast and keeps the dialog open. Otherwise it builds a JSON
 * body from the application user's signature and access token plus the account, and sends it
 * through RetrofitUtil.extractRedpackage with a ProgressSubscriber tied to the context. On onNext2
 * it toasts success, reloads MyRedPackageActivity when that is the host, and dismisses. On
 * onFailed2 it toasts the reply's executeMessage.
 */
package com.norneto.sandeyiliao.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.fragment.AbDialogFragment;
import com.wp.common.networkrequest.listener.SubscriberOnNextListener;
import com.wp.common.networkrequest.subscriber.ProgressSubscriber;
import com.wp.common.networkrequest.util.RetrofitUtil;
import com.wp.common.util.ToastUtil;
import com.norneto.sandeyiliao.InitApplication;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.activity.MyRedPackageActivity;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class MyRedpackageTiXianDialog extends AbDialogFragment {

    private TextView tv_cancel,tv_go;
    private String money;
    private Context activity;

    /**
     * Used on recreation, which leaves money and activity null until onCreateView fills activity.
     */
    public MyRedpackageTiXianDialog() {
    }

    public MyRedpackageTiXianDialog(String money, Context activity) {
        this.money = money;
        this.activity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_redpackagetixian, null, false);
        // Falls back to the host activity so the subscriber and the reload check below have a
        // Context.
        if (activity == null) {
            activity = getActivity();
        }
        EditText et_weixinhao = view.findViewById(R.id.et_weixinhao);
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
                // Trimming makes whitespace-only input count as empty and strips spaces from the
                // sent account.
                String wxhao = et_weixinhao.getText().toString().trim();
                if (!TextUtils.isEmpty(wxhao)) {
                    JSONObject extractRedpackageObject = new JSONObject();
                    // put declares the checked JSONException; if it were thrown, the request would
                    // still go out with only the keys added so far.
                    try {
                        extractRedpackageObject.put("signature",InitApplication.instance.getYxUserBean().signature);
                        extractRedpackageObject.put("accesstoken", InitApplication.instance.getYxUserBean().getAccessToken());
                        extractRedpackageObject.put("wechatAccount", wxhao);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    RetrofitUtil.getInstance().extractRedpackage(extractRedpackageObject, new ProgressSubscriber<ResponseBody>(new SubscriberOnNextListener<ResponseBody>() {

                        // Only the String callbacks below act on the reply.
                        @Override
                        public void onNext(ResponseBody responseBody) {

                        }

                        @Override
                        public void onFailed(ResponseBody responseBody) {

                        }

                        @Override
                        public void onNext2(String responseBody) {
                            // Toast text means "withdrawal succeeded".
                            ToastUtil.show("提现成功");
                            // instanceof is false for other hosts and for null, so the list is
                            // reloaded only when the host is MyRedPackageActivity.
                            if (activity instanceof MyRedPackageActivity) {
                                ((MyRedPackageActivity) activity).loadData();
                            }
                            dismiss();
                        }

                        @Override
                        public void onFailed2(String json) {
                            // If the reply is not valid JSON, the exception is printed and no
                            // toast appears; a missing key yields optString's default text.
                            try {
                                JSONObject obj = new JSONObject(json);
                                String message = obj.optString("executeMessage");
                                ToastUtil.show(message);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },activity));
                } else {
                    // Toast text means "the WeChat ID is empty"; the dialog stays open for another
                    // try.
                    ToastUtil.show("微信号为空哦~");
                }
            }
        });


        return view;
    }
}
