/*
 * Answers the app's four YouTube Data API calls and its thumbnail fetches from fixed data on a
 * local HttpServer. Unlike the API, it checks no key and ignores part, maxResults and pageToken,
 * giving every match in one response without nextPageToken or pageInfo.
 */
package youtube;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the YouTube Data API v3, which can't be reached from here: serves the calls that
 * Mindful makes (search, playlistItems, playlists and videos) and the thumbnails, over HTTP on
 * 127.0.0.1, answering from channel.json beside this file. Every thumbnail is thumbnail.png.
 * An unknown playlist's items give 404, as the API answers; other unknown ids give no items.
 */
public class YoutubeApiStub {

    private final JsonObject data;
    private final byte[] thumbnail;
    private final String address;

    private YoutubeApiStub(String address) throws IOException {
        this.address = address;
        try (InputStream json = YoutubeApiStub.class.getResourceAsStream("channel.json");
             InputStream png = YoutubeApiStub.class.getResourceAsStream("thumbnail.png")) {
            data = JsonParser.parseReader(new InputStreamReader(json, StandardCharsets.UTF_8)).getAsJsonObject();
            thumbnail = png.readAllBytes();
        }
    }

    /**
     * Starts the stand-in on a free port and returns its API address, which ends in
     * "/youtube/v3/".
     */
    public static String start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        YoutubeApiStub stub = new YoutubeApiStub("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        server.createContext("/", stub::handle);
        server.start();
        return stub.address + "youtube/v3/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        if (path.startsWith("/thumbnails/")) {
            send(exchange, 200, "image/png", thumbnail);
            return;
        }
        JsonArray items = new JsonArray();
        String channelId = data.getAsJsonObject("channel").get("id").getAsString();
        switch (path) {
            case "/youtube/v3/search":
                if (channelId.equals(query.get("channelId"))) {
                    search(items);
                }
                break;
            case "/youtube/v3/playlistItems":
                if (find("playlists", query.get("playlistId")) == null) {
                    send(exchange, 404, "application/json; charset=UTF-8",
                            "{\"error\":{\"code\":404,\"message\":\"playlistNotFound\"}}".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                playlistItems(query.get("playlistId"), items);
                break;
            case "/youtube/v3/playlists":
                // Only channelId selects playlists here; an id or mine parameter, which the API
                // accepts, gets no items.
                if (channelId.equals(query.get("channelId"))) {
                    for (JsonElement playlist : data.getAsJsonArray("playlists")) {
                        items.add(item("youtube#playlist", playlist.getAsJsonObject().get("id"), snippet(playlist.getAsJsonObject())));
                    }
                }
                break;
            case "/youtube/v3/videos":
                for (String id : query.getOrDefault("id", "").split(",")) {
                    JsonObject video = find("videos", id);
                    if (video != null) {
                        // Only id and contentDetails.duration come back, whatever part asks for,
                        // where the API returns each requested part, such as snippet.
                        JsonObject details = new JsonObject();
                        details.add("duration", video.get("duration"));
                        JsonObject item = item("youtube#video", video.get("id"), null);
                        item.add("contentDetails", details);
                        items.add(item);
                    }
                }
                break;
            default:
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("kind", "youtube#listResponse");
        body.add("items", items);
        send(exchange, 200, "application/json; charset=UTF-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The channel's own entry, then its videos, newest first. */
    private void search(JsonArray items) {
        JsonObject channel = data.getAsJsonObject("channel");
        items.add(item("youtube#searchResult", resourceId("youtube#channel", "channelId", channel.get("id")), snippet(channel)));
        List<JsonObject> videos = new ArrayList<>();
        data.getAsJsonArray("videos").forEach(video -> videos.add(video.getAsJsonObject()));
        // Results are always newest first by publishedAt, and q, type and order are ignored; the
        // API's search orders by relevance unless order says otherwise.
        videos.sort(Comparator.comparing((JsonObject video) -> video.get("publishedAt").getAsString()).reversed());
        for (JsonObject video : videos) {
            items.add(item("youtube#searchResult", resourceId("youtube#video", "videoId", video.get("id")), snippet(video)));
        }
    }

    private void playlistItems(String playlistId, JsonArray items) {
        JsonObject playlist = find("playlists", playlistId);
        int position = 0;
        for (JsonElement videoId : playlist.getAsJsonArray("videos")) {
            JsonObject snippet = snippet(find("videos", videoId.getAsString()));
            snippet.addProperty("playlistId", playlistId);
            snippet.addProperty("position", position);
            snippet.add("resourceId", resourceId("youtube#video", "videoId", videoId));
            items.add(item("youtube#playlistItem", new JsonPrimitive(playlistId + "." + position++), snippet));
        }
    }

    private JsonObject find(String list, String id) {
        for (JsonElement element : data.getAsJsonArray(list)) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject item(String kind, JsonElement id, JsonObject snippet) {
        JsonObject item = new JsonObject();
        item.addProperty("kind", kind);
        item.add("id", id);
        if (snippet != null) {
            item.add("snippet", snippet);
        }
        return item;
    }

    private static JsonObject resourceId(String kind, String key, JsonElement id) {
        JsonObject resourceId = new JsonObject();
        resourceId.addProperty("kind", kind);
        resourceId.add(key, id);
        return resourceId;
    }

    /** Title, description and publishedAt where the data has them, and the thumbnails. */
    private JsonObject snippet(JsonObject source) {
        JsonObject snippet = new JsonObject();
        for (String key : new String[]{"publishedAt", "title", "description"}) {
            if (source.has(key)) {
                snippet.add(key, source.get(key));
            }
        }
        snippet.add("channelId", data.getAsJsonObject("channel").get("id"));
        JsonObject thumbnails = new JsonObject();
        for (JsonElement size : source.getAsJsonArray("thumbnails")) {
            JsonObject image = new JsonObject();
            image.addProperty("url", address + "thumbnails/" + source.get("id").getAsString() + "/" + size.getAsString() + ".png");
            thumbnails.add(size.getAsString(), image);
        }
        snippet.add("thumbnails", thumbnails);
        return snippet;
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
