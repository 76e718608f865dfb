/*
 * Serves a folder over HTTP on the port named in the settings. A listing request answers JSON with
 * one URL-encoded file address per entry, in sorted order. A request under /files/ answers the
 * file's raw bytes. Anything missing answers 404.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;

/**
 * Stand-in for the app's own server, which can't be had here: a small HTTP server on this machine
 * that serves a folder. GET /NAME answers {"data":[...]} with the address of each file in the
 * subfolder NAME, made at request time; GET /files/NAME/FILE answers that file's bytes. The port
 * and the folder are settings in standin.properties.
 */
public final class StandInServer {
    public static final Properties SETTINGS = load();

    private final HttpServer server;
    private final File folder;

    private StandInServer(File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(SETTINGS.getProperty("port"))), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    /** The folder that the settings name, or the system property standin.folder. */
    public static File defaultFolder() {
        return new File(System.getProperty("standin.folder", SETTINGS.getProperty("folder")));
    }

    public static StandInServer start(File folder) throws IOException {
        return new StandInServer(folder);
    }

    public void stop() {
        server.stop(0);
    }

    public static String address() {
        return "http://localhost:" + SETTINGS.getProperty("port");
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = null;
        if (path.startsWith("/files/")) {
            File file = new File(folder, path.substring("/files/".length()));
            if (file.isFile()) {
                body = Files.readAllBytes(file.toPath());
            }
        } else {
            File[] files = new File(folder, path.substring(1)).listFiles(File::isFile);
            if (files != null) {
                Arrays.sort(files);
                StringBuilder json = new StringBuilder("{\"data\":[");
                for (File file : files) {
                    String name = URLEncoder.encode(file.getName(), StandardCharsets.UTF_8).replace("+", "%20");
                    json.append(json.charAt(json.length() - 1) == '[' ? "\"" : ",\"")
                            .append(address()).append("/files").append(path).append('/').append(name).append('"');
                }
                body = json.append("]}").toString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            }
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private static Properties load() {
        Properties settings = new Properties();
        try (InputStream in = StandInServer.class.getResourceAsStream("/standin.properties")) {
            settings.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return settings;
    }
}
