/*
 * Exercises DefaultEcpServiceClient against EcpPlatformStub, which checks credentials and
 * signature and echoes the body, so each test compares what comes back with what went in. start()
 * launches the stub first because ecp.url must hold its real port before the Spring context binds
 * it, then shares one client bean across tests. Tests that change settings build their own bean
 * with newClient, and stop() closes the context before the stub.
 */
package com.belvalin.cqsbeq.ecooppf.client.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belvalin.cqsbeq.ecooppf.client.EcpServiceClient;
import com.belvalin.cqsbeq.ecooppf.client.EcpServiceClientException;
import com.belvalin.cqsbeq.ecooppf.example.EcpClientExample;
import com.belvalin.cqsbeq.ecooppf.stub.EcpPlatformStub;
import com.belvalin.cqspsi.oscooppf.utils.DateTools;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.core.env.MapPropertySource;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

/**
 * Calls through the example's Spring configuration against the stand-in platform on a free port.
 */
class DefaultEcpServiceClientTest {

	public static class Item {
		public String name;
		public Date time;
	}

	private static EcpPlatformStub platform;
	private static AnnotationConfigApplicationContext context;
	private static EcpServiceClient client;
	private static String ecpUrl;

	@BeforeAll
	static void start() throws Exception {
		Properties settings = EcpPlatformStub.loadSettings();
		// Port 0 lets the system choose a free port; start returns the one actually bound, which
		// becomes ecp.url.
		settings.setProperty("port", "0");
		platform = new EcpPlatformStub(settings);
		ecpUrl = "http://127.0.0.1:" + platform.start();
		context = new AnnotationConfigApplicationContext();
		// addFirst gives this source precedence over the ecp.properties the example loads, and it
		// must be added before refresh binds the beans.
		context.getEnvironment().getPropertySources()
				.addFirst(new MapPropertySource("test", Collections.<String, Object>singletonMap("ecp.url", ecpUrl)));
		context.register(EcpClientExample.class);
		context.refresh();
		client = context.getBean(EcpServiceClient.class);
	}

	@AfterAll
	static void stop() throws Exception {
		context.close();
		platform.stop();
	}

	private static Item item(String name) {
		Item item = new Item();
		item.name = name;
		// A whole-second time, since dates travel as text with seconds precision, so equality
		// after the round trip holds.
		item.time = DateTools.parse("2026-12-16 08:30:05");
		return item;
	}

	/** A new client bound from the same properties, to be changed by one test. */
	private static DefaultEcpServiceClient newClient() {
		// createBean builds and injects a separate instance on each call, so setters used by one
		// test leave the shared client unchanged.
		return context.getAutowireCapableBeanFactory().createBean(DefaultEcpServiceClient.class);
	}

	private static String closedUrl() throws Exception {
		// The socket closes on return, leaving a port where nothing listens, so a call there fails
		// to connect.
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			return "http://127.0.0.1:" + socket.getLocalPort();
		}
	}

	@Test
	void settingsBoundWithDefaults() {
		DefaultEcpServiceClient bound = context.getBean(DefaultEcpServiceClient.class);
		assertEquals(ecpUrl, bound.getEcpUrl());
		assertTrue(bound.getRsaPrivkey().startsWith("MII"));
		assertEquals("demo-user", bound.getUsername());
		assertEquals("demo-accesskey", bound.getAccesskey());
		assertEquals("utf-8", bound.getCharset());
		assertEquals(0, bound.getOffsetTimeSecond().intValue());
	}

	@Test
	void postForObjectGivesBeanWithDate() {
		Item back = client.postForObject("svc", "echo", Item.class, item("a"));
		assertEquals("a", back.name);
		assertEquals(item("a").time, back.time);
	}

	@Test
	void postForObjectSendsGivenMediaType() {
		// The stub reports a call's content type only in its printed line, so System.out is
		// captured and restored in finally even if the call throws.
		PrintStream console = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			client.postForObject("svc", "echo", Item.class, MediaType.TEXT_PLAIN, item("a"));
		} finally {
			System.setOut(console);
		}
		// The stub prints the content type just before service/trade, so this match also requires
		// that no charset suffix was added.
		assertTrue(printed.toString().contains(" text/plain svc/echo "), printed.toString());
	}

	@Test
	void postForListGivesEachItem() {
		List<Item> items = client.postForList("svc", "echo", Item.class, item("a"), item("b"));
		assertEquals(2, items.size());
		assertEquals("b", items.get(1).name);
	}

	@Test
	void postForMapGivesTheMap() {
		Map<String, String> map = client.postForMap("svc", "echo", String.class, Collections.singletonMap("k", "v"));
		assertEquals(Collections.singletonMap("k", "v"), map);
	}

	@Test
	void postForEntityGivesReplyAsBody() {
		ResponseEntity<?> entity = client.postForEntity("svc", "echo", "{\"k\":\"v\"}");
		assertEquals(HttpStatus.OK, entity.getStatusCode());
		// The stub sets no msg header on success, so this OK is added on the client side.
		assertEquals("OK", entity.getHeaders().getFirst("msg"));
		assertEquals("{\"k\":\"v\"}", entity.getBody());
	}

	@Test
	void networkFailureGivesBadRequestEntityOrThrows() throws Exception {
		DefaultEcpServiceClient offline = newClient();
		offline.setEcpUrl(closedUrl());
		// A refused connection comes back from postForEntity as a 400 entity with a msg header,
		// while postForObject throws.
		ResponseEntity<?> entity = offline.postForEntity("svc", "echo", "{}");
		assertEquals(HttpStatus.BAD_REQUEST, entity.getStatusCode());
		assertTrue(entity.getHeaders().containsKey("msg"));
		assertThrows(EcpServiceClientException.class, () -> offline.postForObject("svc", "echo", Item.class));
	}

	@Test
	void refusedCallsThrow() throws Exception {
		DefaultEcpServiceClient wrongKey = newClient();
		// A wrong access key gets a 403 before the signature is checked; unlike the network
		// failure above, postForEntity throws here too.
		wrongKey.setAccesskey("wrong");
		assertThrows(RuntimeException.class, () -> wrongKey.postForObject("svc", "echo", Item.class, item("a")));
		assertThrows(RuntimeException.class, () -> wrongKey.postForEntity("svc", "echo", "{}"));

		// A new key signs validly but does not match the stub's public key, so only the signature
		// check refuses it.
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		DefaultEcpServiceClient otherSigner = newClient();
		otherSigner.setRsaPrivkey(Base64.getEncoder().encodeToString(generator.generateKeyPair().getPrivate().getEncoded()));
		assertThrows(RuntimeException.class, () -> otherSigner.postForObject("svc", "echo", Item.class, item("a")));
	}
}
