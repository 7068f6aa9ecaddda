package com.belvalin.cqspsi.oscooppf.utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTools {

	/**
	 * The formats parse accepts, tried in this order.
	 */
	private static final String[] PATTERNS = { "yyyy-MM-dd HH:mm:ss", "yyyyMMddHHmmss", "yyyy-MM-dd" };

	public static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * @return the date for text that wholly matches one of PATTERNS, otherwise null
	 */
	public static Date parse(String text) {
		if (null == text || text.isEmpty())
			return null;
		for (String pattern : PATTERNS) {
			if (text.length() != pattern.length())
				continue;
			SimpleDateFormat format = new SimpleDateFormat(pattern);
			format.setLenient(false);
			ParsePosition position = new ParsePosition(0);
			Date date = format.parse(text, position);
			if (date != null && position.getIndex() == text.length())
				return date;
		}
		return null;
	}
}
