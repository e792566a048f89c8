// Stand-in for the Mistral and OpenAI chat-completions servers: answers POST /v1/chat/completions on 127.0.0.1 with a
// reply built from the request (the last user message, something from the first system message, cut to max_tokens
// words) and usage counted in words. Point the mod at it with -Delnenex.mistral.url / -Delnenex.openai.url.
package stubs.llm;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class ChatServer {
    public static final String PATH = "/v1/chat/completions";

    private final HttpServer server;
    private final List<JsonObject> requests = new ArrayList<>();
    private final AtomicLong ids = new AtomicLong();
    private final String key;

    public static void main(String[] args) throws IOException {
        ChatServer s = new ChatServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089, args.length > 1 ? args[1] : null);
        s.start();
        String url = "http://127.0.0.1:" + s.port() + PATH;
        System.out.println("Chat server listening at " + url);
        System.out.println("Start the game with -Delnenex.mistral.url=" + url + " -Delnenex.openai.url=" + url);
    }

    /** Binds 127.0.0.1 at once; port 0 picks a free port; key null accepts any key. Call start() to serve. */
    public ChatServer(int port, String key) throws IOException {
        this.key = key;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public void start() { server.start(); }
    public void stop() { server.stop(0); }
    public int port() { return server.getAddress().getPort(); }

    /** A copy of the request bodies answered with 200, oldest first. */
    public List<JsonObject> requests() {
        synchronized (requests) { return List.copyOf(requests); }
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            if (!PATH.equals(ex.getRequestURI().getPath())) {
                send(ex, 404, error("Unknown path " + ex.getRequestURI().getPath(), "invalid_request_error"));
                return;
            }
            if (!"POST".equals(ex.getRequestMethod())) {
                ex.getResponseHeaders().set("Allow", "POST");
                send(ex, 405, error("Method " + ex.getRequestMethod() + " not allowed; use POST", "invalid_request_error"));
                return;
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            // With key null any non-blank bearer key passes, unlike the real services, which
            // reject unknown keys.
            if (auth == null || !auth.startsWith("Bearer ") || auth.substring(7).isBlank()
                    || key != null && !key.equals(auth.substring(7))) {
                send(ex, 401, error("Missing or incorrect API key (Authorization: Bearer <key>).", "invalid_request_error"));
                return;
            }
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject body;
            try {
                body = JsonParser.parseString(text).getAsJsonObject();
                // Only the messages array is checked; the real services also require a model and
                // reject unknown fields or roles.
                for (JsonElement m : body.getAsJsonArray("messages")) m.getAsJsonObject();
            } catch (RuntimeException e) { // not JSON, not an object, no "messages" array, or a message not an object
                send(ex, 400, error("The body must be a JSON object with a \"messages\" array of objects.", "invalid_request_error"));
                return;
            }
            send(ex, 200, answer(body));
        }
    }

    private JsonObject answer(JsonObject body) {
        JsonArray messages = body.getAsJsonArray("messages");
        String system = null, user = null;
        int promptWords = 0;
        StringBuilder log = new StringBuilder("--- request: model=" + body.get("model") + " max_tokens=" + body.get("max_tokens") + "\n");
        for (JsonElement e : messages) {
            JsonObject m = e.getAsJsonObject();
            String role = m.has("role") ? m.get("role").getAsString() : "?";
            String content = content(m);
            promptWords += words(content).length;
            if (role.equals("system") && system == null) system = content;
            if (role.equals("user")) user = content;
            log.append(role).append(": ").append(content.substring(0, Math.min(200, content.length())).replace('\n', ' ')).append('\n');
        }
        System.out.print(log);
        synchronized (requests) { requests.add(body.deepCopy()); }

        // The reply only echoes the last user message plus the first system sentence instead of
        // generating text.
        String reply = user == null ? "You said nothing to me." : "You said \"" + user.trim() + "\".";
        if (system != null && !system.isBlank()) reply += " " + firstSentence(system);
        String[] replyWords = words(reply);
        JsonElement max = body.get("max_tokens");
        if (max != null && max.isJsonPrimitive() && max.getAsJsonPrimitive().isNumber() && max.getAsInt() > 0
                && replyWords.length > max.getAsInt()) {
            // Truncates by words, yet finish_reason below stays "stop"; the real services report
            // "length" when max_tokens cuts a reply.
            replyWords = Arrays.copyOf(replyWords, max.getAsInt());
            reply = String.join(" ", replyWords);
        }

        JsonObject message = new JsonObject();
        message.addProperty("role", "assistant");
        message.addProperty("content", reply);
        JsonObject choice = new JsonObject();
        choice.addProperty("index", 0);
        choice.add("message", message);
        choice.addProperty("finish_reason", "stop");
        JsonArray choices = new JsonArray();
        choices.add(choice);
        JsonObject usage = new JsonObject();
        // Usage counts whitespace-separated words, not tokens from the services' tokenizers, so
        // the numbers differ from real usage.
        usage.addProperty("prompt_tokens", promptWords);
        usage.addProperty("completion_tokens", replyWords.length);
        usage.addProperty("total_tokens", promptWords + replyWords.length);
        JsonObject out = new JsonObject();
        out.addProperty("id", "chatcmpl-stub-" + ids.incrementAndGet());
        out.addProperty("object", "chat.completion");
        out.addProperty("created", System.currentTimeMillis() / 1000);
        // The model is echoed exactly as sent, or null when absent, whereas the real services name
        // the model they used.
        out.add("model", body.has("model") ? body.get("model") : null);
        out.add("choices", choices);
        out.add("usage", usage);
        return out;
    }

    /** "You are a farmer villager named Bob. It is noon..." -> "I am a farmer villager named Bob." */
    private static String firstSentence(String system) {
        String s = system.trim().split("(?<=[.!?])\\s|\\n", 2)[0].trim();
        if (s.length() > 120) s = s.substring(0, 120).trim() + "...";
        if (s.startsWith("You are ")) return "I am " + s.substring(8);
        return "As you told me: " + s;
    }

    private static String content(JsonObject m) {
        JsonElement c = m.get("content");
        if (c == null || c.isJsonNull()) return "";
        return c.isJsonPrimitive() ? c.getAsString() : c.toString();
    }

    private static String[] words(String s) {
        String t = s.trim();
        return t.isEmpty() ? new String[0] : t.split("\\s+");
    }

    private static JsonObject error(String message, String type) {
        JsonObject err = new JsonObject();
        err.addProperty("message", message);
        err.addProperty("type", type);
        JsonObject out = new JsonObject();
        out.add("error", err);
        return out;
    }

    private static void send(HttpExchange ex, int status, JsonObject json) throws IOException {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
    }
}
