// Stand-in for the web services the app calls (Places text search and details, OpenWeatherMap
// current weather and its icons, the ad-consent service, the server-ads service, the store's version page),
// one HttpServer on 127.0.0.1 answering from the data files in dataDir (stubs/data). Each app
// base URL setting is pointed at the URL start() returns. Run alone: main(<port>).
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class StandInServer {
    /** Whether the consent service places the user in the EEA. */
    public static boolean eeaUser = false;
    /** The last consent choice posted to the consent service (its JSON body). */
    public static volatile String consentSelection;
    /** The ad service's isStatusChanged flag. */
    public static boolean statusChanged = false;
    /** The store's current version of every app, and its date. */
    public static String storeVersion = "1.1.2";
    public static String storeUpdated = "2020-06-01";
    public static File dataDir = new File(System.getProperty("stubs.dir", "stubs"), "data");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static HttpServer server;
    private static String base;

    private StandInServer() {
    }

    /** Starts the server on port (0: a free one) and returns its base URL, ending with '/'. */
    public static synchronized String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", StandInServer::handle);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return base;
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    public static void main(String[] args) throws Exception {
        System.out.println("stand-in services at " + start(Integer.parseInt(args[0])));
        Thread.currentThread().join();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            String requestBody = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            switch (path) {
                // Every match comes back in one page with no next_page_token, and the key
                // parameter is never checked. The real Places text search pages 20 results at a
                // time and answers REQUEST_DENIED without a valid key.
                case "/api/place/textsearch/json": body = json(textSearch(query)); break;
                case "/api/place/details/json": body = json(details(query)); break;
                case "/data/2.5/weather": body = json(weather(query)); break;
                case "/consent/privacy-policy": body = json(consent()); break;
                case "/consent/policy-button": consentSelection = requestBody; body = "{\"success\":true}".getBytes(StandardCharsets.UTF_8); break;
                case "/app/getAds": body = json(ads()); break;
                case "/store/version":
                    body = json(object("versionName", storeVersion, "updated", storeUpdated));
                    break;
                default:
                    File file = new File(dataDir, path.substring(1));
                    if (path.length() > 1 && file.isFile()) {
                        body = Files.readAllBytes(file.toPath());
                        type = path.endsWith(".png") ? "image/png" : path.endsWith(".html") ? "text/html; charset=utf-8" : type;
                    } else {
                        code = 404;
                        body = json(object("error", "not found: " + path));
                    }
            }
        } catch (RuntimeException e) {
            code = 400;
            body = json(object("error", String.valueOf(e)));
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Places whose name or types hold a word of the query, within 50 km of location, nearest first. */
    private static JsonObject textSearch(Map<String, String> query) throws IOException {
        Set<String> words = words(query.getOrDefault("query", ""));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : read("places.json").getAsJsonArray()) {
            JsonObject place = element.getAsJsonObject().deepCopy();
            if (Collections.disjoint(words, words(place.get("name").getAsString() + " " + place.get("types")))) continue;
            place.remove("international_phone_number");
            found.add(place);
        }
        if (query.containsKey("location")) {
            String[] from = query.get("location").split(",");
            double lat = Double.parseDouble(from[0]), lng = Double.parseDouble(from[1]);
            // Farther than the service's largest search radius (50 km) is not nearby.
            found.removeIf(place -> distance(lat, lng, location(place, "lat"), location(place, "lng")) > 50000);
            found.sort(Comparator.comparingDouble(place -> distance(lat, lng, location(place, "lat"), location(place, "lng"))));
        }
        JsonArray results = new JsonArray();
        found.forEach(results::add);
        JsonObject answer = object("status", found.isEmpty() ? "ZERO_RESULTS" : "OK");
        answer.add("results", results);
        return answer;
    }

    private static JsonObject details(Map<String, String> query) throws IOException {
        for (JsonElement element : read("places.json").getAsJsonArray()) {
            // A request without placeid gets NOT_FOUND here, whereas the real details service
            // answers INVALID_REQUEST when a required parameter is missing.
            if (!element.getAsJsonObject().get("place_id").getAsString().equals(query.get("placeid"))) continue;
            JsonObject answer = object("status", "OK");
            answer.add("result", element);
            return answer;
        }
        return object("status", "NOT_FOUND");
    }

    /** The nearest station's weather, its Kelvin temperature in the requested units. */
    private static JsonObject weather(Map<String, String> query) throws IOException {
        // Only lat and lon locate a station, and appid goes unchecked. A q, id or zip query fails
        // here with a 400 from the caught exception, whereas OpenWeatherMap looks those up and
        // answers 401 without a valid appid.
        double lat = Double.parseDouble(query.get("lat")), lon = Double.parseDouble(query.get("lon"));
        JsonObject station = null;
        for (JsonElement element : read("weather.json").getAsJsonArray()) {
            JsonObject candidate = element.getAsJsonObject();
            if (station == null || distance(lat, lon, candidate.get("lat").getAsDouble(), candidate.get("lon").getAsDouble())
                    < distance(lat, lon, station.get("lat").getAsDouble(), station.get("lon").getAsDouble()))
                station = candidate;
        }
        double kelvin = station.get("temp").getAsDouble();
        String units = query.getOrDefault("units", "standard");
        double temp = units.equals("metric") ? kelvin - 273.15 : units.equals("imperial") ? (kelvin - 273.15) * 9 / 5 + 32 : kelvin;
        JsonObject coord = new JsonObject();
        coord.add("lon", station.get("lon"));
        coord.add("lat", station.get("lat"));
        JsonArray weather = new JsonArray();
        weather.add(object("main", station.get("main").getAsString(), "description", station.get("description").getAsString(),
                "icon", station.get("icon").getAsString()));
        JsonObject main = new JsonObject();
        main.addProperty("temp", Math.round(temp * 100) / 100.0);
        main.add("pressure", station.get("pressure"));
        main.add("humidity", station.get("humidity"));
        // The answer holds only name, coord, weather, main and cod, whereas the real
        // current-weather response also carries fields such as wind, clouds, sys and dt.
        JsonObject answer = object("name", station.get("name").getAsString());
        answer.add("coord", coord);
        answer.add("weather", weather);
        answer.add("main", main);
        answer.addProperty("cod", 200);
        return answer;
    }

    private static JsonObject consent() {
        JsonObject data = new JsonObject();
        data.addProperty("is_eea", eeaUser);
        data.add("account", object("url_pp", base + "policy.html"));
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer;
    }

    private static JsonObject ads() throws IOException {
        JsonObject answer = read("ads.json").getAsJsonObject();
        for (JsonElement app : answer.getAsJsonArray("data"))
            app.getAsJsonObject().addProperty("appLogo", base + app.getAsJsonObject().get("appLogo").getAsString());
        answer.addProperty("isStatusChanged", statusChanged);
        return answer;
    }

    private static JsonElement read(String name) throws IOException {
        return GSON.fromJson(new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8), JsonElement.class);
    }

    private static JsonObject object(String... keysAndValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) object.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        return object;
    }

    private static byte[] json(JsonElement element) {
        return GSON.toJson(element).getBytes(StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) continue;
            String[] keyValue = pair.split("=", 2);
            try {
                query.put(URLDecoder.decode(keyValue[0], "UTF-8"), keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return query;
    }

    private static Set<String> words(String text) {
        Set<String> words = new HashSet<>(Arrays.asList(text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{Nd}]+")));
        words.remove("");
        return words;
    }

    private static double location(JsonObject place, String key) {
        return place.getAsJsonObject("geometry").getAsJsonObject("location").get(key).getAsDouble();
    }

    /** Great-circle distance in metres. */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.asin(Math.sqrt(a));
    }
}
