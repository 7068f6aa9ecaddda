/*
 * Checks DateTools.parse against each accepted pattern, with format as its inverse.
 */
package com.belvalin.cqspsi.oscooppf.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Date;

import org.junit.jupiter.api.Test;

class DateToolsTest {

	@Test
	void parsesEachAcceptedPattern() {
		Date time = DateTools.parse("2026-12-16 08:30:05");
		assertEquals("20261216083005", DateTools.format(time, "yyyyMMddHHmmss"));
		assertEquals(time, DateTools.parse("20261216083005"));
		// A date-only text parses to midnight.
		assertEquals("2026-12-16 00:00:00", DateTools.format(DateTools.parse("2026-12-16"), "yyyy-MM-dd HH:mm:ss"));
	}

	@Test
	void rejectsOtherText() {
		assertNull(DateTools.parse(null));
		assertNull(DateTools.parse(""));
		assertNull(DateTools.parse("2026/12/16"));
		// This text is 16 characters long, which matches no pattern's length.
		assertNull(DateTools.parse("2026-12-16 08:30"));
		// Non-lenient parsing rejects month 13 instead of rolling it over.
		assertNull(DateTools.parse("2026-13-16"));
		assertNull(DateTools.parse("1765870205000"));
	}
}
