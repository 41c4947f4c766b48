/*
 * Configures the action buttons and the status label of one order row (OrderHolder) from a
 * YXOrderBean. The choice depends on the hosting activity's type, the bean's cancel-form state,
 * its numeric state and the logged-in user's type. initButtons first hides every optional view,
 * then fills the two-slot button bar through initFactory or initFactoryDiliver, or reveals single
 * buttons. The inner listener classes keep the activity and order id. On click they either confirm
 * and post a BasePostBean through passOrderApply, or start another activity with "INTENT_DATA…"
 * extras.
 */
package com.wp.common.common;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.wp.common.database.beans.YXOrderBean;
import com.wp.common.database.beans.YXOrderDiliverBean;
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.beans.BasePostBean;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.activity.IOrdersActivity;
import com.norneto.sandeyiliao.activity.YXApplyOrderActivity;
import com.norneto.sandeyiliao.activity.YXApplyOrderCompleteActivity;
import com.norneto.sandeyiliao.activity.YXOrderCancelActivity;
import com.norneto.sandeyiliao.activity.YXOrderDetailActivity;
import com.norneto.sandeyiliao.activity.YXOrderDiliverAddActivity;
import com.norneto.sandeyiliao.activity.YXOrderFailActivity;
import com.norneto.sandeyiliao.activity.YXOrderLogisticPager;
import com.norneto.sandeyiliao.activity.YXOrderRejectActivity;
import com.norneto.sandeyiliao.adapter.OrderHolder;

import java.util.ArrayList;

/**
 * 订单按钮与状态显示
 */
public class ToolOfOrder {

	/**
	 * Fills the delivery slots (csText0/1, csImage0/1, csA/csB) and shows csBottomView and
	 * csVisibleView2. A slot whose text is null or empty is set to GONE and gets no listener. So a
	 * call with text0 null, as the logistics button uses, shows only the second slot.
	 */
	private void initFactoryDiliver(OrderHolder holder,
			View.OnClickListener onclick0, View.OnClickListener onclick1,
			String text0, String text1, int imag0, int imag1) {
		if (holder.csBottomView != null)
			holder.csBottomView.setVisibility(View.VISIBLE);

		if (holder.csVisibleView2 != null)
			holder.csVisibleView2.setVisibility(View.VISIBLE);

		if (holder.csText0 != null)
			holder.csText0.setText(text0);

		if (holder.csText1 != null)
			holder.csText1.setText(text1);

		if (holder.csImage0 != null)
			holder.csImage0.setImageResource(imag0);

		if (holder.csImage1 != null)
			holder.csImage1.setImageResource(imag1);

		// Visibility follows the text rather than the listener, so a non-empty text with a null
		// listener still shows a slot that does nothing.
		if (holder.csA != null) {
			if (!TextUtils.isEmpty(text0)) {
				holder.csA.setVisibility(View.VISIBLE);
				holder.csA.setOnClickListener(onclick0);
			} else
				holder.csA.setVisibility(View.GONE);
		}
		if (holder.csB != null) {
			if (!TextUtils.isEmpty(text1)) {
				holder.csB.setVisibility(View.VISIBLE);
				holder.csB.setOnClickListener(onclick1);
			} else
				holder.csB.setVisibility(View.GONE);
		}
	}

