/*
 * Sends /speak through the host from host() to a local chat server and checks both sides: the chat
 * lines Steve sees and the JSON requests the server recorded. The chat URL property and the
 * config's key and chance settings are set once before all tests and restored after, so each test
 * runs with befriending and quests off unless it raises them itself. The speak helper waits for
 * the reply line and then for note particles to stop for half a second, so each exchange has
 * finished before the next begins. Error cases redirect the URL to a second chat server or to a
 * plain HttpServer returning a chosen status.
 */
package elnenex.sv;

import static elnenex.sv.TestGame.chatSince;
import static elnenex.sv.TestGame.command;
import static elnenex.sv.TestGame.host;
import static elnenex.sv.TestGame.tickUntil;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.class_124;
import net.minecraft.class_1646;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.client.main.GameHost;

import stubs.llm.ChatServer;

import elnenex.sv.config.ModConfig;
import elnenex.sv.config.ModConfigManager;
import elnenex.sv.enums.LlmModel;
import elnenex.sv.handlers.TTSHandler;
import elnenex.sv.quest.Quest;
import elnenex.sv.quest.QuestTracker;
import elnenex.sv.utils.TokenUsageTracker;
import elnenex.sv.utils.VillagerUtils;

/** /speak as the host registers it, against the stand-in chat server: replies, context, memory, tokens, quests, errors. */
class SpeakTest {
    /**
     * The environment key is used when set, otherwise a fixed test key; the main chat server is
     * built with the same key, so requests carrying it are accepted.
     */
    private static final String PROP = "elnenex.mistral.url", ENV = System.getenv("MISTRAL_API_KEY");
    private static final String KEY = ENV == null || ENV.isBlank() ? "sv-test-key" : ENV;
    private static ChatServer llm;
    /**
     * Values saved before the tests change them, put back in stopServer.
     */
    private static String oldUrl, oldKey;
    private static int oldBefriend, oldQuest;

    @BeforeAll
    static void startServer() throws IOException {
        // Calling host() first brings the host up before the config is read.
        host();
        llm = new ChatServer(0, KEY);
        llm.start();
        oldUrl = System.getProperty(PROP);
        oldKey = cfg().mistralApiKey;
        oldBefriend = cfg().baseChancePercentage;
        oldQuest = cfg().questChancePercentage;
        point(llm.port());
        cfg().mistralApiKey = KEY;
        cfg().baseChancePercentage = 0; // no villager befriended (and following Steve) or given a quest by chance here
        cfg().questChancePercentage = 0;
    }

    @AfterAll
    static void stopServer() {
        llm.stop();
        // A property that was absent before is cleared, since System.setProperty rejects a null
        // value.
        if (oldUrl == null) System.clearProperty(PROP); else System.setProperty(PROP, oldUrl);
        cfg().mistralApiKey = oldKey;
        cfg().baseChancePercentage = oldBefriend;
        cfg().questChancePercentage = oldQuest;
    }

    private static ModConfig cfg() {
        return ModConfigManager.getConfig();
    }

    private static void point(int port) {
        // The mod takes the chat endpoint from this property, so pointing it at another port
        // redirects the next /speak.
        System.setProperty(PROP, "http://127.0.0.1:" + port + ChatServer.PATH);
    }

    /** Steve stands at (x, z) and says the words; ticks until "who: ..." arrives and no speaking particle came for 0.5 s. */
    private static List<class_2561> speak(double x, double z, String who, String words) {
        host().tp(x, 64, z);
        int from = host().steve.getChatMessages().size();
        command("/speak " + words);
        tickUntil(who + "'s answer", () -> line(chatSince(from), who + ": ") != null);
        // seen holds the last note count and when it last changed; the wait ends once 500 ms pass
        // without a change, e.g. counts 10, 12, 12, 12 end it half a second after reaching 12.
        long[] seen = {notes(), System.currentTimeMillis()};
        tickUntil(who + "'s speaking particles to stop", () -> {
            long n = notes(), now = System.currentTimeMillis();
            if (n != seen[0]) { seen[0] = n; seen[1] = now; }
            return now - seen[1] > 500;
        });
        // Returns every line since the command, including warnings and quest messages, not only
        // the reply.
        return chatSince(from);
    }

