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
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the analytics SDK's server (io.selvedex.sdk), which cannot be had here: an HTTP
 * server on 127.0.0.1 that records every request the SDK sends (method, path, body) and answers
 * each path with what it was given: an answer set through answer(path, code, body), else the file
 * at that path under the folder given at start, else 200 with an empty body (plain success, as for
 * the init, restart, delete and GDPR requests). The SDK reaches it through ApiEndpoints.serverUrl
 * (system property "selvedex.server").
 *
 * From what a run gives it, it also answers the remote config (config(...): in-app messages on or
 * off, the ping address of its own ping listener on this machine, the ping period and version), the
 * in-app campaign list (campaigns(...), with its checksum: a request that sends the same checksum
 * gets no list) and the images that list names (image(...)), and the deferred deeplink kept for
 * an ADID (deferredDeeplink(...)). Its ping listener records each ping and answers pingAnswer.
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
        final byte[] body;
        final String contentType;

        Answer(int code, byte[] body, String contentType) {
            this.code = code;
            this.body = body;
            this.contentType = contentType;
        }
    }

    private static final String JSON = "application/json; charset=utf-8";
    private static final Pattern CHECKSUM = Pattern.compile("\"checksum\":\"([^\"]*)\"");
    private static final Pattern ADID = Pattern.compile("\"adid\":\"([^\"]*)\"");

    private final HttpServer server;
    private final File folder;
    private final List<Request> requests = new CopyOnWriteArrayList<>();
    private final Map<String, Answer> answers = new ConcurrentHashMap<>();
    private final Map<String, String> deferredDeeplinks = new ConcurrentHashMap<>();
    private final List<String> pings = new CopyOnWriteArrayList<>();
    private volatile HttpServer pingServer;
    private volatile int pingAnswer = 200;
    private volatile String campaigns;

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
        answers.put(path, new Answer(code, body.getBytes(StandardCharsets.UTF_8), JSON));
    }

    /**
     * Serves a PNG image at path (an image that a campaign names).
     */
    public void image(String path, byte[] png) {
        answers.put(path, new Answer(200, png, "image/png"));
    }

    /**
     * The remote config of appKey: in-app messages on or off, this stand-in's ping listener (started
     * here on a free port of 127.0.0.1) as the ping address, the ping period and version.
     */
    public void config(String appKey, boolean inAppMessages, int pingPeriodSecond, int pingVersion) throws IOException {
        if (pingServer == null) {
            pingServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            pingServer.createContext("/", this::handlePing);
            pingServer.start();
        }
        String ipPort = "127000000001" + String.format("%05d", pingServer.getAddress().getPort());
        answer("/config/" + appKey + ".json", 200, "{\"in_app_message_active\":" + (inAppMessages ? 1 : 0)
                + ",\"sk_ip_port\":\"" + ipPort + "\",\"sk_ping_period_second\":" + pingPeriodSecond
                + ",\"sk_ping_version\":" + pingVersion + "}");
    }

    /**
     * The in-app campaign list, a JSON array of campaigns in the shape the SDK stores them.
     */
    public void campaigns(String jsonArray) {
        campaigns = jsonArray;
    }

    public void deferredDeeplink(String adid, String deeplink) {
        deferredDeeplinks.put(adid, deeplink);
    }

    /**
     * The code the ping listener answers from now on (200 at start).
     */
    public void pingAnswer(int code) {
        pingAnswer = code;
    }

    /**
     * The body of each ping received.
     */
    public List<String> pings() {
        return pings;
    }

    public List<Request> requests() {
        return requests;
    }

    public void stop() {
        server.stop(0);
        if (pingServer != null) {
            pingServer.stop(0);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String requestBody = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        requests.add(new Request(exchange.getRequestMethod(), path, requestBody));
        Answer answer = answers.get(path);
        if (answer == null && path.startsWith("/v1/in-app-messages/") && campaigns != null) {
            answer = campaignAnswer(requestBody);
        }
        if (answer == null && path.startsWith("/v1/deferred-deeplink/")) {
            Matcher adid = ADID.matcher(requestBody);
            String deeplink = adid.find() ? deferredDeeplinks.get(adid.group(1)) : null;
            answer = new Answer(200, (deeplink == null ? "{}" : "{\"deeplink\":\"" + escape(deeplink) + "\"}")
                    .getBytes(StandardCharsets.UTF_8), JSON);
        }
        if (answer == null) {
            File file = folder == null ? null : new File(folder, path);
            if (file != null && file.isFile()) {
                answer = new Answer(200, Files.readAllBytes(file.toPath()), JSON);
            } else {
                answer = new Answer(200, new byte[0], JSON);
            }
        }
        send(exchange, answer.code, answer.body, answer.contentType);
    }

    private Answer campaignAnswer(String requestBody) {
        String list = campaigns;
        String checksum;
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(list.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            checksum = hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        Matcher sent = CHECKSUM.matcher(requestBody);
        String body = sent.find() && sent.group(1).equals(checksum)
                ? "{\"Checksum\":\"" + checksum + "\"}"
                : "{\"Checksum\":\"" + checksum + "\",\"InAppMessages\":" + list + "}";
        return new Answer(200, body.getBytes(StandardCharsets.UTF_8), JSON);
    }

    private void handlePing(HttpExchange exchange) throws IOException {
        pings.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        send(exchange, pingAnswer, new byte[0], JSON);
    }

    private static void send(HttpExchange exchange, int code, byte[] body, String contentType) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String escape(String text) {
        return text.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8585;
        File folder = args.length > 1 ? new File(args[1]) : null;
        SdkServerStandIn standIn = new SdkServerStandIn(port, folder);
        System.out.println("SDK server stand-in listening on " + standIn.url());
    }
}
