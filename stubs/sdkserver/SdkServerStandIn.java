package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the analytics SDK's server (io.selvedex.sdk), which cannot be had here: an HTTP
 * server on 127.0.0.1 that records every request the SDK sends (method, path, body) and answers
 * each path with what it was given: an answer set through answer(path, code, body), else the file
 * at that path under the folder given at start, else 200 with an empty body. The SDK reaches it
 * through ApiEndpoints.serverUrl (system property "selvedex.server").
 *
 * Run: java -cp target/classes sdkserver.SdkServerStandIn [port [folder]] (port 8585 by default).
 */
public final class SdkServerStandIn {

    /**
     * One request as it arrived.
     */
    public static final class Request {
        public final String method;
        public final String path;
        public final String body;

        Request(String method, String path, String body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }
    }

    private static final class Answer {
        final int code;
        final String body;

        Answer(int code, String body) {
            this.code = code;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final File folder;
    private final List<Request> requests = new CopyOnWriteArrayList<>();
    private final Map<String, Answer> answers = new ConcurrentHashMap<>();

    /**
     * Starts at once; port 0 takes a free port.
     */
    public SdkServerStandIn(int port, File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Answers requests to path (without query) with code and body from now on.
     */
    public void answer(String path, int code, String body) {
        answers.put(path, new Answer(code, body));
    }

    public List<Request> requests() {
        return requests;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(new Request(exchange.getRequestMethod(), path, new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        Answer answer = answers.get(path);
        if (answer == null) {
            File file = folder == null ? null : new File(folder, path);
            if (file != null && file.isFile()) {
                answer = new Answer(200, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            } else {
                answer = new Answer(200, "");
            }
        }
        byte[] body = answer.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer.code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8585;
        File folder = args.length > 1 ? new File(args[1]) : null;
        SdkServerStandIn standIn = new SdkServerStandIn(port, folder);
        System.out.println("SDK server stand-in listening on " + standIn.url());
    }
}
