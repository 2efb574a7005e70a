// Stand-in for the Bukkit ServerMods files API and the metrics service: serves a folder of jars, prints each report.
// Usage: StandInServices PORT FOLDER; FOLDER holds "<plugin> v<version>.jar" files, the newest modified last.
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.*;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;

public final class StandInServices {
	
	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), new File(args[1]), System.out);
	}
	
	public static HttpServer start(int port, File folder, PrintStream out) throws IOException {
		final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		// Ignores the query, such as project ids, and lists every jar with only name and
		// downloadUrl, unlike the ServerMods files API.
		server.createContext("/files", exchange -> {
			final File[] jars = folder.listFiles((directory, name) -> name.endsWith(".jar"));
			Arrays.sort(jars, Comparator.comparingLong(File::lastModified));
			final List<Map<String, String>> files = new ArrayList<Map<String, String>>();
			for(File jar : jars) {
				final String name = jar.getName();
				files.add(Map.of("name", name.substring(0, name.length() - 4), "downloadUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/download/" + name.replace(" ", "%20")));
			}
			reply(exchange, new Gson().toJson(files).getBytes(StandardCharsets.UTF_8));
		});
		server.createContext("/download/", exchange -> reply(exchange, Files.readAllBytes(new File(folder, exchange.getRequestURI().getPath().substring(10)).toPath())));
		server.createContext("/plugin/", exchange -> {
			out.println("Report for " + exchange.getRequestURI().getPath().substring(8) + ": " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			reply(exchange, new byte[0]);
		});
		server.start();
		return server;
	}
	
	private static void reply(HttpExchange exchange, byte[] body) throws IOException {
		exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
	
}