    private static List<class_2561> speakToBob(String words) {
        class_1646 bob = host().villager("Bob");
        return speak(bob.method_23317(), bob.method_23321(), "Bob", words);
    }

    /**
     * First line starting with the prefix, or null, which callers turn into a failed wait or
     * assertion.
     */
    private static class_2561 line(List<class_2561> lines, String start) {
        return lines.stream().filter(t -> t.getString().startsWith(start)).findFirst().orElse(null);
    }

    private static String content(JsonElement message) {
        return message.getAsJsonObject().get("content").getAsString();
    }

    /**
     * Counts whitespace-separated words, 0 for blank text; e.g. 'Good day, Bob!' counts 3, the
     * unit the token tally is compared in.
     */
    private static int words(String s) {
        return s.isBlank() ? 0 : s.trim().split("\\s+").length;
    }

    /** Speaking particles (notes) spawned in the world so far: only a speaking villager makes them. */
    private static long notes() {
        return host().world.getParticles().stream().filter(p -> p.type() == class_2398.field_11224).count();
    }

    private static void assertRed(class_2561 line, List<class_2561> lines) {
        assertNotNull(line, lines.toString());
        // The colour must equal the red format constant.
        assertEquals(class_124.field_1061, line.getStyle().getColor(), line.getString());
    }

    /** Bob answers in character; the mod's warning is red, and Bob's line is the fallback. */
    private static void assertFails(String technical, String bobSays) {
        // Each failure case asks the same question and expects both a warning line and Bob's
        // fallback line in the answer.
        List<class_2561> lines = speakToBob("Are you there?");
        class_2561 warning = line(lines, "[ElneNex] Error: ");
        assertRed(warning, lines);
        assertEquals("[ElneNex] Error: " + technical, warning.getString());
        assertEquals("Bob: " + bobSays, line(lines, "Bob: ").getString());
    }

