/*
 * Reads device facts from Android's Build fields, display metrics and telephony service, and
 * returns each one as a String. No state is kept between calls, and the methods that take a
 * Context look up the TelephonyManager again on every call.
 */
package org.cylenor.sdk.device;

import static android.telephony.TelephonyManager.*;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

public class Device {
	public static String getIMEI(Context context) {
		return getTelephonyManager(context).getDeviceId();
	}

	public static String getMODEL() {
		return Build.MODEL;
	}

	public static String getPlatform() {
		return Build.VERSION.RELEASE;
	}

	public static String getSDKVersion() {
		return String.valueOf(Build.VERSION.SDK_INT);
	}

	public static String getDisplay(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Pixel width, then height, joined by "*"; a 320 by 470 display gives "320*470".
		return metrics.widthPixels + "*" + metrics.heightPixels;
	}

	public static String getOperatorName(Context context) {
		return getTelephonyManager(context).getNetworkOperatorName();
	}

	public static String getNetworkType(Context context) {
		// Folds the radio technology code into a generation label, so LTE gives "4G"; any code not
		// listed here, including the unknown type, falls to "UNKNOWN".
		switch (getTelephonyManager(context).getNetworkType()) {
		case NETWORK_TYPE_GPRS: case NETWORK_TYPE_EDGE: case NETWORK_TYPE_CDMA: case NETWORK_TYPE_1xRTT: case NETWORK_TYPE_IDEN: case NETWORK_TYPE_GSM:
			return "2G";
		case NETWORK_TYPE_UMTS: case NETWORK_TYPE_EVDO_0: case NETWORK_TYPE_EVDO_A: case NETWORK_TYPE_EVDO_B: case NETWORK_TYPE_HSDPA:
		case NETWORK_TYPE_HSUPA: case NETWORK_TYPE_HSPA: case NETWORK_TYPE_HSPAP: case NETWORK_TYPE_EHRPD: case NETWORK_TYPE_TD_SCDMA:
			return "3G";
		case NETWORK_TYPE_LTE: case NETWORK_TYPE_IWLAN:
			return "4G";
		case NETWORK_TYPE_NR:
			return "5G";
		default:
			return "UNKNOWN";
		}
	}

	private static TelephonyManager getTelephonyManager(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}
}
