/*
 * Adapter for an equipment detail screen. The constructor inflates a header with a banner, product
 * fields, price and entry links, and attaches it to the ListView. It then stores the device's GL
 * maximum texture size in maxSz. setBean fills that header from a YXGoodBean and passes the bean's
 * description list to setData; getView casts each row item to a String URL and loads it as a
 * bitmap through Glide, scaling bitmaps taller than maxSz. onClick reads goodBean to start other
 * activities, so setBean must run before the header is clicked.
 */
package com.norneto.sandeyiliao.adapter;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.opengl.EGL14;
import android.opengl.GLES10;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.wp.common.common.LogActs;
import com.wp.common.common.ToolOfString;
import com.wp.common.common.ToolOfViews;
import com.wp.common.database.beans.YXGoodBean;
import com.wp.common.database.beans.YXIntentBean;
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.core.async.SyncBitmap;
import com.wp.common.networkrequest.bean.UserBean;
import com.wp.common.networkrequest.listener.SubscriberOnNextListener;
import com.wp.common.networkrequest.subscriber.ProgressSubscriber;
import com.wp.common.networkrequest.util.RetrofitUtil;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.adapters.SimpleAdapter;
import com.wp.common.ui.views.ListenerImageView;
import com.wp.common.util.SPUtil;
import com.wp.common.util.ToastUtil;
import com.wp.common.view.MyJCVideoPlayerStandard;
import com.wp.common.x5webview.X5WebViewActivity;
import com.norneto.sandeyiliao.InitApplication;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.activity.EquipVideoListActivity;
import com.norneto.sandeyiliao.activity.EquipmentInformationActivity;
import com.norneto.sandeyiliao.activity.EquipmentRegisterLiscenseActivity;
import com.norneto.sandeyiliao.activity.XBZLoginActivity;
import com.norneto.sandeyiliao.activity.YXEquipDetailVoicesActivity;
import com.norneto.sandeyiliao.dialog.AuthGuideDialog;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 器械之家-器械详情-适配器
 */
@SuppressLint("InflateParams")
public class YXEquipDetailAdapter extends SimpleAdapter implements View.OnClickListener{

	/**
	 * Header inflated once in initHeadView and kept for the adapter's lifetime; setBean rewrites
	 * its views in place rather than inflating again.
	 */
	private View headView;
    List<BaseResponseBean> infoGridList;
    List<BaseResponseBean> orderGridList;
    YXIntentBean orderTop;
	private Banner banner;
	private HolderHead holderHead;
	ListView listView;
	private YXUserBean userBean;
	private UserDbManager userDbManager;
	
	/**
	 * Screen width in pixels, read once in the constructor from the display metrics.
	 */
	private final int defaultWidth;
	private String versionName ;
	/**
	 * Set only by setBean and read by onClick and the video-count callback; it is null until
	 * setBean has run.
	 */
	YXGoodBean goodBean;
	
	
	/**
	 * initHeadView relies on the inflater set up by the super constructor, so it must come after
	 * the super call.
	 */
	public YXEquipDetailAdapter(BaseActivity ctx, ListView listView) {
		super(ctx, null, null, null, null);
		this.listView = listView;
		userDbManager = UserDbManager.instance(ctx);
		syncBitmap = SyncBitmap.create(ctx);
		DisplayMetrics dm = resouce.getDisplayMetrics();
		defaultWidth = (int) Math.floor(dm.widthPixels);
		
		this.initHeadView(listView);
		
		// The direct GLES10 query reads whatever GL context is current on this thread. If it
		// yields 0 or less, a temporary EGL context is built and the query is repeated.
		this.getGLESTextureLimitBelowLollipop();
        if (maxSz <= 0) {
           this. getGLESTextureLimitEqualAboveLollipop();
        }
		LogActs.d("maxSz-->" +0 + maxSz);
		// If both queries report 0, 4096 is used. For example, a 1080×6000 image is then still
		// scaled down in getView rather than drawn at full height.
		if (maxSz==0) {
			maxSz = 4096;
		}
	}
	
