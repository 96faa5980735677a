// Stand-in for the statistics server (Config.SAVE_BASE_INFO_URL), which can't be had here; the README shows its start.
// The SDK reaches it as its HTTPS proxy; it ends each tunnel itself and prints each report's path and parameters, decoded.
package stubs;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.StringJoiner;
import java.util.function.Consumer;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class StatServer {
	private static String readRequest(Socket socket) throws Exception {
		BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
		String line = reader.readLine();
		while (!reader.readLine().isEmpty()) {
		}
		return line;
	}

	public static void serve(ServerSocket server, Consumer<String> reports) throws Exception {
		while (true) {
			Socket socket = server.accept();
			readRequest(socket);
			socket.getOutputStream().write("HTTP/1.1 200 OK\r\n\r\n".getBytes());
			try (SSLSocket tls = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(socket, null, 0, true)) {
				tls.setUseClientMode(false);
				String[] request = readRequest(tls).split("[? ]");
				StringJoiner report = new StringJoiner(", ", request[1] + ": ", "");
				for (String pair : request[2].split("&")) {
					report.add(URLDecoder.decode(pair, StandardCharsets.UTF_8));
				}
				reports.accept(report.toString());
				tls.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 0\r\n\r\n".getBytes());
			}
		}
	}

	public static void main(String[] args) throws Exception {
		serve(new ServerSocket(Integer.parseInt(args[0]), 0, InetAddress.getLoopbackAddress()), System.out::println);
	}
}
