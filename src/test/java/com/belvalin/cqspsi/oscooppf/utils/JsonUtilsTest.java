/*
 * Checks JsonUtils: a Date is written as yyyy-MM-dd HH:mm:ss text and read back equal. Malformed
 * JSON yields null from toBean but empty results from toList and toMap, not exceptions.
 */
package com.belvalin.cqspsi.oscooppf.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;

import org.junit.jupiter.api.Test;

class JsonUtilsTest {

	public static class Stamped {
		public String name;
		public Date time;
	}

	@Test
	void dateWrittenAsTextAndReadBack() {
		Stamped in = new Stamped();
		in.name = "a";
		in.time = DateTools.parse("2026-12-16 08:30:05");

		String json = JsonUtils.toJson(in);
		// The json is passed as the failure message, so a mismatch shows the actual output.
		assertTrue(json.contains("\"time\":\"2026-12-16 08:30:05\""), json);

		Stamped out = JsonUtils.toBean(json, Stamped.class);
		assertEquals("a", out.name);
		assertEquals(in.time, out.time);
	}

	@Test
	void badJsonGivesNullOrEmpty() {
		assertNull(JsonUtils.toBean("{not json", Stamped.class));
		assertTrue(JsonUtils.toList("{not json", Stamped.class).isEmpty());
		assertTrue(JsonUtils.toMap("{not json", String.class).isEmpty());
	}
}
