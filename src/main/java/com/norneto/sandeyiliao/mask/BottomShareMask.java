/*
 * Presents a bottom sheet of four share targets, WeChat chat, WeChat Moments, QQ friends and QQ
 * Zone, plus a cancel button. Callers may override the title, description, icon URL and link
 * through the setters before a tap, and each click handler reads the fields at that moment, starts
 * the share and dismisses the popup. Both WeChat targets use one path, which decodes a bundled
 * drawable as the thumbnail and sends a webpage message with the chosen scene. The QQ targets
 * build a Bundle for the Tencent SDK and report through one shared listener, which needs the host
 * Activity to forward results to onActivityResult.
 */
package com.norneto.sandeyiliao.mask;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.connect.common.Constants;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.wp.common.util.LogUtils;
import com.wp.common.util.ToastUtil;
import com.wp.common.view.BottomPushPopupWindow;
import com.norneto.sandeyiliao.R;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;

/**
 * 分享
 */

public class BottomShareMask extends BottomPushPopupWindow {

    private AutoRelativeLayout arl_weixin;//微信
    private AutoRelativeLayout arl_pengyouquan;//朋友圈
    private AutoRelativeLayout arl_qq;//QQ好友
    private AutoRelativeLayout arl_qqkongjian;//QQ空间
    private TextView tv_giveup;
    /**
     * Held as a Context: QQ sharing happens only when it is actually an Activity, and its
     * resources supply the WeChat thumbnail.
     */
    private Context activity;
    /**
     * The link stays empty until setShareUrl is called; the title, description and icon defaults
     * below apply when their setters are not called.
     */
    private String shareUrl = "";
    private String title = "示例应用";
    private String description = "欢迎使用我们的App";
    private String iconUrl = "https://mmbiz.qlogo.cn/mmbiz_png/1icxyX662iaqYYY4SE9w2CHW1vUvU0RkajarfWOtt2A5cqNxAXmcReicwic2iaoDY3Rts7YsEVay06d0ibJREpiaeIkoQ/0?wx_fmt=png";
    private Tencent mTencent;


