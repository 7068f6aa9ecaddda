/*
 * Builds Spring ResponseEntity objects for a given status, with or without a body, adding the
 * message as a "msg" response header only when it is present.
 */
package com.belvalin.cqsbeq.ecooppf.utils;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

public class RestResEntityUtils {
	public static ResponseEntity<?> buildRespEntity(HttpStatus status, String message) {
		ResponseEntity<?> entity = null;
		// A null or empty message adds no header, so buildRespEntity(HttpStatus.NOT_FOUND, "")
		// yields a bare 404.
		if (null==message||message.isEmpty())
			entity=ResponseEntity.status(status).build();
		else
			entity=ResponseEntity.status(status).header("msg", message).build();
		return entity;
	}
	
	public static ResponseEntity<?> buildRespEntityWithBody(HttpStatus status, String message, Object body) {
		ResponseEntity<?> entity = null;
		if (null==message||message.isEmpty())
			entity=ResponseEntity.status(status).body(body);
		else
			entity=ResponseEntity.status(status).header("msg", message).body(body);
		return entity;
	}
}
