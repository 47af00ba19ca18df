/*
 * STAND-IN for the stock quote web site that type.lib.Stock reads, which cannot be
 * reached here. It is not part of the kit: it runs on this machine as the JVM's HTTP
 * proxy, so Stock's own URL is kept, and answers a request ending in "?q=TICKER" with a
 * page carrying the markers that Stock.refresh looks for, from a quotes file of
 * "TICKER company name PRICE" lines. An unknown ticker gets a "produced no matches" page.
 *
 * Start:  java stubs/QuoteServer.java PORT stubs/quotes.txt
 * Use:    java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT -cp target/type.jar:. YourProgram
 */
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class QuoteServer
{
	public static void main(String[] args) throws IOException
	{
		int port = Integer.parseInt(args[0]);
		for(String line : Files.readAllLines(Path.of(args[1]), StandardCharsets.UTF_8))
		{
			line = line.trim();
			int first = line.indexOf(' ');
			int last = line.lastIndexOf(' ');
			if(first != -1 && last > first)
				quotes.put(line.substring(0, first).toUpperCase(),
						new String[] {line.substring(first+1, last).trim(), line.substring(last+1)});
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", QuoteServer::answer);
		server.start();
		System.out.println("Quote stand-in (HTTP proxy) on 127.0.0.1:" + port + ", " + quotes.size() + " tickers");
	}

	private static void answer(HttpExchange ex) throws IOException
	{
		String query = ex.getRequestURI().getQuery();
		String ticker = query != null && query.startsWith("q=") ? query.substring(2).toUpperCase() : "";
		String[] quote = quotes.get(ticker);
		String page;
		if(quote == null)
			page = "<html><body>\n<p>Your search - " + ticker + " - produced no matches.</p>\n</body></html>\n";
		else
			page = "<html><body>\n"
				+ "<div class=\"g-unit g-first\"><h3>" + quote[0] + "&nbsp;</h3></div>\n"
				+ "<span class=\"pr\">\n"
				+ "<span id=\"price\">" + quote[1] + "</span>\n"
				+ "</span>\n"
				+ "</body></html>\n";
		System.out.println(ex.getRequestURI() + " -> " + (quote == null ? "no match" : quote[0] + " " + quote[1]));
		byte[] bytes = page.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
		ex.sendResponseHeaders(200, bytes.length);
		OutputStream os = ex.getResponseBody();
		os.write(bytes);
		os.close();
	}

	private static final Map<String, String[]> quotes = new HashMap<String, String[]>();
}