    public BottomShareMask(Context context, Context activity) {
        super(context);
        this.activity = activity;
        // One Tencent instance per popup, built with the application context and reused by both QQ
        // share methods.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context.getApplicationContext());
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Override
    protected View generateCustomView(Context context) {
        View rootView = View.inflate(context, R.layout.mask_new_share, null);
        arl_weixin = (AutoRelativeLayout) rootView.findViewById(R.id.arl_weixin);
        arl_pengyouquan = (AutoRelativeLayout) rootView.findViewById(R.id.arl_pengyouquan);
        arl_qq = (AutoRelativeLayout) rootView.findViewById(R.id.arl_qq);
        arl_qqkongjian = (AutoRelativeLayout) rootView.findViewById(R.id.arl_qqkongjian);
        tv_giveup = (TextView) rootView.findViewById(R.id.tv_giveup);
        arl_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // WXSceneSession sends to a single chat; the Moments button below differs only in
                // using WXSceneTimeline.
                dealShareWXData(title, description, iconUrl, shareUrl, SendMessageToWX.Req.WXSceneSession);
                dismiss();
            }
        });
        arl_pengyouquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dealShareWXData(title, description, iconUrl, shareUrl, SendMessageToWX.Req.WXSceneTimeline);
                dismiss();
            }
        });
        arl_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareQQ(title, description, iconUrl, shareUrl);
                dismiss();
            }
        });
        arl_qqkongjian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareQQzone(title, description, iconUrl, shareUrl);
                dismiss();
            }
        });
        tv_giveup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return rootView;
    }

    /**
     * Decoding and sending sit in one try, so an exception from either ends in a toast asking the
     * user to check that WeChat is installed, not in a crash. If the drawable cannot be decoded or
     * is already recycled, nothing is sent and no message is shown.
     */
    private void dealShareWXData(String title, String description, String iconUrl, String shareUrl, int scene) {
        try {
            Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.yx_shareicon);
            if (bitmap != null && !bitmap.isRecycled()) {
                LogUtils.e(title);
                realShare(title, description, shareUrl, scene, bitmap);
            }
        } catch (Exception e) {
            ToastUtil.show("请确认您的手机是否正常安装微信");
        }
    }

    /**
     * Registers the app id with the SDK before sending. The message wraps the link as a webpage
     * object with the title, the description and the decoded thumbnail, and scene picks chat or
     * Moments.
     */
    private void realShare(String title, String description, String shareUrl, int scene, Bitmap bitmap) {
        // The final true asks the SDK to check the app signature.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        msg.setThumbImage(bitmap);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("appshare");
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }

    /**
     * Makes a tag for the request from the type and the current time in milliseconds, for example
     * "appshare" followed by the millisecond digits; a null type yields the digits alone.
     */
    private String buildTransaction(String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Sends a link share to a QQ friend as req_type 1 with title, summary, target link, app name
     * and image URL. If activity is not an Activity the call is skipped without any message, and
     * an exception only produces a toast. The result later reaches qqAndQQZoneShareListener
     * through onActivityResult.
     */
    public void shareQQ(String title, String description, String iconUrl, String shareUrl) {
        try {
            final Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", title);
            params.putString("summary", description);
            params.putString("targetUrl", shareUrl);
            params.putString("appName", "示例应用");
            if (!TextUtils.isEmpty(iconUrl)) {
                params.putString("imageUrl", iconUrl);
            } else {
                params.putString("imageUrl", iconUrl);
            }
            if (activity instanceof Activity) {
                mTencent.shareToQQ((Activity) activity, params, qqAndQQZoneShareListener);
            }
        } catch (Exception e) {
            ToastUtil.show("请确认您的手机是否正常安装QQ");
        }
    }

    /**
     * QQ空间分享
     *
     * @param title       QQ空间分享话题
     * @param description QQ空间分享详情
     * @param iconUrl     QQ空间分享图片链接地址
     * @param shareUrl    QQ空间分享链接地址
     */
    private void shareQQzone(String title, String description, String iconUrl, String shareUrl) {
        try {
            final Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", title);//名称显示在话题左边
            params.putString("summary", description);//内容
            params.putString("targetUrl", shareUrl);
            if (!TextUtils.isEmpty(iconUrl)) {
                // QQ Zone takes its images as a string list rather than a single URL.
                ArrayList<String> imageUrls = new ArrayList<String>();
                imageUrls.add(iconUrl);
                params.putStringArrayList("imageUrl", imageUrls);
            } else {
                ArrayList<String> imageUrls = new ArrayList<String>();
                // Falls back to the popup's own icon URL field when the argument is empty.
                imageUrls.add(this.iconUrl);//图片链接地址
                params.putStringArrayList("imageUrl", imageUrls);
            }
            if (activity instanceof Activity) {
                mTencent.shareToQzone((Activity) activity, params, qqAndQQZoneShareListener);
            }
        } catch (Exception e) {
            ToastUtil.show("请确认您的手机是否正常安装QQ");
        }
    }

    /**
     * QQ好友及 QQ空间 分享回调
     */
    private class QQAndQQZoneShareListener implements IUiListener {

        @Override
        public void onCancel() {
            ToastUtil.show("分享取消");

        }

        @Override
        public void onComplete(Object response) {
            ToastUtil.show("分享成功");
        }

        @Override
        public void onError(UiError e) {
            ToastUtil.show("分享失败");
        }
    }

    /**
     * One listener instance serves both QQ share calls and the forwarded activity results, so its
     * toasts are the same for either target.
     */
    private QQAndQQZoneShareListener qqAndQQZoneShareListener = new QQAndQQZoneShareListener();

    /**
     * 需在宿主 Activity 的 onActivityResult() 中调用，处理手Q及QQ空间的分享结果
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the QQ friend and QQ Zone request codes are passed to the SDK; any other result is
        // ignored here.
        if (requestCode == Constants.REQUEST_QQ_SHARE) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqAndQQZoneShareListener);
        } else if (requestCode == Constants.REQUEST_QZONE_SHARE) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqAndQQZoneShareListener);
        }
    }
}
