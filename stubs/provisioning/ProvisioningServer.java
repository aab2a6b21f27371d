/*
 * Stand-in for the operator's provisioning server, which cannot be had here.
 * Start: java stubs/provisioning/ProvisioningServer.java PORT FOLDER
 * It listens on 127.0.0.1:PORT and takes the access code from the last part of the request's path
 * (the link's #cow#). For a code that FOLDER holds CODE.xml for, it answers that document in Base64
 * on one line; for any other code it answers "99".
 */

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

public class ProvisioningServer {
	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(args[0]);
		Path folder = Path.of(args[1]);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			String code = path.substring(path.lastIndexOf('/') + 1);
			Path document = folder.resolve(code + ".xml");
			String answer = "99";
			if (!code.isEmpty() && Files.isRegularFile(document)) {
				answer = Base64.getEncoder().encodeToString(Files.readAllBytes(document));
			}
			System.out.println(exchange.getRequestURI() + " -> " + (answer.equals("99") ? "99" : document));
			byte[] body = (answer + "\n").getBytes(StandardCharsets.US_ASCII);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		System.out.println("Provisioning stand-in on http://127.0.0.1:" + port + "/ serving " + folder);
	}
}
