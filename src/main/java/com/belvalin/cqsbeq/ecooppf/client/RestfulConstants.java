/*
 * Names of the HTTP headers used with the remote service. The client sets the username, access
 * key, signature and request-time headers on each request.
 */
package com.belvalin.cqsbeq.ecooppf.client;

public interface RestfulConstants {
	public static interface HeaderName {
		String USERNAME = "username";// "服务消费方：用户名";
		String ACCESSKEY = "accesskey";// "服务消费方：口令";
		String SIGNATURE = "signature";// "请求和返回的数字签名";
		String REQUESTTIME = "reqtime";// "请求发起的时间，yyyyMMddHHmmss";
		String RTN_MSG_NAME = "msg"; // "请求返回的消息字符串";
		String PERSONID = "personid"; // "异地就医人所在地的基本医疗保险唯一标识";
	}
}
