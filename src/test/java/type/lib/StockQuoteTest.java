/*
 * Starts a quote server from stubs/QuoteServer.java as a child JVM on a free port and routes this
 * JVM's HTTP traffic through it as a proxy. It then checks what Stock and StockNS read for a known
 * ticker, an unknown one, one whose price has a thousands separator and one whose price is no
 * number. The child must have printed its first line before the proxy properties are set and any
 * Stock is built. The finally block undoes the static flag and the proxy properties for later
 * tests.
 */
package type.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;

import org.junit.Test;

public class StockQuoteTest
{
	@Test
	public void aRealTickerIsReadFromTheQuotePage() throws Exception
	{
		int port;
		// Port 0 makes the OS choose a free port; the socket is closed at once so that the child
		// process can bind the same number.
		try(ServerSocket socket = new ServerSocket(0))
		{
			port = socket.getLocalPort();
		}
		Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"stubs/QuoteServer.java", "" + port, "stubs/quotes.txt").redirectErrorStream(true).start();
		try
		{
			// Blocks until the child prints, which it does only after its HTTP server has started.
			// Because stderr is merged, a startup failure's trace becomes this line and shows in
			// the assertion message.
			String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
			assertTrue(line, line.startsWith("Quote stand-in"));
			// java.net URL connections for http read these system properties, so Stock's requests
			// reach the local server.
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", "" + port);

			Stock ibm = new Stock("ibm");
			assertEquals("IBM INTERNATIONAL BUSINESS MACHINES CORP.", ibm.toString());
			assertEquals(187.45, ibm.getPrice(), 0);
			// The flag is static and shared by every Stock; it changes getName on an object built
			// earlier, while toString keeps the upper-case name.
			Stock.titleCaseName = true;
			assertEquals("International Business Machines Corp.", ibm.getName());
			assertEquals("IBM INTERNATIONAL BUSINESS MACHINES CORP.", ibm.toString());

			Stock unknown = new Stock("NOPE");
			assertEquals("No such stock!", unknown.toString());
			assertEquals(0, unknown.getPrice(), 0);

			// a price with a thousands separator is read; one that is no number is an error
			assertEquals(1234.5, new Stock("MKL").getPrice(), 0);
			assertEquals(1234.5, new StockNS("MKL").getPrice(), 0);
			assertEquals("No such stock!", new Stock("HALT").toString());
			assertEquals("No such stock!", new StockNS("HALT").toString());
		}
		finally
		{
			// Reset here so that a failed assertion cannot leave title case on for other tests.
			Stock.titleCaseName = false;
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			server.destroy();
		}
	}
}
