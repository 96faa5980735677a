/*
 * Builds and opens HTTP connections, turning one map into a query string and an optional second
 * map into a UTF-8 body. The open connection goes back to the caller, who reads the response.
 * Every request shares the two static timeouts, and the HTTPS variants only cast the common
 * method's result.
 */
package org.cylenor.sdk.network;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.stream.Collectors;

import javax.net.ssl.HttpsURLConnection;

public class HttpRequestUtil {
	/**
	 * Both timeouts stay 0 until set, which HttpURLConnection treats as no limit; each value
	 * applies to every request opened after it is set.
	 */
	private static int connectTimeout;
	private static int readTimeout;

	public static void setConnectTimeout(int timeout) {
		connectTimeout = timeout;
	}

	public static void setReadTimeout(int timeout) {
		readTimeout = timeout;
	}

	public static HttpURLConnection sendGetRequest(String url, Map<String, String> paramsMap, Map<String, String> postDataParamMap) throws IOException {
		return sendRequest("GET", url, paramsMap, null);
	}

	public static HttpURLConnection sendPostRequest(String url, Map<String, String> paramsMap, Map<String, String> postDataParamMap) throws IOException {
		return sendRequest("POST", url, paramsMap, postDataParamMap);
	}

	public static HttpsURLConnection sendHttpsGetRequest(String url, Map<String, String> paramsMap, Map<String, String> postDataParamMap) throws IOException {
		// A plain http URL makes this cast throw ClassCastException after openConnection has
		// already run.
		return (HttpsURLConnection) sendGetRequest(url, paramsMap, postDataParamMap);
	}

	public static HttpsURLConnection sendHttpsPostRequest(String url, Map<String, String> paramsMap, Map<String, String> postDataParamMap) throws IOException {
		return (HttpsURLConnection) sendPostRequest(url, paramsMap, postDataParamMap);
	}

	private static HttpURLConnection sendRequest(String method, String url, Map<String, String> paramsMap, Map<String, String> postDataParamMap) throws IOException {
		String query = joinParams(paramsMap);
		if (query.length() > 0) {
			// Appends with "&" when the URL already has a query, so "/echo?a=1" plus {b=2} gives
			// "/echo?a=1&b=2"; an empty or null map leaves the URL unchanged.
			url += (url.indexOf('?') < 0 ? "?" : "&") + query;
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(connectTimeout);
		connection.setReadTimeout(readTimeout);
		connection.setRequestMethod(method);
		if (postDataParamMap != null) {
			// Output must be enabled before getOutputStream, which throws otherwise.
			connection.setDoOutput(true);
			OutputStream outputStream = connection.getOutputStream();
			outputStream.write(joinParams(postDataParamMap).getBytes("UTF-8"));
			outputStream.close();
		}
		return connection;
	}

	private static String joinParams(Map<String, String> paramMap) {
		// Entries join in the map's iteration order as key=value pairs separated by "&", with no
		// URL encoding, so {a=1} gives "a=1".
		return paramMap == null ? "" : paramMap.entrySet().stream().map(entry -> entry.getKey() + "=" + entry.getValue()).collect(Collectors.joining("&"));
	}
}
