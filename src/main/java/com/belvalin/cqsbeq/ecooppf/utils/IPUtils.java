package com.belvalin.cqsbeq.ecooppf.utils;

import javax.servlet.http.HttpServletRequest;

public class IPUtils {
	/**
	 * The first address of X-Forwarded-For when a proxy set it, otherwise the peer address of the
	 * connection.
	 */
	public static String getRequestIP(HttpServletRequest request) {
		String ip = request.getHeader("X-Forwarded-For");
		if (null == ip || ip.isEmpty() || "unknown".equalsIgnoreCase(ip))
			return request.getRemoteAddr();
		return ip.split(",")[0].trim();
	}
}
