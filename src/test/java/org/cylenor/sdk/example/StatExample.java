/*
 * Runs the SDK's start report under Robolectric. The app gets a version, SDK meta-data and a fake
 * phone, the start thread is launched, and the test then waits for every StatThread to end.
 * setUpApp and joinStatThreads are public static so that StatThreadTest can reuse the same device
 * values.
 */
package org.cylenor.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import org.cylenor.sdk.config.Config;
import org.cylenor.sdk.stat.StatProxy;
import org.cylenor.sdk.stat.StatThread;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

/** The example: an app that embeds the SDK, on its device, sends its report (see the README). */
@RunWith(RobolectricTestRunner.class)
public class StatExample {
	@Test
	public void sendReport() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		setUpApp(app);
		StatProxy.startStartThread(app);
		joinStatThreads();
	}

	public static void setUpApp(Application app) {
		PackageInfo packageInfo = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		packageInfo.versionName = "1.2";
		Bundle metaData = new Bundle();
		metaData.putString(Config.APP_CODE_KEY, "APP1");
		metaData.putString(Config.MARKET_KEY, "market");
		packageInfo.applicationInfo.metaData = metaData;
		// READ_PHONE_STATE is granted so that the shadow telephony manager hands out the device id
		// set below.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		ShadowTelephonyManager telephony = shadowOf(app.getSystemService(TelephonyManager.class));
		telephony.setDeviceId("123456789012345");
		telephony.setNetworkOperatorName("China Mobile");
		telephony.setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
	}

	public static void joinStatThreads() throws InterruptedException {
		// Only threads alive at this snapshot are joined; a StatThread started after it is not
		// waited for.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof StatThread) {
				thread.join();
			}
		}
	}
}
