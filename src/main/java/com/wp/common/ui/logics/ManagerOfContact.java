/*
 * contact shows a confirm dialog for a number and, when "呼叫" is tapped, dismisses it and opens the
 * dialer. initContact finds the first phone-like run in a text, colours it, and makes the whole
 * TextView call contact with that number.
 */
package com.wp.common.ui.logics;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.wp.common.ui.BaseActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 联系客服：确认后打开拨号盘
 */
public class ManagerOfContact {
	/** 客服电话 */
	public static final String HOTLINE = "400-000-0000";

	/**
	 * 弹出客服电话确认框，点“呼叫”打开拨号盘
	 * 
	 * @param number 电话号码，为空时用客服电话
	 */
	public static void contact(final BaseActivity baseActivity, String number) {
		final String phone = TextUtils.isEmpty(number) ? HOTLINE : number;
		View.OnClickListener callClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the dialer opens, so it is already gone when the
				// user returns.
				baseActivity.dismissInfoDialog();
				// ACTION_VIEW fills the number into the dialer without placing the call.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + phone));
				try {
					baseActivity.startActivity(intent);
				} catch (Exception e) {
					baseActivity.showMgs("您的手机还没有安装打电话APP");
				}
			}
		};
		baseActivity.showComfirmDialog(callClick, null, "联系客服", phone, "呼叫", "取消");
	}

	/**
	 * 显示联系方式文字，电话号码高亮，点击后联系客服
	 * 
	 * @param text 文字，为空时用默认文字
	 */
	public static void initContact(final BaseActivity baseActivity, TextView textView, String text) {
		if (TextUtils.isEmpty(text)) {
			text = "如有疑问，请致电客服：" + HOTLINE;
		}
		// The pattern is a digit, six or more digits or hyphens, then a digit, so a match is at
		// least eight characters. "400-000-0000" matches, while a five-digit run does not.
		Matcher matcher = Pattern.compile("\\d[\\d-]{6,}\\d").matcher(text);
		boolean found = matcher.find();
		// With no match, the text is not coloured, but a tap still dials HOTLINE.
		final String number = found ? matcher.group() : HOTLINE;
		SpannableString span = new SpannableString(text);
		if (found) {
			span.setSpan(new ForegroundColorSpan(Color.parseColor("#1b9af6")), matcher.start(), matcher.end(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		textView.setText(span);
		// The whole TextView is clickable, not only the highlighted number.
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				contact(baseActivity, number);
			}
		});
	}
}
