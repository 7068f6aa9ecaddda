/*
 * Checks RequestInfoUtils.getRequestInfo on mock servlet requests: each signing header is copied
 * by name into MsgHeader. The caller address comes from X-Forwarded-For when that is usable, and
 * otherwise from the connection's remote address.
 */
package com.belvalin.cqsbeq.ecooppf.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.belvalin.cqsbeq.ecooppf.model.MsgHeader;
import com.belvalin.cqsbeq.ecooppf.model.RequestInfo;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;

class RequestInfoUtilsTest {

	@Test
	void headerFieldsAndFirstForwardedAddress() {
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/svc/trade");
		request.addHeader("username", "u1");
		request.addHeader("accesskey", "k1");
		request.addHeader("signature", "s1");
		request.addHeader("reqtime", "20261216120000");
		request.addHeader("personid", "p1");
		// Of a comma-separated proxy chain, only the first entry, trimmed, is expected.
		request.addHeader("X-Forwarded-For", "10.1.2.3, 10.0.0.1");

		RequestInfo info = RequestInfoUtils.getRequestInfo(request);

		MsgHeader header = info.getHeader();
		assertEquals("u1", header.getUsername());
		assertEquals("k1", header.getAccesskey());
		assertEquals("s1", header.getSignature());
		assertEquals("20261216120000", header.getReqtime());
		assertEquals("p1", header.getPersonid());
		assertEquals("10.1.2.3", info.getRemoteip());
	}

	@Test
	void remoteAddressWithoutOrUnknownForwardedFor() {
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/svc/trade");
		request.setRemoteAddr("192.168.0.7");
		RequestInfo info = RequestInfoUtils.getRequestInfo(request);
		assertEquals("192.168.0.7", info.getRemoteip());
		// A header that is missing gives null rather than an empty string.
		assertNull(info.getHeader().getUsername());

		// The same request is reused with the literal value unknown added, which counts as no
		// forwarded address, so the remote address still wins.
		request.addHeader("X-Forwarded-For", "unknown");
		assertEquals("192.168.0.7", RequestInfoUtils.getRequestInfo(request).getRemoteip());
	}
}
