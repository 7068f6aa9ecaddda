/*
 * Signals a failed remote call, keeping the underlying cause when one is given. As a
 * RestClientException it is unchecked, so callers are not forced to catch it.
 */
package com.belvalin.cqsbeq.ecooppf.client;

import org.springframework.web.client.RestClientException;

public class EcpServiceClientException extends RestClientException {
	
	private static final long serialVersionUID = 6909561715830279672L;
	
	public EcpServiceClientException(String msg) {
        super(msg);
    }

    public EcpServiceClientException(String msg, Throwable ex) {
        super(msg, ex);
    }


}
