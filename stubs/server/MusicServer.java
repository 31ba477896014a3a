// Stand-in for the app's music server (the relative paths ApiService declares), which can't be had
// here: a small HTTP server on the JDK's com.sun.net.httpserver that computes every answer from the
// request and the catalogue it ships (stubs/server/catalogue.json).
// Run alone: java -cp <classes>:<gson.jar> server.MusicServer [port] [catalogue.json]
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class MusicServer {
    public static final String DEFAULT_CATALOGUE = "stubs/server/catalogue.json";
    private static final int SEARCH_PAGE_SIZE = 10;

    private final Gson gson = new Gson();
    private final JsonObject cat;
    private final Map<String, JsonObject> playlists = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> songs = new LinkedHashMap<>();
    private final Map<String, String> artistCovers = new LinkedHashMap<>();
    private final Map<String, String> userIds = new ConcurrentHashMap<>();
    /** What each user last synced, by user id. */
    private final Map<String, Map<String, String>> synced = new ConcurrentHashMap<>();
    /** Everything sent to feedback, note_device and datapoint, one line each. */
    public final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    private HttpServer http;

    public MusicServer(String cataloguePath) throws IOException {
        cat = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(cataloguePath)), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement a : cat.getAsJsonArray("artists")) {
            JsonObject artist = a.getAsJsonObject();
            artistCovers.put(str(artist, "name"), str(artist, "cover"));
            for (JsonElement s : artist.getAsJsonArray("songs")) {
                JsonArray song = s.getAsJsonArray();
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("song_name", song.get(1).getAsString());
                m.put("artist_name", str(artist, "name"));
                m.put("album_name", str(artist, "album"));
                m.put("youtube_id", song.get(0).getAsString());
                m.put("cover", str(artist, "cover"));
                m.put("duration", song.get(2).getAsString());
                m.put("views", song.get(3).getAsString());
                songs.put(song.get(0).getAsString(), m);
            }
        }
        for (JsonElement p : cat.getAsJsonArray("playlists")) {
            playlists.put(str(p.getAsJsonObject(), "id"), p.getAsJsonObject());
        }
    }

    /** Starts a server on 127.0.0.1 (port 0: a free one). */
    public static MusicServer start(int port, String cataloguePath) throws IOException {
        MusicServer server = new MusicServer(cataloguePath);
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.http.createContext("/", server::handle);
        server.http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "music-server");
            t.setDaemon(true);
            return t;
        }));
        server.http.start();
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        MusicServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0,
                args.length > 1 ? args[1] : DEFAULT_CATALOGUE);
        System.out.println("music server at " + server.baseUrl());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        Object answer;
        int code = 200;
        try {
            Map<String, String> q = params(ex);
            answer = answer(ex.getRequestURI().getPath(), q);
            if (answer == null) {
                code = 404;
                answer = status(404, "no such endpoint");
            }
        } catch (RuntimeException e) {
            code = 500;
            answer = status(500, String.valueOf(e));
        }
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private Object answer(String path, Map<String, String> q) {
        switch (path) {
            case "/maininfo/": return mainInfo(q);
            case "/showplaylist/": return showPlaylist(q.get("id"));
            case "/discovery_tab/": return discovery();
            case "/hot_word/": return hotWords(q.get("lang"));
            case "/show_tag_playlists/": return tagPlaylists(q);
            case "/search_info/": return search(q);
            case "/notice_list/": return notices(q.get("last_timestamp"));
            case "/thirdPartLogin/": return login(q.get("tpid"));
            case "/sync_playlist_data_2_cloud/": return sync(q);
            case "/commit_user_feedback/":
                if (empty(q.get("content"))) return status(400, "feedback content is empty");
                return keep(path, q);
            case "/note_device/": return keep(path, q);
            case "/datapoint": keep(path, q); return "ok";
            case "/privacy_statement/": return policy();
            default: return null;
        }
    }

    private Map<String, Object> mainInfo(Map<String, String> q) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (JsonObject p : playlists.values()) {
            if (p.has("tag")) all.add(recommend(p));
        }
        int size = intOr(q.get("page_size"), 20);
        Map<String, Object> topList = new LinkedHashMap<>();
        JsonObject charts = cat.getAsJsonObject("charts");
        topList.put("today_hits", Collections.singletonMap("playlist_id", str(charts, "today_hits")));
        topList.put("hot_charts", Collections.singletonMap("playlist_id", str(charts, "hot_charts")));
        List<Map<String, Object>> banners = new ArrayList<>();
        for (JsonElement b : cat.getAsJsonArray("banners")) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("new_img", str(b.getAsJsonObject(), "img"));
            m.put("playlist_id", str(b.getAsJsonObject(), "playlist"));
            banners.add(m);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("top_list", topList);
        data.put("banner", banners);
        data.put("recommend_playlist", page(all, intOr(q.get("page"), 1), size));
        data.put("total", (all.size() + size - 1) / size);
        return ok(data);
    }

    private Map<String, Object> showPlaylist(String id) {
        JsonObject p = id == null ? null : playlists.get(id);
        if (p == null) return status(404, "no playlist with id " + id);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("playlist_cover", str(p, "cover"));
        data.put("playlist_tag", tagName(str(p, "tag")));
        data.put("playlist_desc", str(p, "desc"));
        data.put("playlist_creator", str(p, "creator"));
        data.put("playlist_name", str(p, "name"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> s : songsOf(p)) {
            Map<String, Object> song = new LinkedHashMap<>(s);
            song.remove("duration");
            song.remove("views");
            list.add(song);
        }
        data.put("songs_info", list);
        return ok(data);
    }

    private Map<String, Object> discovery() {
        List<Map<String, Object>> trending = new ArrayList<>();
        for (JsonElement k : cat.getAsJsonArray("trending")) {
            List<Map<String, Object>> found = matching(k.getAsString());
            if (found.isEmpty()) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("key_word", k.getAsString());
            m.put("cover", found.get(0).get("cover"));
            m.put("youtube_id", found.get(0).get("youtube_id"));
            m.put("title", found.get(0).get("song_name"));
            trending.add(m);
        }
        List<Map<String, Object>> tags = new ArrayList<>();
        for (JsonElement t : cat.getAsJsonArray("tags")) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("tag_name", str(t.getAsJsonObject(), "name"));
            m.put("tag_id", str(t.getAsJsonObject(), "id"));
            List<Map<String, Object>> lists = new ArrayList<>();
            for (JsonObject p : playlists.values()) {
                if (!str(t.getAsJsonObject(), "id").equals(str(p, "tag"))) continue;
                Map<String, Object> pl = new LinkedHashMap<>();
                pl.put("playlist_cover", str(p, "cover"));
                pl.put("playlist_id", str(p, "id"));
                pl.put("play_cnts", str(p, "plays"));
                pl.put("playlist_fav", str(p, "fav"));
                pl.put("playlist_name", str(p, "name"));
                lists.add(pl);
            }
            m.put("playlists", lists);
            tags.add(m);
        }
        Map<String, Object> answer = status(200, "ok");
        answer.put("trending_search", trending);
        answer.put("data", tags);
        return answer;
    }

    /** The words of the asker's language; all words when none is in it. */
    private Map<String, Object> hotWords(String lang) {
        List<Map<String, Object>> all = new ArrayList<>();
        List<Map<String, Object>> own = new ArrayList<>();
        for (JsonElement w : cat.getAsJsonArray("hot_words")) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("word", w.getAsJsonArray().get(0).getAsString());
            m.put("language", w.getAsJsonArray().get(1).getAsString());
            all.add(m);
            if (m.get("language").equals(lang)) own.add(m);
        }
        return ok(own.isEmpty() ? all : own);
    }

    private Map<String, Object> tagPlaylists(Map<String, String> q) {
        String tagId = q.get("tag_id");
        if (tagName(tagId) == null) return status(404, "no tag with id " + tagId);
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject p : playlists.values()) {
            if (tagId.equals(str(p, "tag"))) list.add(recommend(p));
        }
        if (q.containsKey("page")) list = page(list, intOr(q.get("page"), 1), intOr(q.get("page_size"), 20));
        return ok(list);
    }

    /** Songs whose name, artist or album holds the keyword, and the artist with most of them. */
    private Map<String, Object> search(Map<String, String> q) {
        List<Map<String, Object>> found = matching(q.get("keyword"));
        Map<String, Integer> byArtist = new LinkedHashMap<>();
        for (Map<String, Object> s : found) {
            byArtist.merge((String) s.get("artist_name"), 1, Integer::sum);
        }
        String best = null;
        for (Map.Entry<String, Integer> e : byArtist.entrySet()) {
            if (best == null || e.getValue() > byArtist.get(best)) best = e.getKey();
        }
        Map<String, Object> server = new LinkedHashMap<>();
        for (JsonObject p : playlists.values()) {
            if (best != null && best.equals(str(p, "artist"))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("playlist_id", str(p, "id"));
                m.put("artist_name", best);
                m.put("playlist_cover", str(p, "cover"));
                server.put("best_match", m);
            }
        }
        List<Map<String, Object>> results = new ArrayList<>();
        for (Map<String, Object> s : page(found, intOr(q.get("page"), 1), SEARCH_PAGE_SIZE)) {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("title", s.get("song_name"));
            r.put("youtube_id", s.get("youtube_id"));
            r.put("uploader", s.get("artist_name"));
            r.put("duration", s.get("duration"));
            r.put("views", s.get("views"));
            r.put("cover", s.get("cover"));
            results.add(r);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("youtube_results", results);
        data.put("server_results", server);
        return ok(data);
    }

    /** Notices that took effect after the given time (ms), newest first. */
    private Map<String, Object> notices(String lastTimestamp) {
        long after = lastTimestamp == null ? 0 : Long.parseLong(lastTimestamp);
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : cat.getAsJsonArray("notices")) {
            JsonObject n = e.getAsJsonObject();
            if (n.get("time").getAsLong() <= after) continue;
            Map<String, Object> song = songs.get(str(n, "song"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", str(n, "id"));
            m.put("tp_main_title", str(n, "title"));
            m.put("tp_content", str(n, "content"));
            m.put("tp_icon", str(n, "icon"));
            m.put("effective_time", str(n, "time"));
            m.put("create_time", str(n, "time"));
            m.put("own_sid", str(n, "song"));
            m.put("own_songname", song == null ? null : song.get("song_name"));
            m.put("own_pid", str(n, "playlist"));
            m.put("own_flag", n.has("song") ? "playsong" : n.has("playlist") ? "playlist" : "mainpage");
            list.add(m);
        }
        list.sort((a, b) -> Long.compare(Long.parseLong((String) b.get("effective_time")), Long.parseLong((String) a.get("effective_time"))));
        return ok(Collections.singletonMap("system", list));
    }

    /** One user per third-party id; user_is_sync tells whether that user's playlists were synced. */
    private Map<String, Object> login(String tpid) {
        Map<String, Object> answer = new LinkedHashMap<>();
        if (empty(tpid)) {
            answer.put("code", 400);
            answer.put("message", "tpid is missing");
            return answer;
        }
        String userId = userIds.computeIfAbsent(tpid, k -> String.valueOf(10001 + userIds.size()));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("user_id", userId);
        data.put("token", UUID.randomUUID().toString());
        data.put("user_is_sync", synced.containsKey(userId) ? "1" : "0");
        answer.put("code", 200);
        answer.put("message", "ok");
        answer.put("data", data);
        return answer;
    }

    private Map<String, Object> sync(Map<String, String> q) {
        if (empty(q.get("uid"))) return status(400, "uid is missing");
        synced.put(q.get("uid"), q);
        return status(200, "synced");
    }

    private Map<String, Object> policy() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement p : cat.getAsJsonArray("policy")) {
            list.add(Collections.singletonMap("statement", p.getAsString()));
        }
        return ok(list);
    }

    private Map<String, Object> keep(String path, Map<String, String> q) {
        String line = path + " " + gson.toJson(q);
        received.add(line);
        System.out.println("music server got " + line);
        return status(200, "ok");
    }

    private List<Map<String, Object>> songsOf(JsonObject p) {
        List<Map<String, Object>> list = new ArrayList<>();
        if (p.has("artist")) {
            for (Map<String, Object> s : songs.values()) {
                if (s.get("artist_name").equals(str(p, "artist"))) list.add(s);
            }
        } else {
            for (JsonElement id : p.getAsJsonArray("songs")) list.add(songs.get(id.getAsString()));
        }
        return list;
    }

    private List<Map<String, Object>> matching(String keyword) {
        List<Map<String, Object>> list = new ArrayList<>();
        if (empty(keyword) || keyword.trim().isEmpty()) return list;
        String k = keyword.trim().toLowerCase(Locale.ROOT);
        for (Map<String, Object> s : songs.values()) {
            if (((String) s.get("song_name")).toLowerCase(Locale.ROOT).contains(k)
                    || ((String) s.get("artist_name")).toLowerCase(Locale.ROOT).contains(k)
                    || ((String) s.get("album_name")).toLowerCase(Locale.ROOT).contains(k)) {
                list.add(s);
            }
        }
        return list;
    }

    private Map<String, Object> recommend(JsonObject p) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", str(p, "id"));
        m.put("name", str(p, "name"));
        m.put("cover", str(p, "cover"));
        m.put("tag", tagName(str(p, "tag")));
        m.put("tag_id", str(p, "tag"));
        m.put("play_cnts", str(p, "plays"));
        return m;
    }

    private String tagName(String tagId) {
        for (JsonElement t : cat.getAsJsonArray("tags")) {
            if (str(t.getAsJsonObject(), "id").equals(tagId)) return str(t.getAsJsonObject(), "name");
        }
        return null;
    }

    /** Page n (from 1) of the list; past the end an empty list. */
    private static <T> List<T> page(List<T> list, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= list.size() ? new ArrayList<T>() : list.subList(from, Math.min(list.size(), from + size));
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> answer = status(200, "ok");
        answer.put("data", data);
        return answer;
    }

    private static Map<String, Object> status(int status, String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", status);
        answer.put("msg", msg);
        return answer;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : null;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static int intOr(String s, int dflt) {
        return empty(s) ? dflt : Integer.parseInt(s);
    }

    /** The query and, for a form POST, the body's fields. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> q = new LinkedHashMap<>();
        parse(ex.getRequestURI().getRawQuery(), q);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
        }
        parse(new String(body.toByteArray(), StandardCharsets.UTF_8), q);
        return q;
    }

    private static void parse(String s, Map<String, String> into) throws UnsupportedEncodingException {
        if (empty(s)) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }
}