	/**
	 * Binds every header view into holderHead and makes this adapter the click listener for the
	 * entries that onClick handles. addHeaderView with isSelectable false keeps the header from
	 * taking list item clicks.
	 */
	private void initHeadView(ListView listView) {
		headView =inflater.inflate(R.layout.yx_item_equip_detailhead, null);
		holderHead = new HolderHead();
		
		holderHead.goodsName = (TextView) headView.findViewById(R.id.goodsName);
		holderHead.goodsBrandName = (TextView) headView.findViewById(R.id.goodsBrandName);
		holderHead.goodsModel = (TextView) headView.findViewById(R.id.goodsModel);
		holderHead.factoryName = (TextView) headView.findViewById(R.id.factoryName);
		holderHead.voiceNum = (TextView) headView.findViewById(R.id.voiceNum);
		holderHead.videoplayer = (ImageView) headView.findViewById(R.id.videoplayer);
		holderHead.videoplayer.setOnClickListener(this);
		
		banner = (Banner) headView.findViewById(R.id.banner);
		// The loader casts each path to String, so setImages must be given URL strings. It loads
		// through the application instance, with a placeholder shown until each image arrives.
		banner.setImageLoader(new ImageLoader() {
			
			@Override
			public void displayImage(Context context, Object path, ImageView imageView) {
				Glide.with(InitApplication.instance)
				.load((String)path).placeholder(R.drawable.zhanwei_banner).into(imageView);
			}
		});
		banner.setOnBannerListener(new OnBannerListener() {
			
			@Override
			public void OnBannerClick(int position) {
			}
		});
		banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
		banner.setIndicatorGravity(BannerConfig.CENTER);
		// Banner pages advance every 6000 ms, with a circle indicator centred below.
		banner.setDelayTime(6000);
		holderHead.rl_root_jinrongfuwu = (RelativeLayout) headView.findViewById(R.id.rl_root_jinrongfuwu);
		holderHead.rl_root_jinrongfuwu.setOnClickListener(this);
		holderHead.rl_tuijian = (RelativeLayout) headView.findViewById(R.id.rl_tuijian);
		holderHead.tv_tuijian = (TextView) headView.findViewById(R.id.tv_tuijian);
		holderHead.ll_equipregisterliscense = (LinearLayout) headView.findViewById(R.id.ll_equipregisterliscense);
		holderHead.ll_equipregisterliscense.setOnClickListener(this);
		
		holderHead.tv_seecount = (TextView) headView.findViewById(R.id.tv_seecount);
		
		holderHead.rl_root_jifenjiangli = (RelativeLayout) headView.findViewById(R.id.rl_root_jifenjiangli);
		holderHead.rl_root_jifenjiangli.setOnClickListener(this);
		holderHead.tv_jifen = (TextView) headView.findViewById(R.id.tv_jifen);
		holderHead.tv_videonamewhite = (TextView) headView.findViewById(R.id.tv_videonamewhite);
		holderHead.tv_videoname = (TextView) headView.findViewById(R.id.tv_videoname);
		holderHead.tv_videoseecount = (TextView) headView.findViewById(R.id.tv_videoseecount);
		holderHead.tv_price = (TextView) headView.findViewById(R.id.tv_price);
		listView.addHeaderView(headView,null,false);
		holderHead.gotoVoice = headView.findViewById(R.id.gotoVoice);
		holderHead.gotoInfo = headView.findViewById(R.id.gotoInfo);
		holderHead.gotoVedio= headView.findViewById(R.id.gotoVedio);
		holderHead.gotoVoice.setOnClickListener(this);
		holderHead.gotoInfo.setOnClickListener(this);
		holderHead.gotoVedio.setOnClickListener(this);
		
	}
	
	/**头布局控件*/
	class HolderHead {
		TextView goodsName, goodsBrandName, goodsModel;
		TextView factoryName;
		TextView voiceNum;
        TextView  tv_seecount,tv_price;
		ImageView flagImg;
		public View gotoVoice;
		public View gotoInfo;
		public View gotoVedio;
		ImageView videoplayer;//视频播放按钮
		RelativeLayout rl_root_jifenjiangli;//积分奖励的整体布局
		TextView tv_jifen;//积分奖励的值
		RelativeLayout rl_root_jinrongfuwu;//金融服务的整体布局
		RelativeLayout rl_tuijian;//推荐的那个视图
		TextView tv_tuijian;//推荐的text
		TextView tv_videonamewhite;//推荐视频下文件名字
		TextView tv_videoname;//推荐视频下文件名字
		TextView tv_videoseecount; //推荐视频浏览的人数
		LinearLayout ll_equipregisterliscense;
	}
    
