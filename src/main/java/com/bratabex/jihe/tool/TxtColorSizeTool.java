package com.bratabex.jihe.tool;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * 文字颜色/大小工具: spans over parts of a TextView's current text such as "￥299起/2晚".
 * Colours are hex strings without '#', e.g. "fe5f5c"; sizes are in dp.
 */
public class TxtColorSizeTool {

	private static final String PRICE_COLOR = "fe5f5c";
	private static final int PRICE_SIZE = 18;
	private static final String DAYS_COLOR = "666666";
	private static final int DAYS_SIZE = 14;

	public static void setPriceColor(TextView tv, String price, String days) {
		setPriceColor(tv, price, PRICE_COLOR, PRICE_SIZE, days, DAYS_COLOR, DAYS_SIZE);
	}

	/**
	 * Colours and sizes the first price in the text, and the day count that follows it.
	 */
	public static void setPriceColor(TextView tv, String price, String priceColor, int priceSize,
			String days, String daysColor, int daysSize) {
		String text = tv.getText().toString();
		SpannableString span = new SpannableString(text);
		int from = 0;
		if (price != null && price.length() > 0) {
			int start = text.indexOf(price);
			if (start >= 0) {
				setSpan(span, start, start + price.length(), priceColor, priceSize);
				from = start + price.length();
			}
		}
		if (days != null && days.length() > 0) {
			int start = text.indexOf(days, from);
			if (start >= 0) {
				setSpan(span, start, start + days.length(), daysColor, daysSize);
			}
		}
		tv.setText(span);
	}

	public static void setTxtColor(TextView tv, String color) {
		tv.setTextColor(Color.parseColor("#" + color));
	}

	public static void setTxtColorSize(TextView tv, String part, String color, int size) {
		String text = tv.getText().toString();
		SpannableString span = new SpannableString(text);
		int start = text.indexOf(part);
		if (start >= 0) {
			setSpan(span, start, start + part.length(), color, size);
		}
		tv.setText(span);
	}

	/**
	 * Cuts s to maxLen characters. Mode 1 marks the cut with "...", mode 2 cuts without a mark.
	 */
	public static String cutString(String s, int maxLen, int mode) {
		if (s == null || s.length() <= maxLen) {
			return s;
		}
		if (mode == 1) {
			return s.substring(0, maxLen) + "...";
		}
		return s.substring(0, maxLen);
	}

	private static void setSpan(SpannableString span, int start, int end, String color, int size) {
		span.setSpan(new ForegroundColorSpan(Color.parseColor("#" + color)), start, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new AbsoluteSizeSpan(size, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}
}
