/*
 * Catches the report a StatThread sends at a local socket that the JVM uses as its HTTPS proxy.
 * There StatServer ends the tunnel and adds the decoded report to received, which is a
 * CopyOnWriteArrayList because the server thread adds to it while the test thread reads.
 */
package org.cylenor.sdk.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.ConnectivityManager;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.cylenor.sdk.example.StatExample;
import org.cylenor.sdk.network.WebUtilTest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StatServer;

@RunWith(RobolectricTestRunner.class)
public class StatThreadTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final List<String> received = new CopyOnWriteArrayList<>();
	private ServerSocket proxy;

	@Before
	public void setUp() throws Exception {
		proxy = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
		// Closing the socket in tearDown makes accept throw, which ends this thread quietly.
		new Thread(() -> {
			try {
				StatServer.serve(proxy, received::add);
			} catch (Exception e) {
			}
		}).start();
		// These JVM-wide properties route every later HTTPS connection in the process through the
		// socket above; tearDown leaves them set.
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
		StatExample.setUpApp(app);
	}

	@After
	public void tearDown() throws Exception {
		proxy.close();
	}

	@Test
	public void startStartThreadReportsDevice() throws Exception {
		StatProxy.startStartThread(app);
		StatExample.joinStatThreads();
		String[] report = received.get(0).split(": ");
		assertEquals(1, received.size());
		assertEquals("/stat/saveAppBaseInfo", report[0]);
		// The report is split into its path and parameters, and the sets are compared so that
		// parameter order doesn't matter. Model, release 15, SDK 35 and 320*470 come from
		// Robolectric's emulated device; the rest come from setUpApp.
		assertEquals(Set.of("n=123456789012345", "reader_type=APP1", "company=market", "version=1.2", "phoneModel=robolectric", "platForm=15", "SDKVersion=35",
				"display=320*470", "operatorName=China Mobile", "networkType=4G"), Set.of(report[1].split(", ")));
	}

	@Test
	public void reportDependsOnMetaDataAndNetwork() throws Exception {
		app.getApplicationInfo().metaData = null;
		// Runs on the test thread, so no join is needed; without meta-data, nothing reaches the
		// proxy.
		new StatThread(app).run();
		assertTrue(received.isEmpty());
		StatExample.setUpApp(app);
		WebUtilTest.setActiveNetwork(app, ConnectivityManager.TYPE_WIFI);
		new StatThread(app).run();
		// With Wi-Fi active, the type reads WIFI rather than the 4G that the LTE telephony setting
		// gives.
		assertTrue(received.get(0), received.get(0).contains("networkType=WIFI"));
	}
}
