/*
 * Carries the header values of one call as plain strings: the consumer's credentials, the request
 * signature and time, and the person identifier. The accessors store and return values unchanged
 * with no checks, so a header that is absent stays null.
 */
package com.belvalin.cqsbeq.ecooppf.model;

import java.io.Serializable;

/**
 * The signing and identity headers of one call, as RequestInfoUtils copies them from the request.
 */
public class MsgHeader implements Serializable {

	/**
	 * Fixed serialization version; changing it makes headers serialized earlier fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 4518202362587011245L;

	private String username;	// 服务消费方：用户名
	private String accesskey;	// 服务消费方：口令
	private String signature;	// 请求的数字签名
	private String reqtime;		// 请求发起的时间，yyyyMMddHHmmss
	private String personid;	// 异地就医人所在地的基本医疗保险唯一标识

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAccesskey() {
		return accesskey;
	}

	public void setAccesskey(String accesskey) {
		this.accesskey = accesskey;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getReqtime() {
		return reqtime;
	}

	public void setReqtime(String reqtime) {
		this.reqtime = reqtime;
	}

	public String getPersonid() {
		return personid;
	}

	public void setPersonid(String personid) {
		this.personid = personid;
	}

}
