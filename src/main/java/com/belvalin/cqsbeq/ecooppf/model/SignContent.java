/*
 * Serializable bean grouping four signature inputs: request time, service name, trade name and
 * message body. The client in this package passes the same four values to MsgSignatureUtils as
 * separate strings.
 */
package com.belvalin.cqsbeq.ecooppf.model;

import java.io.Serializable;

public class SignContent implements Serializable {

	private static final long serialVersionUID = -2352668207975460823L;

	/**
	 * In the client, the request time is a yyyyMMddHHmmss string adjusted by the configured
	 * offset.
	 */
	private String reqtime;
	private String servicename;
	private String tradename;

	private String msg;

	public String getReqtime() {
		return reqtime;
	}

	public void setReqtime(String reqtime) {
		this.reqtime = reqtime;
	}

	public String getServicename() {
		return servicename;
	}

	public void setServicename(String servicename) {
		this.servicename = servicename;
	}

	public String getTradename() {
		return tradename;
	}

	public void setTradename(String tradename) {
		this.tradename = tradename;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}