	/**
	 * Same pattern as initFactoryDiliver, but on the csTextView/csImageView/csVisibleView0/1
	 * slots, and it leaves csVisibleView2 untouched. Icons are set even on a slot that ends up
	 * GONE.
	 */
	private void initFactory(OrderHolder holder,
			View.OnClickListener onclick0, View.OnClickListener onclick1,
			String text0, String text1, int imag0, int imag1) {
		if (holder.csBottomView != null)
			holder.csBottomView.setVisibility(View.VISIBLE);

		if (holder.csTextView0 != null)
			holder.csTextView0.setText(text0);

		if (holder.csTextView1 != null)
			holder.csTextView1.setText(text1);

		if (holder.csImageView0 != null)
			holder.csImageView0.setImageResource(imag0);

		if (holder.csImageView1 != null)
			holder.csImageView1.setImageResource(imag1);

		if (holder.csVisibleView0 != null) {
			if (!TextUtils.isEmpty(text0)) {
				holder.csVisibleView0.setVisibility(View.VISIBLE);
				holder.csVisibleView0.setOnClickListener(onclick0);
			} else
				holder.csVisibleView0.setVisibility(View.GONE);
		}
		if (holder.csVisibleView1 != null) {
			if (!TextUtils.isEmpty(text1)) {
				holder.csVisibleView1.setVisibility(View.VISIBLE);
				holder.csVisibleView1.setOnClickListener(onclick1);
			} else
				holder.csVisibleView1.setVisibility(View.GONE);
		}
	}

	// 初始化 按钮
	public void initButtons(final IOrdersActivity orderActivity,
			OrderHolder holder, final YXOrderBean bean,
			View.OnClickListener listener) {

		// The id is final because the anonymous listeners below capture it, and it goes to every
		// listener.
		final String orderId = bean.getBaoDanId();
		// Integer, not int: a null state skips every branch, so the row keeps only the reset done
		// below.
		Integer status = bean.getBaoDanState();
		String baoDanState = "";

		// Every optional view starts hidden and later branches reveal only what applies. Nothing
		// shown by an earlier call on the same holder survives a call for a different state.
		if (holder.csBottomView != null)
			holder.csBottomView.setVisibility(View.GONE);

		if (holder.csVisibleView0 != null)
			holder.csVisibleView0.setVisibility(View.GONE);

		if (holder.csVisibleView1 != null)
			holder.csVisibleView1.setVisibility(View.GONE);

		if (holder.csVisibleView2 != null)
			holder.csVisibleView2.setVisibility(View.GONE);

		if (holder.btnLine != null)
			holder.btnLine.setVisibility(View.GONE);

		if (holder.btnCancel != null)
			holder.btnCancel.setVisibility(View.GONE);

		if (holder.btnComplete != null)
			holder.btnComplete.setVisibility(View.GONE);

		if (holder.btnAplly != null)
			holder.btnAplly.setVisibility(View.GONE);

		// Black is the default; only states 0, 1 and 4 turn the label red.
		if (holder.baoDanState != null)
			holder.baoDanState.setTextColor(Color.BLACK);

		if (null != status) {
			// In the complete-order screen the state value is ignored: withdraw opens the cancel
			// flow, and submit uses the listener supplied by the caller.
			if (orderActivity instanceof YXApplyOrderCompleteActivity) {
				String text0 = "撤单";
				String text1 = "提交";

				View.OnClickListener onclick0 = new CancelApplyListener(
						orderActivity, orderId), onclick1 = listener;

				int imag0 = R.drawable.yx_cs_cancel, imag1 = R.drawable.yx_cs_submit;

				initFactory(holder, onclick0, onclick1, text0, text1, imag0,
						imag1);

			} else {
				// Runs for any state whenever the bean has at least one delivery record. It fills
				// the separate delivery slots, so it can appear together with the state buttons
				// set further down.
				final ArrayList<YXOrderDiliverBean> deliveryList = bean
						.getKuaidiList();
				if (deliveryList != null && deliveryList.size() > 0) {
					String text0 = null;
					String text1 = "查看物流";

					View.OnClickListener onclick0 = null;
					View.OnClickListener onclick1 = new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(orderActivity,
									YXOrderLogisticPager.class);
							// ArrayList picks the Serializable putExtra overload, so every
							// YXOrderDiliverBean in it must be serializable when the intent is
							// sent.
							intent.putExtra("INTENT_DATA", deliveryList);
							orderActivity.startActivity(intent);
						}
					};

					int imag0 = R.drawable.yx_cs_reject, imag1 = R.drawable.yx_order_cp1;
					initFactoryDiliver(holder, onclick0, onclick1, text0,
							text1, imag0, imag1);
				}

				// 撤单申请审核中
				if ("1".equals(bean.getCancelFormState())) {
					holder.baoDanState.setText("撤单申请审核中");

					// Only user type "3" can act on the cancel request; both buttons carry type
					// "2" to the reject screen or to passOrderApply.
					if ("3".equals(UserDbManager.instance(orderActivity)
							.queryLoginBean().getUserType())) {
						String text0 = "驳回";
						String text1 = "通过";

						View.OnClickListener onclick0 = new RejectApplyListener(
								orderActivity, orderId, "2", text0, "请输入驳回理由"), onclick1 = new PassApplyListener(
								orderActivity, orderId, "2", "您确定要通过此撤单申请吗？");

						int imag0 = R.drawable.yx_cs_reject, imag1 = R.drawable.yx_cs_ok;

						initFactory(holder, onclick0, onclick1, text0, text1,
								imag0, imag1);
					}

				} else {
					// The login bean is queried once and reused by every case below; its user type
					// is compared as a string, "2" or "3".
					YXUserBean userBean = UserDbManager.instance(orderActivity)
							.queryLoginBean();
					// For user type "3" in the detail screen, states 4, 5, 101 and 102 also get a
					// title-bar action. It opens YXOrderFailActivity with the order id and the
					// whole bean.
					if (orderActivity instanceof YXOrderDetailActivity
							&& "3".equals(userBean.getUserType())) {
						switch (status) {
						case 4:
						case 5:
						case 101:
						case 102:
							orderActivity.initTitle(
									orderActivity.finishBaseActivity,
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											Intent intent = new Intent();
											intent.putExtra("INTENT_DATA",
													orderId);
											intent.putExtra("INTENT_DATA1",
													bean);
											intent.setClass(orderActivity,
													YXOrderFailActivity.class);
											orderActivity.startActivity(intent);
										}
									}, null, "交易失败", "报单详情");
							break;
						default:
							break;
						}
					}

