/*
 * Static network helpers for Android that check for an active connection first and return null,
 * never throwing, when offline or on any failure. getContentFromUrl chooses an HTTP or HTTPS, GET
 * or POST sender from HttpRequestUtil. It sets timeouts through static calls on that class before
 * sending, and reads the body to a string only on status 200. getImageBitmapFromUrl builds on
 * getInputStreamFromUrl to decode an image and then closes the stream. isConnected is the gate for
 * both fetch paths, while isWifiEnabled and isWifi report on the active network for other callers.
 */
package org.cylenor.sdk.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import org.cylenor.sdk.io.IOUtil;

@SuppressLint("DefaultLocale")
public class WebUtil {
	/**
	 * Returns the response body, or null when the context is null, there is no connection, the url
	 * is null, the status is not 200, or anything throws.
	 */
	@SuppressLint("DefaultLocale")
	public static String getContentFromUrl(Context context, String url, Map<String, String> paramsMap, String requestType, Map<String, String> postDataParamMap, int connectTimeOut, int readTimeOut) {
		String requestContent = null;
		if (isConnected(context)) {
			try {
				HttpURLConnection httpUrlConnection = null;
				// Timeouts are set before the send calls below create the connection, so the
				// values passed in here apply to this request.
				HttpRequestUtil.setConnectTimeout(connectTimeOut);
				HttpRequestUtil.setReadTimeout(readTimeOut);
				// A null type defaults to GET, and the comparison lowercases it, so "GET" and
				// "get" behave the same.
				if (requestType == null) {
					requestType = "get";
				}
				if (url != null) {				
					boolean isHttps=false;
					if(url.startsWith("https")){
						isHttps=true;
					}
					if ("get".equals(requestType.toLowerCase())) {
						httpUrlConnection = isHttps?HttpRequestUtil.sendHttpsGetRequest(url, paramsMap, postDataParamMap):HttpRequestUtil.sendGetRequest(url, paramsMap, postDataParamMap);
					} else if ("post".equals(requestType.toLowerCase())) {
						httpUrlConnection =isHttps?HttpRequestUtil.sendHttpsPostRequest(url, paramsMap, postDataParamMap):HttpRequestUtil.sendPostRequest(url, paramsMap, postDataParamMap);
					} else {
						// Any other type, for example "put", is sent as a GET.
						httpUrlConnection = isHttps?HttpRequestUtil.sendHttpsGetRequest(url, paramsMap, postDataParamMap):HttpRequestUtil.sendGetRequest(url, paramsMap, postDataParamMap);
					}

					if (httpUrlConnection != null) {
						int statusCode = httpUrlConnection.getResponseCode();
						// A non-200 response leaves the result null, but the connection is still
						// disconnected below.
						if (statusCode == HttpURLConnection.HTTP_OK) {
							InputStream inputStream = httpUrlConnection.getInputStream();
							requestContent = IOUtil.readInputStream2String(inputStream);
						}
						httpUrlConnection.disconnect();
					}
				}
			} catch (Exception e) {
				// Errors are printed and swallowed, so the caller sees only a null result.
				System.out.println(e.toString());
			}
		}
		return requestContent;
	}

	/**
	 * Returns null if offline or if the url is malformed or unreachable, and BitmapFactory also
	 * yields null when the bytes are not a decodable image. The stream is closed in every case
	 * where it was opened.
	 */
	public static Bitmap getImageBitmapFromUrl(Context context, String url) {
		Bitmap bitmap = null;
		InputStream inputStream = getInputStreamFromUrl(context, url);
		if (inputStream != null) {
			bitmap = BitmapFactory.decodeStream(inputStream);
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	/**
	 * Opens the url with URL.openStream and sets no timeouts here. Malformed urls and IO errors
	 * are swallowed and give null, and the caller owns the returned stream and must close it.
	 */
	public static InputStream getInputStreamFromUrl(Context context, String url) {
		InputStream inputStream = null;
		if (isConnected(context)) {
			URL fileUrl = null;
			try {
				fileUrl = new URL(url);
			} catch (MalformedURLException e) {
			}
			if (fileUrl != null) {
				try {
					inputStream = fileUrl.openStream();
				} catch (IOException e) {
				}
			}
		}
		return inputStream;
	}

	/**
	 * Returns true only when a context is given and the active network reports connected. A null
	 * context or no active network gives false.
	 */
	public static boolean isConnected(Context context) {
		if (context != null) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectivityManager.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	public static boolean isWifiEnabled(Context context) {

		if (context != null) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		    TelephonyManager mgrTel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);  
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			// True when the active network of any type is in the CONNECTED state, or when the
			// telephony network type is UMTS.
			if ((networkInfo != null && (networkInfo.getState() == NetworkInfo.State.CONNECTED))||mgrTel.getNetworkType() == TelephonyManager.NETWORK_TYPE_UMTS) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
	
	public static boolean isWifi (Context context){
		if (context!=null){
			ConnectivityManager cm  = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();
			// Checks only the active network's type, not whether it is connected.
			if(networkInfo!=null && networkInfo.getType()==ConnectivityManager.TYPE_WIFI){
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
	}
	
	
}