    @Test // the job: reply from Steve's words; config + Bob's context sent; memory; tokens; AI back on, particles stopped
    void bobAnswersFromHisContextAndRemembersTheFirstTurn() {
        LlmModel model = cfg().model;
        int maxTokens = cfg().maxTokens;
        int memoryTurns = cfg().memoryTurns;
        // Model, token limit and memory are set to recognisable values so the request can be
        // checked for them, and restored in finally.
        cfg().model = LlmModel.MISTRAL_LARGE;
        cfg().maxTokens = 123;
        cfg().memoryTurns = 2;
        try {
            class_1646 bob = host().villager("Bob");
            int today = TokenUsageTracker.getTokenSummary().get("today");
            long notes = notes();
            String reply = line(speakToBob("Good day, Bob!"), "Bob: ").getString().substring(5);
            // The expected reply quotes Steve's words and names Bob as a farmer, showing the user
            // message and Bob's context reached the server.
            assertTrue(reply.startsWith("You said \"Good day, Bob!\".") && reply.contains("farmer villager named Bob"), reply);

            JsonObject req = llm.requests().getLast();
            assertEquals("mistral-large-latest", req.get("model").getAsString());
            assertEquals(123, req.get("max_tokens").getAsInt());
            JsonArray msgs = req.getAsJsonArray("messages");
            String system = content(msgs.get(0));
            // The system message must state Bob's trades as offers and mention a diamond block.
            assertTrue(system.contains("farmer villager named Bob") && system.contains("You sell 1 Emerald in exchange for 20 Wheat")
                    && system.contains("You sell 6 Bread in exchange for 1 Emerald") && system.contains("Diamond Block"), system);

            // Tokens are counted as words over the reply plus every message sent; e.g. a 40-word
            // system prompt, a 3-word question and a 10-word reply add 53.
            int total = words(reply);
            for (JsonElement m : msgs) total += words(content(m));
            assertEquals(today + total, TokenUsageTracker.getTokenSummary().get("today"));
            int from = host().steve.getChatMessages().size();
            command("/tokens");
            assertNotNull(line(chatSince(from), "§e\u2022 Today: §f" + (today + total) + " tokens"), TestGame.chat().toString());
            assertTrue(notes() > notes, "no speaking particles at all");
            // After the exchange Bob's AI is back on and no TTS is active for him.
            assertTrue(!bob.isAiDisabled() && !TTSHandler.isTTSActive(bob));

            speakToBob("What do you sell?");
            msgs = llm.requests().getLast().getAsJsonArray("messages");
            int n = msgs.size();
            // The last three messages are the first question, Bob's first reply and the new
            // question, with roles user, assistant, user.
            assertEquals(List.of("user", "Good day, Bob!", "assistant", reply, "user", "What do you sell?"),
                    List.of(msgs.get(n - 3).getAsJsonObject().get("role").getAsString(), content(msgs.get(n - 3)),
                            msgs.get(n - 2).getAsJsonObject().get("role").getAsString(), content(msgs.get(n - 2)),
                            msgs.get(n - 1).getAsJsonObject().get("role").getAsString(), content(msgs.get(n - 1))));

            speakToBob("And bread?"); // a memory of two turns holds both earlier turns whole
            // Two system messages lead, ahead of the turns.
            assertEquals(List.of("system", "system", "user", "assistant", "user", "assistant", "user"), llm.requests().getLast()
                    .getAsJsonArray("messages").asList().stream().map(m -> m.getAsJsonObject().get("role").getAsString()).toList());
        } finally {
            cfg().model = model;
            cfg().maxTokens = maxTokens;
            cfg().memoryTurns = memoryTurns;
        }
    }

    @Test // quest offered at 100 %, listed by /quests, completed and rewarded by the next /speak
    void gusGivesAQuestThatTheNextSpeakCompletes() {
        int chance = cfg().questChancePercentage;
        // A 100 percent quest chance makes Gus offer a quest on the first /speak.
        cfg().questChancePercentage = 100;
        try {
            GameHost host = host();
            class_1646 gus = host.villager("Gus");
            speak(gus.method_23317(), gus.method_23321(), "Gus", "Have you any work for me?");
            Quest q = QuestTracker.getQuest(host.steve, gus);
            assertNotNull(q);

            int from = host.steve.getChatMessages().size();
            command("/quests");
            // The expected /quests suffix, e.g. '): 12× Wheat → 2× Emerald' for a quest of 12
            // wheat rewarding 2 emeralds.
            String listed = "): " + q.getTargetAmount() + "× " + itemName(q.getTarget()) + " → " + q.getRewardCount() + "× "
                    + itemName(q.getReward());
            assertTrue(chatSince(from).stream().map(class_2561::getString).anyMatch(s -> s.startsWith(" - Gus (") && s.endsWith(listed)),
                    listed + " in " + chatSince(from));

            // Giving the target amount lets the next /speak complete the quest.
            host.give(q.getTarget(), q.getTargetAmount());
            int items = QuestTracker.countInInventory(host.steve, q.getTarget());
            int rewards = QuestTracker.countInInventory(host.steve, q.getReward());
            List<class_2561> lines = speak(gus.method_23317(), gus.method_23321(), "Gus", "Here is what you asked for.");
            assertNotNull(line(lines, "§a✔ Quest complete!"), lines.toString());
            assertNull(QuestTracker.getQuest(host.steve, gus));
            assertEquals(items - q.getTargetAmount(), QuestTracker.countInInventory(host.steve, q.getTarget()));
            assertEquals(rewards + q.getRewardCount(), QuestTracker.countInInventory(host.steve, q.getReward()));
            // The first message of the completing request must tell the model the quest is done.
            assertTrue(content(llm.requests().getLast().getAsJsonArray("messages").get(0)).contains("The player has completed their quest."));
        } finally {
            cfg().questChancePercentage = chance;
        }
    }