					// In most cases user type "2" gets single buttons (btnCancel or btnAplly) and
					// user type "3" gets the two-slot bar. A break inside the type-"2" block
					// leaves the switch early; the type-"3" check that follows could not match
					// anyway.
					switch (status) {
					case 0:
						baoDanState = "报单审核中";
						holder.baoDanState.setText(baoDanState);
						holder.baoDanState.setTextColor(Color.RED);
						// In state 0, cancel for type "2" goes straight to a confirm dialog and
						// passOrderApply with type "4". State 1 opens the cancel-reason form
						// instead.
						if ("2".equals(userBean.getUserType())) {

							if (holder.btnLine != null)
								holder.btnLine.setVisibility(View.VISIBLE);
							if (holder.btnCancel != null) {
								holder.btnCancel.setVisibility(View.VISIBLE);
								View.OnClickListener cancelListener = new PassApplyListener(
										orderActivity, orderId, "4", "您确定要撤单吗？");
								holder.btnCancel.setOnClickListener(cancelListener);
							}
							break;
						}
						// Review approve and reject both carry type "1". The reject listener puts
						// that type into the reject screen's intent, and the pass listener hands
						// it to passOrderApply.
						if ("3".equals(userBean.getUserType())) {
							String text0 = "驳回";
							String text1 = "报单通过";
							View.OnClickListener onclick0 = new RejectApplyListener(
									orderActivity, orderId, "1", text0, "请输入驳回理由");
							View.OnClickListener onclick1 = new PassApplyListener(
									orderActivity, orderId, "1", "您确定要通过此报单申请吗？");

							int imag0 = R.drawable.yx_cs_reject, imag1 = R.drawable.yx_cs_ok;

							initFactory(holder, onclick0, onclick1, text0, text1,
									imag0, imag1);
						}
						break;
					// Same label, colour and reviewer buttons as state 0; only the type-"2" cancel
					// path differs.
					case 1:
						baoDanState = "报单审核中";
						holder.baoDanState.setText(baoDanState);
						holder.baoDanState.setTextColor(Color.RED);
						if ("2".equals(userBean.getUserType())) {

							if (holder.btnLine != null)
								holder.btnLine.setVisibility(View.VISIBLE);
							if (holder.btnCancel != null) {
								holder.btnCancel.setVisibility(View.VISIBLE);
								View.OnClickListener cancelListener = new CancelApplyListener(
										orderActivity, orderId);
								holder.btnCancel.setOnClickListener(cancelListener);
							}
							break;
						}
						if ("3".equals(userBean.getUserType())) {
							String text0 = "驳回";
							String text1 = "报单通过";
							View.OnClickListener onclick0 = new RejectApplyListener(
									orderActivity, orderId, "1", text0, "请输入驳回理由");
							View.OnClickListener onclick1 = new PassApplyListener(
									orderActivity, orderId, "1", "您确定要通过此报单申请吗？");

							int imag0 = R.drawable.yx_cs_reject, imag1 = R.drawable.yx_cs_ok;

							initFactory(holder, onclick0, onclick1, text0, text1,
									imag0, imag1);
						}

						break;
					// Offline trade: only type "2" gets a cancel button, and the label keeps the
					// black default.
					case 2:
						baoDanState = "线下交易中";
						holder.baoDanState.setText(baoDanState);
						if ("2".equals(userBean.getUserType())) {
							if (holder.btnLine != null)

								holder.btnLine.setVisibility(View.VISIBLE);
							if (holder.btnCancel != null) {
								holder.btnCancel.setVisibility(View.VISIBLE);
								View.OnClickListener cancelListener = new CancelApplyListener(
										orderActivity, orderId);
								holder.btnCancel.setOnClickListener(cancelListener);
							}

						}

						break;
					// Failed review: type "2" can reapply, which reopens the apply screen with
					// this order id.
					case 3:
						baoDanState = "审核失败";
						holder.baoDanState.setText(baoDanState);
						if ("2".equals(userBean.getUserType())) {
							if (holder.btnLine != null)
								holder.btnLine.setVisibility(View.VISIBLE);
							if (holder.btnAplly != null) {
								holder.btnAplly.setVisibility(View.VISIBLE);
								View.OnClickListener reorderlListener = new ReorderListener(
										orderActivity, orderId);
								holder.btnAplly.setOnClickListener(reorderlListener);
							}

						}
						break;
					case 4:
						baoDanState = "待发货";
						holder.baoDanState.setText(baoDanState);
						holder.baoDanState.setTextColor(Color.RED);
						if ("2".equals(userBean.getUserType())) {
							if (holder.btnLine != null)
								holder.btnLine.setVisibility(View.VISIBLE);
							if (holder.btnCancel != null) {
								holder.btnCancel.setVisibility(View.VISIBLE);
								View.OnClickListener cancelListener = new CancelApplyListener(
										orderActivity, orderId);
								holder.btnCancel.setOnClickListener(cancelListener);
							}
							break;
						}

						// Awaiting shipment: text0 is null, so only the submit-logistics slot
						// shows. It opens the add-delivery screen for a result with request code
						// 1.
						if ("3".equals(userBean.getUserType())) {
							String text0 = null;
							String text1 = "提交物流信息";
							View.OnClickListener onclick0 = null;
							View.OnClickListener onclick1 = new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent();
									intent.putExtra("INTENT_DATA", orderId);
									intent.setClass(orderActivity,
											YXOrderDiliverAddActivity.class);
									orderActivity.startActivityForResult(intent,
											1);
								}
							};

