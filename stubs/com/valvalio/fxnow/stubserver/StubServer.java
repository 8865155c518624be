// Stand-in for the program's web services: a loopback HTTP server answering from a catalogue folder (see the path list below).
package com.valvalio.fxnow.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Loopback stand-in of every web service the program calls. Start: {@code StubServer.start(port, catalogueDir)}
 * (or {@code main [port] [catalogueDir]}; system properties {@code stubserver.port}, {@code stubserver.catalogue}),
 * {@code stop()}. Default port {@link #DEFAULT_PORT} (= the port in res/values/strings_server.xml), binds 127.0.0.1 only.
 *
 * Paths served (all answers computed from the catalogue folder and the request):
 * <pre>
 *  GET  /config/fapi | /config/global | /config/tv-auth     config documents (catalogue config/*.json, {base}/{host} filled in)
 *  GET  /config/mvpd-logos | /config/mvpd-whitelist | /config/fwhashmapping.json   from providers.json
 *  GET  /slides/{id}                                          slides.json
 *  GET  /fapi/{videos|shows|featured|schedule|heartbeat|character-landing|characters|collections|photos|related|homepage}
 *        filter[field][ne|gte|lte]=a%7Cb, fields=a,b.c (projection), order=field:asc|desc, limit, offset
 *  GET  /gsa/search?q&amp;num&amp;start&amp;getfields&amp;requiredfields&amp;partialfields   search XML (GSP)
 *  GET  /channelfinder/FXX_zip.xml?zip= | /channelfinder/FXX_ProviderMessage.xml?clientid=
 *  POST /mvpd, GET|PUT /mvpd/{userId}                         parental-control accounts (header Authorization), in memory
 *  GET  /settings/parental-controls/reset-app-pin-request/{userId}   PIN reset (clears the stored PIN)
 *  GET  /smil/{guid}?aspect=16x9|4x3[&amp;commentary=true]&amp;format=SMIL|redirect&amp;auth=
 *        SMIL: smil/body/seq/par: video[src,title,abstract,copyright,dur="NNNms",guid,categories,keywords,provider,ratings,
 *        type,width,height,clipBegin="H:MM:SS",clipEnd="H:MM:SS"] with param[name,value] children, textstream[src,type]
 *        (dfxp and vtt), imagestream[src]; ad chapters (C3, chaptersStructure "dual") have title="ad".
 *        Errors: seq/ref[src,title,abstract,exception] with exception Expired | InvalidAuthToken | GeoLocationBlocked.
 *  GET  /media/{guid}/{variant}/master.m3u8, .../{kbps}.m3u8, .../seg{n}.ts      HLS for a video
 *  GET  /live/{network}/{feed}/master.m3u8, .../{kbps}.m3u8, .../seg{n}.ts       live HLS (sliding window)
 *  GET  /captions/{guid}.dfxp|.vtt, /thumbs/{guid}.json       captions and film-strip thumbnails
 *  POST /video_assets/{assetKey}/streams                      live-stream lookup (header "Authorization: mDialogAPI key"):
 *        201, Location, JSON {manifest, hd_manifest, low_manifest, stream_activity, stream_time_events, timed_metadata_events}
 *  POST /reggie/v1/{requestor}/regcode; GET /api/v1/authenticate; GET /api/v1/tokens/authn; GET /api/v1/authorize;
 *  GET  /api/v1/tokens/media; GET /api/v1/tokens/usermetadata; DELETE /api/v1/logout      TV clientless sign-in
 *  GET  /activate[?code=&amp;mvpd=]  /activate/submit?code&amp;mvpd&amp;user      the sign-in page for a registration code
 *  GET  /mvpd-login?mvpd=&amp;redirect_url=  /mvpd-login/submit  /logout?redirect_url=   phone provider sign-in pages
 *  POST|DELETE /concurrency/sessions/{mvpd}/{userId}[/{sessionId}]   stream concurrency (Location = session id)
 *  GET  /userstate/{signin|admin/signin|users/create|lists|lists/create|items|items/create|items/{id}/update|items/{id}/delete}
 *  GET  /img/{id}/{kind}.png?w=&amp;h=, /resize/{w}/{h}/{image url}     generated solid placeholder PNGs
 *  GET  /pages/{name}, /shop                                   legal/help pages (pages.json)
 *  GET  /ad/...                                                empty ad answer
 * </pre>
 * Catalogue folder: videos.json (episodes, clips, movies, trailers, movie extras; URLs and images are computed),
 * shows.json, collections.json, featured.json, homepage.json (feed_content, tune_in), schedule.json (per channel: feeds
 * east/west with their live asset keys, and a rotation laid out day by day), characters.json (characters, spotlights),
 * providers.json (TV providers: networks, zip prefixes, channel numbers, max ratings, temporary passes), photos.json,
 * slides.json, pages.json, config/{fapi,global,tv-auth}.json ({base} and {host} are replaced by this server's own).
 */
public final class StubServer {
    public static final int DEFAULT_PORT = 18080;
    public static final String SIMPSONS_SHOW_ID = "9aad7da1-093f-40f5-b371-fec4122f0d86";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private static final String SCHEDULE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";
    private static final List<String> RATINGS = java.util.Arrays.asList("TV-Y", "TV-Y7", "TV-G", "TV-PG", "TV-14", "TV-MA");
    private static final Map<String, int[]> IMAGE_SIZES = new HashMap<>();
    static {
        String[][] sizes = {{"thumbnail_16x9", "640", "360"}, {"poster_2x3", "400", "600"}, {"movie_detail", "1280", "720"},
                {"movie_detail_4x3", "1024", "768"}, {"movie_detail_2x3", "600", "900"}, {"movie_menu", "1280", "720"},
                {"movie_menu_4x3", "1024", "768"}, {"movie_menu_2x3", "600", "900"}, {"series_menu", "1280", "720"},
                {"clip_landing", "1280", "720"}, {"series_detail", "1280", "720"}, {"series_detail_2x3", "600", "900"},
                {"featured", "1280", "720"}, {"featured_2x3", "600", "900"}, {"featured_4x3", "1024", "768"},
                {"view_clips", "640", "360"}, {"series_menu_2x3", "600", "900"}, {"series_menu_4x3", "1024", "768"},
                {"schedule", "640", "360"}, {"logo", "300", "100"}, {"desktop", "1280", "720"}, {"tablet", "1024", "768"},
                {"mobile", "720", "1280"}, {"image", "640", "360"}, {"thumb", "160", "90"}};
        for (String[] s : sizes) IMAGE_SIZES.put(s[0], new int[]{Integer.parseInt(s[1]), Integer.parseInt(s[2])});
    }

    private final HttpServer server;
    private final File dir;
    private final String base;
    // in-memory service state
    private final Map<String, JsonObject> aslAccounts = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> regCodes = new ConcurrentHashMap<>();       // code -> {deviceId, expires, ...}
    private final Map<String, JsonObject> authn = new ConcurrentHashMap<>();          // deviceId -> {mvpd, userId, expires}
    private final Set<String> usedTempPasses = ConcurrentHashMap.newKeySet();         // deviceId|mvpd
    private final Map<String, long[]> cmSessions = new ConcurrentHashMap<>();         // mvpd/user/id -> {expires}
    private final Map<String, String> userTokens = new ConcurrentHashMap<>();         // token -> userId
    private final Set<String> stateUsers = ConcurrentHashMap.newKeySet();
    private final Set<String> adminTokens = ConcurrentHashMap.newKeySet();
    private final Map<String, JsonObject> stateLists = new ConcurrentHashMap<>();      // listId -> {user, context, title}
    private final Map<String, JsonObject> stateItems = new ConcurrentHashMap<>();      // itemId -> {list, uID, time, duration}
    private final Map<String, Integer> liveStreams = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(1000);
    private final Random random = new Random();

    private StubServer(int port, File catalogue) throws IOException {
        dir = catalogue;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** Starts the server on 127.0.0.1:port (0 = any free port) answering from the catalogue folder. */
    public static StubServer start(int port, File catalogue) throws IOException {
        if (!new File(catalogue, "videos.json").isFile()) {
            throw new IOException("not a catalogue folder: " + catalogue.getAbsolutePath());
        }
        return new StubServer(port, catalogue);
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return base;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stubserver.port", DEFAULT_PORT);
        File cat = new File(args.length > 1 ? args[1] : System.getProperty("stubserver.catalogue", "stubs/catalogue"));
        StubServer s = start(port, cat);
        System.out.println("stub server on " + s.getBaseUrl() + " from " + cat.getAbsolutePath());
    }

    // ------------------------------------------------------------------------------------------------------------
    // request plumbing

    private static final class Req {
        HttpExchange ex;
        String method;
        String path;
        String[] seg;
        Map<String, List<String>> params = new LinkedHashMap<>();
        String body = "";

        String p(String name) {
            List<String> v = params.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }
    }

    private static final class Resp {
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] body = new byte[0];
        Map<String, String> headers = new LinkedHashMap<>();

        static Resp json(int code, JsonElement e) {
            Resp r = new Resp();
            r.code = code;
            r.body = GSON.toJson(e).getBytes(StandardCharsets.UTF_8);
            return r;
        }

        static Resp text(int code, String type, String text) {
            Resp r = new Resp();
            r.code = code;
            r.type = type;
            r.body = text.getBytes(StandardCharsets.UTF_8);
            return r;
        }

        static Resp redirect(String location) {
            Resp r = text(302, "text/html; charset=utf-8", "<a href=\"" + esc(location) + "\">continue</a>");
            r.headers.put("Location", location);
            return r;
        }

        static Resp error(int code, String message) {
            JsonObject o = new JsonObject();
            o.addProperty("status", code);
            o.addProperty("message", message);
            return json(code, o);
        }
    }

    /** Percent-decodes without turning '+' into a space (device ids are raw Base64). */
    static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static void parseParams(String raw, Map<String, List<String>> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            into.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Resp resp;
        Req r = new Req();
        try {
            r.ex = ex;
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getRawPath();
            String rawPath = r.path;
            r.path = decode(rawPath);
            r.seg = r.path.replaceAll("^/+", "").split("/");
            parseParams(ex.getRequestURI().getRawQuery(), r.params);
            try (InputStream in = ex.getRequestBody()) {
                r.body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            String ct = r.header("Content-Type");
            if (ct != null && ct.startsWith("application/x-www-form-urlencoded")) parseParams(r.body, r.params);
            resp = route(r, rawPath);
        } catch (Exception e) {
            e.printStackTrace();
            resp = Resp.error(500, String.valueOf(e));
        }
        if (resp == null) resp = Resp.error(404, "no such resource: " + r.path);
        for (Map.Entry<String, String> h : resp.headers.entrySet()) ex.getResponseHeaders().set(h.getKey(), h.getValue());
        ex.getResponseHeaders().set("Content-Type", resp.type);
        boolean empty = resp.code == 204 || resp.code == 304 || "HEAD".equals(r.method);
        ex.sendResponseHeaders(resp.code, empty ? -1 : resp.body.length);
        if (!empty) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(resp.body);
            }
        }
        ex.close();
    }

    private Resp route(Req r, String rawPath) throws Exception {
        String s0 = r.seg[0];
        if (s0.equals("adobe-services") && r.seg.length > 1) {
            // the pay-TV sign-in service's own pages live under its base URL (R.string.adobe_pass)
            r.seg = java.util.Arrays.copyOfRange(r.seg, 1, r.seg.length);
            r.path = r.path.substring("/adobe-services".length());
            return route(r, rawPath.substring("/adobe-services".length()));
        }
        switch (s0) {
            case "": return index();
            case "config": return config(r);
            case "slides": return slides(r);
            case "fapi": return fapi(r);
            case "gsa": return search(r);
            case "channelfinder": return channelFinder(r);
            case "mvpd": return asl(r);
            case "settings": return pinReset(r);
            case "smil": return smil(r);
            case "media": case "live": return hls(r);
            case "captions": return captions(r);
            case "thumbs": return thumbs(r);
            case "video_assets": return liveStream(r);
            case "reggie": case "api": return clientless(r);
            case "activate": return activate(r);
            case "mvpd-login": case "logout": return phoneSignIn(r);
            case "concurrency": return concurrency(r);
            case "userstate": return userState(r);
            case "img": return image(r);
            case "resize": return resize(rawPath, r);
            case "pages": case "shop": return page(r);
            case "ad": return ad(r);
            default: return null;
        }
    }

    private Resp index() {
        StringBuilder b = new StringBuilder("<html><body><h1>Stub server</h1><ul>");
        for (String p : new String[]{"/config/fapi", "/config/global", "/config/tv-auth", "/config/mvpd-logos", "/fapi/shows",
                "/fapi/videos?limit=20", "/fapi/featured", "/fapi/collections", "/activate"}) {
            b.append("<li><a href=\"").append(p).append("\">").append(p).append("</a></li>");
        }
        return Resp.text(200, "text/html; charset=utf-8", b.append("</ul></body></html>").toString());
    }

    // ------------------------------------------------------------------------------------------------------------
    // catalogue access (read on every request, so edits to the folder show at once)

    private JsonElement load(String name) throws IOException {
        File f = new File(dir, name);
        if (!f.isFile()) return null;
        return JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
    }

    private List<JsonObject> list(String name) throws IOException {
        JsonElement e = load(name);
        List<JsonObject> out = new ArrayList<>();
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsJsonObject());
        return out;
    }

    private JsonObject obj(String name) throws IOException {
        JsonElement e = load(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject o, String k, int def) {
        String s = str(o, k);
        try {
            return s == null ? def : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private JsonObject find(List<JsonObject> items, String key, String value) {
        for (JsonObject o : items) if (value != null && value.equals(str(o, key))) return o;
        return null;
    }

    private String img(String id, String kind) {
        return base + "/img/" + slug(id) + "/" + kind + ".png";
    }

    static String slug(String s) {
        return s == null ? "none" : s.toLowerCase(Locale.US).replaceAll("[^a-z0-9]+", "-");
    }

    private JsonObject images(String id, String... kinds) {
        JsonObject o = new JsonObject();
        for (String k : kinds) o.addProperty(k, img(id, k));
        return o;
    }

    private String fill(String template) {
        return template.replace("{base}", base).replace("{host}", base.substring("http://".length()));
    }

    // ------------------------------------------------------------------------------------------------------------
    // config documents

    private Resp config(Req r) throws IOException {
        String name = r.seg.length > 1 ? r.seg[1] : "";
        List<JsonObject> providers = list("providers.json");
        switch (name) {
            case "fapi": {
                JsonObject c = JsonParser.parseString(fill(obj("config/fapi.json").toString())).getAsJsonObject();
                JsonArray top = new JsonArray();
                JsonArray noStream = new JsonArray();
                for (JsonObject p : providers) {
                    if (p.has("promoted") && p.get("promoted").getAsBoolean()) {
                        JsonObject m = new JsonObject();
                        m.addProperty("mvpdID", str(p, "id"));
                        m.addProperty("displayName", str(p, "displayName"));
                        m.addProperty("imageURL", img(str(p, "id"), "logo"));
                        top.add(m);
                    }
                    if (p.has("noStream") && p.get("noStream").getAsBoolean()) noStream.add(str(p, "id"));
                }
                c.add("mvpd_topshelf", top);
                JsonObject auth = new JsonObject();
                auth.add("no_stream_MVPDIds", noStream);
                c.add("authorization", auth);
                Set<String> seasons = new java.util.TreeSet<>(Comparator.comparingInt(Integer::parseInt));
                for (JsonObject v : list("videos.json")) {
                    if (SIMPSONS_SHOW_ID.equals(str(v, "show_id")) && aspects(v).contains("4x3") && str(v, "season") != null) {
                        seasons.add(String.valueOf(num(v, "season", 0)));
                    }
                }
                c.add("simpsonsSeasons_4x3Availability", GSON.toJsonTree(seasons));
                return Resp.json(200, c);
            }
            case "global":
            case "tv-auth":
                return Resp.json(200, JsonParser.parseString(fill(obj("config/" + name + ".json").toString())));
            case "mvpd-logos": {
                JsonObject mvpds = new JsonObject();
                for (JsonObject p : providers) {
                    JsonObject m = new JsonObject();
                    m.add("logos", images(str(p, "id"), "logo"));
                    // Every logo variant, the retina one included, points at the same generated
                    // placeholder logo.
                    m.getAsJsonObject("logos").addProperty("ipad_retina", img(str(p, "id"), "logo"));
                    JsonObject store = new JsonObject();
                    store.addProperty("android", base + "/pages/store-" + slug(str(p, "id")));
                    m.add("store_urls", store);
                    mvpds.add(str(p, "id"), m);
                }
                JsonObject o = new JsonObject();
                o.add("mvpds", mvpds);
                return Resp.json(200, o);
            }
            case "mvpd-whitelist": {
                JsonArray a = new JsonArray();
                for (JsonObject p : providers) if (p.has("whitelisted") && p.get("whitelisted").getAsBoolean()) a.add(str(p, "id"));
                return Resp.json(200, a);
            }
            case "fwhashmapping.json": {
                JsonObject map = new JsonObject();
                for (JsonObject p : providers) if (str(p, "freewheelHash") != null) map.addProperty(str(p, "id"), str(p, "freewheelHash"));
                JsonArray a = new JsonArray();
                a.add(map);
                JsonObject o = new JsonObject();
                o.add("adobe-freewheel-mvpdIDs", a);
                return Resp.json(200, o);
            }
            default:
                return null;
        }
    }

    private Resp slides(Req r) throws IOException {
        JsonElement group = r.seg.length > 1 ? obj("slides.json").get(r.seg[1]) : null;
        if (group == null) return Resp.error(404, "no slides " + r.path);
        JsonObject o = new JsonObject();
        o.add("slides", group);
        return Resp.json(200, o);
    }

    // ------------------------------------------------------------------------------------------------------------
    // content API

    private Resp fapi(Req r) throws IOException {
        String what = r.seg.length > 1 ? r.seg[1] : "";
        // Any non-empty Authentication header is accepted. The key's value is never compared with
        // anything.
        if (r.header("Authentication") == null || r.header("Authentication").isEmpty()) {
            return Resp.error(401, "missing Authentication key");
        }
        List<JsonObject> items;
        String key;
        switch (what) {
            case "videos": items = videos(); key = "videos"; break;
            case "shows": items = shows(); key = "shows"; break;
            case "collections": items = collections(); key = "collections"; break;
            case "featured": items = featured(); key = "featured"; break;
            case "characters": items = characterDetails(); key = "characters"; break;
            case "photos": items = photos(r); key = "photos"; break;
            case "schedule": items = schedule(r); key = "schedule"; break;
            case "character-landing": items = Collections.singletonList(characterLanding()); key = "character-landing"; break;
            case "heartbeat": items = Collections.singletonList(heartbeat()); key = "heartbeat"; break;
            case "homepage": items = Collections.singletonList(homepage()); key = "homepage"; break;
            case "related": items = related(r); key = "related"; break;
            default: return null;
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : items) if (matches(o, r.params)) out.add(o);
        sort(out, r.p("order"));
        int offset = Math.max(0, intParam(r, "offset", 0));
        int limit = intParam(r, "limit", out.size());
        out = out.subList(Math.min(offset, out.size()), Math.min(out.size(), offset + Math.max(0, limit)));
        Map<String, Set<String>> fields = fieldTree(r.p("fields"));
        JsonArray arr = new JsonArray();
        for (JsonObject o : out) arr.add(project(o, fields));
        JsonObject res = new JsonObject();
        res.add(key, arr);
        return Resp.json(200, res);
    }

    static int intParam(Req r, String name, int def) {
        try {
            return r.p(name) == null ? def : Integer.parseInt(r.p(name).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static final Pattern FILTER = Pattern.compile("filter\\[([^\\]]+)\\](?:\\[([a-z]+)\\])?");

    /** Applies every filter[field][op]=a|b parameter; schedule date ranges are applied when the schedule is built. */
    static boolean matches(JsonObject o, Map<String, List<String>> params) {
        for (Map.Entry<String, List<String>> e : params.entrySet()) {
            Matcher m = FILTER.matcher(e.getKey());
            if (!m.matches() || e.getValue().isEmpty()) continue;
            String field = m.group(1), op = m.group(2) == null ? "eq" : m.group(2);
            // filter[tags] is read only by photos, and the two date filters only by schedule. On
            // every other endpoint these three parameters are ignored.
            if (field.equals("ending_dt") || field.equals("airing_dt") || field.equals("tags")) continue;
            if (field.equals("fapi_show_id")) field = "show_id";
            JsonElement v = o.get(field);
            if (v == null && field.equals("_id")) v = o.get("guid");
            boolean hit = false;
            for (String want : e.getValue().get(0).split("\\|")) hit |= valueMatches(v, want.trim(), op.equals("ne") ? "eq" : op);
            if (op.equals("ne") ? hit : !hit) return false;
        }
        return true;
    }

    static boolean valueMatches(JsonElement v, String want, String op) {
        if (v == null || v.isJsonNull()) return false;
        if (v.isJsonArray()) {
            for (JsonElement x : v.getAsJsonArray()) if (valueMatches(x, want, op)) return true;
            return false;
        }
        if (!v.isJsonPrimitive()) return false;
        JsonPrimitive p = v.getAsJsonPrimitive();
        if (p.isBoolean()) {
            boolean w = want.equals("1") || want.equalsIgnoreCase("true");
            return p.getAsBoolean() == w;
        }
        if (p.isNumber()) {
            try {
                double a = p.getAsDouble(), b = Double.parseDouble(want);
                return op.equals("gte") ? a >= b : op.equals("lte") ? a <= b : a == b;
            } catch (NumberFormatException e) {
                return false;
            }
        }
        int c = p.getAsString().compareToIgnoreCase(want);
        return op.equals("gte") ? c >= 0 : op.equals("lte") ? c <= 0 : c == 0;
    }

    /** A show's episodes among the given videos, in their catalogue order. */
    static List<JsonObject> episodesOf(String showId, List<JsonObject> vids) {
        List<JsonObject> eps = new ArrayList<>();
        for (JsonObject v : vids) if (showId.equals(str(v, "show_id")) && "episode".equals(str(v, "type"))) eps.add(v);
        return eps;
    }

    static void sort(List<JsonObject> items, String order) {
        if (order == null || order.isEmpty()) return;
        String[] parts = order.split(":");
        final String field = parts[0];
        final boolean desc = parts.length > 1 && parts[1].equalsIgnoreCase("desc");
        items.sort((a, b) -> {
            JsonElement x = a.get(field), y = b.get(field);
            boolean nx = x == null || x.isJsonNull(), ny = y == null || y.isJsonNull();
            if (nx || ny) return nx == ny ? 0 : nx ? 1 : -1;
            int c;
            if (x.isJsonPrimitive() && x.getAsJsonPrimitive().isNumber() && y.isJsonPrimitive() && y.getAsJsonPrimitive().isNumber()) {
                c = Double.compare(x.getAsDouble(), y.getAsDouble());
            } else {
                c = x.getAsString().compareTo(y.getAsString());
            }
            return desc ? -c : c;
        });
    }

    /** "a,b,b.c" -> {a:{}, b:{c}}; null when no fields were asked for (everything is sent). */
    static Map<String, Set<String>> fieldTree(String fields) {
        if (fields == null || fields.trim().isEmpty()) return null;
        Map<String, Set<String>> t = new LinkedHashMap<>();
        for (String f : fields.split(",")) {
            f = f.trim();
            int dot = f.indexOf('.');
            String head = dot < 0 ? f : f.substring(0, dot);
            Set<String> sub = t.computeIfAbsent(head, k -> new LinkedHashSet<>());
            if (dot >= 0) sub.add(f.substring(dot + 1));
        }
        return t;
    }

    static JsonElement project(JsonElement e, Map<String, Set<String>> fields) {
        if (fields == null || e == null) return e;
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(project(x, fields));
            return a;
        }
        if (!e.isJsonObject()) return e;
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
            Set<String> sub = fields.get(en.getKey());
            if (sub == null) continue;
            out.add(en.getKey(), sub.isEmpty() ? en.getValue() : project(en.getValue(), fieldTree(String.join(",", sub))));
        }
        return out;
    }

    // ---- videos

    static List<String> aspects(JsonObject v) {
        List<String> a = new ArrayList<>();
        if (v.has("aspects")) for (JsonElement x : v.getAsJsonArray("aspects")) a.add(x.getAsString());
        else a.add("16x9");
        return a;
    }

    private List<JsonObject> videos() throws IOException {
        List<JsonObject> shows = list("shows.json");
        List<JsonObject> out = new ArrayList<>();
        long now = System.currentTimeMillis() / 1000;
        for (JsonObject src : list("videos.json")) {
            if (num(src, "availableDate", 0) > now) continue;
            out.add(video(src, shows));
        }
        return out;
    }

    private JsonObject video(JsonObject src, List<JsonObject> shows) {
        JsonObject v = src.deepCopy();
        String guid = str(v, "guid");
        String type = str(v, "type");
        JsonObject show = find(shows, "_id", str(v, "show_id"));
        if (show != null) {
            if (!v.has("showcode")) v.addProperty("showcode", str(show, "showcode"));
            if (!v.has("network")) v.addProperty("network", show.getAsJsonArray("network").get(0).getAsString());
            if (!v.has("genre")) v.addProperty("genre", str(show, "genre"));
        }
        if (!v.has("uID")) v.addProperty("uID", "uid-" + guid);
        if (!v.has("slug")) v.addProperty("slug", slug(str(v, "name")));
        v.addProperty("fullEpisode", "episode".equals(type));
        boolean commentary = v.has("commentary") && v.get("commentary").getAsBoolean();
        JsonObject urls = new JsonObject();
        for (String aspect : aspects(v)) {
            JsonObject en = new JsonObject();
            String fw = str(v, "freewheelId");
            en.addProperty("freewheelId", fw);
            en.addProperty("video_url", base + "/smil/" + guid + "?aspect=" + aspect + "&format=redirect");
            if (commentary) {
                en.addProperty("freewheelId_commentary", fw == null ? null : fw + "1");
                en.addProperty("video_url_commentary", base + "/smil/" + guid + "?aspect=" + aspect + "&commentary=true&format=redirect");
            }
            JsonObject lang = new JsonObject();
            lang.add("en_US", en);
            urls.add(aspect, lang);
        }
        v.add("video_urls", urls);
        v.addProperty("android_video_url", base + "/smil/" + guid + "?aspect=" + aspects(v).get(0) + "&format=redirect");
        JsonObject images = "movie".equals(type) || "movie-trailer".equals(type)
                ? images(guid, "thumbnail_16x9", "poster_2x3", "movie_detail", "movie_detail_4x3", "movie_detail_2x3",
                "movie_menu", "movie_menu_4x3", "movie_menu_2x3")
                : images(guid, "thumbnail_16x9");
        v.add("images", images);
        v.addProperty("img_url", img(guid, "thumbnail_16x9"));
        if (str(v, "rating") != null && !v.has("ratings")) {
            JsonArray ratings = new JsonArray();
            JsonObject rt = new JsonObject();
            rt.addProperty("rating", str(v, "rating"));
            ratings.add(rt);
            v.add("ratings", ratings);
        }
        return v;
    }

    private JsonObject videoByGuid(String guid) throws IOException {
        for (JsonObject v : videos()) if (guid.equals(str(v, "guid"))) return v;
        return null;
    }

    private List<JsonObject> related(Req r) throws IOException {
        String id = r.p("related_id");
        String type = r.p("type");
        List<JsonObject> all = videos();
        JsonObject src = find(all, "guid", id);
        List<JsonObject> out = new ArrayList<>();
        if (src == null) return out;
        for (JsonObject v : all) {
            if (v == src || (type != null && !type.equals(str(v, "type")))) continue;
            boolean sameShow = str(src, "show_id") != null && str(src, "show_id").equals(str(v, "show_id"));
            if ("movie".equals(type) || sameShow) out.add(v);
        }
        final String genre = str(src, "genre");
        out.sort(Comparator.comparing((JsonObject v) -> genre == null || !genre.equalsIgnoreCase(str(v, "genre")))
                .thenComparing(v -> -num(v, "playCount30", 0)));
        // the relation is computed, so the request's filters do not apply to these items
        r.params.keySet().removeIf(k -> k.startsWith("filter["));
        return out;
    }

    // ---- shows, collections, featured, photos, homepage, heartbeat

    private List<JsonObject> shows() throws IOException {
        List<JsonObject> vids = list("videos.json");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : list("shows.json")) {
            JsonObject o = s.deepCopy();
            String id = str(o, "_id");
            int eps = 0, clips = 0;
            for (JsonObject v : vids) {
                if (!id.equals(str(v, "show_id"))) continue;
                if ("episode".equals(str(v, "type"))) eps++;
                else if ("clip".equals(str(v, "type"))) clips++;
            }
            o.addProperty("playable_episodes", eps);
            o.addProperty("playable_clips", clips);
            o.add("images", images(id, "series_menu", "clip_landing", "series_detail", "series_detail_2x3", "poster_2x3",
                    "featured_2x3", "featured_4x3", "view_clips", "series_menu_2x3", "series_menu_4x3"));
            out.add(o);
        }
        return out;
    }

    private List<JsonObject> collections() throws IOException {
        List<JsonObject> vids = videos();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : list("collections.json")) {
            JsonObject o = c.deepCopy();
            JsonArray expanded = new JsonArray();
            for (JsonElement g : c.getAsJsonArray("videos")) {
                JsonObject v = find(vids, "guid", g.getAsString());
                if (v == null) continue;
                JsonObject cv = v.deepCopy();
                cv.addProperty("title", str(v, "name"));
                expanded.add(cv);
            }
            o.add("videos", expanded);
            o.add("images", images(str(c, "_id"), "thumbnail_16x9", "poster_2x3"));
            out.add(o);
        }
        return out;
    }

    private List<JsonObject> featured() throws IOException {
        List<JsonObject> out = new ArrayList<>();
        int i = 0;
        for (JsonObject f : list("featured.json")) {
            JsonObject o = f.deepCopy();
            String show = str(f, "show_id");
            if (str(f, "episode_guid") == null && str(f, "movie_guid") == null && str(f, "clip_guid") == null
                    && show != null && !SIMPSONS_SHOW_ID.equals(show)) {
                // the program reads a feature's video for every show but The Simpsons: the show's newest episode
                List<JsonObject> eps = episodesOf(show, videos());
                sort(eps, "airDate:desc");
                if (!eps.isEmpty()) o.addProperty("episode_guid", str(eps.get(0), "guid"));
                f = o;
            }
            String id = str(f, "episode_guid") != null ? str(f, "episode_guid") : str(f, "movie_guid") != null
                    ? str(f, "movie_guid") : str(f, "clip_guid") != null ? str(f, "clip_guid") : "featured-" + i;
            o.add("images", images(id, "featured", "featured_2x3", "featured_4x3"));
            out.add(o);
            i++;
        }
        return out;
    }

    private List<JsonObject> photos(Req r) throws IOException {
        String tags = r.p("filter[tags]");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : list("photos.json")) {
            Set<String> have = new HashSet<>();
            for (JsonElement t : p.getAsJsonArray("tags")) have.add(t.getAsString());
            boolean all = true;
            if (tags != null) for (String t : tags.split(",")) all &= have.contains(t.trim());
            if (!all) continue;
            JsonObject o = p.deepCopy();
            boolean portrait = have.contains("android_handset");
            boolean tv = have.contains("androidtv");
            JsonObject im = new JsonObject();
            im.addProperty("image", img(str(p, "_id"), "image") + (portrait ? "?w=720&h=1280" : tv ? "?w=1920&h=1080" : "?w=1280&h=800"));
            o.add("images", im);
            out.add(o);
        }
        return out;
    }

    private JsonObject homepage() throws IOException {
        JsonObject h = obj("homepage.json").deepCopy();
        List<JsonObject> feat = new ArrayList<>();
        for (JsonObject v : videos()) {
            if (SIMPSONS_SHOW_ID.equals(str(v, "show_id")) && v.has("featuredWeight")) feat.add(v);
        }
        sort(feat, "featuredWeight:asc");
        h.add("featured", GSON.toJsonTree(feat));
        for (String k : new String[]{"feed_content", "tune_in"}) {
            if (!h.has(k)) continue;
            int i = 0;
            for (JsonElement e : h.getAsJsonArray(k)) {
                JsonObject o = e.getAsJsonObject();
                if (!o.has("image")) o.addProperty("image", img(k + "-" + i, "image"));
                if (o.has("url")) o.addProperty("url", fill(str(o, "url")));
                if (o.has("link")) o.addProperty("link", fill(str(o, "link")));
                i++;
            }
        }
        return h;
    }

    private JsonObject heartbeat() throws IOException {
        Map<Integer, JsonObject> seasons = new java.util.TreeMap<>();
        for (JsonObject v : videos()) {
            if (!SIMPSONS_SHOW_ID.equals(str(v, "show_id")) || !"episode".equals(str(v, "type"))) continue;
            int s = num(v, "season", 0);
            JsonObject so = seasons.computeIfAbsent(s, k -> {
                JsonObject n = new JsonObject();
                n.addProperty("season", k);
                n.addProperty("watching", 0);
                n.add("episodes", new JsonArray());
                return n;
            });
            int count = num(v, "playCountDay", 0);
            JsonObject ep = new JsonObject();
            ep.addProperty("guid", str(v, "guid"));
            ep.addProperty("watch_count", count);
            ep.addProperty("title", str(v, "name"));
            ep.addProperty("image", img(str(v, "guid"), "thumbnail_16x9"));
            ep.addProperty("episode_number", num(v, "episode", 0));
            ep.addProperty("short_description", str(v, "description"));
            so.getAsJsonArray("episodes").add(ep);
            // The counts come from the catalogue's playCountDay values, so they do not change as
            // videos are played. A season's watching figure is the sum over its episodes, e.g. 120
            // + 80 gives 200.
            so.addProperty("watching", num(so, "watching", 0) + count);
        }
        JsonObject hb = new JsonObject();
        hb.addProperty("_id", SIMPSONS_SHOW_ID);
        hb.add("seasons", GSON.toJsonTree(new ArrayList<>(seasons.values())));
        return hb;
    }

    // ---- characters

    private JsonObject characterRef(JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", str(c, "_id"));
        o.addProperty("slug", slug(str(c, "name")));
        o.addProperty("name", str(c, "name"));
        o.add("images", images(str(c, "_id"), "desktop", "mobile", "tablet"));
        return o;
    }

    private JsonObject characterLanding() throws IOException {
        JsonObject cat = obj("characters.json");
        List<JsonObject> chars = new ArrayList<>();
        for (JsonElement e : cat.getAsJsonArray("characters")) chars.add(e.getAsJsonObject());
        chars.sort(Comparator.comparing(c -> str(c, "name")));
        Map<String, JsonObject> letters = new java.util.TreeMap<>();
        for (JsonObject c : chars) {
            String letter = str(c, "name").substring(0, 1).toLowerCase(Locale.US);
            JsonObject l = letters.computeIfAbsent(letter, k -> {
                JsonObject n = new JsonObject();
                n.addProperty("letter", k);
                n.add("featured_characters", new JsonArray());
                n.add("character_list", new JsonArray());
                return n;
            });
            boolean featured = c.has("featured") && c.get("featured").getAsBoolean();
            l.getAsJsonArray(featured ? "featured_characters" : "character_list").add(characterRef(c));
        }
        JsonArray spots = new JsonArray();
        if (cat.has("spotlights")) {
            for (JsonElement e : cat.getAsJsonArray("spotlights")) {
                JsonObject s = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("_id", str(s, "_id"));
                o.addProperty("header", str(s, "header"));
                o.addProperty("subheader", str(s, "subheader"));
                o.add("background_image", images(str(s, "_id"), "desktop", "mobile", "tablet"));
                JsonArray cs = new JsonArray();
                for (JsonElement id : s.getAsJsonArray("characters")) {
                    JsonObject c = find(chars, "_id", id.getAsString());
                    if (c != null) cs.add(characterRef(c));
                }
                o.add("characters", cs);
                spots.add(o);
            }
        }
        JsonObject landing = new JsonObject();
        landing.addProperty("_id", "character-landing");
        landing.add("character_listing", GSON.toJsonTree(new ArrayList<>(letters.values())));
        landing.add("spotlight", spots);
        return landing;
    }

    private JsonObject momentVideo(JsonObject v) {
        JsonObject o = new JsonObject();
        o.addProperty("mpx_id", str(v, "uID"));
        o.addProperty("guid", str(v, "guid"));
        o.addProperty("title", str(v, "name"));
        o.addProperty("description", str(v, "description"));
        if (v.has("season")) o.addProperty("season", num(v, "season", 0));
        if (v.has("episode")) o.addProperty("episode", num(v, "episode", 0));
        o.addProperty("thumbnail", img(str(v, "guid"), "thumbnail_16x9"));
        return o;
    }

    private List<JsonObject> characterDetails() throws IOException {
        JsonObject cat = obj("characters.json");
        List<JsonObject> chars = new ArrayList<>();
        for (JsonElement e : cat.getAsJsonArray("characters")) chars.add(e.getAsJsonObject());
        List<JsonObject> vids = videos();
        List<JsonObject> cols = list("collections.json");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : chars) {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"_id", "name", "title", "description", "bio", "occupation", "full_name",
                    "ultimate_dream", "career_pinnacle", "voiced_by"}) {
                if (c.has(k)) o.add(k, c.get(k));
            }
            String id = str(c, "_id");
            o.addProperty("show_id", SIMPSONS_SHOW_ID);
            o.addProperty("slug", slug(str(c, "name")));
            JsonObject photos = new JsonObject();
            photos.add("hero", images(id, "desktop", "mobile", "tablet"));
            o.add("photos", photos);
            JsonObject first = str(c, "first_appearance") == null ? null : find(vids, "guid", str(c, "first_appearance"));
            if (first != null) o.add("first_appearance_video", momentVideo(first));
            JsonArray rel = new JsonArray();
            if (c.has("relatives")) for (JsonElement r : c.getAsJsonArray("relatives")) {
                JsonObject rc = find(chars, "_id", r.getAsString());
                if (rc == null) continue;
                JsonObject ro = new JsonObject();
                ro.addProperty("id", str(rc, "_id"));
                ro.addProperty("slug", slug(str(rc, "name")));
                ro.addProperty("name", str(rc, "name"));
                ro.add("image", images(str(rc, "_id"), "desktop", "mobile", "tablet"));
                rel.add(ro);
            }
            o.add("related_characters", rel);
            JsonArray moments = new JsonArray();
            if (c.has("moments")) for (JsonElement g : c.getAsJsonArray("moments")) {
                JsonObject v = find(vids, "guid", g.getAsString());
                if (v != null) moments.add(momentVideo(v));
            }
            o.add("moments", moments);
            JsonArray playlists = new JsonArray();
            if (c.has("playlists")) for (JsonElement p : c.getAsJsonArray("playlists")) {
                JsonObject col = find(cols, "_id", p.getAsString());
                if (col == null) continue;
                JsonObject po = new JsonObject();
                po.addProperty("id", str(col, "_id"));
                po.addProperty("title", str(col, "title"));
                JsonArray pv = new JsonArray();
                for (JsonElement g : col.getAsJsonArray("videos")) {
                    JsonObject v = find(vids, "guid", g.getAsString());
                    if (v != null) pv.add(momentVideo(v));
                }
                po.add("videos", pv);
                playlists.add(po);
            }
            o.add("playlists", playlists);
            JsonObject quotes = new JsonObject();
            quotes.add("background", images(id + "-quotes", "desktop", "mobile", "tablet"));
            JsonArray qi = new JsonArray();
            if (c.has("quotes")) for (JsonElement q : c.getAsJsonArray("quotes")) {
                JsonObject qo = q.getAsJsonObject();
                JsonObject v = find(vids, "guid", str(qo, "guid"));
                JsonObject item = v == null ? new JsonObject() : momentVideo(v);
                item.remove("thumbnail");
                item.remove("description");
                item.addProperty("text", str(qo, "text"));
                qi.add(item);
            }
            quotes.add("items", qi);
            o.add("quotes", quotes);
            out.add(o);
        }
        return out;
    }

    // ---- schedule: the catalogue gives each channel a rotation; airings are laid out for the asked window

    private List<JsonObject> schedule(Req r) throws IOException {
        Date from = parseDate(r.p("filter[ending_dt][gte]"));
        Date to = parseDate(r.p("filter[airing_dt][lte]"));
        long now = System.currentTimeMillis();
        if (from == null) from = new Date(now - 3600_000L);
        if (to == null) to = new Date(from.getTime() + 24 * 3600_000L);
        // Without date filters the window runs from one hour ago to 24 hours after that. A longer
        // window is cut to 16 days from its start.
        if (to.getTime() - from.getTime() > 16L * 24 * 3600_000L) to = new Date(from.getTime() + 16L * 24 * 3600_000L);
        List<JsonObject> shows = list("shows.json");
        List<JsonObject> vids = list("videos.json");
        List<JsonObject> out = new ArrayList<>();
        JsonObject cat = obj("schedule.json");
        for (JsonElement ce : cat.getAsJsonArray("channels")) {
            JsonObject ch = ce.getAsJsonObject();
            JsonArray rotation = ch.getAsJsonArray("rotation");
            for (String feed : ch.getAsJsonObject("feeds").keySet()) {
                TimeZone tz = TimeZone.getTimeZone(feed.equals("west") ? "America/Los_Angeles" : "America/New_York");
                SimpleDateFormat fmt = new SimpleDateFormat(SCHEDULE_FORMAT, Locale.US);
                fmt.setTimeZone(tz);
                Calendar day = Calendar.getInstance(tz, Locale.US);
                // Laying out starts at local midnight of the day before the window. An airing that
                // began before the window and still runs is therefore kept, since an airing is
                // kept when it ends after from and starts no later than to.
                day.setTimeInMillis(from.getTime() - 24 * 3600_000L);
                day.set(Calendar.HOUR_OF_DAY, 0);
                day.set(Calendar.MINUTE, 0);
                day.set(Calendar.SECOND, 0);
                day.set(Calendar.MILLISECOND, 0);
                while (day.getTimeInMillis() <= to.getTime()) {
                    long start = day.getTimeInMillis();
                    Calendar next = (Calendar) day.clone();
                    next.add(Calendar.DAY_OF_YEAR, 1);
                    long dayEnd = next.getTimeInMillis();
                    // Airings come from the catalogue's rotation, not from a real schedule. Each
                    // local day starts at rotation entry day-of-year mod rotation size, e.g. day
                    // 40 with three entries starts at entry 1, then 2, 0, 1 and so on. Each entry
                    // takes its duration (30 minutes if unset), and the last one is cut at
                    // midnight.
                    int idx = day.get(Calendar.DAY_OF_YEAR) % rotation.size();
                    int slot = 0;
                    while (start < dayEnd) {
                        JsonObject prog = rotation.get((idx + slot) % rotation.size()).getAsJsonObject();
                        int minutes = (int) Math.min(num(prog, "duration", 30), (dayEnd - start) / 60_000L);
                        long end = start + minutes * 60_000L;
                        if (end > from.getTime() && start <= to.getTime()) {
                            out.add(airing(ch, feed, prog, start, minutes, fmt, shows, vids, day.get(Calendar.DAY_OF_YEAR) + slot));
                        }
                        start = end;
                        slot++;
                    }
                    day.add(Calendar.DAY_OF_YEAR, 1);
                }
            }
        }
        out.sort(Comparator.comparing(o -> parseDate(str(o, "airing_dt"))));
        return out;
    }

    private JsonObject airing(JsonObject ch, String feed, JsonObject prog, long start, int minutes, SimpleDateFormat fmt,
                              List<JsonObject> shows, List<JsonObject> vids, int turn) {
        JsonObject a = new JsonObject();
        String network = str(ch, "network");
        a.addProperty("_id", network + "-" + feed + "-" + (start / 60_000L));
        a.addProperty("network", network);
        a.addProperty("tz", feed.equals("west") ? "PST" : "EST");
        a.addProperty("airing_dt", fmt.format(new Date(start)));
        a.addProperty("ending_dt", fmt.format(new Date(start + minutes * 60_000L)));
        a.addProperty("duration", minutes);
        JsonObject show = find(shows, "_id", str(prog, "show_id"));
        JsonObject movie = find(vids, "guid", str(prog, "guid"));
        if (show != null) {
            List<JsonObject> eps = episodesOf(str(show, "_id"), vids);
            // The episode is picked by turn = day of year + slot, wrapped over the show's episodes
            // in catalogue order. For example, day 40, slot 2 and five episodes give 42 mod 5 = 2,
            // the third episode.
            JsonObject ep = eps.isEmpty() ? null : eps.get(Math.floorMod(turn, eps.size()));
            a.addProperty("name", str(show, "name"));
            a.addProperty("type", "Episode");
            a.addProperty("genre", str(show, "genre"));
            if (ep != null) {
                a.addProperty("final_title", str(ep, "name"));
                a.addProperty("description", str(ep, "description"));
                a.addProperty("season", num(ep, "season", 1));
                a.addProperty("episode_number", num(ep, "episode", 1));
                a.addProperty("content_rating", str(ep, "rating"));
            } else {
                // a show with no episodes yet airs under its own name
                a.addProperty("final_title", str(show, "name"));
            }
        } else if (movie != null) {
            a.addProperty("name", str(movie, "name"));
            a.addProperty("final_title", str(movie, "name"));
            a.addProperty("type", "Movie");
            a.addProperty("genre", str(movie, "genre"));
            a.addProperty("description", str(movie, "description"));
            a.addProperty("content_rating", str(movie, "rating"));
        } else {
            a.addProperty("name", str(prog, "name"));
            a.addProperty("type", "time_slot");
        }
        if (!a.has("season")) {
            // the program reads both numbers of every entry that is not a movie; 0 means none
            a.addProperty("season", 0);
            a.addProperty("episode_number", 0);
        }
        a.addProperty("premiere_type", prog.has("premiere_type") ? str(prog, "premiere_type") : "");
        JsonObject im = new JsonObject();
        im.addProperty("schedule", img(show != null ? str(show, "_id") : movie != null ? str(movie, "guid") : network, "schedule"));
        a.add("images", im);
        return a;
    }

    static Date parseDate(String s) {
        if (s == null || s.isEmpty()) return null;
        try {
            // an unescaped "+" in the offset reaches the server as a space
            return new SimpleDateFormat(SCHEDULE_FORMAT, Locale.US).parse(s.trim().replace(' ', '+'));
        } catch (ParseException e) {
            return null;
        }
    }

    // ------------------------------------------------------------------------------------------------------------
    // search (GSA-style XML)

    private List<Map<String, List<String>>> searchDocs() throws IOException {
        List<Map<String, List<String>>> docs = new ArrayList<>();
        List<JsonObject> shows = list("shows.json");
        for (JsonObject v : videos()) {
            Map<String, List<String>> d = new LinkedHashMap<>();
            String type = str(v, "type");
            put(d, "_id", str(v, "guid"));
            put(d, "guid", str(v, "guid"));
            put(d, "type", "movie-clip".equals(type) ? "clip" : type);
            put(d, "name", str(v, "name"));
            put(d, "title", str(v, "name"));
            put(d, "show_id", str(v, "show_id"));
            JsonObject show = find(shows, "_id", str(v, "show_id"));
            put(d, "show_title", show == null ? null : str(show, "name"));
            put(d, "airDate", str(v, "airDate"));
            put(d, "year_released", str(v, "year_released"));
            put(d, "duration", str(v, "duration"));
            put(d, "uID", str(v, "uID"));
            put(d, "requiresAuth", str(v, "requiresAuth"));
            put(d, "season", str(v, "season"));
            put(d, "episode", str(v, "episode"));
            put(d, "description", str(v, "description"));
            put(d, "images_androidtv", v.get("images").toString());
            for (String k : new String[]{"majorCharacters", "guestStars", "subject"}) {
                if (v.has(k) && v.get(k).isJsonArray()) for (JsonElement e : v.getAsJsonArray(k)) put(d, k, e.getAsString());
            }
            docs.add(d);
        }
        for (JsonObject s : shows()) {
            Map<String, List<String>> d = new LinkedHashMap<>();
            put(d, "_id", str(s, "_id"));
            put(d, "type", "show");
            put(d, "name", str(s, "name"));
            put(d, "title", str(s, "name"));
            put(d, "show_id", str(s, "_id"));
            put(d, "description", str(s, "meta_description"));
            put(d, "images_androidtv", s.get("images").toString());
            docs.add(d);
        }
        for (JsonObject c : list("collections.json")) {
            Map<String, List<String>> d = new LinkedHashMap<>();
            put(d, "_id", str(c, "_id"));
            put(d, "type", "playlist");
            put(d, "title", str(c, "title"));
            put(d, "name", str(c, "title"));
            put(d, "show_id", str(c, "show_id"));
            put(d, "description", str(c, "subtitle"));
            put(d, "images_androidtv", images(str(c, "_id"), "thumbnail_16x9", "poster_2x3").toString());
            docs.add(d);
        }
        for (Map<String, List<String>> d : docs) {
            put(d, "source", "mobile");
            // Every document carries both source values, so a requiredfields clause on
            // source:mobile or source:cdo matches all of them.
            put(d, "source", "cdo");
        }
        return docs;
    }

    static void put(Map<String, List<String>> d, String k, String v) {
        if (v != null) d.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
    }

    /** "a:b.(c:d|c:e).(f:g.f:h)": '.' is AND, '|' inside parentheses is OR. */
    static boolean clause(Map<String, List<String>> d, String expr, boolean partial) {
        if (expr == null || expr.trim().isEmpty()) return true;
        for (String part : splitTop(expr, '.')) {
            part = part.trim();
            if (part.isEmpty()) continue;
            if (part.startsWith("(") && part.endsWith(")")) {
                String inner = part.substring(1, part.length() - 1);
                List<String> ors = splitTop(inner, '|');
                boolean ok = false;
                if (ors.size() > 1) {
                    for (String o : ors) ok |= clause(d, o, partial);
                } else {
                    ok = clause(d, inner, partial);
                }
                if (!ok) return false;
            } else {
                int colon = part.indexOf(':');
                if (colon < 0) continue;
                String k = part.substring(0, colon), want = part.substring(colon + 1).replace("\"", "").toLowerCase(Locale.US);
                boolean ok = false;
                for (String v : d.getOrDefault(k, Collections.emptyList())) {
                    String lv = v.toLowerCase(Locale.US);
                    ok |= partial ? lv.contains(want) : lv.equals(want);
                }
                if (!ok) return false;
            }
        }
        return true;
    }

    static List<String> splitTop(String s, char sep) {
        List<String> out = new ArrayList<>();
        int depth = 0, startIdx = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '(') depth++;
            else if (c == ')') depth--;
            else if (c == sep && depth == 0) {
                out.add(s.substring(startIdx, i));
                startIdx = i + 1;
            }
        }
        out.add(s.substring(startIdx));
        return out;
    }

    static boolean textMatches(Map<String, List<String>> d, String q) {
        if (q == null) return true;
        // Asterisks become spaces. Every remaining query word must be the start of some word in
        // the searched fields. For example, "ski jum*" matches a document containing "skiing" and
        // "jump".
        q = q.replace("*", " ").trim().toLowerCase(Locale.US);
        if (q.isEmpty()) return true;
        StringBuilder text = new StringBuilder();
        for (String k : new String[]{"title", "name", "show_title", "description", "majorCharacters", "guestStars", "subject"}) {
            for (String v : d.getOrDefault(k, Collections.emptyList())) text.append(' ').append(v.toLowerCase(Locale.US));
        }
        Set<String> words = new HashSet<>(java.util.Arrays.asList(text.toString().split("[^\\p{L}\\p{N}]+")));
        for (String word : q.split("[^\\p{L}\\p{N}]+")) {
            boolean found = word.isEmpty();
            for (String w : words) found |= w.startsWith(word);
            if (!found) return false;
        }
        return true;
    }

    private Resp search(Req r) throws IOException {
        List<Map<String, List<String>>> hits = new ArrayList<>();
        for (Map<String, List<String>> d : searchDocs()) {
            if (textMatches(d, r.p("q")) && clause(d, r.p("requiredfields"), false) && clause(d, r.p("partialfields"), true)) {
                hits.add(d);
            }
        }
        String q = r.p("q") == null ? "" : r.p("q").replace("*", "").trim().toLowerCase(Locale.US);
        if (!q.isEmpty()) {
            // Hits are ordered only by whether their title contains the query text, with title
            // hits first and the rest in their earlier order. No relevance score is computed.
            hits.sort(Comparator.comparing(d -> !d.getOrDefault("title", Collections.emptyList()).toString().toLowerCase(Locale.US).contains(q)));
        }
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<GSP VER=\"3.2\">");
        x.append("<Q>").append(esc(r.p("q"))).append("</Q>");
        if (r.p("getfields") == null) {
            // metadata request: facets over the matching documents
            x.append("<RES><PARM>");
            for (String facet : new String[]{"type", "season", "majorCharacters", "guestStars", "subject"}) {
                Map<String, Integer> counts = new java.util.TreeMap<>();
                for (Map<String, List<String>> d : hits) {
                    for (String v : new LinkedHashSet<>(d.getOrDefault(facet, Collections.emptyList()))) counts.merge(v, 1, Integer::sum);
                }
                x.append("<PMT NM=\"").append(facet).append("\">");
                for (Map.Entry<String, Integer> c : counts.entrySet()) {
                    x.append("<PV V=\"").append(esc(c.getKey())).append("\" C=\"").append(c.getValue()).append("\"/>");
                }
                x.append("</PMT>");
            }
            x.append("</PARM></RES></GSP>");
            return Resp.text(200, "text/xml; charset=utf-8", x.toString());
        }
        int start = intParam(r, "start", 0), num = intParam(r, "num", 10);
        Set<String> fields = new LinkedHashSet<>(java.util.Arrays.asList(r.p("getfields").split("\\.")));
        fields.add("type");
        List<Map<String, List<String>>> page = hits.subList(Math.min(start, hits.size()), Math.min(hits.size(), start + num));
        x.append("<RES>");
        for (Map<String, List<String>> d : page) {
            x.append("<R><T>").append(esc(d.getOrDefault("title", Collections.singletonList("")).get(0))).append("</T>");
            for (String f : fields) {
                for (String v : d.getOrDefault(f, Collections.emptyList())) {
                    x.append("<MT N=\"").append(esc(f)).append("\" V=\"").append(esc(v)).append("\"/>");
                }
            }
            x.append("</R>");
        }
        x.append("</RES></GSP>");
        return Resp.text(200, "text/xml; charset=utf-8", x.toString());
    }

    static String esc(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ------------------------------------------------------------------------------------------------------------
    // channel finder, parental-control accounts, PIN reset

    private Resp channelFinder(Req r) throws IOException {
        String file = r.seg.length > 1 ? r.seg[1] : "";
        List<JsonObject> providers = list("providers.json");
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<kpi>");
        if (file.endsWith("_zip.xml")) {
            String zip = r.p("zip") == null ? "" : r.p("zip").trim();
            if (!zip.matches("\\d{5}")) return Resp.text(200, "text/xml", x.append("</kpi>").toString());
            for (JsonObject p : providers) {
                if (!p.has("zips")) continue;
                boolean serves = false;
                // A provider serves a zip when the zip starts with any of its prefixes, e.g.
                // prefix 100 serves 10013. A zip that is not five digits gets an empty provider
                // list.
                for (JsonElement z : p.getAsJsonArray("zips")) serves |= zip.startsWith(z.getAsString());
                if (serves) {
                    x.append("<provider><clientid>").append(num(p, "clientid", 0)).append("</clientid><name>")
                            .append(esc(str(p, "displayName"))).append("</name></provider>");
                }
            }
        } else if (file.endsWith("_ProviderMessage.xml")) {
            JsonObject p = find(providers, "clientid", r.p("clientid"));
            if (p == null) return Resp.text(404, "text/xml", x.append("</kpi>").toString());
            JsonObject chans = p.getAsJsonObject("channels");
            x.append("<clientinfo><clientid>").append(num(p, "clientid", 0)).append("</clientid><name>")
                    .append(esc(str(p, "displayName"))).append("</name>");
            for (String n : new String[]{"fx", "fxx", "fxm"}) {
                if (chans != null && chans.has(n)) x.append("<").append(n).append("_channel>").append(esc(str(chans, n)))
                        .append("</").append(n).append("_channel>");
            }
            x.append("</clientinfo>");
        } else {
            return null;
        }
        return Resp.text(200, "text/xml; charset=utf-8", x.append("</kpi>").toString());
    }

    private Resp asl(Req r) {
        // Any non-empty Authorization header is accepted as the key.
        if (r.header("Authorization") == null || r.header("Authorization").isEmpty()) return Resp.error(401, "missing key");
        if (r.seg.length == 1 && r.method.equals("POST")) {
            JsonObject a = JsonParser.parseString(r.body).getAsJsonObject();
            String user = str(a, "username");
            if (user == null) return Resp.error(400, "username required");
            if (aslAccounts.containsKey(user)) return Resp.error(409, "account exists");
            // Accounts are kept only in this process's memory, so stopping the server drops them.
            aslAccounts.put(user, a);
            return Resp.json(201, a);
        }
        if (r.seg.length != 2) return null;
        String user = r.seg[1];
        JsonObject have = aslAccounts.get(user);
        if (r.method.equals("GET")) return have == null ? Resp.error(404, "no account " + user) : Resp.json(200, have);
        if (r.method.equals("PUT")) {
            if (have == null) return Resp.error(404, "no account " + user);
            merge(have, JsonParser.parseString(r.body).getAsJsonObject());
            have.addProperty("username", user);
            return Resp.json(200, have);
        }
        return Resp.error(405, r.method);
    }

    /** Copies the non-null members of from into into, recursing into objects. */
    static void merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            if (e.getValue().isJsonNull()) continue;
            if (e.getValue().isJsonObject() && into.has(e.getKey()) && into.get(e.getKey()).isJsonObject()) {
                merge(into.getAsJsonObject(e.getKey()), e.getValue().getAsJsonObject());
            } else {
                into.add(e.getKey(), e.getValue());
            }
        }
    }

    private Resp pinReset(Req r) {
        // /settings/parental-controls/reset-app-pin-request/{userId}
        if (r.seg.length != 4 || !r.seg[2].equals("reset-app-pin-request")) return null;
        if (r.header("Authorization") == null) return Resp.error(401, "missing key");
        JsonObject a = aslAccounts.get(r.seg[3]);
        JsonObject pcs = a == null || !a.has("data") ? null : a.getAsJsonObject("data").getAsJsonObject("pcs");
        if (pcs == null || str(pcs, "email") == null) return Resp.error(404, "no parental controls for " + r.seg[3]);
        pcs.remove("pincode");
        // No mail is sent. The address is only printed to standard output, and the PIN is removed
        // from the stored account at once.
        System.out.println("stubserver: PIN reset for " + r.seg[3] + ", mail to " + str(pcs, "email"));
        return Resp.json(200, new JsonObject());
    }

    // ------------------------------------------------------------------------------------------------------------
    // video: SMIL, HLS, captions, thumbnails, live streams

    private Resp smil(Req r) throws IOException {
        String guid = r.seg.length > 1 ? r.seg[1] : "";
        JsonObject v = videoByGuid(guid);
        if (v == null) return Resp.error(404, "no video " + guid);
        String aspect = r.p("aspect") == null ? aspects(v).get(0) : r.p("aspect");
        if (!aspects(v).contains(aspect)) return Resp.error(404, "no " + aspect + " rendition of " + guid);
        boolean commentary = "true".equals(r.p("commentary"));
        String variant = aspect + (commentary ? "-commentary" : "");
        String src = base + "/media/" + guid + "/" + variant + "/master.m3u8";
        // A redirect is returned before the expiry, token and location checks below, so those
        // checks shape only the SMIL answer.
        if ("redirect".equalsIgnoreCase(r.p("format"))) return Resp.redirect(src);
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<smil xmlns=\"http://www.w3.org/2005/SMIL21/Language\">");
        x.append("<head><meta base=\"").append(base).append("/\"/></head><body><seq>");
        String exception = null, message = null;
        int expires = num(v, "expirationDate", 0);
        if (expires > 0 && expires < System.currentTimeMillis() / 1000) {
            exception = "Expired";
            message = "This content has expired.";
        } else if (v.has("requiresAuth") && v.get("requiresAuth").getAsBoolean() && (r.p("auth") == null || r.p("auth").isEmpty())) {
            exception = "InvalidAuthToken";
            message = "This content requires a media token.";
        } else if (v.has("geoBlocked") && v.get("geoBlocked").getAsBoolean()) {
            exception = "GeoLocationBlocked";
            message = "This content is not available in your location.";
        }
        if (exception != null) {
            x.append("<ref src=\"").append(base).append("/media/error/").append(exception).append(".mp4\" title=\"").append(exception)
                    .append("\" abstract=\"").append(esc(message)).append("\" exception=\"").append(exception).append("\"/>");
        } else {
            List<int[]> chapters = chapters(v);
            int total = chapters.isEmpty() ? 0 : chapters.get(chapters.size() - 1)[1];
            boolean hd = aspect.equals("16x9");
            for (int i = 0; i < chapters.size(); i++) {
                int[] c = chapters.get(i);
                boolean ad = c[2] == 1;
                x.append("<par><video src=\"").append(esc(src)).append("\" title=\"").append(ad ? "ad" : esc(str(v, "name")))
                        .append("\" abstract=\"").append(esc(str(v, "description"))).append("\" copyright=\"").append(esc(str(v, "network")))
                        .append("\" dur=\"").append(total * 1000L).append("ms\" guid=\"").append(esc(guid))
                        .append("\" categories=\"").append(esc(str(v, "genre"))).append("\" keywords=\"").append(esc(str(v, "showcode")))
                        .append("\" provider=\"").append(esc(str(v, "network"))).append("\" ratings=\"").append(esc(str(v, "rating")))
                        .append("\" type=\"application/x-mpegURL\" width=\"").append(hd ? 1280 : 960).append("\" height=\"720\" clipBegin=\"")
                        .append(hms(c[0])).append("\" clipEnd=\"").append(hms(c[1])).append("\">");
                x.append("<param name=\"chapter\" value=\"").append(i + 1).append("\"/>");
                x.append("<param name=\"isAd\" value=\"").append(ad).append("\"/>");
                x.append("</video>");
                if (!ad) {
                    x.append("<textstream src=\"").append(base).append("/captions/").append(guid).append(".dfxp\" type=\"application/ttml+xml\"/>");
                    x.append("<textstream src=\"").append(base).append("/captions/").append(guid).append(".vtt\" type=\"text/vtt\"/>");
                    x.append("<imagestream src=\"").append(base).append("/thumbs/").append(guid).append(".json\"/>");
                }
                x.append("</par>");
            }
        }
        x.append("</seq></body></smil>");
        return Resp.text(200, "application/smil+xml; charset=utf-8", x.toString());
    }

    /** Chapters as {begin, end, isAd} seconds on the stream's timeline; "dual" (C3) videos get a 30 s ad after each chapter but the last. */
    static List<int[]> chapters(JsonObject v) {
        List<Integer> lengths = new ArrayList<>();
        if (v.has("chapters")) for (JsonElement e : v.getAsJsonArray("chapters")) lengths.add(e.getAsInt());
        else lengths.add(Math.max(1, num(v, "duration", 60)));
        boolean c3 = "dual".equalsIgnoreCase(str(v, "chaptersStructure"));
        List<int[]> out = new ArrayList<>();
        int t = 0;
        for (int i = 0; i < lengths.size(); i++) {
            out.add(new int[]{t, t + lengths.get(i), 0});
            t += lengths.get(i);
            if (c3 && i < lengths.size() - 1) {
                out.add(new int[]{t, t + 30, 1});
                t += 30;
            }
        }
        return out;
    }

    static String hms(int s) {
        return String.format(Locale.US, "%d:%02d:%02d", s / 3600, (s / 60) % 60, s % 60);
    }

    private Resp hls(Req r) throws IOException {
        // /media/{guid}/{variant}/{file} or /live/{network}/{feed}/{file}
        if (r.seg.length != 4) return null;
        boolean live = r.seg[0].equals("live");
        String file = r.seg[3];
        int duration = 0;
        if (live) {
            boolean known = false;
            for (JsonElement ce : obj("schedule.json").getAsJsonArray("channels")) {
                known |= r.seg[1].equals(str(ce.getAsJsonObject(), "network")) && ce.getAsJsonObject().getAsJsonObject("feeds").has(r.seg[2]);
            }
            if (!known) return Resp.error(404, "no live feed " + r.seg[1] + "/" + r.seg[2]);
        }
        if (!live) {
            JsonObject v = videoByGuid(r.seg[1]);
            if (v == null) return Resp.error(404, "no video " + r.seg[1]);
            List<int[]> ch = chapters(v);
            duration = ch.get(ch.size() - 1)[1];
        }
        if (file.equals("master.m3u8")) {
            // Every video and every live feed gets the same two renditions. The aspect and
            // commentary variant in the path change nothing in the playlist.
            String m = "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=640x360,CODECS=\"avc1.42e01e,mp4a.40.2\"\n800.m3u8\n"
                    + "#EXT-X-STREAM-INF:BANDWIDTH=2500000,RESOLUTION=1280x720,CODECS=\"avc1.4d401f,mp4a.40.2\"\n2500.m3u8\n";
            return Resp.text(200, "application/vnd.apple.mpegurl", m);
        }
        if (file.endsWith(".m3u8")) {
            StringBuilder m = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n");
            int first, count;
            if (live) {
                // The live window is always the six 10-second steps before the current one, the
                // same for every network and feed. For example, at 95 s since the epoch it lists
                // segments 3 to 8. There is no end tag, so players keep reloading it.
                first = (int) (System.currentTimeMillis() / 10_000L) - 6;
                count = 6;
            } else {
                first = 0;
                // One 10 s segment per started 10 s of the chapter timeline, at most 2000. For
                // example, 125 s gives (125 + 9) / 10 = 13 segments, the last one 5.0 s long. Both
                // bitrate playlists list the same segments and differ only in the name prefix,
                // e.g. 800_seg12.ts.
                count = Math.min(2000, (duration + 9) / 10);
            }
            m.append("#EXT-X-MEDIA-SEQUENCE:").append(first).append('\n');
            for (int i = first; i < first + count; i++) {
                double len = live ? 10 : Math.min(10, duration - (i * 10));
                m.append(String.format(Locale.US, "#EXTINF:%.1f,\n", len)).append(file.replace(".m3u8", "")).append("_seg").append(i).append(".ts\n");
            }
            if (!live) m.append("#EXT-X-ENDLIST\n");
            return Resp.text(200, "application/vnd.apple.mpegurl", m.toString());
        }
        if (file.endsWith(".ts")) {
            // MPEG-TS null packets: a valid, empty transport stream segment
            byte[] ts = new byte[188 * 7];
            for (int p = 0; p < 7; p++) {
                ts[p * 188] = 0x47;
                ts[p * 188 + 1] = 0x1F;
                ts[p * 188 + 2] = (byte) 0xFF;
                ts[p * 188 + 3] = 0x10;
                for (int i = 4; i < 188; i++) ts[p * 188 + i] = (byte) 0xFF;
            }
            // Every .ts request gets these same bytes. The segment name and number are ignored.
            Resp resp = new Resp();
            resp.type = "video/mp2t";
            resp.body = ts;
            return resp;
        }
        return null;
    }

    private Resp captions(Req r) throws IOException {
        String f = r.seg.length > 1 ? r.seg[1] : "";
        String guid = f.replaceAll("\\.(dfxp|vtt)$", "");
        JsonObject v = videoByGuid(guid);
        if (v == null) return Resp.error(404, "no video " + guid);
        List<int[]> chapters = chapters(v);
        String title = str(v, "name"), desc = str(v, "description");
        if (f.endsWith(".vtt")) {
            StringBuilder s = new StringBuilder("WEBVTT\n\n");
            int i = 0;
            for (int[] c : chapters) {
                if (c[2] == 1) continue;
                // Each non-ad chapter gets one five-second cue: the first shows the title, the
                // rest the description. For example, a chapter starting at 65 s gives 00:01:05.000
                // --> 00:01:10.000.
                s.append("0").append(hms(c[0])).append(".000 --> 0").append(hms(c[0] + 5)).append(".000\n").append(i++ == 0 ? title : desc).append("\n\n");
            }
            return Resp.text(200, "text/vtt; charset=utf-8", s.toString());
        }
        StringBuilder s = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><tt xmlns=\"http://www.w3.org/ns/ttml\"><body><div>");
        int i = 0;
        for (int[] c : chapters) {
            if (c[2] == 1) continue;
            s.append("<p begin=\"0").append(hms(c[0])).append(".000\" end=\"0").append(hms(c[0] + 5)).append(".000\">")
                    .append(esc(i++ == 0 ? title : desc)).append("</p>");
        }
        return Resp.text(200, "application/ttml+xml; charset=utf-8", s.append("</div></body></tt>").toString());
    }

    private Resp thumbs(Req r) throws IOException {
        String guid = (r.seg.length > 1 ? r.seg[1] : "").replace(".json", "");
        JsonObject v = videoByGuid(guid);
        if (v == null) return Resp.error(404, "no video " + guid);
        List<int[]> ch = chapters(v);
        // One placeholder thumbnail per 10 s of the timeline plus one, at most 300. For example,
        // 125 s gives 13.
        int count = Math.min(300, ch.get(ch.size() - 1)[1] / 10 + 1);
        JsonArray a = new JsonArray();
        for (int i = 0; i < count; i++) a.add(img(guid + "-t" + i, "thumb"));
        JsonObject o = new JsonObject();
        o.add("thumbnails", a);
        o.addProperty("imageCount", count);
        return Resp.json(200, o);
    }

    private Resp liveStream(Req r) throws IOException {
        // POST /video_assets/{key}/streams ; GET|POST /video_assets/{key}/streams/{id}[/...] (activity pings)
        if (r.seg.length < 3 || !r.seg[2].equals("streams")) return null;
        String auth = r.header("Authorization");
        // Only the "mDialogAPI " prefix is checked, so any key after it is accepted. The asset key
        // itself must still be one of schedule.json's feed values.
        if (auth == null || !auth.startsWith("mDialogAPI ")) return Resp.error(401, "missing mDialogAPI key");
        String key = r.seg[1];
        String network = null, feed = null;
        for (JsonElement ce : obj("schedule.json").getAsJsonArray("channels")) {
            JsonObject feeds = ce.getAsJsonObject().getAsJsonObject("feeds");
            for (String f : feeds.keySet()) {
                if (key.equals(str(feeds, f))) {
                    network = str(ce.getAsJsonObject(), "network");
                    feed = f;
                }
            }
        }
        if (network == null) return Resp.error(404, "no live asset " + key);
        String streamsUrl = base + "/video_assets/" + key + "/streams";
        // Activity, time-event and metadata calls on a known stream id all answer an empty event
        // list, whatever the method.
        if (r.seg.length > 3) {
            if (!liveStreams.containsKey(r.seg[3])) return Resp.error(404, "no stream " + r.seg[3]);
            JsonObject o = new JsonObject();
            o.add("events", new JsonArray());
            return Resp.json(200, o);
        }
        if (!r.method.equals("POST")) return Resp.error(405, r.method);
        String id = String.valueOf(ids.incrementAndGet());
        liveStreams.put(id, 1);
        // The manifests name only the network and feed, so every stream on the same feed shares
        // one live playlist.
        String live = base + "/live/" + network + "/" + feed + "/";
        JsonObject o = new JsonObject();
        o.addProperty("manifest", live + "master.m3u8");
        o.addProperty("hd_manifest", live + "2500.m3u8");
        o.addProperty("low_manifest", live + "800.m3u8");
        o.addProperty("stream_activity", streamsUrl + "/" + id + "/activity");
        o.addProperty("stream_time_events", streamsUrl + "/" + id + "/time_events");
        o.addProperty("timed_metadata_events", streamsUrl + "/" + id + "/timed_metadata");
        Resp resp = Resp.json(201, o);
        resp.headers.put("Location", streamsUrl + "/" + id);
        return resp;
    }

    // ------------------------------------------------------------------------------------------------------------
    // TV clientless sign-in

    private JsonObject provider(String id) throws IOException {
        return id == null ? null : find(list("providers.json"), "id", id);
    }

    private JsonObject currentAuthn(String device) {
        JsonObject a = device == null ? null : authn.get(device);
        return a;
    }

    private static String rssTitle(String rss) {
        Matcher m = Pattern.compile("<channel>\\s*<title>([^<]*)</title>").matcher(rss == null ? "" : rss);
        return m.find() ? m.group(1).trim().toLowerCase(Locale.US) : null;
    }

    private static String rssRating(String rss) {
        Matcher m = Pattern.compile("<media:rating[^>]*>([^<]*)</media:rating>").matcher(rss == null ? "" : rss);
        return m.find() ? m.group(1).trim() : null;
    }

    private Resp clientless(Req r) throws IOException {
        String auth = r.header("Authorization");
        // A request counts as signed when the Authorization header merely contains requestor_id=
        // and signature=. The signature itself is never verified.
        boolean signed = auth != null && auth.contains("requestor_id=") && auth.contains("signature=");
        String path = r.path;
        long now = System.currentTimeMillis();
        if (path.matches("/reggie/v1/[^/]+/regcode")) {
            if (!signed) return Resp.error(401, "unsigned request");
            if (!r.method.equals("POST")) return Resp.error(405, r.method);
            String device = r.p("deviceId");
            if (device == null || device.isEmpty()) return Resp.error(400, "deviceId required");
            // A device holds at most one code: asking again drops its older codes. The loop below
            // then draws until the new code is unused; the ttl is in seconds and is 1800 when
            // missing or not a number.
            regCodes.values().removeIf(c -> device.equals(str(c, "deviceId")));
            String code;
            do {
                StringBuilder b = new StringBuilder();
                for (int i = 0; i < 6; i++) b.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(random.nextInt(32)));
                code = b.toString();
            } while (regCodes.containsKey(code));
            int ttl = 1800;
            try {
                ttl = Integer.parseInt(r.p("ttl"));
            } catch (Exception ignored) {
            }
            JsonObject c = new JsonObject();
            c.addProperty("id", UUID.randomUUID().toString());
            c.addProperty("code", code);
            c.addProperty("requestor", r.seg[2]);
            c.addProperty("generated", String.valueOf(now));
            c.addProperty("expires", String.valueOf(now + ttl * 1000L));
            JsonObject info = new JsonObject();
            info.addProperty("deviceId", device);
            info.addProperty("deviceType", r.p("deviceType"));
            info.addProperty("deviceUser", (String) null);
            info.addProperty("appId", (String) null);
            info.addProperty("appVersion", r.p("appVersion"));
            info.addProperty("registrationURL", r.p("registrationURL"));
            c.add("info", info);
            c.addProperty("deviceId", device);
            regCodes.put(code, c);
            JsonObject out = c.deepCopy();
            out.remove("deviceId");
            return Resp.json(201, out);
        }
        if (!path.startsWith("/api/v1/")) return null;
        if (!signed) return Resp.error(401, "unsigned request");
        String device = r.p("deviceId");
        String what = path.substring("/api/v1/".length());
        switch (what) {
            case "authenticate": {
                JsonObject code = regCodes.get(r.p("reg_code"));
                if (code == null || Long.parseLong(str(code, "expires")) < now) return Resp.error(410, "registration code expired");
                JsonObject p = provider(r.p("mso_id"));
                if (p == null) return Resp.error(400, "unknown mso_id");
                String dev = str(code, "deviceId");
                int tempMinutes = num(p, "tempPassMinutes", 0);
                // A provider with a temporary pass signs the device in at once, with no sign-in
                // page, and the registration code stays stored. For example, 10 minutes gives an
                // expiry of now + 600,000 ms. Once that has run out, the same device and provider
                // get 403.
                if (tempMinutes > 0) {
                    String use = dev + "|" + str(p, "id");
                    JsonObject a = currentAuthn(dev);
                    boolean active = a != null && str(p, "id").equals(str(a, "mvpd")) && Long.parseLong(str(a, "expiresMs")) > now;
                    if (!active) {
                        if (!usedTempPasses.add(use)) return Resp.error(403, "temporary pass already used on this device");
                        signIn(dev, p, "temppass-" + Integer.toHexString(dev.hashCode()), now + tempMinutes * 60_000L);
                    }
                    return Resp.redirect(r.p("redirect_url") == null ? base + "/activate" : r.p("redirect_url"));
                }
                return Resp.redirect(base + "/activate?code=" + enc(r.p("reg_code")) + "&mvpd=" + enc(str(p, "id")));
            }
            case "tokens/authn": {
                JsonObject a = currentAuthn(device);
                if (a == null) return Resp.error(404, "Not Found");
                if (Long.parseLong(str(a, "expiresMs")) < now) {
                    authn.remove(device);
                    return Resp.error(410, "Authentication token expired");
                }
                JsonObject o = new JsonObject();
                o.addProperty("requestor", r.p("requestor"));
                o.addProperty("userId", str(a, "userId"));
                o.addProperty("mvpd", str(a, "mvpd"));
                o.addProperty("expires", str(a, "expiresMs"));
                return Resp.json(200, o);
            }
            case "authorize":
            case "tokens/media": {
                JsonObject a = currentAuthn(device);
                if (a == null || Long.parseLong(str(a, "expiresMs")) < now) {
                    JsonObject o = new JsonObject();
                    o.addProperty("status", 401);
                    o.addProperty("message", "User not Authenticated");
                    o.addProperty("details", "No valid authentication for this device");
                    return Resp.json(401, o);
                }
                JsonObject p = provider(str(a, "mvpd"));
                String resource = r.p("resource");
                String network = rssTitle(resource);
                String rating = rssRating(resource);
                boolean networkOk = false;
                if (p != null && network != null) for (JsonElement n : p.getAsJsonArray("networks")) networkOk |= n.getAsString().equalsIgnoreCase(network);
                String max = p == null || !p.has("maxRating") ? null : str(p.getAsJsonObject("maxRating"), "VCHIP");
                // Ratings are compared by their position in RATINGS. A provider capped at TV-14
                // (index 4) refuses TV-MA (index 5). A rating outside the list, or a provider
                // without maxRating, always passes.
                boolean ratingOk = rating == null || rating.isEmpty() || max == null || !RATINGS.contains(rating)
                        || RATINGS.indexOf(rating) <= RATINGS.indexOf(max);
                if (!networkOk || !ratingOk) {
                    JsonObject o = new JsonObject();
                    o.addProperty("status", 403);
                    o.addProperty("message", "User not Authorized");
                    o.addProperty("details", !networkOk ? "Your provider does not include " + network : "Rating " + rating + " is above the allowed " + max);
                    return Resp.json(403, o);
                }
                JsonObject o = new JsonObject();
                o.addProperty("resource", network);
                o.addProperty("mvpd", str(a, "mvpd"));
                o.addProperty("mvpdId", str(a, "mvpd"));
                o.addProperty("requestor", r.p("requestor"));
                o.addProperty("userId", str(a, "userId"));
                o.addProperty("expires", String.valueOf(Math.min(now + 24 * 3600_000L, Long.parseLong(str(a, "expiresMs")))));
                if (what.equals("tokens/media")) {
                    // The token is plain XML in Base64. Its signatureInfo holds only a random
                    // UUID, so nothing can verify it, and its lifetime is fixed at 420 s.
                    String token = "<signatureInfo>" + UUID.randomUUID() + "</signatureInfo><authToken><sessionGUID>" + UUID.randomUUID()
                            + "</sessionGUID><requestorID>" + esc(r.p("requestor")) + "</requestorID><resourceID>" + esc(network)
                            + "</resourceID><ttl>420000</ttl><issueTime>" + now + "</issueTime><mvpdId>" + esc(str(a, "mvpd")) + "</mvpdId></authToken>";
                    o.addProperty("serializedToken", Base64.getEncoder().encodeToString(token.getBytes(StandardCharsets.UTF_8)));
                    o.addProperty("expires", String.valueOf(now + 420_000L));
                }
                return Resp.json(200, o);
            }
            case "tokens/usermetadata": {
                JsonObject a = currentAuthn(device);
                if (a == null || Long.parseLong(str(a, "expiresMs")) < now) return Resp.error(404, "Not Found");
                JsonObject p = provider(str(a, "mvpd"));
                JsonObject data = new JsonObject();
                data.addProperty("userID", str(a, "userId"));
                if (p != null && p.has("maxRating")) data.add("maxRating", p.get("maxRating"));
                data.addProperty("upstreamUserID", "up-" + str(a, "userId"));
                JsonObject o = new JsonObject();
                o.addProperty("updated", now);
                o.add("data", data);
                return Resp.json(200, o);
            }
            case "logout":
                if (!r.method.equals("DELETE")) return Resp.error(405, r.method);
                authn.remove(device);
                return Resp.text(204, "application/json", "");
            default:
                return null;
        }
    }

    private void signIn(String device, JsonObject provider, String userId, long expires) {
        JsonObject a = new JsonObject();
        a.addProperty("mvpd", str(provider, "id"));
        a.addProperty("userId", userId);
        a.addProperty("expiresMs", String.valueOf(expires));
        authn.put(device, a);
    }

    static String enc(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title)
                + "</title></head><body style=\"font-family:sans-serif;background:#1b1b1b;color:#eee;padding:16px\"><h2>" + esc(title)
                + "</h2>" + body + "</body></html>";
    }

    private String providerOptions(String selected) throws IOException {
        StringBuilder o = new StringBuilder();
        for (JsonObject p : list("providers.json")) {
            if (num(p, "tempPassMinutes", 0) > 0) continue;
            String id = str(p, "id");
            o.append("<option value=\"").append(esc(id)).append('"').append(id.equals(selected) ? " selected" : "").append('>')
                    .append(esc(str(p, "displayName"))).append("</option>");
        }
        return o.toString();
    }

    private Resp activate(Req r) throws IOException {
        boolean submit = r.seg.length > 1 && r.seg[1].equals("submit");
        if (!submit) {
            String form = "<form action=\"/activate/submit\" method=\"get\"><p>Code shown on your TV: <input name=\"code\" value=\""
                    + esc(r.p("code")) + "\"></p><p>TV provider: <select name=\"mvpd\">" + providerOptions(r.p("mvpd"))
                    + "</select></p><p>Account name: <input name=\"user\" value=\"viewer\"></p><p><button type=\"submit\">Sign in</button></p></form>";
            return Resp.text(200, "text/html; charset=utf-8", page("Activate your device", form));
        }
        String codeValue = r.p("code") == null ? "" : r.p("code").trim().toUpperCase(Locale.US);
        JsonObject code = regCodes.get(codeValue);
        if (code == null || Long.parseLong(str(code, "expires")) < System.currentTimeMillis()) {
            return Resp.text(410, "text/html; charset=utf-8", page("Code not valid", "<p>The code " + esc(codeValue)
                    + " is unknown or expired. Get a new code on your TV.</p>"));
        }
        JsonObject p = provider(r.p("mvpd"));
        if (p == null || num(p, "tempPassMinutes", 0) > 0) return Resp.text(400, "text/html; charset=utf-8", page("Unknown provider", ""));
        String user = r.p("user") == null || r.p("user").trim().isEmpty() ? "viewer" : r.p("user").trim();
        // No password is asked for: any account name signs in. For example, provider "My TV" and
        // user "Viewer" give userId my-tv-viewer. The expiry is authnDays (30 if unset) × 24 ×
        // 3,600,000 ms from now.
        signIn(str(code, "deviceId"), p, slug(str(p, "id")) + "-" + slug(user), System.currentTimeMillis() + num(p, "authnDays", 30) * 24L * 3600_000L);
        regCodes.remove(codeValue);
        return Resp.text(200, "text/html; charset=utf-8", page("Signed in", "<p>Signed in with " + esc(str(p, "displayName"))
                + ". Go back to your TV.</p>"));
    }

    private Resp phoneSignIn(Req r) throws IOException {
        String redirect = r.p("redirect_url") == null ? "adobepass://android.app" : r.p("redirect_url");
        if (r.seg[0].equals("logout")) return Resp.redirect(redirect);
        // Submitting records no sign-in. It only checks that the provider exists, ignores the
        // account name and redirects back.
        if (r.seg.length > 1 && r.seg[1].equals("submit")) {
            JsonObject p = provider(r.p("mvpd"));
            if (p == null) return Resp.text(400, "text/html; charset=utf-8", page("Unknown provider", ""));
            return Resp.redirect(redirect);
        }
        JsonObject p = provider(r.p("mvpd"));
        String form = "<form action=\"/mvpd-login/submit\" method=\"get\"><input type=\"hidden\" name=\"redirect_url\" value=\"" + esc(redirect)
                + "\"><p>Provider: <select name=\"mvpd\">" + providerOptions(p == null ? null : str(p, "id"))
                + "</select></p><p>Account name: <input name=\"user\" value=\"viewer\"></p><p><button type=\"submit\">Sign in</button></p></form>";
        return Resp.text(200, "text/html; charset=utf-8", page("Sign in to your TV provider", form));
    }

    // ------------------------------------------------------------------------------------------------------------
    // concurrency monitoring

    private Resp concurrency(Req r) throws IOException {
        // /concurrency/sessions/{mvpd}/{user}[/{id}]
        if (r.seg.length < 4 || !r.seg[1].equals("sessions")) return null;
        long now = System.currentTimeMillis();
        // A session not renewed is dropped on the first call more than 180 s after its last POST
        // or renewal (expiry set to last + 60 s, pruned once that is 120 s past). The Expires
        // header still says 60 s.
        cmSessions.values().removeIf(s -> s[0] + 120_000L < now);
        String owner = r.seg[2] + "/" + r.seg[3];
        SimpleDateFormat http = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        http.setTimeZone(TimeZone.getTimeZone("GMT"));
        Resp resp;
        if (r.seg.length == 4) {
            if (!r.method.equals("POST")) return Resp.error(405, r.method);
            JsonObject p = provider(r.seg[2]);
            int max = p == null ? 3 : num(p, "maxStreams", 3);
            int active = 0;
            for (String k : cmSessions.keySet()) if (k.startsWith(owner + "/")) active++;
            if (active >= max) {
                JsonObject o = new JsonObject();
                JsonArray advice = new JsonArray();
                JsonObject m = new JsonObject();
                m.addProperty("message", "You are watching on " + active + " devices, the most your provider allows.");
                advice.add(m);
                o.add("associatedAdvice", advice);
                o.add("obligations", new JsonArray());
                return Resp.json(409, o);
            }
            String id = UUID.randomUUID().toString();
            cmSessions.put(owner + "/" + id, new long[]{now + 60_000L});
            resp = Resp.text(201, "application/json", "");
            resp.headers.put("Location", id);
        } else {
            String key = owner + "/" + r.seg[4];
            if (!cmSessions.containsKey(key)) return Resp.error(410, "session ended");
            if (r.method.equals("DELETE")) {
                cmSessions.remove(key);
                return Resp.text(204, "application/json", "");
            }
            // Any method other than DELETE on an existing session renews it.
            cmSessions.get(key)[0] = now + 60_000L;
            resp = Resp.text(202, "application/json", "");
            resp.headers.put("Location", r.seg[4]);
        }
        resp.headers.put("Date", http.format(new Date(now)));
        resp.headers.put("Expires", http.format(new Date(now + 60_000L)));
        return resp;
    }

    // ------------------------------------------------------------------------------------------------------------
    // user video state (resume points)

    private static String[] basicAuth(String header) {
        if (header == null || !header.startsWith("Basic ")) return null;
        String s = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
        int c = s.indexOf(':');
        return c < 0 ? null : new String[]{s.substring(0, c), s.substring(c + 1)};
    }

    private Resp userState(Req r) throws IOException {
        String op = String.join("/", java.util.Arrays.copyOfRange(r.seg, 1, r.seg.length));
        JsonObject o = new JsonObject();
        JsonObject cfg = obj("config/global.json");
        String adminPw = null;
        try {
            adminPw = str(cfg.getAsJsonArray("clientconfig").get(0).getAsJsonObject().getAsJsonObject("config")
                    .getAsJsonObject("resume-playback"), "pw");
        } catch (Exception ignored) {
        }
        if (op.equals("admin/signin")) {
            String[] c = basicAuth(r.header("Authorization"));
            if (c == null || adminPw == null || !adminPw.equals(c[1])) {
                o.addProperty("description", "Invalid credentials.");
                return Resp.json(200, o);
            }
            String token = UUID.randomUUID().toString();
            adminTokens.add(token);
            JsonObject s = new JsonObject();
            s.addProperty("token", token);
            s.addProperty("userId", c[0]);
            o.add("signInResponse", s);
            return Resp.json(200, o);
        }
        if (op.equals("signin")) {
            String[] c = basicAuth(r.header("Authorization"));
            String user = c == null ? null : c[1];
            // The Basic password is taken as the user id, which users/create must have added. The
            // Basic user name need only end with "/" plus that id; nothing else is checked.
            if (user == null || !stateUsers.contains(user) || !c[0].endsWith("/" + user)) return Resp.json(200, o);
            String token = UUID.randomUUID().toString();
            userTokens.put(token, user);
            JsonObject s = new JsonObject();
            s.addProperty("token", token);
            s.addProperty("userId", base + "/userstate/users/" + enc(user));
            o.add("signInResponse", s);
            return Resp.json(200, o);
        }
        if (op.equals("users/create")) {
            if (!adminTokens.contains(r.p("token"))) {
                o.addProperty("description", "Invalid security token.");
                return Resp.json(200, o);
            }
            String user = r.p("user_id");
            if (user == null || user.isEmpty()) {
                o.addProperty("description", "user_id required");
                o.addProperty("serverStackTrace", "IllegalArgumentException");
                return Resp.json(200, o);
            }
            stateUsers.add(user);
            o.addProperty("id", base + "/userstate/users/" + enc(user));
            return Resp.json(200, o);
        }
        String user = userTokens.get(r.p("token") == null ? "" : r.p("token"));
        if (user == null) {
            o.addProperty("description", "Invalid security token.");
            return Resp.json(200, o);
        }
        if (op.equals("lists")) {
            JsonArray entries = new JsonArray();
            for (Map.Entry<String, JsonObject> l : stateLists.entrySet()) {
                if (!user.equals(str(l.getValue(), "user")) || !String.valueOf(r.p("context")).equals(str(l.getValue(), "context"))) continue;
                JsonObject e = new JsonObject();
                e.addProperty("id", base + "/userstate/lists/" + l.getKey());
                e.addProperty("title", str(l.getValue(), "title"));
                JsonArray items = new JsonArray();
                for (JsonObject it : stateItems.values()) {
                    if (!l.getKey().equals(str(it, "list"))) continue;
                    JsonObject i = new JsonObject();
                    i.addProperty("aboutId", "urn:uid:" + str(it, "uID"));
                    i.addProperty("title", str(it, "time"));
                    items.add(i);
                }
                e.add("items", items);
                entries.add(e);
            }
            o.add("entries", entries);
            return Resp.json(200, o);
        }
        if (op.equals("lists/create")) {
            String id = String.valueOf(ids.incrementAndGet());
            JsonObject l = new JsonObject();
            l.addProperty("user", user);
            l.addProperty("context", r.p("context"));
            l.addProperty("title", r.p("title"));
            stateLists.put(id, l);
            o.addProperty("id", base + "/userstate/lists/" + id);
            return Resp.json(200, o);
        }
        if (op.equals("items")) {
            JsonArray entries = new JsonArray();
            for (Map.Entry<String, JsonObject> it : stateItems.entrySet()) {
                JsonObject list = stateLists.get(str(it.getValue(), "list"));
                if (list == null || !user.equals(str(list, "user")) || !String.valueOf(r.p("u_id")).equals(str(it.getValue(), "uID"))) continue;
                JsonObject e = new JsonObject();
                e.addProperty("id", base + "/userstate/items/" + it.getKey());
                e.addProperty("title", str(it.getValue(), "time"));
                entries.add(e);
            }
            o.add("entries", entries);
            return Resp.json(200, o);
        }
        if (op.equals("items/create")) {
            String listRef = r.p("list") == null ? "" : r.p("list");
            String listId = listRef.substring(listRef.lastIndexOf('/') + 1);
            JsonObject list = stateLists.get(listId);
            if (list == null || !user.equals(str(list, "user"))) {
                o.addProperty("description", "Unknown list " + listRef);
                return Resp.json(200, o);
            }
            // Each list keeps one resume point per u_id: creating an item replaces the older one.
            stateItems.values().removeIf(it -> listId.equals(str(it, "list")) && String.valueOf(r.p("u_id")).equals(str(it, "uID")));
            String id = String.valueOf(ids.incrementAndGet());
            JsonObject it = new JsonObject();
            it.addProperty("list", listId);
            it.addProperty("uID", r.p("u_id"));
            it.addProperty("time", r.p("time"));
            it.addProperty("duration", r.p("duration"));
            stateItems.put(id, it);
            o.addProperty("id", base + "/userstate/items/" + id);
            o.addProperty("title", r.p("time"));
            return Resp.json(200, o);
        }
        if (r.seg.length == 4 && r.seg[1].equals("items")) {
            JsonObject it = stateItems.get(r.seg[2]);
            JsonObject list = it == null ? null : stateLists.get(str(it, "list"));
            if (list == null || !user.equals(str(list, "user"))) {
                o.addProperty("description", "Unknown item " + r.seg[2]);
                return Resp.json(200, o);
            }
            if (r.seg[3].equals("update")) {
                it.addProperty("time", r.p("time"));
                o.addProperty("id", base + "/userstate/items/" + r.seg[2]);
                o.addProperty("title", r.p("time"));
                return Resp.json(200, o);
            }
            if (r.seg[3].equals("delete")) {
                stateItems.remove(r.seg[2]);
                o.add("entries", new JsonArray());
                return Resp.json(200, o);
            }
        }
        return null;
    }

    // ------------------------------------------------------------------------------------------------------------
    // placeholder images, pages, ads

    private Resp image(Req r) {
        // /img/{id}/{kind}.png?w=&h=
        if (r.seg.length != 3) return null;
        String kind = r.seg[2].replace(".png", "");
        int[] size = IMAGE_SIZES.getOrDefault(kind, new int[]{640, 360});
        int w = intParam(r, "w", size[0]);
        // With w but no h, the height keeps the kind's aspect. For example, poster_2x3 (400×600)
        // with w=200 gives h=300; an unknown kind counts as 640×360.
        int h = intParam(r, "h", r.p("w") == null ? size[1] : Math.max(1, w * size[1] / size[0]));
        return png(r.seg[1] + "/" + kind, w, h);
    }

    private Resp resize(String rawPath, Req r) {
        // /resize/{w}/{h}/{url...}: h 0 or missing keeps the image's own aspect
        Matcher m = Pattern.compile("^/resize/(\\d+)/(\\d*)/(.*)$").matcher(rawPath);
        if (!m.matches()) return null;
        String inner = decode(m.group(3));
        if (r.ex.getRequestURI().getRawQuery() != null) inner += "?" + r.ex.getRequestURI().getRawQuery();
        Matcher im = Pattern.compile("/img/([^/]+)/([^/.?]+)\\.png").matcher(inner);
        String key = im.find() ? im.group(1) + "/" + im.group(2) : inner;
        int[] size = im.find(0) ? IMAGE_SIZES.getOrDefault(im.group(2), new int[]{640, 360}) : new int[]{640, 360};
        int w = Integer.parseInt(m.group(1));
        // The image behind the URL is never fetched. The key from an inner /img URL gives the same
        // colour as that placeholder. An empty or zero height keeps the inner kind's aspect, e.g.
        // width 320 of thumbnail_16x9 gives 180.
        int h = m.group(2).isEmpty() || m.group(2).equals("0") ? Math.max(1, w * size[1] / size[0]) : Integer.parseInt(m.group(2));
        return png(key, w, h);
    }

    /** A solid placeholder: a colour from the key's hash, with a darker frame. */
    static Resp png(String key, int w, int h) {
        w = Math.max(1, Math.min(w, 2048));
        h = Math.max(1, Math.min(h, 2048));
        // The colour depends only on the key's hash, so the same id and kind always give the same
        // colour. Both sides are clamped to 1..2048 pixels first.
        float hue = (key.hashCode() & 0xffff) / 65536f;
        int fill = hsb(hue, 0.45f, 0.75f), frame = hsb(hue, 0.6f, 0.45f);
        int border = Math.max(1, Math.min(w, h) / 24);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                int c = (x < border || y < border || x >= w - border || y >= h - border) ? frame : fill;
                raw.write((c >> 16) & 0xff);
                raw.write((c >> 8) & 0xff);
                raw.write(c & 0xff);
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw.toByteArray());
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        d.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        byte[] ihdr = {(byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w, (byte) (h >> 24), (byte) (h >> 16), (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0};
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        Resp r = new Resp();
        r.type = "image/png";
        r.body = out.toByteArray();
        r.headers.put("Cache-Control", "max-age=86400");
        return r;
    }

    /** Hue/saturation/brightness (0..1) to 0xRRGGBB. */
    static int hsb(float h, float s, float v) {
        float f = (h * 6) % 6, c = v * s, x = c * (1 - Math.abs(f % 2 - 1)), m = v - c;
        float[] rgb = f < 1 ? new float[]{c, x, 0} : f < 2 ? new float[]{x, c, 0} : f < 3 ? new float[]{0, c, x}
                : f < 4 ? new float[]{0, x, c} : f < 5 ? new float[]{x, 0, c} : new float[]{c, 0, x};
        return ((int) ((rgb[0] + m) * 255) << 16) | ((int) ((rgb[1] + m) * 255) << 8) | (int) ((rgb[2] + m) * 255);
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        int n = data.length;
        out.write(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n}, 0, 4);
        out.write(t, 0, 4);
        out.write(data, 0, n);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c}, 0, 4);
    }

    private Resp page(Req r) throws IOException {
        String name = r.seg[0].equals("shop") ? "shop" : r.seg.length > 1 ? r.seg[1] : "";
        JsonObject pages = obj("pages.json");
        JsonObject p = pages.has(name) ? pages.getAsJsonObject(name) : null;
        if (p == null && name.startsWith("store-")) {
            JsonObject prov = null;
            for (JsonObject x : list("providers.json")) if (slug(str(x, "id")).equals(name.substring(6))) prov = x;
            if (prov == null) return null;
            return Resp.text(200, "text/html; charset=utf-8", page(str(prov, "displayName") + " app", "<p>The provider's app.</p>"));
        }
        if (p == null) return null;
        return Resp.text(200, "text/html; charset=utf-8", page(str(p, "title"), str(p, "body")));
    }

    private Resp ad(Req r) {
        // No ads are ever offered. The three ids from the request are only echoed back.
        String x = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><adResponse version=\"1\" customId=\"" + esc(r.p("customId"))
                + "\"><ads/><siteSection customId=\"" + esc(r.p("csid")) + "\"><videoPlayer><videoAsset customId=\""
                + esc(r.p("caid")) + "\"><adSlots/></videoAsset></videoPlayer><adSlots/></siteSection></adResponse>";
        return Resp.text(200, "text/xml; charset=utf-8", x);
    }
}
