/*
 * Stand-in for the launcher's info server, which can't be had here: a small working
 * replacement written from the app's callers (GLGameInfo, GLRelatedContent,
 * GSBaseHTTPFileSizeGetter, GSBaseHTTPDownloader). It serves the files of its data folder:
 *   game/<id>.json            a game's record
 *   related/<news|game>/<id>.json  a game's related news or games
 *   files/<name>              the game's files (GET with Content-Length, HEAD)
 * "${server}" in a .json file becomes this server's own address. Anything else is a 404.
 * Run: java stubs/LauncherInfoServer.java stubs/data 8960   (tests start it in-process)
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class LauncherInfoServer {

	public static HttpServer start(File dataFolder, int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			File file = new File(dataFolder, exchange.getRequestURI().getPath());
			if (!file.isFile()) {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			byte[] body = Files.readAllBytes(file.toPath());
			if (file.getName().endsWith(".json")) {
				String self = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
				body = new String(body, StandardCharsets.UTF_8).replace("${server}", self).getBytes(StandardCharsets.UTF_8);
			}
			if (exchange.getRequestMethod().equals("HEAD")) {
				exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
				exchange.sendResponseHeaders(200, -1);
			} else {
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			}
			exchange.close();
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(new File(args[0]), Integer.parseInt(args[1]));
		System.out.println("launcher info server stand-in: http://localhost:" + server.getAddress().getPort() + "/ serving " + args[0]);
	}
}
