/*
 * Tests WebUtil against a local HttpServer, started fresh for each test and stopped after it, and
 * against Robolectric's shadow ConnectivityManager for network state. The /echo context answers
 * with the method, the raw query and the body, so one string shows what a request carried. The
 * /image.png context serves a 7 by 5 PNG. setActiveNetwork is public static so that StatThreadTest
 * can switch networks too.
 */
package org.cylenor.sdk.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.net.InetSocketAddress;
import java.util.Map;

import javax.imageio.ImageIO;

import org.cylenor.sdk.io.IOUtil;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class WebUtilTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private HttpServer server;
	private String base;

	public static void setActiveNetwork(Context context, Integer type) {
		// A null type clears the active network; any other type becomes a connected NetworkInfo
		// with subtype 0.
		NetworkInfo info = type == null ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
	}

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port, which is read back into base after start.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/echo", exchange -> {
			// A missing query shows as "null", and an empty body leaves a trailing space, as in
			// "GET a=1&b=2 ".
			byte[] answer = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getQuery() + " " + IOUtil.readInputStream2String(exchange.getRequestBody())).getBytes();
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.createContext("/image.png", exchange -> {
			// A length of 0 makes HttpServer send the PNG chunked, since its size isn't known in
			// advance.
			exchange.sendResponseHeaders(200, 0);
			ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", exchange.getResponseBody());
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void getContentFromUrlSendsParameters() throws Exception {
		assertEquals("GET a=1&b=2 ", WebUtil.getContentFromUrl(context, base + "/echo?a=1", Map.of("b", "2"), null, null, 5000, 5000));
		assertEquals("POST a=1 x=1", WebUtil.getContentFromUrl(context, base + "/echo", Map.of("a", "1"), "POST", Map.of("x", "1"), 5000, 5000));
		// An unmapped path gets the server's 404, for which WebUtil returns null; so does a call
		// made with no active network.
		assertNull(WebUtil.getContentFromUrl(context, base + "/missing", null, "get", null, 5000, 5000));
		setActiveNetwork(context, null);
		assertNull(WebUtil.getContentFromUrl(context, base + "/echo", null, "get", null, 5000, 5000));
	}

	@Test
	public void getImageBitmapFromUrlDecodesPng() throws Exception {
		Bitmap bitmap = WebUtil.getImageBitmapFromUrl(context, base + "/image.png");
		assertEquals("7*5", bitmap.getWidth() + "*" + bitmap.getHeight());
		// A string that isn't a URL gives null rather than an exception.
		assertNull(WebUtil.getImageBitmapFromUrl(context, "no url"));
	}

	private String networkState(Integer type) {
		setActiveNetwork(context, type);
		// Joins the connected, Wi-Fi and Wi-Fi-enabled flags; on mobile the last stays true while
		// the second is false.
		return WebUtil.isConnected(context) + " " + WebUtil.isWifi(context) + " " + WebUtil.isWifiEnabled(context);
	}

	@Test
	public void networkStateFollowsActiveNetwork() throws Exception {
		assertEquals("true true true", networkState(ConnectivityManager.TYPE_WIFI));
		assertEquals("true false true", networkState(ConnectivityManager.TYPE_MOBILE));
		assertEquals("false false false", networkState(null));
	}
}
