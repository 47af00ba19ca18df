/*
 * STAND-IN for the eCheck server, which cannot be had here. It is not part of the kit:
 * it answers eCheck's two requests (go-ahead and record) on this machine so that an
 * online eCheck can be tried. Records are kept in memory while it runs; uploaded
 * sources are kept in uploads/LOGIN/CheckNNX.java under the folder it runs in.
 *
 * Start: java -cp target/type.jar stubs/EcheckServer.java PORT ACCOUNTS [TOLERANCE] [upload]
 *   PORT      the port to listen on at 127.0.0.1 (Options' eCheck URL: http://127.0.0.1:PORT/echeck)
 *   ACCOUNTS  a file of "login password" lines
 *   TOLERANCE the percent of extra terminated statements allowed (default 0)
 *   upload    ask eCheck to upload the source with the record
 */
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import type.ec.Options;
import type.lang.IO;
import type.lang.UniReader;

public class EcheckServer
{
	public static void main(String[] args) throws IOException
	{
		int port = Integer.parseInt(args[0]);
		UniReader ur = new UniReader(args[1]);
		String rec = ur.readLine();
		while(!ur.eof())
		{
			String[] entry = rec.trim().split("\\s+");
			if(entry.length == 2)
				accounts.put(entry[0], entry[1]);
			rec = ur.readLine();
		}
		ur.close();
		tolerance = args.length > 2 ? Integer.parseInt(args[2]) : 0;
		upload = args.length > 3 && args[3].equals("upload");

		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", EcheckServer::answer);
		server.start();
		System.out.println("eCheck stand-in on http://127.0.0.1:" + port + "/echeck, " + accounts.size()
				+ " accounts, tolerance " + tolerance + "%" + (upload ? ", asking for uploads" : ""));
	}

	private static void answer(HttpExchange ex) throws IOException
	{
		Map<String, String> form = new HashMap<String, String>();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
		for(String pair : body.split("&"))
		{
			int eq = pair.indexOf('=');
			if(eq != -1)
				form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq+1), StandardCharsets.UTF_8));
		}
		String reply;
		try
		{
			reply = reply(IO.format(form.get("what"), "2quartz3"), form.get("prog"));
		}
		catch(RuntimeException e)
		{
			reply = "1The request could not be read: " + e;
		}
		System.out.println(reply);
		byte[] bytes = (reply + "\n").getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(200, bytes.length);
		OutputStream os = ex.getResponseBody();
		os.write(bytes);
		os.close();
	}

	// The packet: command, two digits of login length, two of password length, login, password, version, exercise
	private static String reply(String packet, String prog) throws IOException
	{
		String cmd = packet.substring(0, 1);
		int ln1 = Integer.parseInt(packet.substring(1, 3));
		int ln2 = Integer.parseInt(packet.substring(3, 5));
		String login = packet.substring(5, 5+ln1);
		String password = packet.substring(5+ln1, 5+ln1+ln2);
		String version = packet.substring(5+ln1+ln2, 7+ln1+ln2);
		String lab = packet.substring(7+ln1+ln2);
		boolean known = password.equals(accounts.get(login));
		String key = login + " Check" + lab;

		if(cmd.equals("1"))
			return "00" + flag(known && records.contains(key)) + flag(!version.equals(Options.VERSION)) + flag(!known) + flag(upload)
					+ IO.format(tolerance, "2Z");
		if(!cmd.equals("2"))
			return "1Unknown command " + cmd + ".";
		if(!known)
			return "1Your login (" + login + ") could not be authenticated; nothing was recorded.";
		records.add(key);
		String kept = "";
		if(prog != null)
		{
			Path file = Path.of("uploads", login, "Check" + lab + ".java");
			Files.createDirectories(file.getParent());
			Files.writeString(file, prog);
			kept = " Source kept in " + file + ".";
		}
		return "0Recorded Check" + lab + " as completed by " + login + "." + kept;
	}

	private static String flag(boolean set)
	{
		return set ? "1" : "0";
	}

	private static final Map<String, String> accounts = new HashMap<String, String>();
	private static final Set<String> records = new HashSet<String>();
	private static int tolerance;
	private static boolean upload;
}
