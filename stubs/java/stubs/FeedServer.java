// Stand-in for the broker's web server (http://estates.example/...), which cannot be reached here: an
// HTTP server on 127.0.0.1 serving the sample feed kept in stubs/www. The app's URLs stay as they are;
// it reaches this server through the JVM's proxy settings, which start() sets and stop() clears.
// An image is found through its `url` query parameter; anything it does not hold answers 404.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class FeedServer {
    private static final File ROOT = new File("stubs/www").getAbsoluteFile();

    private final HttpServer mServer;

    private FeedServer(HttpServer server) {
        mServer = server;
    }

    public static FeedServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", FeedServer::serve);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return new FeedServer(server);
    }

    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        mServer.stop(0);
    }

    private static void serve(HttpExchange exchange) throws IOException {
        File file = fileFor(exchange.getRequestURI());
        if (file == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            byte[] body = Files.readAllBytes(file.toPath());
            exchange.getResponseHeaders().set("Content-Type",
                    file.getName().endsWith(".xml") ? "text/xml; charset=UTF-8" : "image/jpeg");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /** The file that a request names, or null when the feed holds none. */
    private static File fileFor(URI uri) {
        String path = uri.getPath();
        String query = uri.getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("url=")) {
                    path = URLDecoder.decode(pair.substring(4), StandardCharsets.UTF_8);
                }
            }
        }
        File file = new File(ROOT, path);
        return file.isFile() ? file : null;
    }
}
