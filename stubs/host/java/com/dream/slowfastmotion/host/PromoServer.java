// Stand-in for the promo server that the start screen's list comes from: a small HTTP server on
// 127.0.0.1 that answers alpha_dream.php with the made-up list in stubs/host/promo/alpha_dream.json.
package com.dream.slowfastmotion.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class PromoServer {
    /** The port RemoteLoader's default base URL names. */
    public static final int PORT = 8765;

    private final HttpServer server;

    private PromoServer(HttpServer server) {
        this.server = server;
    }

    /** Starts serving the data file, read anew for each request, on the given port (0: any free port). */
    public static PromoServer start(final File dataFile, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/alpha_dream.php", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = Files.readAllBytes(dataFile.toPath());
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        return new PromoServer(server);
    }

    /** The base URL for RemoteLoader's slowfastmotion.promo.url setting. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        File data = new File(args.length > 0 ? args[0] : "stubs/host/promo/alpha_dream.json");
        System.out.println("promo server at " + start(data, PORT).baseUrl());
    }
}
