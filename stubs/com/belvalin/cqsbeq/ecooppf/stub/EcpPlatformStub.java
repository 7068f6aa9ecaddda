/*
 * Stand-in for the remote ECP platform, for the tests and the example only: it is not the
 * platform. It checks a call the way the platform's serving side would (user name, access key and
 * SHA1withRSA signature) and echoes the JSON body. Settings: stubs/ecp-stub.properties.
 */
package com.belvalin.cqsbeq.ecooppf.stub;

import com.belvalin.cqsbeq.ecooppf.model.MsgHeader;
import com.belvalin.cqsbeq.ecooppf.model.RequestInfo;
import com.belvalin.cqsbeq.ecooppf.utils.MsgSignatureUtils;
import com.belvalin.cqsbeq.ecooppf.utils.RequestInfoUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Properties;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.springframework.util.StreamUtils;

public class EcpPlatformStub extends HttpServlet {

	private static final long serialVersionUID = 1L;

	public static final String SETTINGS_FILE = "stubs/ecp-stub.properties";

	private final Properties settings;
	private transient Server server;

	public EcpPlatformStub(Properties settings) {
		this.settings = settings;
	}

	public static Properties loadSettings() throws IOException {
		Properties settings = new Properties();
		try (InputStream in = new FileInputStream(SETTINGS_FILE)) {
			settings.load(in);
		}
		return settings;
	}

	/**
	 * Listens on 127.0.0.1 at the configured port.
	 * 
	 * @return the port it listens on
	 */
	public int start() throws Exception {
		server = new Server(new InetSocketAddress("127.0.0.1", Integer.parseInt(settings.getProperty("port"))));
		ServletContextHandler handler = new ServletContextHandler();
		handler.addServlet(new ServletHolder(this), "/*");
		server.setHandler(handler);
		server.start();
		return ((ServerConnector) server.getConnectors()[0]).getLocalPort();
	}

	public void stop() throws Exception {
		server.stop();
	}

	/**
	 * POST /{service}/{trade}: 403 with a msg header when a check fails, otherwise 200 echoing the
	 * body.
	 */
	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
		String[] path = String.valueOf(request.getPathInfo()).split("/");
		if (path.length != 3) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		RequestInfo info = RequestInfoUtils.getRequestInfo(request);
		MsgHeader header = info.getHeader();
		String body = StreamUtils.copyToString(request.getInputStream(), StandardCharsets.UTF_8);

		String refusal = null;
		if (!settings.getProperty("username").equals(header.getUsername())
				|| !settings.getProperty("accesskey").equals(header.getAccesskey()))
			refusal = "username or accesskey refused";
		else if (!verify(MsgSignatureUtils.getSignatureString(path[1], path[2], header.getReqtime(), body),
				header.getSignature()))
			refusal = "signature refused";
		// The access key is never printed.
		System.out.println(info.getRemoteip() + " " + header.getUsername() + " " + header.getPersonid() + " "
				+ request.getContentType() + " " + path[1] + "/" + path[2] + " " + header.getReqtime() + " "
				+ (refusal == null ? "OK" : refusal));

		if (refusal != null) {
			response.setStatus(HttpServletResponse.SC_FORBIDDEN);
			response.setHeader("msg", refusal);
			return;
		}
		response.setContentType("application/json;charset=UTF-8");
		response.getWriter().write(body);
	}

	private boolean verify(String content, String signature) {
		if (signature == null)
			return false;
		try {
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.getDecoder().decode(settings.getProperty("publicKey"))));
			Signature verifier = Signature.getInstance("SHA1withRSA");
			verifier.initVerify(key);
			verifier.update(content.getBytes(StandardCharsets.UTF_8));
			return verifier.verify(Base64.getDecoder().decode(signature));
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			return false;
		}
	}

	public static void main(String[] args) throws Exception {
		EcpPlatformStub stub = new EcpPlatformStub(loadSettings());
		System.out.println("ECP platform stand-in listening on 127.0.0.1:" + stub.start());
		stub.server.join();
	}
}
