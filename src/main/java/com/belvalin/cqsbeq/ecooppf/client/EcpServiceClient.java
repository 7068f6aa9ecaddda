/*
 * Declares a client that posts to a remote endpoint addressed by a service name and a trade name.
 * The reply is either deserialized as one object, a list, or a string-keyed map of responseType,
 * or returned raw as a ResponseEntity. Each of the four operations comes in two overloads, one of
 * which also takes the MediaType to send as the request content type. Every method may throw
 * EcpServiceClientException.
 */
package com.belvalin.cqsbeq.ecooppf.client;

import java.util.List;
import java.util.Map;

import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

public interface EcpServiceClient {
	<T> T postForObject(String service, String trade, Class<T> responseType,
			Object... params) throws EcpServiceClientException;
	<T> List<T> postForList(String service, String trade, Class<T> responseType,
			Object... params) throws EcpServiceClientException;
	
	<T> Map<String, T> postForMap(String service, String trade, Class<T> responseType,
			Object... params) throws EcpServiceClientException;
	
	/**
	 * Takes a single body instead of varargs params, so the caller controls the exact payload
	 * sent.
	 */
	ResponseEntity<?> postForEntity(String service, String trade,
			Object body) throws EcpServiceClientException;
	<T> T postForObject(String service, String trade, Class<T> responseType,
			MediaType mediaType, Object... params)
			throws EcpServiceClientException;
	
	<T> List<T> postForList(String service, String trade, Class<T> responseType,
			MediaType mediaType, Object... params)
			throws EcpServiceClientException;
	
	<T> Map<String, T> postForMap(String service, String trade, Class<T> responseType,
			MediaType mediaType, Object... params)
			throws EcpServiceClientException;
	
	/**
	 * Same as the overload above, but with an explicit content type for the outgoing body.
	 */
	ResponseEntity<?> postForEntity(String service, String trade,
			MediaType mediaType, Object body) throws EcpServiceClientException;
}
