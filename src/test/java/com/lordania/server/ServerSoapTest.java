/*
 * Tests Server.GetScheduleData against a JDK HttpServer that returns a fixed SOAP envelope with a
 * chosen HTTP status. serve binds a free loopback port, saves each request body with its
 * SOAPAction header in request, and points the static Server.URL at itself; stop shuts it down
 * after each test. The success reply checks how lists are read: unknown elements are skipped,
 * i:nil gives null, an empty element gives an empty list and an absent one gives null. The fault
 * reply must give errorMsg and leave every result null. No Robolectric runner is used.
 */
package com.lordania.server;

import static org.junit.Assert.*;

import com.lordania.common.LogUtils;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** A GetScheduleData reply as the server sends it, read through the ksoap2 replacement and the model Convert methods. */
public class ServerSoapTest {
	private HttpServer server;
	private String request;

	@BeforeClass
	public static void logs() throws Exception {
		// One log folder serves every test in the class.
		LogUtils.init("test", Files.createTempDirectory("logs") + File.separator, "DEBUG");
	}

	private void serve(int status, String body) throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// request is set only once the handler has run, and later assertions use it as their
			// failure message.
			request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
					+ " SOAPAction=" + exchange.getRequestHeaders().getFirst("SOAPAction");
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().add("Content-Type", "text/xml; charset=utf-8");
			// The length is counted in UTF-8 bytes, not characters, because the header must match
			// what is written.
			exchange.sendResponseHeaders(status, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) { out.write(bytes); }
		});
		server.start();
		// Each serve overwrites Server.URL, so a test reaches only its own server.
		Server.URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/LordaniaService/navoriservice.svc/Player2";
	}

	@After
	public void stop() {
		// server is still null when a test fails before serve.
		if (server != null) server.stop(0);
	}

	private static String envelope(String body) {
		return "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>" + body + "</s:Body></s:Envelope>";
	}

	private static GetScheduleDataResult call() {
		// All the lists passed in are empty; only the reply decides the result.
		return Server.GetScheduleData("serial", 1L, 2L, "v", new ArrayList<>(), new ArrayList<>(), new ArrayList<>(),
				new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(),
				new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(),
				new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
	}

	@Test
	public void scheduleReplyGivesTheModelLists() throws Exception {
		String ns = "xmlns:a=\"http://schemas.datacontract.org/2004/07/LordaniaWebService\" xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\"";
		serve(200, envelope("<GetScheduleDataResponse xmlns=\"http://tempuri.org/\">"
				+ "<GetScheduleDataResult>GOOD</GetScheduleDataResult>"
				+ "<ListMedia " + ns + "><a:Media><a:Active>true</a:Active><a:Id>7</a:Id><a:Name>logo.png</a:Name><a:Unknown>x</a:Unknown></a:Media>"
				+ "<a:Media><a:Id>8</a:Id><a:Name i:nil=\"true\"/></a:Media></ListMedia>"
				+ "<ListPlaylist " + ns + "><a:Playlist><a:Id>3</a:Id><a:Name>Morning</a:Name></a:Playlist></ListPlaylist>"
				+ "<ListFont " + ns + "/>"
				+ "</GetScheduleDataResponse>"));

		GetScheduleDataResult result = call();

		assertNull(result.errorMsg);
		assertEquals(ErrorType.GOOD, result.GetScheduleDataResult.value);
		assertEquals(2, result.ListMedia.size());
		Media logo = (Media) result.ListMedia.get(0);
		assertEquals(Long.valueOf(7), logo.Id);
		assertEquals("logo.png", logo.Name);
		assertEquals(Boolean.TRUE, logo.Active);
		// i:nil yields null, not an empty string.
		assertNull(((Media) result.ListMedia.get(1)).Name);
		assertEquals("Morning", ((Playlist) result.ListPlaylist.get(0)).Name);
		assertTrue(result.ListFont.isEmpty());
		// The absent ListSchedule gives null, unlike the empty ListFont, which gives an empty
		// list.
		assertNull(result.ListSchedule);
		assertTrue(request, request.contains("GetScheduleData") && request.contains("serial"));
		// The header value was appended as " SOAPAction=...", so this checks the action sent.
		assertTrue(request, request.contains("http://tempuri.org/WatchDogService/GetScheduleData"));
	}

	@Test
	public void soapFaultTakesTheErrorPath() throws Exception {
		// The fault comes with status 500, and the envelope body carries only the Fault.
		serve(500, envelope("<s:Fault><faultcode>s:Client</faultcode><faultstring>bad serial</faultstring></s:Fault>"));

		GetScheduleDataResult result = call();

		assertNotNull(result.errorMsg);
		assertNull(result.GetScheduleDataResult);
		assertNull(result.ListMedia);
	}
}
