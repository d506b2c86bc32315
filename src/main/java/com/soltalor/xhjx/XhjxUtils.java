/*
 * Static display helpers, with no shared state. They format phone numbers, card numbers and money
 * amounts, build HTML-styled labels as Spanned text, and save bitmaps through ScreenUtils under a
 * fixed folder name. The button helpers switch a button between two styles: right-aligned text
 * with a text-badge icon, or plain centered text with no drawables.
 */
package com.soltalor.xhjx;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.widget.Button;
import android.widget.TextView;

import com.textimage.drawable.TextImage;
import com.raldazo.jnlibs.util.BitmapUtils;
import com.raldazo.jnlibs.util.ScreenUtils;

import java.io.File;
import java.text.DecimalFormat;

public class XhjxUtils {

	public static File saveBitmap(Context context, Bitmap bitmap) throws Exception {
		return ScreenUtils.saveBitmap(context, "SoltaLor", bitmap);
	}

	public static File saveBitmap(Bitmap bitmap) throws Exception {
		return ScreenUtils.saveBitmap("SoltaLor", bitmap);
	}

	public static void setLabelValue(TextView target, String value) {
		// The literal string "null" is treated as a missing value and shown as blank.
		if (value == null || "null".equals(value)) {
			value = "";
		}
		// The view's hint becomes the label in dark grey and the value follows in light grey. For
		// example, hint "Name" and value "Tom" display "Name : Tom".
		target.setText(Html.fromHtml(String.format("<font color='#555555'>%s</font> : <font color=#999999>%s</font>", target.getHint(), value)));
	}

	public static void setButtonIcon(Context context, Button button, TextImage icon) {
		button.setCompoundDrawablePadding(8);
		// Puts the given icon on the left and the next-arrow mipmap on the right.
		button.setCompoundDrawablesWithIntrinsicBounds(icon, null, context.getResources().getDrawable(R.mipmap.ic_action_next), null);
	}

	public static void setButtonLabel(Context context, Button button, String text, int textResId) {
		// The text becomes the button text, and the resource string becomes the badge label.
		setIconButton(context, button, text, context.getString(textResId));
	}

	public static void setIconButton(Context context, Button button, String text, String label) {
		// An empty text leaves the button as it was.
		if (!"".equals(text)) {
			button.setText(text);
			TextImage drawable = BitmapUtils.createTextBadge(context, label, 28);
			setButtonIcon(context, button, drawable);
			button.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			button.setCompoundDrawablePadding(8);
			// Replaces the drawables set by setButtonIcon just above, so only the badge remains,
			// on the left.
			button.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		}
	}

	public static void setButtonText(Context context, Button button, int textResId) {
		setButtonCenteredText(context, button, context.getString(textResId));
	}

	/**
	 * Undoes setIconButton: centers the text and removes all compound drawables and their padding.
	 */
	public static void setButtonCenteredText(Context context, Button button, String text) {
		if (!"".equals(text)) {
			button.setText(text);
			button.setGravity(Gravity.CENTER);
			button.setCompoundDrawablePadding(0);
			button.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}
	}

	public static String formatPhone(String value) {
		if (value == null) {
			value = "";
		} else if (value.length() == 11) {
			value = String.format("%s-%s-%s", value.substring(0, 3), value.substring(3, 7), value.substring(7, 11));
		}
		return value;
	}

	public static String formatCardNo(String value) {
		if (value == null) {
			value = "";
		} else if (value.length() >= 19 && value.length() <= 20) {
			value = String.format("%s %s %s %s %s", value.substring(0, 4), value.substring(4, 8), value.substring(8, 12), value.substring(12, 16), value.substring(16));
		}
		return value;
	}

	public static Spanned buildPackageDesc(String groupDesc, String normalDesc) {
		StringBuilder sb = new StringBuilder();
		sb.append("<p><small>套餐介绍</small></p>");
		// An empty section is skipped. The normal section is separated from what precedes it by
		// two line breaks.
		if (!"".equals(groupDesc)) {
			sb.append("<font>集团：");
			sb.append(groupDesc);
			sb.append("</font>");
		}
		if (!"".equals(normalDesc)) {
			sb.append("<br><br>普通：");
			sb.append(normalDesc);
		}
		return Html.fromHtml(sb.toString());
	}

	public static Spanned formatAmountHtml(String amount) {
		return Html.fromHtml(String.format("<font color=#C9302C><b><big>%s</big></b></font> 元", amount));
	}

	/** 金额以分为单位传入 */
	public static Spanned formatAmountLabel(String label, double amount) {
		// Dividing by 100 turns an amount of 12345 into "123.45" before it is wrapped in red,
		// bold, enlarged markup.
		return Html.fromHtml(String.format("%s：<font color=#C9302C><b><big>%s</big></b></font> 元", label, formatMoney(amount / 100.0)));
	}

	public static String formatMoney(double amount) {
		// "0.00" always gives two decimals and at least one integer digit, so 0.5 becomes "0.50".
		// DecimalFormat rounds half-even by default.
		return new DecimalFormat("0.00").format(amount);
	}

	public static String formatMoney(float amount) {
		return new DecimalFormat("0.00").format(amount);
	}

}
