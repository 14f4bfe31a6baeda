// Stand-in for the app's backend (the real server can't be had): a small working replacement of the
// API that ru.bravilia.twiner.net.MainApi and AuthApi call, state in memory, for local runs and tests.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the app's backend. Serves {@code http://127.0.0.1:<port>/v1/} with the JDK's HTTP server.
 *
 * <p>Endpoints (all bodies JSON; dates {@code yyyy-MM-dd'T'HH:mm:ss}; errors {@code {"error": "..."}}):
 * <pre>
 *  POST   authorize/device                      {type, deviceId}        -> {accessToken}   (same device, same user)
 *  POST   authorize/google   (Bearer device)    {type, deviceId, grant} -> {accessToken}   (grant names the identity)
 *  -- everything below needs "Authorization: Bearer &lt;token&gt;", 401 otherwise --
 *  GET    channels                                                      -> [Channel]       (own + followed, readable)
 *  POST   channels/linked                       {name, avatar, sourceId}-> {channel, linked}
 *  GET    channels/{id}                                                 -> Channel
 *  PUT    channels/{id}                         {name?, avatar?, cover?, description?} -> Channel
 *  PATCH  channels/{id}                         {accessLevel}           -> Channel
 *  DELETE channels/{id}                                                 -> 204
 *  POST   channels/{id}/subscribe | unsubscribe                         -> Channel
 *  GET    channels/{id}/linked                                          -> [Linked]
 *  POST   channels/{id}/linked                  {name, avatar, sourceId}-> Linked
 *  PUT    channels/{id}/linked/{lid}            {name}                  -> Linked
 *  DELETE channels/{id}/linked/{lid}                                    -> 204
 *  POST   channels/{id}/linked/{lid}/move       {targetChannelId?, linkedName} -> {channel, linked}
 *  GET    feed[?channelId=[&amp;linkedId=]][&amp;pointer=]                       -> {items, sources, channels}
 *  POST   source/from-shared-text               {text}                  -> {id, name, avatar}
 *  POST   url/encode/channel/{id}                                       -> {url}
 *  POST   url/decode                            {url}                   -> {id, type: "channel"}
 * </pre>
 *
 * <p>Rules: a channel is readable by its owner, and by anyone when its accessLevel is not "private";
 * reading or changing a channel one may not read answers 403, changing another user's channel 403,
 * a missing channel or link 404. A channel's {@code state} is "owner", "follow" or "none" as seen by the
 * caller. Feed items are the posts of the linked sources concerned, newest first (ties by item id), a page
 * of {@value #DEFAULT_PAGE_SIZE} items (system property {@code backend.pageSize} overrides it); an item's
 * id is {@code "<linkId>:<postGuid>"}; {@code pointer} is such an id and the page holds the items after it.
 * The main feed covers the caller's own and followed channels that the caller may read. A Google sign-in
 * whose bearer is an anonymous device user's token moves that user's channels and subscriptions to the
 * Google identity. Public links are {@code http://test.public.feedapp.example/<code>}.
 *
 * <p>Catalogue (the outside world: origin sources and their posts; bundled as {@code /backend/catalogue.json}):
 * <pre>
 * { "sources": [ { "id": 101, "name": "...", "avatar": "https://...", "url": "https://www.youtube.com/channel/...",
 *                  "type": "youtube" | "instagram" | "web",
 *                  "posts": [ { "guid": "unique-in-catalogue", "published": "2018-03-30T18:00:00", "title": "...",
 *                               "description": "&lt;p&gt;html&lt;/p&gt;", "mediaCover": "https://...", "mediaUrl": "https://...",
 *                               "origin": "https://...", "type": "video:youtube" } ] } ],
 *   "users":   [ { "grant": "olga@example.com", "name": "Olga Example",            (optional: other users)
 *                  "channels": [ { "id": 501, "name": "...", "avatar": "...", "cover": "...", "description": "...",
 *                                  "accessLevel": "direct", "code": "80qXs2",          (code: optional public link)
 *                                  "linked": [ { "sourceId": 101, "name": "optional", "avatar": "optional" } ] } ] } ] }
 * </pre>
 * A catalogue user is the Google identity named by its {@code grant} (signing in with that grant becomes that
 * user). Catalogue channel ids are given; new channels get ids from 1001, links from 5001 (in catalogue order).
 */
public final class BackendServer {

    public static final String PUBLIC_LINK_HOST = "test.public.feedapp.example";
    public static final int DEFAULT_PAGE_SIZE = 10;

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final String PRIVATE = "private";
    private static final String[] ACCESS_LEVELS = {"private", "direct", "searchable", "indexable"};
    private static final String CODE_CHARS = "abcdefghijkmnopqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    private final ExecutorService executor;

    // The outside world, from the catalogue
    private final Map<Long, Origin> origins = new LinkedHashMap<>();
    private final Map<String, Post> postsByGuid = new HashMap<>();

    // Users and sessions
    private final Map<String, User> deviceUsers = new HashMap<>();
    private final Map<String, User> googleUsers = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>();

    // Channels, their links, public link codes
    private final Map<Long, Channel> channels = new LinkedHashMap<>();
    private final Map<String, Long> codeToChannel = new HashMap<>();
    private final Map<Long, String> channelToCode = new HashMap<>();
    private final Random random = new Random();
    private long nextChannelId = 1001;
    private long nextLinkId = 5001;

    // ---------------------------------------------------------------- model

    private static final class Origin {
        long id;
        String name, avatar, url, type;
        final List<Post> posts = new ArrayList<>();
    }

    private static final class Post {
        String guid, title, description, mediaCover, mediaUrl, origin, type;
        LocalDateTime published;
    }

    private static final class User {
        final String name;
        final String grant; // null for an anonymous device user

        User(String name, String grant) {
            this.name = name;
            this.grant = grant;
        }
    }

    private static final class Channel {
        long id;
        User owner;
        String name, avatar, cover, description, accessLevel = PRIVATE;
        final Set<User> followers = new LinkedHashSet<>();
        final List<Link> links = new ArrayList<>();
    }

    private static final class Link {
        long id;
        Origin origin;
        Channel channel;
        String name, avatar;
    }

    private static final class Item {
        final Link link;
        final Post post;
        final String id;

        Item(Link link, Post post) {
            this.link = link;
            this.post = post;
            this.id = link.id + ":" + post.guid;
        }
    }

    /** Newest first; equal dates by item id, descending, so the order is total. */
    private static final Comparator<Item> FEED_ORDER = new Comparator<Item>() {
        @Override
        public int compare(Item a, Item b) {
            int c = b.post.published.compareTo(a.post.published);
            return c != 0 ? c : b.id.compareTo(a.id);
        }
    };

    private static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    // ---------------------------------------------------------------- lifecycle

    private BackendServer(int port, String cataloguePath) throws IOException {
        loadCatalogue(cataloguePath);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(executor);
        http.createContext("/v1/", this::handle);
        http.start();
    }

    /**
     * Starts a server on 127.0.0.1; port 0 picks a free one. cataloguePath null means the bundled catalogue.
     */
    public static BackendServer start(int port, String cataloguePath) {
        try {
            return new BackendServer(port, cataloguePath);
        } catch (IOException e) {
            throw new IllegalStateException("Backend stand-in could not start: " + e, e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/v1/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Args: port (0 or none = any free one), optional catalogue file. Prints the base URL. */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        BackendServer server = start(port, args.length > 1 ? args[1] : null);
        System.out.println(server.getBaseUrl());
        Object forever = new Object();
        synchronized (forever) {
            while (true) {
                try {
                    forever.wait();
                } catch (InterruptedException e) {
                    server.stop();
                    return;
                }
            }
        }
    }

    // ---------------------------------------------------------------- catalogue

    private void loadCatalogue(String path) throws IOException {
        InputStream in = path == null ? BackendServer.class.getResourceAsStream("/backend/catalogue.json")
                : new FileInputStream(path);
        if (in == null) {
            throw new IOException("catalogue /backend/catalogue.json not on the class path");
        }
        JsonObject root;
        try (Reader reader = new InputStreamReader(in, UTF8)) {
            root = new JsonParser().parse(reader).getAsJsonObject();
        }
        for (JsonElement e : array(root, "sources")) {
            JsonObject s = e.getAsJsonObject();
            Origin origin = new Origin();
            origin.id = s.get("id").getAsLong();
            origin.name = str(s, "name");
            origin.avatar = str(s, "avatar");
            origin.url = str(s, "url");
            origin.type = str(s, "type");
            for (JsonElement pe : array(s, "posts")) {
                JsonObject p = pe.getAsJsonObject();
                Post post = new Post();
                post.guid = str(p, "guid");
                post.published = LocalDateTime.parse(str(p, "published"));
                post.title = str(p, "title");
                post.description = str(p, "description");
                post.mediaCover = str(p, "mediaCover");
                post.mediaUrl = str(p, "mediaUrl");
                post.origin = str(p, "origin");
                post.type = str(p, "type");
                if (post.guid == null || postsByGuid.put(post.guid, post) != null) {
                    throw new IOException("catalogue: missing or repeated post guid " + post.guid);
                }
                origin.posts.add(post);
            }
            if (origins.put(origin.id, origin) != null) {
                throw new IOException("catalogue: repeated source id " + origin.id);
            }
        }
        List<Channel> loaded = new ArrayList<>();
        for (JsonElement ue : array(root, "users")) {
            JsonObject u = ue.getAsJsonObject();
            String grant = str(u, "grant");
            User user = new User(str(u, "name") != null ? str(u, "name") : grant, grant);
            googleUsers.put(grant, user);
            for (JsonElement ce : array(u, "channels")) {
                JsonObject c = ce.getAsJsonObject();
                Channel channel = new Channel();
                channel.id = c.get("id").getAsLong();
                channel.owner = user;
                channel.name = str(c, "name");
                channel.avatar = str(c, "avatar");
                channel.cover = str(c, "cover");
                channel.description = str(c, "description");
                if (str(c, "accessLevel") != null) {
                    channel.accessLevel = str(c, "accessLevel");
                }
                if (channels.put(channel.id, channel) != null) {
                    throw new IOException("catalogue: repeated channel id " + channel.id);
                }
                nextChannelId = Math.max(nextChannelId, channel.id + 1);
                String code = str(c, "code");
                if (code != null) {
                    codeToChannel.put(code, channel.id);
                    channelToCode.put(channel.id, code);
                }
                loaded.add(channel);
                for (JsonElement le : array(c, "linked")) {
                    JsonObject l = le.getAsJsonObject();
                    Origin origin = origins.get(l.get("sourceId").getAsLong());
                    if (origin == null) {
                        throw new IOException("catalogue: channel " + channel.id + " links unknown source " + l.get("sourceId"));
                    }
                    addLink(channel, origin, str(l, "name"), str(l, "avatar"));
                }
            }
        }
    }

    private static JsonArray array(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? new JsonArray() : e.getAsJsonArray();
    }

    private static String str(JsonObject o, String name) {
        if (o == null) {
            return null;
        }
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean has(JsonObject o, String name) {
        return o != null && o.has(name) && !o.get(name).isJsonNull();
    }

    private static long longField(JsonObject o, String name) {
        if (!has(o, name)) {
            throw new ApiError(400, "missing " + name);
        }
        try {
            return o.get(name).getAsLong();
        } catch (RuntimeException e) {
            throw new ApiError(400, "bad " + name);
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        int code;
        JsonElement reply;
        try {
            String path = exchange.getRequestURI().getRawPath().substring("/v1/".length());
            List<String> segments = new ArrayList<>();
            for (String s : path.split("/")) {
                if (!s.isEmpty()) {
                    segments.add(URLDecoder.decode(s, "UTF-8"));
                }
            }
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            JsonObject body = readBody(exchange);
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            synchronized (this) {
                reply = route(exchange.getRequestMethod().toUpperCase(Locale.US), segments, query, body, auth);
            }
            code = reply == null ? 204 : 200;
        } catch (ApiError e) {
            code = e.code;
            JsonObject error = new JsonObject();
            error.addProperty("error", e.getMessage());
            reply = error;
        } catch (RuntimeException e) {
            code = 500;
            JsonObject error = new JsonObject();
            error.addProperty("error", String.valueOf(e));
            reply = error;
        }
        if (Boolean.getBoolean("backend.log")) {
            System.err.println("backend: " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + code);
        }
        if (reply == null) {
            exchange.sendResponseHeaders(code, -1);
        } else {
            byte[] bytes = gson.toJson(reply).getBytes(UTF8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(code, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                query.put(key, value);
            }
        }
        return query;
    }

    private static JsonObject readBody(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) > 0) {
                buffer.write(chunk, 0, n);
            }
        }
        String text = new String(buffer.toByteArray(), UTF8).trim();
        if (text.isEmpty()) {
            return null;
        }
        try {
            JsonElement e = new JsonParser().parse(text);
            if (e.isJsonNull()) {
                return null;
            }
            if (!e.isJsonObject()) {
                throw new ApiError(400, "body must be a JSON object");
            }
            return e.getAsJsonObject();
        } catch (com.google.gson.JsonParseException e) {
            throw new ApiError(400, "malformed JSON");
        }
    }

    private JsonElement route(String method, List<String> seg, Map<String, String> query, JsonObject body,
                              String auth) {
        int n = seg.size();
        String first = n > 0 ? seg.get(0) : "";

        if (first.equals("authorize") && n == 2 && method.equals("POST")) {
            if (seg.get(1).equals("device")) {
                return authorizeDevice(body);
            }
            if (seg.get(1).equals("google")) {
                return authorizeGoogle(body, auth);
            }
        }

        User user = authenticate(auth);

        if (first.equals("channels")) {
            if (n == 1 && method.equals("GET")) {
                return listChannels(user);
            }
            if (n == 2 && seg.get(1).equals("linked") && method.equals("POST")) {
                return createChannel(user, body);
            }
            if (n >= 2) {
                long channelId = pathId(seg.get(1));
                if (n == 2) {
                    switch (method) {
                        case "GET":
                            return channelJson(readable(user, channelId), user);
                        case "PUT":
                            return updateChannel(user, channelId, body);
                        case "PATCH":
                            return changeAccess(user, channelId, body);
                        case "DELETE":
                            return deleteChannel(user, channelId);
                        default:
                            break;
                    }
                } else if (n == 3 && method.equals("POST") && seg.get(2).equals("subscribe")) {
                    return subscribe(user, channelId, true);
                } else if (n == 3 && method.equals("POST") && seg.get(2).equals("unsubscribe")) {
                    return subscribe(user, channelId, false);
                } else if (seg.get(2).equals("linked")) {
                    if (n == 3 && method.equals("GET")) {
                        return listLinks(user, channelId);
                    }
                    if (n == 3 && method.equals("POST")) {
                        return addLinkedSource(user, channelId, body);
                    }
                    if (n == 4 && method.equals("PUT")) {
                        return renameLink(user, channelId, pathId(seg.get(3)), body);
                    }
                    if (n == 4 && method.equals("DELETE")) {
                        return deleteLink(user, channelId, pathId(seg.get(3)));
                    }
                    if (n == 5 && method.equals("POST") && seg.get(4).equals("move")) {
                        return moveLink(user, channelId, pathId(seg.get(3)), body);
                    }
                }
            }
        } else if (first.equals("feed") && n == 1 && method.equals("GET")) {
            return feed(user, query);
        } else if (first.equals("source") && n == 2 && seg.get(1).equals("from-shared-text") && method.equals("POST")) {
            return findSource(body);
        } else if (first.equals("url") && method.equals("POST")) {
            if (n == 4 && seg.get(1).equals("encode") && seg.get(2).equals("channel")) {
                return encodeChannelUrl(user, pathId(seg.get(3)));
            }
            if (n == 2 && seg.get(1).equals("decode")) {
                return decodeUrl(body);
            }
        }
        throw new ApiError(404, "no such endpoint: " + method + " /v1/" + String.join("/", seg));
    }

    private static long pathId(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            throw new ApiError(404, "not found: " + s);
        }
    }

    // ---------------------------------------------------------------- auth

    private String newToken(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        return token;
    }

    private JsonObject tokenJson(User user) {
        JsonObject o = new JsonObject();
        o.addProperty("accessToken", newToken(user));
        return o;
    }

    private User authenticate(String auth) {
        User user = tokens.get(bearer(auth));
        if (user == null) {
            throw new ApiError(401, "missing or invalid access token");
        }
        return user;
    }

    private static String bearer(String auth) {
        if (auth == null || !auth.regionMatches(true, 0, "Bearer ", 0, 7)) {
            return null;
        }
        return auth.substring(7).trim();
    }

    private JsonObject authorizeDevice(JsonObject body) {
        String deviceId = str(body, "deviceId");
        if (deviceId == null || deviceId.isEmpty()) {
            throw new ApiError(400, "deviceId required");
        }
        User user = deviceUsers.get(deviceId);
        if (user == null) {
            user = new User("Guest", null);
            deviceUsers.put(deviceId, user);
        }
        return tokenJson(user);
    }

    private JsonObject authorizeGoogle(JsonObject body, String auth) {
        String grant = str(body, "grant");
        if (grant == null || grant.isEmpty()) {
            throw new ApiError(400, "grant required");
        }
        User google = googleUsers.get(grant);
        if (google == null) {
            google = new User(grant, grant);
            googleUsers.put(grant, google);
        }
        User session = tokens.get(bearer(auth));
        if (session != null && session.grant == null && session != google) {
            // The Google identity takes over the anonymous device session's channels and subscriptions
            for (Channel channel : channels.values()) {
                if (channel.owner == session) {
                    channel.owner = google;
                }
                if (channel.followers.remove(session)) {
                    channel.followers.add(google);
                }
                if (channel.owner == google) {
                    channel.followers.remove(google);
                }
            }
        }
        return tokenJson(google);
    }

    // ---------------------------------------------------------------- channels

    private static boolean canRead(User user, Channel channel) {
        return channel.owner == user || !PRIVATE.equals(channel.accessLevel);
    }

    private Channel readable(User user, long channelId) {
        Channel channel = channels.get(channelId);
        if (channel == null) {
            throw new ApiError(404, "channel " + channelId + " not found");
        }
        if (!canRead(user, channel)) {
            throw new ApiError(403, "channel " + channelId + " is private");
        }
        return channel;
    }

    private Channel owned(User user, long channelId) {
        Channel channel = readable(user, channelId);
        if (channel.owner != user) {
            throw new ApiError(403, "channel " + channelId + " belongs to another user");
        }
        return channel;
    }

    private static String state(User user, Channel channel) {
        return channel.owner == user ? "owner" : channel.followers.contains(user) ? "follow" : "none";
    }

    private static JsonObject channelJson(Channel c, User viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("name", c.name);
        o.addProperty("avatar", c.avatar);
        o.addProperty("cover", c.cover);
        o.addProperty("description", c.description);
        o.addProperty("followers", c.followers.size());
        o.addProperty("state", state(viewer, c));
        o.addProperty("ownerName", c.owner.name);
        o.addProperty("accessLevel", c.accessLevel);
        return o;
    }

    private static JsonObject linkJson(Link l) {
        JsonObject o = new JsonObject();
        o.addProperty("id", l.id);
        o.addProperty("sourceId", l.origin.id);
        o.addProperty("channelId", l.channel.id);
        o.addProperty("name", l.name);
        o.addProperty("avatar", l.avatar);
        o.addProperty("type", l.origin.type);
        return o;
    }

    private static JsonObject pairJson(Channel channel, Link link, User viewer) {
        JsonObject o = new JsonObject();
        o.add("channel", channelJson(channel, viewer));
        o.add("linked", linkJson(link));
        return o;
    }

    private List<Channel> subscribedChannels(User user) {
        List<Channel> list = new ArrayList<>();
        for (Channel c : channels.values()) {
            if ((c.owner == user || c.followers.contains(user)) && canRead(user, c)) {
                list.add(c);
            }
        }
        return list;
    }

    private JsonArray listChannels(User user) {
        JsonArray a = new JsonArray();
        for (Channel c : subscribedChannels(user)) {
            a.add(channelJson(c, user));
        }
        return a;
    }

    private Origin origin(long sourceId) {
        Origin origin = origins.get(sourceId);
        if (origin == null) {
            throw new ApiError(404, "source " + sourceId + " not found");
        }
        return origin;
    }

    private Channel newChannel(User owner, String name, String avatar) {
        Channel channel = new Channel();
        channel.id = nextChannelId++;
        channel.owner = owner;
        channel.name = name;
        channel.avatar = avatar;
        channels.put(channel.id, channel);
        return channel;
    }

    private Link addLink(Channel channel, Origin origin, String name, String avatar) {
        Link link = new Link();
        link.id = nextLinkId++;
        link.origin = origin;
        link.channel = channel;
        link.name = name == null || name.isEmpty() ? origin.name : name;
        link.avatar = avatar == null ? origin.avatar : avatar;
        channel.links.add(link);
        return link;
    }

    private JsonObject createChannel(User user, JsonObject body) {
        Origin origin = origin(longField(body, "sourceId"));
        String name = str(body, "name");
        String avatar = str(body, "avatar");
        Channel channel = newChannel(user, name == null || name.isEmpty() ? origin.name : name,
                avatar == null ? origin.avatar : avatar);
        Link link = addLink(channel, origin, name, avatar);
        return pairJson(channel, link, user);
    }

    private JsonObject updateChannel(User user, long channelId, JsonObject body) {
        Channel channel = owned(user, channelId);
        if (has(body, "name")) {
            channel.name = str(body, "name");
        }
        if (has(body, "avatar")) {
            channel.avatar = str(body, "avatar");
        }
        if (has(body, "cover")) {
            channel.cover = str(body, "cover");
        }
        if (has(body, "description")) {
            channel.description = str(body, "description");
        }
        return channelJson(channel, user);
    }

    private JsonObject changeAccess(User user, long channelId, JsonObject body) {
        Channel channel = owned(user, channelId);
        String level = str(body, "accessLevel");
        for (String known : ACCESS_LEVELS) {
            if (known.equals(level)) {
                channel.accessLevel = level;
                return channelJson(channel, user);
            }
        }
        throw new ApiError(400, "accessLevel must be one of private, direct, searchable, indexable");
    }

    private JsonElement deleteChannel(User user, long channelId) {
        owned(user, channelId);
        channels.remove(channelId);
        String code = channelToCode.remove(channelId);
        if (code != null) {
            codeToChannel.remove(code);
        }
        return null;
    }

    private JsonObject subscribe(User user, long channelId, boolean follow) {
        Channel channel = readable(user, channelId);
        if (follow && channel.owner != user) {
            channel.followers.add(user);
        } else if (!follow) {
            channel.followers.remove(user);
        }
        return channelJson(channel, user);
    }

    // ---------------------------------------------------------------- linked sources

    private static Link link(Channel channel, long linkId) {
        for (Link l : channel.links) {
            if (l.id == linkId) {
                return l;
            }
        }
        throw new ApiError(404, "linked source " + linkId + " not found in channel " + channel.id);
    }

    private JsonArray listLinks(User user, long channelId) {
        JsonArray a = new JsonArray();
        for (Link l : readable(user, channelId).links) {
            a.add(linkJson(l));
        }
        return a;
    }

    private JsonObject addLinkedSource(User user, long channelId, JsonObject body) {
        Channel channel = owned(user, channelId);
        Origin origin = origin(longField(body, "sourceId"));
        return linkJson(addLink(channel, origin, str(body, "name"), str(body, "avatar")));
    }

    private JsonObject renameLink(User user, long channelId, long linkId, JsonObject body) {
        Link link = link(owned(user, channelId), linkId);
        if (has(body, "name")) {
            link.name = str(body, "name");
        }
        return linkJson(link);
    }

    private JsonElement deleteLink(User user, long channelId, long linkId) {
        Channel channel = owned(user, channelId);
        channel.links.remove(link(channel, linkId));
        return null;
    }

    private JsonObject moveLink(User user, long channelId, long linkId, JsonObject body) {
        Channel from = owned(user, channelId);
        Link link = link(from, linkId);
        String newName = str(body, "linkedName");
        Channel to;
        if (has(body, "targetChannelId")) {
            to = owned(user, longField(body, "targetChannelId"));
        } else {
            // Detach: a new private channel holds the source
            to = newChannel(user, newName == null || newName.isEmpty() ? link.name : newName, link.avatar);
        }
        if (newName != null && !newName.isEmpty()) {
            link.name = newName;
        }
        if (to != from) {
            from.links.remove(link);
            to.links.add(link);
            link.channel = to;
        }
        return pairJson(to, link, user);
    }

    // ---------------------------------------------------------------- feed

    private static Long queryId(Map<String, String> query, String name) {
        String value = query.get(name);
        if (value == null || value.isEmpty()) {
            return null;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw new ApiError(400, "bad " + name);
        }
    }

    private JsonObject feed(User user, Map<String, String> query) {
        Long channelId = queryId(query, "channelId");
        Long linkedId = queryId(query, "linkedId");
        List<Link> scope = new ArrayList<>();
        if (channelId == null) {
            if (linkedId != null) {
                throw new ApiError(400, "linkedId needs channelId");
            }
            for (Channel c : subscribedChannels(user)) {
                scope.addAll(c.links);
            }
        } else {
            Channel channel = readable(user, channelId);
            if (linkedId == null) {
                scope.addAll(channel.links);
            } else {
                scope.add(link(channel, linkedId));
            }
        }

        List<Item> items = new ArrayList<>();
        for (Link l : scope) {
            for (Post p : l.origin.posts) {
                items.add(new Item(l, p));
            }
        }
        Collections.sort(items, FEED_ORDER);

        String pointer = query.get("pointer");
        if (pointer != null && !pointer.isEmpty()) {
            Post post = postsByGuid.get(pointer.substring(pointer.indexOf(':') + 1));
            if (post == null) {
                post = postsByGuid.get(pointer);
            }
            if (post == null) {
                throw new ApiError(400, "unknown pointer " + pointer);
            }
            final LocalDateTime at = post.published;
            final String id = pointer;
            for (Iterator<Item> it = items.iterator(); it.hasNext(); ) {
                Item item = it.next();
                int c = at.compareTo(item.post.published);
                // keep only items after the pointer in feed order
                if (c < 0 || (c == 0 && item.id.compareTo(id) >= 0)) {
                    it.remove();
                }
            }
        }

        int pageSize = Math.max(1, Integer.getInteger("backend.pageSize", DEFAULT_PAGE_SIZE));
        JsonArray itemsJson = new JsonArray();
        Map<Long, Link> links = new LinkedHashMap<>();
        Map<Long, Channel> feedChannels = new LinkedHashMap<>();
        for (Item item : items.subList(0, Math.min(pageSize, items.size()))) {
            JsonObject o = new JsonObject();
            o.addProperty("id", item.id);
            o.addProperty("published", DATE_FORMAT.format(item.post.published));
            o.addProperty("origin", item.post.origin);
            o.addProperty("title", item.post.title);
            o.addProperty("description", item.post.description);
            o.addProperty("mediaCover", item.post.mediaCover);
            o.addProperty("mediaUrl", item.post.mediaUrl);
            o.addProperty("type", item.post.type);
            o.addProperty("channelId", item.link.channel.id);
            o.addProperty("linkedId", item.link.id);
            itemsJson.add(o);
            links.put(item.link.id, item.link);
            feedChannels.put(item.link.channel.id, item.link.channel);
        }
        JsonArray sourcesJson = new JsonArray();
        for (Link l : links.values()) {
            sourcesJson.add(linkJson(l));
        }
        JsonArray channelsJson = new JsonArray();
        for (Channel c : feedChannels.values()) {
            channelsJson.add(channelJson(c, user));
        }
        JsonObject feed = new JsonObject();
        feed.add("items", itemsJson);
        feed.add("sources", sourcesJson);
        feed.add("channels", channelsJson);
        return feed;
    }

    // ---------------------------------------------------------------- sources from text

    private static String normalizeUrl(String url) {
        String u = url.trim().toLowerCase(Locale.US);
        if (u.startsWith("https://")) {
            u = u.substring(8);
        } else if (u.startsWith("http://")) {
            u = u.substring(7);
        }
        if (u.startsWith("www.")) {
            u = u.substring(4);
        }
        while (u.endsWith("/")) {
            u = u.substring(0, u.length() - 1);
        }
        return u;
    }

    private static boolean isNameChar(char c) {
        return Character.isLetterOrDigit(c) || c == '_' || c == '-';
    }

    /** True when url (normalized) appears in text as a whole: not inside a longer host or path segment. */
    private static boolean appearsIn(String text, String url) {
        for (int i = text.indexOf(url); i >= 0; i = text.indexOf(url, i + 1)) {
            boolean startOk = i == 0 || !isNameChar(text.charAt(i - 1));
            int end = i + url.length();
            boolean endOk = end == text.length() || !isNameChar(text.charAt(end));
            if (startOk && endOk) {
                return true;
            }
        }
        return false;
    }

    private JsonObject findSource(JsonObject body) {
        String text = str(body, "text");
        if (text == null) {
            throw new ApiError(400, "text required");
        }
        String lower = text.toLowerCase(Locale.US);
        Origin best = null;
        int bestLength = 0;
        for (Origin origin : origins.values()) {
            if (origin.url == null) {
                continue;
            }
            String url = normalizeUrl(origin.url);
            if (!url.isEmpty() && url.length() > bestLength && appearsIn(lower, url)) {
                best = origin;
                bestLength = url.length();
            }
        }
        if (best == null) {
            throw new ApiError(404, "no known source in the text");
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", best.id);
        o.addProperty("name", best.name);
        o.addProperty("avatar", best.avatar);
        return o;
    }

    // ---------------------------------------------------------------- public links

    private JsonObject encodeChannelUrl(User user, long channelId) {
        Channel channel = readable(user, channelId);
        String code = channelToCode.get(channel.id);
        if (code == null) {
            do {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < 6; i++) {
                    sb.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
                }
                code = sb.toString();
            } while (codeToChannel.containsKey(code));
            codeToChannel.put(code, channel.id);
            channelToCode.put(channel.id, code);
        }
        JsonObject o = new JsonObject();
        o.addProperty("url", "http://" + PUBLIC_LINK_HOST + "/" + code);
        return o;
    }

    private JsonObject decodeUrl(JsonObject body) {
        String url = str(body, "url");
        if (url == null) {
            throw new ApiError(400, "url required");
        }
        Long channelId = null;
        try {
            URI uri = new URI(url.trim());
            String path = uri.getPath() == null ? "" : uri.getPath().replaceAll("^/+|/+$", "");
            if (PUBLIC_LINK_HOST.equalsIgnoreCase(uri.getHost())) {
                channelId = codeToChannel.get(path);
            }
        } catch (java.net.URISyntaxException e) {
            throw new ApiError(400, "bad url");
        }
        if (channelId == null) {
            throw new ApiError(404, "unknown link " + url);
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", channelId);
        o.addProperty("type", "channel");
        return o;
    }
}
