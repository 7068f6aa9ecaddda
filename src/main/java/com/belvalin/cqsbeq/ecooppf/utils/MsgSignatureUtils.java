package com.belvalin.cqsbeq.ecooppf.utils;

import com.belvalin.cqsbeq.ecooppf.model.SignContent;
import com.belvalin.cqspsi.oscooppf.utils.JsonUtils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

public class MsgSignatureUtils {
	/**
	 * The text that is signed: the JSON of a SignContent holding the four values of the call.
	 */
	public static String getSignatureString(String service, String trade, String reqtime, String body) {
		SignContent content = new SignContent();
		content.setServicename(service);
		content.setTradename(trade);
		content.setReqtime(reqtime);
		content.setMsg(body);
		return JsonUtils.toJson(content);
	}

	/**
	 * @param privkey
	 *            Base64 of a PKCS#8 RSA private key
	 * @return Base64 of the SHA1withRSA signature over the UTF-8 bytes of content
	 */
	public static String signByPrivateKeyWithSha1Rsa(String privkey, String content) {
		try {
			PrivateKey key = KeyFactory.getInstance("RSA")
					.generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(privkey)));
			Signature signer = Signature.getInstance("SHA1withRSA");
			signer.initSign(key);
			signer.update(content.getBytes(StandardCharsets.UTF_8));
			return Base64.getEncoder().encodeToString(signer.sign());
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException("签名失败", e);
		}
	}
}