    /**
     * Display name of an item id with any part from the first { onward cut off, so an id with
     * extra data is named as the plain item.
     */
    private static String itemName(String id) {
        return GameHost.stack(id.replaceAll("\\{.*", ""), 1).method_7964().getString();
    }

    @Test // no key: red warning, the mute line, and nothing sent
    void withoutAKeyTheVillagerIsMute() {
        // Skipped when a real key comes from the environment.
        assumeTrue(ENV == null || ENV.isBlank(), "MISTRAL_API_KEY is set");
        cfg().mistralApiKey = "";
        try {
            int sent = llm.requests().size();
            assertFails("MISTRAL API key not configured.", "I feel strangely mute… (missing key)");
            // Nothing reaches the server while the key is empty.
            assertEquals(sent, llm.requests().size());
        } finally {
            cfg().mistralApiKey = KEY;
        }
    }

    @Test // 401 from a server with another key, then each branch of the status switch from a server of our own
    void backendErrorsGiveRedWarningsAndFallbackLines() throws IOException {
        // This server expects a different key, so requests are refused as unauthorised.
        ChatServer strict = new ChatServer(0, "not-" + KEY);
        strict.start();
        AtomicInteger status = new AtomicInteger();
        // A loopback HttpServer on a free port answers every path with the status held in status
        // and, because of the -1 length, no body.
        HttpServer own = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        own.createContext("/", ex -> { ex.sendResponseHeaders(status.get(), -1); ex.close(); });
        own.start();
        try {
            point(strict.port());
            assertFails("Invalid or missing API key.", "I cannot find the words… (invalid API key)");
            point(own.getAddress().getPort());
            // Each row holds the HTTP status, the warning text after 'Error: ', and Bob's fallback
            // line; 418 covers a status with no branch of its own.
            String[][] cases = {
                    {"429", "Rate\u2011limit or free\u2011tier quota reached.", "…"},
                    {"402", "Out of credits on the LLM account.", "My ink has run dry. The town treasury needs refilling!"},
                    {"400", "Bad request (e.g., unknown model).", "I do not understand that spell. Perhaps try a simpler one?"},
                    {"500", "Backend is currently unavailable.", "The great library is silent… the winds of magic fail us."},
                    {"418", "Unexpected HTTP status 418.", "An unknown fate blocks my voice (error 418)."}};
            for (String[] c : cases) {
                status.set(Integer.parseInt(c[0]));
                assertFails(c[1], c[2]);
            }
        } finally {
            // The URL is pointed back at the main server and both extra servers are stopped, even
            // on failure.
            point(llm.port());
            strict.stop();
            own.stop(0);
        }
    }

    @Test // the nearest villager counts within 16 blocks; beyond, "No villager nearby!" in red
    void speakReachesVillagersWithinSixteenBlocksOnly() {
        try {
            // Finds the villager whose readable profession name is the nitwit's display name.
            class_1646 nitwit = host().world.getEntities().stream().filter(e -> e instanceof class_1646 v
                    && VillagerUtils.getReadableProfessionName(v).equals("Confused and Lazy Villager")).map(e -> (class_1646) e)
                    .findFirst().orElseThrow();
            // At 15 blocks on x the nitwit must still answer under that name.
            speak(nitwit.method_23317() + 15, nitwit.method_23321(), "Confused and Lazy Villager", "Can you hear me?");

            // At 17 blocks it is out of reach, so /speak gives only the red error.
            host().tp(nitwit.method_23317() + 17, 64, nitwit.method_23321());
            int from = host().steve.getChatMessages().size();
            command("/speak Anyone there?");
            assertRed(line(chatSince(from), "No villager nearby!"), chatSince(from));
        } finally {
            // Steve returns to the origin even if an assertion fails.
            host().tp(0.5, 64, 0.5);
        }
    }
}
