// Stand-in for the diary web server (/web/Diary) and the translation service (/web/Translate).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike a real translation service, /web/Translate returns the query text unchanged as the
 * translated result. It reports the source language as Chinese only when the text has a Han
 * character, and as English otherwise.
 */
public class DiaryServer {
    private static HttpServer server;
    private static Map<String, JsonObject> notes;
    private static List<JsonObject> bin;
    private static int lastId;

    /** Starts the server on a free loopback port (once) and returns its base address. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            notes = new LinkedHashMap<>();
            bin = new ArrayList<>();
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/web/Diary", DiaryServer::diary);
            server.createContext("/web/Translate", DiaryServer::translate);
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void diary(HttpExchange exchange) throws IOException {
        Map<String, List<String>> params = params(exchange);
        String answer = "ok";
        for (String type : get(params, "type")) {
            JsonObject note = first(params, "body");
            switch (type) {
                case "insert_diary":
                    note.addProperty("contentid", String.valueOf(++lastId));
                    notes.put(String.valueOf(lastId), note);
                    break;
                case "update_diary":
                    JsonObject old = notes.get(note.get("contentid").getAsString());
                    if (old != null) {
                        for (Map.Entry<String, JsonElement> e : note.entrySet()) old.add(e.getKey(), e.getValue());
                    }
                    break;
                case "delete_diary":
                    notes.remove(get(params, "contentid").get(0));
                    break;
                case "insert_recyclerbin":
                    bin.add(note);
                    break;
                case "select_diary":
                case "select_recyclerbin":
                    JsonArray array = new JsonArray();
                    String userid = get(params, "userid").get(0);
                    for (JsonObject n : type.equals("select_diary") ? notes.values() : bin) {
                        if (n.has("userid") && n.get("userid").getAsString().equals(userid)) array.add(n);
                    }
                    answer = array.toString();
                    break;
            }
        }
        send(exchange, answer);
    }

    private static void translate(HttpExchange exchange) throws IOException {
        Map<String, List<String>> params = params(exchange);
        List<String> q = get(params, "q");
        String text = q.isEmpty() ? get(params, "text").get(0) : q.get(0);
        JsonObject result = new JsonObject();
        result.addProperty("dst", text);
        JsonArray results = new JsonArray();
        results.add(result);
        JsonObject answer = new JsonObject();
        answer.addProperty("from", text.codePoints().anyMatch(c ->
                Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) ? "zh" : "en");
        answer.add("tans_results", results);
        send(exchange, answer.toString());
    }

    private static JsonObject first(Map<String, List<String>> params, String name) {
        List<String> values = get(params, name);
        return values.isEmpty() ? null : JsonParser.parseString(values.get(0)).getAsJsonArray().get(0).getAsJsonObject();
    }

    private static List<String> get(Map<String, List<String>> params, String name) {
        return params.getOrDefault(name, new ArrayList<>());
    }

    /** Query string and urlencoded form body together, repeated names kept in order. */
    private static Map<String, List<String>> params(HttpExchange exchange) throws IOException {
        Map<String, List<String>> params = new LinkedHashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String part : (exchange.getRequestURI().getRawQuery() + "&" + body).split("&")) {
            int i = part.indexOf('=');
            if (i <= 0) continue;
            params.computeIfAbsent(URLDecoder.decode(part.substring(0, i), StandardCharsets.UTF_8), k -> new ArrayList<>())
                    .add(URLDecoder.decode(part.substring(i + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    private static void send(HttpExchange exchange, String answer) throws IOException {
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
