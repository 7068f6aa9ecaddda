/*
 * Serializable holder for one incoming request: its message header, the caller's remote IP and
 * origin domain, the raw body text, and that body unpacked into method arguments. It has plain
 * accessors only, with no validation.
 */
package com.belvalin.cqsbeq.ecooppf.model;

import java.io.Serializable;

public class RequestInfo implements Serializable {
	private static final long serialVersionUID = 1365235887109591724L;
	
	private MsgHeader header;
	private String remoteip;
	private String fromDomain;
	
	private String reqbody; // 请求消息体
	private Object[] args;	// 请求包装成方法的参数
	public MsgHeader getHeader() {
		return header;
	}
	public void setHeader(MsgHeader header) {
		this.header = header;
	}
	public String getRemoteip() {
		return remoteip;
	}
	public void setRemoteip(String remoteip) {
		this.remoteip = remoteip;
	}
	public String getFromDomain() {
		return fromDomain;
	}
	public void setFromDomain(String fromDomain) {
		this.fromDomain = fromDomain;
	}
	public String getReqbody() {
		return reqbody;
	}
	public void setReqbody(String reqbody) {
		this.reqbody = reqbody;
	}
	public Object[] getArgs() {
		return args;
	}
	/**
	 * The array is stored by reference, so later changes to it are visible through getArgs.
	 */
	public void setArgs(Object[] args) {
		this.args = args;
	}
	
	
}
