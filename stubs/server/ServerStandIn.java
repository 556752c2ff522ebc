/*
 * Stand-in, on this machine, for the two HTTP servers the suite calls (the lock server and the
 * contest server). The emulator's JVM reaches it as its proxy, so the URLs in the code stay:
 *   java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT ...
 * The lock server is a licence server, so its stand-in always refuses.
 */
package server;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashSet;
import java.util.Set;

import com.sun.net.httpserver.HttpServer;

public class ServerStandIn {

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // lock server: refuses every ID
        server.createContext("/u2.aspx", exchange -> {
            exchange.sendResponseHeaders(403, -1);
            exchange.close();
        });
        // contest server (?playerid=X): OK for a playerid not seen since the start, EXISTS for one seen
        Set<String> seen = new HashSet<>();
        server.createContext("/sys/pelsatec/pelsatec.asp", exchange -> {
            String playerId = String.valueOf(exchange.getRequestURI().getRawQuery());
            byte[] body = (seen.add(playerId) ? "OK" : "EXISTS").getBytes("US-ASCII");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
        System.out.println("server stand-in on 127.0.0.1:" + args[0]);
    }
}
