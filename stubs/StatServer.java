// Stand-in for the statistics server (Config.SAVE_BASE_INFO_URL), which can't be had here: java stubs/StatServer.java PORT.
// The SDK reaches it as its HTTP proxy; it prints each report's parameters, decoded, on one line.
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.StringJoiner;

public class StatServer {
	public static void main(String[] args) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/stat/saveAppBaseInfo", exchange -> {
			StringJoiner report = new StringJoiner(", ");
			for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
				report.add(URLDecoder.decode(pair, StandardCharsets.UTF_8));
			}
			System.out.println(report);
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
	}
}
