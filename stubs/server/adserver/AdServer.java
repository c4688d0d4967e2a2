package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's promoted-apps ad server, bound to loopback only. getad.php answers the
 * ads of the asked adtype from a JSON data file; updatedownloadcount.php and updatecount.php are
 * counted per package name. Run: java stubs/server/adserver/AdServer.java [port] [ads file]
 */
public class AdServer {

    private static final Pattern OBJECT = Pattern.compile("\\{[^{}]*\\}");
    private static final Pattern FIELD = Pattern.compile("\"(\\w+)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");

    private final HttpServer server;
    private final List<Map<String, String>> ads = new ArrayList<>();
    /** Requests per endpoint, download counts per package name, clicks per "from>clicked" pair. */
    public final Map<String, Integer> requests = new ConcurrentHashMap<>();
    public final Map<String, Integer> downloads = new ConcurrentHashMap<>();
    public final Map<String, Integer> clicks = new ConcurrentHashMap<>();

    public AdServer(int port, Path adsFile) throws IOException {
        Matcher object = OBJECT.matcher(new String(Files.readAllBytes(adsFile), StandardCharsets.UTF_8));
        while (object.find()) {
            Map<String, String> ad = new HashMap<>();
            Matcher field = FIELD.matcher(object.group());
            while (field.find()) {
                ad.put(field.group(1), field.group(2));
            }
            ads.add(ad);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String endpoint = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        requests.merge(endpoint, 1, Integer::sum);
        String reply;
        if (endpoint.equals("getad.php")) {
            StringBuilder data = new StringBuilder();
            for (Map<String, String> ad : ads) {
                if (ad.get("adtype") != null && ad.get("adtype").equals(form.get("adtype"))) {
                    data.append(data.length() == 0 ? "" : ",").append(String.format(
                            "{\"app_name\":\"%s\",\"package_name\":\"%s\",\"app_icon\":\"%s\"}",
                            ad.get("app_name"), ad.get("package_name"), ad.getOrDefault("app_icon", "")));
                }
            }
            reply = "{\"success\":1,\"data\":[" + data + "]}";
        } else if (endpoint.equals("updatedownloadcount.php") && form.containsKey("packagename")) {
            downloads.merge(form.get("packagename"), 1, Integer::sum);
            reply = "{\"success\":1}";
        } else if (endpoint.equals("updatecount.php") && form.containsKey("clickedpackagename")) {
            clicks.merge(form.get("frompackagename") + ">" + form.get("clickedpackagename"), 1, Integer::sum);
            reply = "{\"success\":1}";
        } else {
            reply = "{\"success\":0}";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path adsFile = Paths.get(args.length > 1 ? args[1] : "stubs/ads.json");
        new AdServer(port, adsFile);
        System.out.println("Ad server on http://localhost:" + port + "/ serving " + adsFile);
    }
}
