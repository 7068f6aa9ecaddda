/*
 * Holds the settings a concrete client needs to reach and sign calls to the remote service: base
 * URL, RSA private key, consumer username and access key, charset, and a clock offset in seconds.
 * Spring fills each field from ecp.* properties; charset defaults to utf-8 and the offset defaults
 * to 0. The setters let code replace any value after injection. Subclasses read these values
 * through the getters each time they build and sign a request.
 */
package com.belvalin.cqsbeq.ecooppf.client.impl;

import com.belvalin.cqsbeq.ecooppf.client.EcpServiceClient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;

public abstract class AbstractEcpServiceClient implements EcpServiceClient {

	private static Logger logger = LoggerFactory
			.getLogger(AbstractEcpServiceClient.class);
	/** 基础url */
	@Value("${ecp.url}")
	private String ecpUrl;
	/** 签名私钥 */
	@Value("${ecp.rsaPrivkey}")
	private String rsaPrivkey;
	/** 公司唯一用户名 */
	@Value("${ecp.username}")
	private String username;
	/** 公司唯一口令 */
	@Value("${ecp.accesskey}")
	private String accesskey;
	/** 字符集 */
	@Value("${ecp.charset:utf-8}")
	private String charset;
	/** 指定请求前后调整服务器时间的时间量，如-300代表将服务器时间向前调整五分钟，再发送请求 */
	@Value("${ecp.offsetTimeSecond:0}")
	private Integer offsetTimeSecond;

	
	public String getEcpUrl() {
		return ecpUrl;
	}

	public void setEcpUrl(String ecpUrl) {
		this.ecpUrl = ecpUrl;
	}

	public String getRsaPrivkey() {
		return rsaPrivkey;
	}

	/**
	 * Overriding this changes the key used to sign every later request.
	 */
	public void setRsaPrivkey(String rsaPrivkey) {
		this.rsaPrivkey = rsaPrivkey;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAccesskey() {
		return accesskey;
	}

	/**
	 * The access key is sent as a request header but is left out of the debug header log.
	 */
	public void setAccesskey(String accesskey) {
		this.accesskey = accesskey;
	}

	public String getCharset() {
		return charset;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public Integer getOffsetTimeSecond() {
		return offsetTimeSecond;
	}

	/**
	 * Must be non-null, because the request code unboxes it when it adjusts the request time.
	 */
	public void setOffsetTimeSecond(Integer offsetTimeSecond) {
		this.offsetTimeSecond = offsetTimeSecond;
	}

}