							int imag0 = R.drawable.yx_cs_reject, imag1 = R.drawable.yx_cs_okdilliver;

							initFactory(holder, onclick0, onclick1, text0, text1,
									imag0, imag1);
						}
						break;
					case 5:
						baoDanState = "已发货";
						holder.baoDanState.setText(baoDanState);
						if ("2".equals(userBean.getUserType())) {
							if (holder.btnLine != null)
								holder.btnLine.setVisibility(View.VISIBLE);
							if (holder.btnCancel != null) {
								holder.btnCancel.setVisibility(View.VISIBLE);
								View.OnClickListener cancelListener = new CancelApplyListener(
										orderActivity, orderId);
								holder.btnCancel.setOnClickListener(cancelListener);
							}
							break;
						}
						// Shipped: the single slot confirms completion and posts through
						// passOrderApply with type "100".
						if ("3".equals(userBean.getUserType())) {
							String text0 = null;
							String text1 = "交易完成";
							View.OnClickListener onclick0 = null;

							View.OnClickListener onclick1 = new PassApplyListener(
									orderActivity, orderId, "100", "您确定交易完成吗？");

							int imag0 = R.drawable.yx_cs_reject, imag1 = R.drawable.yx_cs_ok;

							initFactory(holder, onclick0, onclick1, text0, text1,
									imag0, imag1);
						}
						break;
					// States 6, 8, 9 and 14 only set the label text.
					case 6:
						baoDanState = "交易完成，待结算";
						holder.baoDanState.setText(baoDanState);
						break;
					case 7:
						baoDanState = "交易失败";
						holder.baoDanState.setText(baoDanState);
						if ("2".equals(userBean.getUserType())) {
							if (holder.btnLine != null)
								holder.btnLine.setVisibility(View.VISIBLE);
							if (holder.btnAplly != null) {
								holder.btnAplly.setVisibility(View.VISIBLE);
								View.OnClickListener reorderlListener = new ReorderListener(
										orderActivity, orderId);
								holder.btnAplly.setOnClickListener(reorderlListener);
							}
						}
						break;
					case 8:
						baoDanState = "已结算，报单完成";
						holder.baoDanState.setText(baoDanState);

						break;
					case 9:
						baoDanState = "线下交易中";
						holder.baoDanState.setText(baoDanState);
						if ("3".equals(userBean.getUserType())) {
						}
						break;
					// Same handling as state 7: the label reads failed and type "2" can reapply.
					case 10:
						baoDanState = "交易失败";
						holder.baoDanState.setText(baoDanState);
						if ("2".equals(userBean.getUserType())) {
							if (holder.btnLine != null)
								holder.btnLine.setVisibility(View.VISIBLE);
							if (holder.btnAplly != null) {
								holder.btnAplly.setVisibility(View.VISIBLE);
								View.OnClickListener reorderlListener = new ReorderListener(
										orderActivity, orderId);
								holder.btnAplly.setOnClickListener(reorderlListener);
							}
						}
						break;
					case 14:
						baoDanState = "已过期";
						holder.baoDanState.setText(baoDanState);
						break;
					// Two state codes share one label and get no buttons here; the title action
					// for them is set above.
					case 101:
					case 102:
						baoDanState = "报单进行中";
						holder.baoDanState.setText(baoDanState);
						break;
					default:
						baoDanState = "";
						break;
					}
				}
			}
		}
	}

	// 审核通过
	class PassApplyListener implements View.OnClickListener {
		private IOrdersActivity orderActivity;
		private String orderID, hint, type;

		/**
		 * type is passed unchanged to passOrderApply. The calls in this class use "1", "2", "4"
		 * and "100".
		 */
		public PassApplyListener(IOrdersActivity orderActivity, String orderID,
				String type, String hint) {
			this.orderActivity = orderActivity;
			this.orderID = orderID;
			this.type = type;
			this.hint = hint;
		}

		@Override
		public void onClick(View v) {

			// Nothing is posted on the first tap. The post bean is built only when the dialog's
			// confirm action runs, after the dialog is dismissed.
			orderActivity.showComfirmDialog(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					orderActivity.dismissInfoDialog();

					BasePostBean postBean = new BasePostBean();
					postBean.setBaoDanId(orderID);
					postBean.setOrderId(orderID);
					// Order type and review result are always "1", and the same id fills both the
					// BaoDan and order fields; only type distinguishes the action.
					postBean.setOrderType("1");
					postBean.setReviewResult("1");
					orderActivity.passOrderApply(postBean, type);
				}
			}, null, null, hint);
		}
	}

	// 审核驳回
	class RejectApplyListener implements View.OnClickListener {
		private IOrdersActivity orderActivity;
		private String orderID, title, hint, type;

		public RejectApplyListener(IOrdersActivity orderActivity,
				String orderID, String type, String title, String hint) {
			this.orderActivity = orderActivity;
			this.orderID = orderID;
			this.type = type;
			this.title = title;
			this.hint = hint;
		}

		/**
		 * No confirmation dialog here. The reject screen receives the partially filled post bean,
		 * its title, the input hint and the type as INTENT_DATA to INTENT_DATA3.
		 */
		@Override
		public void onClick(View v) {
			BasePostBean postBean = new BasePostBean();
			postBean.setBaoDanId(orderID);
			postBean.setOrderId(orderID);
			Intent intent = new Intent();
			intent.putExtra("INTENT_DATA", postBean);
			intent.putExtra("INTENT_DATA1", title);
			intent.putExtra("INTENT_DATA2", hint);
			intent.putExtra("INTENT_DATA3", type);
			intent.setClass(orderActivity, YXOrderRejectActivity.class);
			// Request code 1 is also used by the add-delivery and cancel screens, so a result
			// cannot be told apart by the code alone.
			orderActivity.startActivityForResult(intent,
					1);
		}
	}

	// 重新报单
	class ReorderListener implements View.OnClickListener {
		private IOrdersActivity orderActivity;
		private String orderID;

		public ReorderListener(IOrdersActivity orderActivity, String orderID) {
			this.orderActivity = orderActivity;
			this.orderID = orderID;
		}

		@Override
		public void onClick(View v) {
			// Only the order id is passed; the apply screen gets no other order data from this
			// listener.
			Intent intent = new Intent();
			intent.setClass(orderActivity, YXApplyOrderActivity.class);
			intent.putExtra("INTENT_DATA", orderID);
			orderActivity.startActivity(intent);
		}
	}

	// 报单完成
	class CompleteListener implements View.OnClickListener {
		private IOrdersActivity orderActivity;
		private String orderID, orderCode;

		public CompleteListener(IOrdersActivity orderActivity, String orderID,
				String orderCode) {
			this.orderActivity = orderActivity;
			this.orderID = orderID;
			this.orderCode = orderCode;
		}

		@Override
		public void onClick(View v) {
			// Passes the order id and the order code as INTENT_DATA and INTENT_DATA1 to the
			// complete-order screen.
			Intent intent = new Intent();
			intent.setClass(orderActivity, YXApplyOrderCompleteActivity.class);
			intent.putExtra("INTENT_DATA", orderID);
			intent.putExtra("INTENT_DATA1", orderCode);
			orderActivity.startActivity(intent);
		}
	}

	// 取消报单
	class CancelApplyListener implements View.OnClickListener {

		private IOrdersActivity orderActivity;
		private String orderID;

		public CancelApplyListener(IOrdersActivity orderActivity, String orderID) {
			this.orderActivity = orderActivity;
			this.orderID = orderID;
		}

		@Override
		public void onClick(View v) {

			// Confirming doesn't post anything: it closes the dialog and opens the cancel screen
			// for a result. The post bean carries the id in both fields, and INTENT_DATA1 holds
			// the screen's prompt title.
			orderActivity.showComfirmDialog(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					orderActivity.dismissInfoDialog();
					BasePostBean postBean = new BasePostBean();
					postBean.setBaoDanId(orderID);
					postBean.setOrderId(orderID);

					Intent intent = new Intent();
					intent.putExtra("INTENT_DATA", postBean);
					intent.putExtra("INTENT_DATA1", "取消报单原因");
					intent.setClass(orderActivity, YXOrderCancelActivity.class);
					orderActivity.startActivityForResult(intent,
							1);
				}
			}, null, null, "你确定要申请撤单吗？");
		}
	}
}
