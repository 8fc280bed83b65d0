/*
 * Stand-in for the maker's update server, which can't be had here. It serves the folder DIR over HTTP on
 * 127.0.0.1:PORT: a folder answers an HTML listing of its files, one <a href="NAME">NAME</a> line each, a file
 * answers its bytes (HEAD: its Content-Length), anything else 404. The program keeps its own host name and reaches
 * this server as its HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so requests come in proxy form.
 *
 * Usage: java stubs/UpdateServer.java PORT DIR
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class UpdateServer
{
	public static void main(String[] args) throws IOException
	{
		Path root = Paths.get(args[1]).toAbsolutePath().normalize();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", ex -> {
			try
			{
				answer(ex, root);
			}
			finally
			{
				ex.close();
			}
		});
		server.start();
		System.out.println("Update server stand-in on 127.0.0.1:" + args[0] + " serving " + root);
	}

	private static void answer(HttpExchange ex, Path root) throws IOException
	{
		Path p = root.resolve("." + ex.getRequestURI().getPath()).normalize();
		byte[] body;
		if (!p.startsWith(root) || !Files.exists(p))
		{
			ex.sendResponseHeaders(404, -1);
			return;
		}
		if (Files.isDirectory(p))
		{
			try (Stream<Path> files = Files.list(p))
			{
				body = files.map(f -> f.getFileName().toString()).sorted()
						.map(n -> "<a href=\"" + URLEncoder.encode(n, StandardCharsets.UTF_8).replace("+", "%20") + "\">" + n + "</a>\n")
						.collect(Collectors.joining("", "<html><body>\n", "</body></html>\n")).getBytes(StandardCharsets.UTF_8);
			}
		}
		else
		{
			body = Files.readAllBytes(p);
		}
		if ("HEAD".equals(ex.getRequestMethod()))
		{
			ex.getResponseHeaders().set("Content-Length", Integer.toString(body.length));
			ex.sendResponseHeaders(200, -1);
			return;
		}
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody())
		{
			out.write(body);
		}
	}
}
