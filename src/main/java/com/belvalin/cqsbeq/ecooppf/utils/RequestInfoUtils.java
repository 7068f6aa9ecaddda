/*
 * Builds a RequestInfo from a servlet request by copying five named HTTP headers into a MsgHeader
 * and pairing it with the client IP that IPUtils resolves.
 */
package com.belvalin.cqsbeq.ecooppf.utils;

import com.belvalin.cqsbeq.ecooppf.model.MsgHeader;
import com.belvalin.cqsbeq.ecooppf.model.RequestInfo;

import javax.servlet.http.HttpServletRequest;

public class RequestInfoUtils {
	/**
	 * A header missing from the request leaves its field null, because the servlet getHeader call
	 * returns null for absent names.
	 */
	public static MsgHeader getHeaderFromRequest(HttpServletRequest request) {
		MsgHeader header = new MsgHeader();
		header.setUsername(request.getHeader("username"));
		header.setAccesskey(request.getHeader("accesskey"));
		header.setSignature(request.getHeader("signature"));
		header.setReqtime(request.getHeader("reqtime"));
		header.setPersonid(request.getHeader("personid"));
		return header;
	}

	public static RequestInfo getRequestInfo(HttpServletRequest request) {
		RequestInfo reqinfo = new RequestInfo();
		MsgHeader header = getHeaderFromRequest(request);

		reqinfo.setRemoteip(IPUtils.getRequestIP(request));
		reqinfo.setHeader(header);
		return reqinfo;
	}
}
