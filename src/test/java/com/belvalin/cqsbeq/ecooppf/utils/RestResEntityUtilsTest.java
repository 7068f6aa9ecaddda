/*
 * Checks the two response builders: a non-empty message goes into a msg header, while an empty or
 * null one adds no header at all. buildRespEntity leaves the body null, and
 * buildRespEntityWithBody keeps the given body either way.
 */
package com.belvalin.cqsbeq.ecooppf.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

class RestResEntityUtilsTest {

	@Test
	void msgHeaderOnlyForNonEmptyMessage() {
		ResponseEntity<?> withMsg = RestResEntityUtils.buildRespEntity(HttpStatus.BAD_REQUEST, "failed");
		assertEquals(HttpStatus.BAD_REQUEST, withMsg.getStatusCode());
		assertEquals("failed", withMsg.getHeaders().getFirst("msg"));
		assertNull(withMsg.getBody());

		// An empty string is treated like no message, so the header is absent rather than present
		// and blank.
		ResponseEntity<?> empty = RestResEntityUtils.buildRespEntity(HttpStatus.OK, "");
		assertFalse(empty.getHeaders().containsKey("msg"));
	}

	@Test
	void bodyKeptWithOrWithoutMessage() {
		ResponseEntity<?> withMsg = RestResEntityUtils.buildRespEntityWithBody(HttpStatus.OK, "OK", "[1]");
		assertEquals("OK", withMsg.getHeaders().getFirst("msg"));
		assertEquals("[1]", withMsg.getBody());

		ResponseEntity<?> noMsg = RestResEntityUtils.buildRespEntityWithBody(HttpStatus.OK, null, "[2]");
		assertFalse(noMsg.getHeaders().containsKey("msg"));
		assertEquals("[2]", noMsg.getBody());
	}
}
