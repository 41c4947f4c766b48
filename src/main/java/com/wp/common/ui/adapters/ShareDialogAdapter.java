/*
 * Shows a list of share targets in a dialog and turns a tapped entry into a share by email, SMS,
 * WeChat, WeChat Moments, QQ or Qzone. Each list entry pairs a string resource id with a drawable
 * id. The click listener fills the share text from app defaults or from an optional ShareBean,
 * then picks the channel by the entry's string id. For the four social channels it also stores a
 * static sharePost holding a type code and goods id. When QQ reports completion, or the registered
 * receiver gets the WeChat success action, that record is cloned, tagged with the logged-in user's
 * id and sent to AsyncService.
 */
package com.wp.common.ui.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.wp.common.common.LogActs;
import com.wp.common.common.ToolOfBitmap;
import com.wp.common.common.ToolOfDialog;
import com.wp.common.common.ToolOfSafe;
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.core.async.SyncBitmap;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.ShareBean;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.services.AsyncService;

import java.util.ArrayList;

public class ShareDialogAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private BaseActivity baseActivity;
	private Resources resource;
	/**
	 * Filled by init(BaseActivity, boolean) with the default entries. setData can replace it, and
	 * its order is the order used by getItem(position) on a click.
	 */
	private ArrayList<DialogBean> projectListBeans = new ArrayList<DialogBean>();
	private String shareInfo;
	private IWXAPI api;
	private final String imageUrl = "https://mmbiz.qlogo.cn/mmbiz_png/1icxyX662iaqYYY4SE9w2CHW1vUvU0RkajarfWOtt2A5cqNxAXmcReicwic2iaoDY3Rts7YsEVay06d0ibJREpiaeIkoQ/0?wx_fmt=png";

	/**
	 * The receiver registered by init() listens for these two actions. Only the success action
	 * leads to a record being posted.
	 */
	public static final String WX_SHARE_SUCCESS = "com.norneto.sandeyiliao.wx_share_success";
	public static final String WX_SHARE_FAILURE = "com.norneto.sandeyiliao.wx_share_failure";

	/**
	 * Created in init. The host attaches it to the list and can set a ShareBean and a ToolOfDialog
	 * on it; both are read again on every tap.
	 */
	public OnShareItemClickListener onItemClickListener;
	
	public String appName;
	
	private UserDbManager userDbManager;
	private UserInterface userInterface;
	private YXUserBean userBean ;
	
	private Tencent mTencent;
	
	private SyncBitmap syncBitmap;
	
	/**
	 * Uses the full four-entry layout.
	 */
	public ShareDialogAdapter(BaseActivity baseActivity) {
		init(baseActivity,true);
	}
	public ShareDialogAdapter(BaseActivity baseActivity,boolean isSimple) {
		init(baseActivity,isSimple);
	}

	class Holder {
		TextView name;
		TextView icon;
	}

	public class DialogBean {
		public int name;
		public int icon;
	}
	
	private void init(BaseActivity baseActivity,boolean isSimple){
		
		this.baseActivity = baseActivity;
		syncBitmap = SyncBitmap.create(baseActivity);
		resource = this.baseActivity.getResources();
		inflater = LayoutInflater.from(baseActivity);
		shareInfo = resource.getString(R.string.shareInfo);
		appName = resource.getString(com.yyydjk.library.R.string.app_name);
		
		// One Tencent instance per adapter, used by both shareQQ and shareQQzone.
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", baseActivity.getApplicationContext());
		
		DialogBean email = new DialogBean();
		email.name = R.string.sh_mail;
		email.icon = R.drawable.logo_email;
		
		DialogBean shortmsg = new DialogBean();
		shortmsg.name = R.string.sh_shortmsg;
		shortmsg.icon = R.drawable.logo_shortmessage;
		
		DialogBean wxWeChat = new DialogBean();
		wxWeChat.name = R.string.sh_wxWeChat;
		wxWeChat.icon = R.drawable.logo_wechat;
		
		DialogBean wxChatmoments = new DialogBean();
		wxChatmoments.name = R.string.sh_wxChatmoments;
		wxChatmoments.icon = R.drawable.logo_wechatmoments;
		
		DialogBean qqChatmoments = new DialogBean();
		qqChatmoments.name = R.string.sh_qq;
		qqChatmoments.icon = R.drawable.logo_qq;
		
		DialogBean qqZoneChatmoments = new DialogBean();
		qqZoneChatmoments.name = R.string.sh_qqzone;
		qqZoneChatmoments.icon = R.drawable.logo_qzone;
		
		// isSimple true lists WeChat, Moments, QQ, Qzone in that order; false lists only Moments
		// then Qzone.
		if (isSimple){
			
			projectListBeans.add(wxWeChat);
			projectListBeans.add(wxChatmoments);
			projectListBeans.add(qqChatmoments);
			projectListBeans.add(qqZoneChatmoments);
		} else {
		projectListBeans.add(wxChatmoments);
		projectListBeans.add(qqZoneChatmoments);
		}
		
        userDbManager = UserDbManager.instance(baseActivity);
		userInterface = new UserInterface();
		// Read once here; the QQ and WeChat callbacks read it again, so a login after construction
		// is still seen.
		userBean = userDbManager.queryLoginBean();
		
		onItemClickListener = new OnShareItemClickListener();
		
	}
	
	/**
	 * A null list is ignored and the old entries stay. A non-null list is kept by reference rather
	 * than copied.
	 */
	public void setData(ArrayList<DialogBean> projectListBeans) {
		if(projectListBeans != null) {
			this.projectListBeans = projectListBeans;
			notifyDataSetChanged();
		}
	}
	
	//注册广播
	public void init(){
		// Registers for both WeChat result actions. destroy() unregisters the same receiver, so
		// the two calls go as a pair.
		IntentFilter filter = new IntentFilter();
		filter.addAction(WX_SHARE_SUCCESS);
		filter.addAction(WX_SHARE_FAILURE);
		baseActivity.registerReceiver(receiver, filter);
	}
	
	//注销广播
	public void destroy(){
		baseActivity.unregisterReceiver(receiver);
	}
	
	
	@Override
	public int getCount() {
		return projectListBeans.size();
	}

	@Override
	public Object getItem(int position) {
		LogActs.i("getItem--->>"+position);
		return projectListBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift whenever setData replaces the list.
		return position;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A recycled row is reused only if its tag holds a Holder with its views found. Otherwise
		// a fresh row is inflated and tagged.
		Holder holder = null;
		if (convertView != null) {
			holder = (Holder) convertView.getTag();
		}

		if ((convertView == null) || (holder == null) || (holder.name == null)) {
			holder = new Holder();

			// Inflated with no parent, which is why the InflateParams lint warning is suppressed.
			convertView = inflater.inflate(R.layout.item_dialog, null);

			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.icon = (TextView) convertView
					.findViewById(android.support.v4.R.id.icon);

			convertView.setTag(holder);

		}

		DialogBean bean = projectListBeans.get(position);
		// name is a string resource id, so setText(int) loads the text. The logo is drawn as the
		// background of the icon TextView.
		holder.name.setText(bean.name);
		holder.icon.setBackgroundResource(bean.icon);
		
		return convertView;
	}
	

	public class OnShareItemClickListener implements AdapterView.OnItemClickListener {
		private ShareBean shareBean = null;

		private ToolOfDialog toolOfDialog = null;

        public ShareBean getShareBean() {
            return shareBean;
        }

        public void setShareBean(ShareBean shareBean) {
            this.shareBean = shareBean;
            LogActs.i("shareBean-->" + this.shareBean);
        }

@Override
public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	Object obj = getItem(position);
	if(obj != null) {
		DialogBean dialogBean = (DialogBean) obj;

		// Starts from the app name and the shareInfo string, then replaces only the fields the
		// ShareBean gives as non-empty. For example, an empty title keeps appName, while content
		// "X" replaces shareInfo. imageUrl and shareUrl stay null unless the bean gives them.
		String title = appName;
		String description = shareInfo;
		String imageUrl = null;
		String shareUrl = null;
		
	if(shareBean != null) {
		String tmpTitle = shareBean.getTitle();
		if(!TextUtils.isEmpty(tmpTitle)) {
			title = tmpTitle;
		}
		String tmpDescription = shareBean.getContent();
		if(!TextUtils.isEmpty(tmpDescription)) {
			description = tmpDescription;
		}
		
		String tmpShareUrl = shareBean.getShareUrl();
		if(!TextUtils.isEmpty(tmpShareUrl)) {
			shareUrl = tmpShareUrl;
		}
		
		String tmpImageUrl = shareBean.getImageUrl();
		if(!TextUtils.isEmpty(tmpImageUrl)) {
			imageUrl = tmpImageUrl;
		}	
	}

	// Dispatch works on the string id because each of the six entries uses a different one.
	switch (dialogBean.name) {

	case R.string.sh_mail:{
		// Sends a plain-text mail whose body is the description followed by the share URL, through
		// a chooser.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_EMAIL, "");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, description+shareUrl);
		intent.setType("plain/text");
		// If starting the chooser throws, the user sees a "no mail app found" message instead.
		try {
			baseActivity.startActivity(Intent.createChooser(intent, "邮箱 选择"));
		} catch (Exception e) {
			e.printStackTrace();
			baseActivity.showMgs("没有找到邮箱应用");
		}
		break;}
	case R.string.sh_qq:{
		shareQQ(title, description, imageUrl, shareUrl);
		// sharePost is set after the share is started. Its type codes are "3" for WeChat, "4" for
		// QQ, "5" for Moments and "6" for Qzone. Email and SMS leave it unchanged.
		sharePost = new ShareBean();
		sharePost.setType("4");
		if(shareBean != null) {
			sharePost.setGoodsID(shareBean.getGoodsID());
		}
		break;}
	case R.string.sh_qqzone:
		shareQQzone(title,description, imageUrl, shareUrl);
		sharePost = new ShareBean();
		sharePost.setType("6");
		if(shareBean != null) {
			sharePost.setGoodsID(shareBean.getGoodsID());
		}
		break;
	case R.string.sh_shortmsg:{
		// SMS falls back to the same fixed image URL the QQ methods use when no image is given.
		if(TextUtils.isEmpty(imageUrl)) {
			imageUrl = "https://mmbiz.qlogo.cn/mmbiz_png/1icxyX662iaqYYY4SE9w2CHW1vUvU0RkajarfWOtt2A5cqNxAXmcReicwic2iaoDY3Rts7YsEVay06d0ibJREpiaeIkoQ/0?wx_fmt=png";
		}
		// An empty smsto: address opens the SMS app with no recipient, leaving the choice to the
		// user.
		Uri smsToUri = Uri.parse("smsto:");
		Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		sendIntent.putExtra("subject", title);
		sendIntent.putExtra("sms_body", description+shareUrl);
		// 可以添加图片
		sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUrl));
		try {
			baseActivity.startActivity(sendIntent);
		} catch (Exception e) {
			baseActivity.showMgs("没有找到短信应用");
		}
		break;}
	case R.string.sh_wxWeChat:{
		shareWX(title, description,imageUrl, shareUrl, SendMessageToWX.Req.WXSceneSession);
		sharePost = new ShareBean();
		sharePost.setType("3");
		if(shareBean != null) {
			sharePost.setGoodsID(shareBean.getGoodsID());
		}
		break;}
	case R.string.sh_wxChatmoments:{
		shareWX(title, description,imageUrl, shareUrl, SendMessageToWX.Req.WXSceneTimeline);
		sharePost = new ShareBean();
		sharePost.setType("5");
		if(shareBean != null) {
			sharePost.setGoodsID(shareBean.getGoodsID());
		}
		break;}
	default:
		break;
	}

	// Runs after every tap, including unknown ids, so the dialog closes whenever one was set.
	if(toolOfDialog != null) {
		toolOfDialog.dismissDialog();
	}
				}
}
		
		/**
		 * Sends a default QQ share (req_type 1). If no image URL is given, it uses the fixed
		 * fallback URL. Any exception shows a prompt asking the user to check that QQ is
		 * installed.
		 */
		public void shareQQ(String title, String description, String url,String shareUrl) {
			try {
				final Bundle params = new Bundle();
				params.putInt("req_type", 1);
				params.putString("title", title);
				params.putString("summary", description);
				params.putString("targetUrl", shareUrl);
				params.putString("appName", appName);
				
				if (!TextUtils.isEmpty(url)) {
					params.putString("imageUrl", url);
				} else {
					String imageUrl = "https://mmbiz.qlogo.cn/mmbiz_png/1icxyX662iaqYYY4SE9w2CHW1vUvU0RkajarfWOtt2A5cqNxAXmcReicwic2iaoDY3Rts7YsEVay06d0ibJREpiaeIkoQ/0?wx_fmt=png";
					params.putString("imageUrl", imageUrl);
				}
				
				// getParent() is non-null only when this activity is embedded in another one. In
				// that case the share is started from the parent.
				Activity activity = baseActivity.getParent();
				if(activity == null) {
					mTencent.shareToQQ(baseActivity, params, qqShareListener);
				} else {
					mTencent.shareToQQ(activity, params, qqShareListener);
				}
			    
			} catch (Exception e) {
				baseActivity.showEnsureDialog(null, null, "请确认您的手机是否正常安装QQ");
			}
		}

		/**
		 * Qzone takes its image as a one-element string list under the same key. The missing-image
		 * fallback matches shareQQ.
		 */
		private void shareQQzone(String title, String description, String url,String shareUrl) {
			try {
				final Bundle params = new Bundle();
				params.putInt("req_type", 1);
				params.putString("title", title);
				params.putString("summary", description);
				params.putString("targetUrl", shareUrl);
				if (!TextUtils.isEmpty(url)) {
					ArrayList<String> imageUrls = new ArrayList<String>();
					imageUrls.add(url);
					params.putStringArrayList("imageUrl", imageUrls);
				} else {
					String imageUrl = "https://mmbiz.qlogo.cn/mmbiz_png/1icxyX662iaqYYY4SE9w2CHW1vUvU0RkajarfWOtt2A5cqNxAXmcReicwic2iaoDY3Rts7YsEVay06d0ibJREpiaeIkoQ/0?wx_fmt=png";
					ArrayList<String> imageUrls = new ArrayList<String>();
					imageUrls.add(imageUrl);
					params.putStringArrayList("imageUrl", imageUrls);
				}
				
				Activity activity = baseActivity.getParent();
				if(activity == null) {
					mTencent.shareToQzone(baseActivity, params, qqShareListener);
				} else {
					mTencent.shareToQzone(activity, params, qqShareListener);
				}
			    
			} catch (Exception e) {
				baseActivity.showEnsureDialog(null, null, "请确认您的手机是否正常安装QQ");
			}
		}
		
		/**
		 * Carries the share arguments across the asynchronous image load, so realShare can run
		 * once the bitmap arrives.
		 */
		class MyOnGetBitmap implements SyncBitmap.OnGetBitmapListener{
			
			int scene;
			String title;
			String description;
			String shareUrl;
			String tmpImageUrl;
			
			public MyOnGetBitmap(int scene,String title, String description, String tmpImageUrl ,String shareUrl) {
				this.scene = scene;
				this.title = title;
				this.description = description;
				this.tmpImageUrl = tmpImageUrl;
				this.shareUrl = shareUrl;
			}
			
			@Override
			public void onStart() {
				// Shows the progress UI that realShare later dismisses.
				baseActivity.showProgress();
			}

			@Override
			public Bitmap onDoing(Bitmap bitmap) {
				// Scales the bitmap to 120 by 120 without keeping its aspect ratio. For example,
				// 480x240 gives sx 0.25 and sy 0.5, which yields 120x120.
				Matrix matrix = new Matrix();
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
				float sx = 120f / width;
				float sy = 120f / height;
				if (sx <= 0)
					sx = 0.1F;
				if (sy <= 0)
					sy = 0.1F;
				matrix.postScale(sx, sy);
				Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width,
						height, matrix, true);
				
				return ToolOfBitmap.changeColor(resizedBitmap);
			}

			@Override
			public void onGetBitmap(Bitmap bitmap) {
				Bitmap bmp = bitmap;
				// If the image could not be loaded, the bundled share icon is used, so WeChat
				// still gets a thumbnail.
				if(bmp == null) {
					bmp = BitmapFactory.decodeResource(resource, R.drawable.yx_shareicon);
				}				
				realShare(title, description, shareUrl, scene, bmp);
			}
		}
		
		/**
		 * Has two paths. With an image URL, loading is asynchronous and realShare is called from
		 * MyOnGetBitmap. Without one, the bundled icon is decoded and shared right away.
		 */
		private void shareWX(String title, String description,String tmpImageUrl ,String shareUrl, int scene) {
			Bitmap bmp = null;
			try {
				
				if(!TextUtils.isEmpty(tmpImageUrl)){
					SyncBitmap.OnGetBitmapListener onGetBitmapListener = new MyOnGetBitmap(scene, title, description,tmpImageUrl, shareUrl);
					syncBitmap.getBitmap(tmpImageUrl, onGetBitmapListener);
				} else {
					bmp = BitmapFactory.decodeResource(resource, R.drawable.yx_shareicon);
				}
				
				// On the asynchronous path bmp stays null, so this direct send is skipped and the
				// share goes out only once.
				if(bmp != null && !bmp.isRecycled()) {
					realShare(title, description, shareUrl, scene, bmp);
				}
				
			} catch (Exception e) {
				baseActivity.showEnsureDialog(null, null, "请确认您的手机是否正常安装微信");
			}
		}
		
		private void realShare(String title, String description, String shareUrl,int scene,Bitmap bmp){
			// The WeChat API object is created and registered again on every share.
			api = WXAPIFactory.createWXAPI(baseActivity, "YOUR_WECHAT_APP_ID", true);
			api.registerApp("YOUR_WECHAT_APP_ID");
			
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = shareUrl;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = title;
			msg.description = description;
			
			msg.setThumbImage(bmp);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// Built as "yunxi" followed by the current milliseconds, so each request gets its own
			// transaction tag.
			req.transaction = buildTransaction("yunxi");
			req.message = msg;
			req.scene = scene;
			api.sendReq(req);
			// Closes the progress shown by onStart. On the direct path no progress was shown, but
			// the call still runs.
			baseActivity.dismissProgress();
		}
		
		private String buildTransaction(final String type) {
			// A null type gives just the millisecond count.
			return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
					+ System.currentTimeMillis();
		}

		public ToolOfDialog getToolOfDialog() {
			return toolOfDialog;
		}

		public void setToolOfDialog(ToolOfDialog toolOfDialog) {
			this.toolOfDialog = toolOfDialog;
		}
		
		
	}

	/**
	 * Static, so it is shared by every adapter instance. A tap sets it, and QQ completion or the
	 * WeChat success broadcast posts it and clears it.
	 */
	public static ShareBean sharePost;

	/**
	 * Passed to every shareToQQ and shareToQzone call.
	 */
	IUiListener qqShareListener = new IUiListener() {
		@Override
		public void onError(UiError e) {
			baseActivity.showMgs("分享失败："+e.errorMessage);
		}
		@Override
		public void onComplete(Object response) {
			baseActivity.showMgs("分享成功");
			// Re-read so the user id reflects the current login, not the one at construction.
			userBean = userDbManager.queryLoginBean();

    		if (sharePost != null ) {
    			String code = sharePost.getType();
    			LogActs.d("QQ onComplete-->" + code);
    			// Works on a clone, so the user id is set on the copy that is posted.
    			ShareBean postBean = sharePost.clone();
    			if (postBean != null) {
    				// The user id is attached only when ToolOfSafe.isLoginSUP accepts the stored
    				// user. Otherwise the record is posted without one.
    				if (ToolOfSafe.isLoginSUP(userBean)){
    					postBean.setUserId(userBean.getUserId());
	    			}
    				Intent saveIntent = new Intent() ;
            		saveIntent.setClass(baseActivity, AsyncService.class);
            		// Asks AsyncService to run its save action on the cloned record.
            		saveIntent.putExtra("async_key", AsyncService.ASYNC_KEY_ACTION_SAVE);
            		saveIntent.putExtra("async_key_data1", postBean);
            		baseActivity.startService(saveIntent);
    			}
    		}
    		// Cleared even when nothing was posted, so a repeated completion without a new tap
    		// posts nothing.
    		sharePost = null;
		}
		@Override
		public void onCancel() {
			baseActivity.showMgs("分享取消");
		}
	};
	
	/**
	 * Called with the host activity's results. It hands QQ and Qzone request codes to Tencent with
	 * an empty ShareListener.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		
		IUiListener listener = new ShareListener();
		
		if (requestCode == Constants.REQUEST_QQ_SHARE) {
			Tencent.onActivityResultData( requestCode,resultCode,data,listener);
		} else if (requestCode == Constants.REQUEST_QZONE_SHARE)  {
			Tencent.onActivityResultData( requestCode,resultCode,data,listener);
		}
	}
		
	
	/**
	 * Has an empty body for every callback. It only gives onActivityResult a listener to pass.
	 */
	private class ShareListener implements IUiListener {

        public ShareListener() {

        }

        @Override
        public void onCancel() {
        	
        }

        @Override
        public void onComplete(Object response) {
        	
        }

        @Override
        public void onError(UiError e) {
           
        }

    }
	

	/**
	 * Handles the WeChat result actions registered in init().
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent != null) {
				String action = intent.getAction();
				userBean = userDbManager.queryLoginBean();
	    		// On success it posts a user-tagged clone of sharePost to AsyncService, the same
	    		// way the QQ completion does. The failure action has an empty branch.
	    		if (WX_SHARE_SUCCESS.equals(action)) {
	    			if (sharePost != null ) {
	    				String code = sharePost.getType();
	    				LogActs.d("wx onComplete-->" + code);
	    	    		ShareBean postBean = sharePost.clone();
	    	    		if (postBean != null) {
	    	    			if (ToolOfSafe.isLoginSUP(userBean)){
	    	    				postBean.setUserId(userBean.getUserId());
	    	    			}
	    	    			Intent saveIntent = new Intent() ;
	    	        		saveIntent.setClass(baseActivity, AsyncService.class);
	    	        		saveIntent.putExtra("async_key", AsyncService.ASYNC_KEY_ACTION_SAVE);
	    	        		saveIntent.putExtra("async_key_data1", postBean);
	    	        		baseActivity.startService(saveIntent);
	    	    		}
	    			}
		    		// Cleared only on the success action.
		    		sharePost = null;
	    		}else if (WX_SHARE_FAILURE.equals(action)) {
	    			
	    		}
			}
		}
	};
	
	
}
