/*
 * Each request other than an image is checked against the signature in its headers, then routed by
 * path to a config, chart, ad, report or install answer. Every answer is wrapped with an error
 * field, which becomes the HTTP status when it is nonzero.
 */
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvedex.imotracking.util.NativeBridge;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the SDK's ad server, over HTTPS on 127.0.0.1:8081 (adserver.example through
 * stubs/hosts), with the certificate in stubs/adserver.p12, which the start and tests trust. It
 * serves what stubs/adserver.json holds: the app config, single ads by type and size, the charts
 * and their pages, and solid-colour ad images; it takes impression, install and screen reports.
 * Each request's signature is checked, and each hit is printed and kept in hits.
 */
public class AdServer {
    static final String BASE_URL = "https://adserver.example:8081";
    static final List<String> hits = Collections.synchronizedList(new ArrayList<String>());
    private static final Pattern APP = Pattern.compile("/api/v1/publishers/apps/(\\d+)(/.*)");
    private static final Pattern SINGLE_AD = Pattern.compile("/ads/types/(\\d+)");
    private static final Pattern IMPRESSION = Pattern.compile("/ads/(\\d+)/impressions");
    private static final Pattern CHART_PAGE = Pattern.compile("/charts/(\\w+)/ads");
    private static final Pattern INSTALL = Pattern.compile("/api/v1/apps/(\\d+)/installs");
    private static HttpsServer sServer;
    private static JsonObject sData;

    static synchronized void start() throws IOException, GeneralSecurityException {
        if (sServer != null) {
            return;
        }
        try (FileReader reader = new FileReader("stubs/adserver.json")) {
            sData = JsonParser.parseReader(reader).getAsJsonObject();
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream("stubs/adserver.p12")) {
            keys.load(in, "adserver".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, "adserver".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        sServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 8081), 0);
        sServer.setHttpsConfigurator(new HttpsConfigurator(tls));
        sServer.createContext("/", AdServer::handle);
        sServer.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "ad-server");
            thread.setDaemon(true);
            return thread;
        }));
        sServer.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] answer;
        int status = 200;
        String type = "application/json";
        if (path.startsWith("/images/")) {
            answer = image(exchange.getRequestURI().getQuery());
            type = "image/png";
        } else {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Headers headers = exchange.getRequestHeaders();
            String deviceId = headers.getFirst("a");
            JsonObject json;
            if (!NativeBridge.liteHash(body + path, deviceId, headers.getFirst("t")).equals(headers.getFirst("s"))) {
                json = error(401, "bad signature");
            } else {
                json = answer(path, body, deviceId);
            }
            if (json.get("error").getAsInt() != 0) {
                status = json.get("error").getAsInt();
            }
            String hit = path + (body.isEmpty() ? "" : " " + body) + " -> " + status;
            hits.add(hit);
            System.out.println("[ad server] " + hit);
            answer = json.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static JsonObject answer(String path, String body, String deviceId) {
        Matcher install = INSTALL.matcher(path);
        if (install.matches()) {
            return install(install.group(1), JsonParser.parseString(body).getAsJsonObject(), deviceId);
        }
        Matcher app = APP.matcher(path);
        if (!app.matches()) {
            return error(404, "not found");
        }
        String route = app.group(2);
        Map<String, String> params = form(body);
        Matcher matcher;
        if (route.equals("/config")) {
            return result(sData.get("config"));
        } else if (route.equals("/charts")) {
            return result(sData.get("charts"));
        } else if (route.equals("/screens") || IMPRESSION.matcher(route).matches()) {
            return result(null);
        } else if ((matcher = SINGLE_AD.matcher(route)).matches()) {
            for (JsonElement element : sData.getAsJsonArray("ads")) {
                JsonObject ad = element.getAsJsonObject();
                boolean sizeFits = !params.containsKey("adSize") || params.get("adSize").equals(field(ad, "adSize"));
                if (ad.get("type").getAsString().equals(matcher.group(1)) && sizeFits) {
                    return result(withUrls(ad.deepCopy()));
                }
            }
            return error(404, "no ad of that type and size");
        } else if ((matcher = CHART_PAGE.matcher(route)).matches()) {
            return chartPage(matcher.group(1), Integer.parseInt(params.get("pageSize")), Integer.parseInt(params.get("pageIndex")));
        }
        return error(404, "not found");
    }

    /**
     * Ranks pageIndex * pageSize + 1 onwards of the chart, up to its item count.
     */
    private static JsonObject chartPage(String key, int pageSize, int pageIndex) {
        for (JsonElement element : sData.getAsJsonArray("charts")) {
            JsonObject chart = element.getAsJsonObject();
            if (chart.get("key").getAsString().equals(key)) {
                int itemCount = chart.get("itemCount").getAsInt();
                JsonArray items = new JsonArray();
                for (int rank = pageIndex * pageSize + 1; rank <= Math.min(itemCount, (pageIndex + 1) * pageSize); rank++) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", rank);
                    item.addProperty("name", chart.get("name").getAsString() + " game " + rank);
                    item.addProperty("rank", rank);
                    item.addProperty("rating", 1 + rank % 5);
                    item.add("color", chart.get("color"));
                    items.add(withUrls(item));
                }
                JsonObject page = result(items);
                page.addProperty("pageIndex", pageIndex);
                page.addProperty("pageSize", pageSize);
                page.addProperty("itemCount", itemCount);
                return page;
            }
        }
        return error(404, "no such chart");
    }

    /**
     * Accepted when sign2 is the signature of the report's ids under its package name.
     */
    private static JsonObject install(String appId, JsonObject report, String deviceId) {
        String data = field(report, "packageBundle") + "|" + appId + "|" + field(report, "adId") + "|" + field(report, "publisherId")
                + "|" + field(report, "publisherAppId") + "|" + field(report, "impressionId") + "|" + field(report, "adClickId");
        if (!NativeBridge.liteHash(data, deviceId, field(report, "installTimestamp")).equals(field(report, "sign2"))) {
            return error(400, "bad sign2");
        }
        return result(null);
    }

    private static String field(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    private static JsonObject withUrls(JsonObject ad) {
        String id = ad.get("id").getAsString();
        ad.addProperty("imageUrl", BASE_URL + "/images/" + id + ".png?" + ad.get("color").getAsString().substring(1));
        ad.addProperty("trackingUrl", BASE_URL + "/click/" + id);
        return ad;
    }

    private static byte[] image(String colour) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, Integer.parseInt(colour, 16));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static Map<String, String> form(String body) {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            int index = pair.indexOf('=');
            if (index > 0) {
                params.put(URLDecoder.decode(pair.substring(0, index), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(index + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static JsonObject result(JsonElement result) {
        JsonObject json = new JsonObject();
        json.addProperty("error", 0);
        json.add("result", result);
        return json;
    }

    private static JsonObject error(int code, String message) {
        JsonObject json = new JsonObject();
        json.addProperty("error", code);
        json.addProperty("message", message);
        return json;
    }
}