	/**
	 * Logs Glide failures and ready events. Returning false from both callbacks lets Glide go on
	 * to notify the target as usual, so onResourceReady in getView still runs.
	 */
	RequestListener mRequestListener=new RequestListener() {
		@Override
		public boolean onException(Exception e, Object o, Target target, boolean b) {
			LogActs.d("onException-->"+e.getMessage());
			e.printStackTrace();
			return false;
		}
		
		@Override
		public boolean onResourceReady(Object o, Object o2, Target target, boolean b, boolean b1) {
			LogActs.d("onResourceReady-->"+ b1);
			return false;
		}
	};
	
	/**
	 * Dispatches on the clicked view's id; ids without a case are ignored. The goodBean-based
	 * cases assume setBean has already run.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.rl_root_jinrongfuwu://金融服务H5的跳转
				Intent intent =new Intent(activity, X5WebViewActivity.class);
				// Opens the web activity with a page address, a title and the "from" code 19; the
				// points case below does the same with code 23.
				intent.putExtra("normalurl", "https://www.company.example/medical/yxyxH5/Pages/AppCommon/goodDetailsJRFWOne.html");
				intent.putExtra("title", "金融服务");
				intent.putExtra("from","19");
				activity.startActivity(intent);
				break;
			case R.id.rl_root_jifenjiangli://积分奖励
				Intent intentjf =new Intent(activity, X5WebViewActivity.class);
				intentjf.putExtra("normalurl", "https://www.company.example/medical/yxyxH5/Pages/AppCommon/goodDetailsIntegral.html");
				intentjf.putExtra("title", "积分奖励");
				intentjf.putExtra("from","23");
				activity.startActivity(intentjf);
				break;
			case R.id.gotoInfo:
				Intent intent3=new Intent(activity, EquipmentInformationActivity.class);
				intent3.putExtra("goodBean", goodBean);
				activity.startActivity(intent3);
				break;
			case R.id.gotoVoice:
				Intent intent2=new Intent();
				intent2.setClass(activity, YXEquipDetailVoicesActivity.class);
				intent2.putExtra("INTENT_DATA", goodBean);
				activity.startActivity(intent2);
				break;
			case R.id.ll_equipregisterliscense:
				Intent intent_er=new Intent(activity, EquipmentRegisterLiscenseActivity.class);
				// Only the bean's registerPic value is passed to the license screen, not the whole
				// bean.
				intent_er.putExtra("registerPic", goodBean.registerPic);
				activity.startActivity(intent_er);
				break;
			case R.id.gotoVedio:
				Intent intentv=new Intent();
				intentv.setClass(activity, EquipVideoListActivity.class);
				intentv.putExtra("YXGoodBean", goodBean);
				activity.startActivity(intentv);
				break;
			// Reports a view of the first video in goodBean's list, with the goods id, type "9"
			// and the video id as className. It then starts full-screen playback at once, without
			// waiting for the report to finish.
			case R.id.videoplayer:
				JSONObject jsonObject=new JSONObject();
				try {
					jsonObject.put("goodsID", goodBean.getGoodsID());
					jsonObject.put("type", "9");
					jsonObject.put("className", goodBean.getVideoList().get(0).videoID);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				RetrofitUtil.getInstance().addVideoSeeCount(jsonObject,new ProgressSubscriber<ResponseBody>(new SubscriberOnNextListener<ResponseBody>() {
					@Override
					public void onNext(ResponseBody responseBody) {
					}
					@Override
					public void onFailed(ResponseBody responseBody) {
					}
					@Override
					public void onNext2(String s) {
						// The count is held as a string, so it is parsed, raised by one and stored
						// back: "41" becomes "42". This runs only in onNext2; the other callbacks
						// leave the count unchanged.
						goodBean.getVideoList().get(0).num=String.valueOf(Integer.parseInt(goodBean.getVideoList().get(0).num)+1);
						holderHead.tv_videoseecount.setText(goodBean.getVideoList().get(0).num);
					}
					@Override
					public void onFailed2(String s) {
					}
				}, activity));
				MyJCVideoPlayerStandard.startFullscreen(activity, MyJCVideoPlayerStandard.class, goodBean.getVideoList().get(0).videoUrl, goodBean.getVideoList().get(0).videoTitle);
				// Closes the application's floating window and pauses its playback so the
				// full-screen player runs alone.
				InitApplication.instance.closeFloatingWindow();
				InitApplication.instance.pause();
				break;
		}
	}
	
	/**
	 * Takes the bean, stores it for onClick, and rewrites every header field from it, including
	 * visibility and click handlers. Calling it again on the same header replaces the earlier
	 * state.
	 */
	public void setBean(YXGoodBean yxGoodBean) {
		this.goodBean = yxGoodBean;
		List<String> goodsImageUrls = yxGoodBean.getGoodsImageUrls();
		// A missing image list becomes an empty list, so the banner always receives a list before
		// start().
		if (goodsImageUrls == null) {
			goodsImageUrls = new ArrayList<>();
		}
		banner.setImages(goodsImageUrls);
		banner.start();
		holderHead.goodsName.setText(ToolOfString.getNullStr(yxGoodBean.getGoodsName()));
		holderHead.goodsBrandName.setText("品牌："+ ToolOfString.getNullStr(yxGoodBean.getGoodsBrandName()));
		holderHead.goodsModel.setText("型号："+ ToolOfString.getNullStr(yxGoodBean.getGoodsModel()));
		holderHead.factoryName.setText("生产厂家："+ ToolOfString.getNullStr(yxGoodBean.getFactoryName()));
		List<YXGoodBean.EquipmentInformationBean1> parameters = yxGoodBean.getParameterList();
		// The parameter entry is shown only when there is at least one parameter.
		if (parameters != null && parameters.size() > 0) {
			holderHead.gotoInfo.setVisibility(View.VISIBLE);
		} else {
			holderHead.gotoInfo.setVisibility(View.GONE);
		}
		List<YXGoodBean> voice = yxGoodBean.getVoiceList();
		// Null unless there is at least one voice; three entries give "3条". ToolOfViews.setText
		// receives this value together with View.GONE.
		String voiceCountText = null;
		if (voice != null) {
			int voiceCount = voice.size();
			if (voiceCount > 0) {
				voiceCountText = voiceCount + "条";
			}
		}
		
		ToolOfViews.setText(holderHead.voiceNum, voiceCountText, View.GONE);
		if(goodBean!=null){
			// Only the exact string "0" hides the financial-service row; any other value,
			// including null, shows it.
			if ("0".equals(goodBean.isBankServe)){
				holderHead.rl_root_jinrongfuwu.setVisibility(View.GONE);
			}else {
				holderHead.rl_root_jinrongfuwu.setVisibility(View.VISIBLE);
			}
			// integral is parsed as an int. For example, "50" shows the row with "购买可得50积分", while
			// "0" or a negative value hides it.
			if (Integer.parseInt(goodBean.integral) > 0){
				holderHead.rl_root_jifenjiangli.setVisibility(View.VISIBLE);
				holderHead.tv_jifen.setText("购买可得"+goodBean.integral+"积分");
			}else {
				holderHead.rl_root_jifenjiangli.setVisibility(View.GONE);
			}
			if ("0".equals(goodBean.isRecommend)){
				holderHead.rl_tuijian.setVisibility(View.GONE);
			}else {
				holderHead.rl_tuijian.setVisibility(View.VISIBLE);
				holderHead.tv_tuijian.setText("推荐");
			}
			if(goodBean.getNum()!=null){
				int tempSeeCount=Integer.parseInt(goodBean.getNum());
				// Counts below 10000 are shown as stored. Larger counts are divided by 10000 and
				// cut, not rounded, to one decimal before "w": 12345 gives "1.2345" and then
				// "1.2w", and 20000 gives "2.0w".
				if (tempSeeCount<10000){
					holderHead.tv_seecount.setText(goodBean.getNum());
				}else {
					String tempStr = String.valueOf(tempSeeCount / 10000.0);
					int pointPos = tempStr.indexOf(".");
					holderHead.tv_seecount.setText(tempStr.substring(0, pointPos+2) + "w");
				}
			}
			// Only the first video is shown: its title fills both name views and its count fills
			// the view-count text. A missing or empty list hides the video entry.
			if(goodBean.getVideoList()!=null){
				if(goodBean.getVideoList().size()>0){
					holderHead.gotoVedio.setVisibility(View.VISIBLE);
					holderHead.tv_videonamewhite.setText(goodBean.getVideoList().get(0).videoTitle);
					holderHead.tv_videoname.setText(goodBean.getVideoList().get(0).videoTitle);
					holderHead.tv_videoseecount.setText(goodBean.getVideoList().get(0).num);
				}else {
					holderHead.gotoVedio.setVisibility(View.GONE);
				}
			}else {
				holderHead.gotoVedio.setVisibility(View.GONE);
			}
			
			/**权限***/
			if (InitApplication.instance.isLogin()) {
				UserBean userBean = (UserBean) SPUtil.getInstance().getPreferencesObj("userinfobean");
				// Users whose apply type is not "1", or whose certification state is not 0, 1 or 3,
				// see the price directly. A price of "0" or "0.00" is shown as a request for a quote.
				String state = userBean.getState();
				if (!"1".equals(userBean.getApplyType()) || !("0".equals(state) || "1".equals(state) || "3".equals(state))) {
					if ("0".equals(yxGoodBean.goodPrice)||"0.00".equals(yxGoodBean.goodPrice)) {
						holderHead.tv_price.setText("咨询报价");
						// The listener is cleared because tv_price is reused across setBean calls
						// and may still hold a handler from an earlier bind.
						holderHead.tv_price.setOnClickListener(null);
					} else {
						holderHead.tv_price.setText("¥ " + yxGoodBean.goodPrice);
						holderHead.tv_price.setOnClickListener(null);
					}
				} else {//器械认证
					// This branch is reached when the apply type is "1" and the state is 0, 1 or
					// 3. State "1" only shows a toast, while "0" and "3" open the authentication
					// guide dialog.
					if ("1".equals(userBean.getState())) {
						holderHead.tv_price.setText("认证可见");
						holderHead.tv_price.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								ToastUtil.show("审核通过后可看哦~");
							}
						});
					} else if ("0".equals(userBean.getState()) || "3".equals(userBean.getState())) {
						holderHead.tv_price.setText("认证可见");
						holderHead.tv_price.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								AuthGuideDialog authGuideDialog = new AuthGuideDialog(activity);
								authGuideDialog.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog_default_style);
								authGuideDialog.show(activity.getFragmentManager(), "authGuideDialog");
							}
						});
					}
				}
			} else {
				holderHead.tv_price.setText("登录可见");
				holderHead.tv_price.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(activity, XBZLoginActivity.class);
						activity.startActivity(intent);
					}
				});
			}
			// The description list becomes the row data that getView turns into images.
			setData(yxGoodBean.getGoodsDescribeList());
		}
		
	}
	
	/**
	 * A recycled convertView is reused only when its tag holds a Holder. Otherwise a new row is
	 * inflated and tagged, so the holder cast below always finds one.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Holder holder = null;
		
		if (convertView != null) {
			holder = (Holder)convertView.getTag();
		}
		
		if (convertView == null || holder == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.yx_item_equip_detailimg, null);
			holder.image = (ListenerImageView)convertView.findViewById(R.id.image);
			convertView.setTag(holder);
		}
		
		Object obj = getItem(position);
		String imagStr=(String)obj;
		Holder finalHolder = holder;
		// finalHolder is the holder of the row at bind time. A load still pending when the row
		// is bound again is cleared first, so its image does not land in another item; the
		// cleared load's image is taken off the row too, as Glide may reuse that bitmap.
		if (holder.target != null) {
			Glide.clear(holder.target);
			holder.image.setBackgroundDrawable(null);
		}
		SimpleTarget<Bitmap> byteTarget = new SimpleTarget<Bitmap>() {
			@Override
			public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
				Bitmap bm = resource;
				// 超过GL最大纹理尺寸时按比例缩小
				if (bm.getHeight() > maxSz && maxSz > 0) {
					float multi = (float)maxSz / (float)bm.getHeight();
					if (multi > 0) {
						float sz = (float)bm.getWidth() * multi;
						float ht = (float)bm.getHeight() * multi;
						int wid = (int)Math.floor(sz);
						int hei = (int)Math.floor(ht);
						Bitmap bitmapNew = Bitmap.createScaledBitmap(bm, wid, hei, true);
						bm = bitmapNew;
					}
				}
				// The bitmap becomes the view's background rather than its image source, so the
				// row shows it through the background drawable.
				Drawable drawable = new BitmapDrawable(bm);
				finalHolder.image.setBackgroundDrawable(drawable);
			}
		};

		Glide.with(activity).load(imagStr).asBitmap().listener(mRequestListener)
				.into(byteTarget);
		// The target is stored on the holder so the next bind of this row can clear it before
		// loading.
		holder.target = byteTarget;
		return convertView;
	}

	/**
	 * Per-row state: the image view and the Glide target whose load may still be pending for that
	 * row.
	 */
	class Holder {
		ListenerImageView image;
		SimpleTarget<Bitmap> target;
	}

	private final SyncBitmap syncBitmap;
    
	/**
	 * Texture side limit in pixels. It is written by the two GL queries and the 4096 fallback in
	 * the constructor, and read in getView.
	 */
	private int maxSz;
	/**
	 * Reads GL_MAX_TEXTURE_SIZE from the calling thread's current GLES 1 context. The result array
	 * starts at 0, so maxSz stays 0 if nothing is written.
	 */
	private void getGLESTextureLimitBelowLollipop() {
		final int[] maxSize = new int[1];
		GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0);
		maxSz = maxSize[0];
	}
	
	/**
	 * Builds a throwaway EGL setup: the default display, one config, a 64×64 pbuffer surface and a
	 * GLES 1 context. It makes that context current, reads GL_MAX_TEXTURE_SIZE, then unbinds,
	 * destroys the surface and context, and terminates the display.
	 */
	private void getGLESTextureLimitEqualAboveLollipop() {
		final EGL10 egl = (EGL10) EGLContext.getEGL();
	    final EGLDisplay dpy = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

	    final int[] vers = new int[2];
	    egl.eglInitialize(dpy, vers);

	    // Key/value attribute pairs ending with EGL_NONE, asking for an RGB colour buffer at level
	    // 0 that supports pbuffer surfaces.
	    final int[] configAttr =
	      {
	        EGL10.EGL_COLOR_BUFFER_TYPE, EGL10.EGL_RGB_BUFFER,
	        EGL10.EGL_LEVEL, 0,
	        EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT,
	        EGL10.EGL_NONE
	      };

	    final EGLConfig[] configs = new EGLConfig[1];
	    final int[] numConfig = new int[1];
	    // Asks for at most one matching config; numConfig receives how many were found.
	    egl.eglChooseConfig(dpy, configAttr, configs, 1, numConfig);
	    if (numConfig[0] == 0) {
	    	
	    }

	    final EGLConfig config = configs[0];
	    final EGLSurface surf = egl.eglCreatePbufferSurface(dpy, config, 
	      new int[]{
	        EGL10.EGL_WIDTH, 64,
	        EGL10.EGL_HEIGHT, 64,
	        EGL10.EGL_NONE});

	    final EGLContext ctx = egl.eglCreateContext(dpy, config, EGL10.EGL_NO_CONTEXT,
	      new int[]{ 
	        EGL14.EGL_CONTEXT_CLIENT_VERSION, 1, 
	        EGL10.EGL_NONE });

	    egl.eglMakeCurrent(dpy, surf, surf, ctx);

	    final int[] maxSize = new int[1];
	    GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0);

	    // The context is released from the thread before the surface and context are destroyed, so
	    // neither is still bound when freed.
	    egl.eglMakeCurrent(dpy, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE,
	                       EGL10.EGL_NO_CONTEXT);
	    egl.eglDestroySurface(dpy, surf);
	    egl.eglDestroyContext(dpy, ctx);
	    egl.eglTerminate(dpy);
	    maxSz = maxSize[0];
	}
}
