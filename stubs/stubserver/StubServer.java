package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the playlist site, the filter list and the remote switch: a static-file HTTP server
 * (JDK only) on this machine, serving a folder (a path that ends in / serves its index.json).
 * Run: java -cp target/classes stubserver.StubServer [port [folder]]
 */
public class StubServer {
    public static HttpServer start(int port, File root) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            File file = new File(root, path.endsWith("/") ? path + "index.json" : path);
            boolean found = file.isFile() && file.getCanonicalPath().startsWith(root.getCanonicalPath());
            byte[] body = found ? Files.readAllBytes(file.toPath()) : "not found".getBytes("UTF-8");
            exchange.sendResponseHeaders(found ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File root = new File(args.length > 1 ? args[1] : "stubs/stubserver/files");
        HttpServer server = start(port, root);
        System.out.println("StubServer: http://127.0.0.1:" + server.getAddress().getPort() + "/ serves " + root);
    }
}
