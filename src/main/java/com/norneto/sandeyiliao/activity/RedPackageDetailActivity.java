/*
 * Shows the user's paged red-package receipt records in a load-more list and lets the user clear
 * them. findViews wires the load-more callback and fetches page one through loadData, which
 * replaces the list and adapter; each load-more step raises pagePos and calls addData, which
 * appends the next page. Both methods share pagePos, hasMore and list, and both set hasMore from
 * whether a page came back short. Clearing asks for confirmation, calls the clear endpoint, then
 * reloads page one.
 */
package com.norneto.sandeyiliao.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.githang.statusbar.StatusBarCompat;
import com.wp.common.networkrequest.bean.RedpackageDetailBean;
import com.wp.common.networkrequest.listener.SubscriberOnNextListener;
import com.wp.common.networkrequest.subscriber.ProgressSubscriber;
import com.wp.common.networkrequest.util.RetrofitUtil;
import com.wp.common.ui.BaseActivity;
import com.wp.common.util.GsonUtil;
import com.wp.common.util.ToastUtil;
import com.wp.common.view.LoadMoreListView;
import com.norneto.sandeyiliao.InitApplication;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.adapter.RedpackageLvAdapter;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class RedPackageDetailActivity extends BaseActivity implements View.OnClickListener {

	private AutoRelativeLayout arl_back;
	private AutoRelativeLayout arl_clearrecord;
	private LoadMoreListView llv;

	/**
	 * pagePos is the last page requested, starting at 1; load-more advances it before addData, and
	 * a failed addData steps it back so the next scroll retries the same page.
	 */
	private int pagePos = 1;
	private int pageSize = 10;
	/**
	 * Starts true so the first page is always fetched in findViews; after that it reflects whether
	 * the latest page was full.
	 */
	private boolean hasMore = true;

	private RedpackageLvAdapter redpackageLvAdapter;
	private List<RedpackageDetailBean.ExtractRedpackageBean> list = new ArrayList<>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_redpackagedetail);
		StatusBarCompat.setStatusBarColor(this,
				Color.parseColor("#ffffff"), true);


		findViews();
		init(savedInstanceState);
		setActions();
	}

	@Override
	public void findViews() {
		arl_back = (AutoRelativeLayout) findViewById(R.id.arl_back);
		arl_clearrecord = (AutoRelativeLayout) findViewById(R.id.arl_clearrecord);
		llv = (LoadMoreListView) findViewById(R.id.llv);

		llv.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// The 100 ms delay runs on a main-thread Handler; when hasMore is false no request
				// is made and the list only shows its no-more state.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (hasMore) {
							pagePos++;
							addData();
						} else {
							llv.notifyNoMore();
						}
					}
				}, 100);
			}
		});

		if (hasMore) {
			loadData();
		}
	}

	@Override
	public void init(Bundle savedInstanceState) {

	}

	@Override
	public void setActions() {
		arl_back.setOnClickListener(this);
		arl_clearrecord.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.arl_back:
				finish();
				break;
			case R.id.arl_clearrecord:
				// With nothing loaded there is nothing to clear, so success is reported at once
				// with no dialog and no request.
				if (list.size() == 0) {
					ToastUtil.show("清空成功");
				} else {
					twiceConfirmDialog();
				}
				break;
		}
	}


	/** 清空红包领取记录 */
	private void clearRedpackageDetail() {
		// Requests here authenticate with the current user's signature and access token from
		// InitApplication; a JSONException is only printed, so the request still goes out with
		// whatever fields were put.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("signature", InitApplication.instance.getYxUserBean().signature);
			jsonObject.put("accesstoken", InitApplication.instance.getYxUserBean().getAccessToken());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		RetrofitUtil.getInstance().clearRedpackageDetail(jsonObject, new ProgressSubscriber<>(new SubscriberOnNextListener<ResponseBody>() {
			@Override
			public void onNext(ResponseBody responseBody) {

			}

			@Override
			public void onFailed(ResponseBody responseBody) {

			}

			@Override
			public void onNext2(String result) {
				ToastUtil.show("清空成功");
				// Reloading from page one replaces the shown list with what the server returns
				// after clearing.
				loadData();
			}

			@Override
			public void onFailed2(String result) {
				try {
					// optString gives an empty string when executeMessage is absent; if result is
					// not JSON the exception is printed and no toast appears.
					String executeMessage = new JSONObject(result).optString("executeMessage");
					ToastUtil.show(executeMessage);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, this));
	}




	/** 获取红包领取记录 */
	private void loadData() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("signature", InitApplication.instance.getYxUserBean().signature);
			jsonObject.put("accesstoken", InitApplication.instance.getYxUserBean().getAccessToken());
			// Always page 1, since this method is the full reload; pagePos is reset to match on
			// success.
			jsonObject.put("pagePos", "1");
			jsonObject.put("pageSize", pageSize + "");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		RetrofitUtil.getInstance().redpackageDetail(jsonObject, new ProgressSubscriber<>(new SubscriberOnNextListener<ResponseBody>() {
			@Override
			public void onNext(ResponseBody responseBody) {

			}

			@Override
			public void onFailed(ResponseBody responseBody) {

			}

			@Override
			public void onNext2(String result) {

				RedpackageDetailBean redpackageDetailBean = GsonUtil.GsonToBean(
						result, RedpackageDetailBean.class);

				List<RedpackageDetailBean.ExtractRedpackageBean> tempList = redpackageDetailBean.list;

				// A short page marks the end. With pageSize 10, a reply of 7 records sets hasMore
				// false; a reply of exactly 10 keeps it true, so one more request is made and only
				// an empty or short reply stops paging.
				if (redpackageDetailBean.list.size() < pageSize) {  // 该页数据不足pageSize
					hasMore = false;
					llv.notifyNoMore();
				}
				else {
					hasMore = true;
					llv.notifyFinished();
				}

				pagePos = 1;
				list.clear();
				list.addAll(tempList);

				// A new adapter is built on each full reload; addData later calls
				// notifyDataSetChanged on it, so addData relies on a loadData success having set
				// it.
				redpackageLvAdapter = new RedpackageLvAdapter(RedPackageDetailActivity.this, list);
				llv.setAdapter(redpackageLvAdapter);
			}

			@Override
			public void onFailed2(String result) {
				try {
					String executeMessage = new JSONObject(result).optString("executeMessage");
					ToastUtil.show(executeMessage);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, this));

	}


	/** 获取红包领取记录 */
	private void addData() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("signature", InitApplication.instance.getYxUserBean().signature);
			jsonObject.put("accesstoken", InitApplication.instance.getYxUserBean().getAccessToken());
			jsonObject.put("pagePos", pagePos + "");
			jsonObject.put("pageSize", pageSize + "");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		RetrofitUtil.getInstance().redpackageDetail(jsonObject, new ProgressSubscriber<>(new SubscriberOnNextListener<ResponseBody>() {
			@Override
			public void onNext(ResponseBody responseBody) {

			}

			@Override
			public void onFailed(ResponseBody responseBody) {

			}

			@Override
			public void onNext2(String result) {

				RedpackageDetailBean redpackageDetailBean = GsonUtil.GsonToBean(
						result, RedpackageDetailBean.class);

				List<RedpackageDetailBean.ExtractRedpackageBean> tempList = redpackageDetailBean.list;

				if (redpackageDetailBean.list.size() < pageSize) {  // 该页数据不足pageSize
					hasMore = false;
					llv.notifyNoMore();
				}
				else {
					hasMore = true;
					llv.notifyFinished();
				}

				list.addAll(tempList);

				redpackageLvAdapter.notifyDataSetChanged();

			}

			@Override
			public void onFailed2(String result) {
				// Undoes the increment made in onLoadMore so the failed page is requested again
				// next time.
				pagePos--;
				try {
					String executeMessage = new JSONObject(result).optString("executeMessage");
					ToastUtil.show(executeMessage);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, this));

	}



	/**
	 * The positive button starts the clear request; the negative button has no listener and only
	 * closes the dialog.
	 */
	private void twiceConfirmDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认清空红包记录？");

		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,
								int which) {
				clearRedpackageDetail();
			}
		});

		builder.setNegativeButton("取消", null);

		builder.show();
	}



}
