/*
 * Shows a two-button bottom menu: the share button opens the full BottomShareMask and the cancel
 * button just closes this menu. The link comes from the constructor, and the title and content may
 * be set afterwards through the setters. On share, a new BottomShareMask is built on the stored
 * activity and given the link and any non-empty title or content, then it is shown and this menu
 * is dismissed.
 */
package com.norneto.sandeyiliao.mask;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.wp.common.ui.BaseActivity;
import com.wp.common.util.LogUtils;
import com.wp.common.view.BottomPushPopupWindow;
import com.norneto.sandeyiliao.R;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * 分享底部菜单
 */

public class ShareBottomMask extends BottomPushPopupWindow {
    private AutoRelativeLayout arl_share;
    private AutoRelativeLayout arl_cancel;
    private BaseActivity activity;

    private String shareUrl;
    private String shareTitle;
    private String shareContent;

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public ShareBottomMask(Context context, BaseActivity activity,String shareUrl) {
        super(context);
        this.activity = activity;
        this.shareUrl=shareUrl;
    }

    @Override
    protected View generateCustomView(Context context) {
        View rootView = View.inflate(context, R.layout.mask_bottom_share, null);
        arl_share = (AutoRelativeLayout) rootView.findViewById(R.id.arl_share);
        arl_cancel = (AutoRelativeLayout) rootView.findViewById(R.id.arl_cancel);
        arl_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.e("分享出去的地址："+shareUrl);
                // The activity serves as both the popup context and the share context, so
                // BottomShareMask can start QQ shares, which need an Activity.
                BottomShareMask shareMask = new BottomShareMask(activity, activity);
                shareMask.setShareUrl(shareUrl);
                // Empty or null values are not passed on, so the share popup keeps its own default
                // title and description.
                if(!TextUtils.isEmpty(shareTitle)){
                    shareMask.setTitle(shareTitle);
                }
                if(!TextUtils.isEmpty(shareContent)){
                    shareMask.setDescription(shareContent);
                }
                shareMask.show(activity);
                dismiss();
            }
        });
        arl_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return rootView;
    }
}
