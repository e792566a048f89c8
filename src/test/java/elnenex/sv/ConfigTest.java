package elnenex.sv;

import static elnenex.sv.TestGame.chat;
import static elnenex.sv.TestGame.command;
import static elnenex.sv.TestGame.host;
import static elnenex.sv.TestGame.tickUntil;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import me.shedaniel.autoconfig.AutoConfig;
import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.gui.ClothConfigScreen;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1646;

import stubs.llm.ChatServer;

import elnenex.sv.config.ModConfig;
import elnenex.sv.config.ModConfigManager;
import elnenex.sv.enums.LlmModel;
import elnenex.sv.tts.VoiceRegistry.Gender;
import elnenex.sv.tts.VoiceRegistry.Language;
import elnenex.sv.tts.VoiceRegistry.VoiceProfile;
import elnenex.sv.utils.TokenUsageTracker;

/** The ModMenu settings screen: what it shows, what saving does to the file and the jobs, what it refuses, the file at start. */
class ConfigTest {
    private static final Gson GSON = new Gson();
    /**
     * Labels come from the bundled en_us.json; if it cannot be read, the class fails to load with
     * IllegalStateException.
     */
    private static final Map<String, String> LANG = lang();
    /** ModConfig fields whose label key is not config.elnenex.<field name>. */
    private static final Map<String, String> KEYS = Map.of("model", "llmModel", "questChancePercentage", "questChance",
            "autoDetectLanguage", "language.autoDetect", "preferredResponseLanguage", "language.preferred",
            "enableVoiceInput", "voiceInput.enable", "showVoiceHUD", "voiceInput.showHud", "autoSendVoiceInput",
            "voiceInput.autoSend", "openAiApiKey", "apiKey.openai", "mistralApiKey", "apiKey.mistral");

    private static Map<String, String> lang() {
        try (Reader in = new InputStreamReader(ConfigTest.class.getResourceAsStream("/assets/elnenex/lang/en_us.json"),
                StandardCharsets.UTF_8)) {
            return GSON.fromJson(in, new TypeToken<Map<String, String>>() { }.getType());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String text(String key) {
        // Returns null for a key the language file lacks, and entry() then fails on zero matches.
        return LANG.get("config.elnenex." + key);
    }

    private static ModConfig cfg() {
        host();
        return ModConfigManager.getConfig();
    }

    /**
     * A deep copy through JSON, so later changes to the live config leave the snapshot as it was.
     */
    private static ModConfig copy(ModConfig c) {
        return GSON.fromJson(GSON.toJson(c), ModConfig.class);
    }

    /**
     * Writes every public field back and saves, so the file on disk matches the restored values
     * too.
     */
    private static void restore(ModConfig saved) throws IllegalAccessException {
        for (Field f : ModConfig.class.getFields()) f.set(cfg(), f.get(saved));
        AutoConfig.getConfigHolder(ModConfig.class).save();
    }

    /** Gives every field a value that differs from the one seed + 1 gives it (booleans, ints, enums, texts, voices). */
    private static void scramble(ModConfig cfg, int seed) throws IllegalAccessException {
        Field[] fields = ModConfig.class.getFields();
        for (int i = 0; i < fields.length; i++) {
            Field f = fields[i];
            // With seed 0 and then 1 each field moves by one, e.g. field 3 gets false/3/"key3" and
            // then true/4/"key4".
            int n = i + seed;
            if (f.getType() == boolean.class) f.set(cfg, n % 2 == 0);
            else if (f.getType() == int.class) f.set(cfg, n);
            else if (f.getType() == String.class) f.set(cfg, "key" + n);
            else if (f.getType().isEnum()) f.set(cfg, f.getType().getEnumConstants()[n % f.getType().getEnumConstants().length]);
        }
        for (VoiceProfile p : VoiceProfile.values()) cfg.enabledVoices.put(p.voiceName, (p.ordinal() + seed) % 2 == 0);
    }

    /**
     * Exactly one entry may carry the label; a duplicate or missing label fails here.
     */
    private static AbstractConfigListEntry<?> entry(ClothConfigScreen screen, String label) {
        List<AbstractConfigListEntry<?>> found = screen.getEntries().stream()
                .filter(e -> e.getFieldName().getString().equals(label)).toList();
        assertEquals(1, found.size(), "entries labelled " + label);
        return found.get(0);
    }

    @SuppressWarnings("unchecked")
    private static <T> String shown(AbstractConfigListEntry<T> e, Object value) {
        return e.display((T) value);
    }

    @Test
    void screenShowsAndSavesEveryFieldWithItsLabel() throws Exception {
        ModConfig cfg = cfg(), saved = copy(cfg);
        try {
            scramble(cfg, 0);
            ModConfig shownValues = copy(cfg);
            ClothConfigScreen screen = host().openModMenu();
            String described = screen.describe();
            // No raw translation key may show anywhere on the screen.
            assertFalse(described.contains("config.elnenex."), described);
            assertEquals(text("title"), screen.getTitle().getString());
            Set<String> categoryTitles = LANG.entrySet().stream().filter(e -> e.getKey().matches("config\\.elnenex\\.category\\.[^.]+"))
                    .map(Map.Entry::getValue).collect(Collectors.toSet());
            assertEquals(categoryTitles, screen.getCategories().stream().map(c -> c.getCategoryKey().getString()).collect(Collectors.toSet()));
            // Comparing the count as well rules out two categories sharing a title.
            assertEquals(categoryTitles.size(), screen.getCategories().size());

            Set<String> labels = screen.getEntries().stream().map(e -> e.getFieldName().getString()).collect(Collectors.toSet());
            // Every label key except tooltips, the title, categories and model option names must
            // label some entry.
            LANG.forEach((k, v) -> {
                if (k.startsWith("config.elnenex.") && !k.endsWith(".tooltip") && !k.equals("config.elnenex.title")
                        && !k.startsWith("config.elnenex.category.") && !k.startsWith("config.elnenex.llmModel.")) {
                    assertTrue(labels.contains(v), "no entry shows " + k);
                }
            });
            for (Field f : ModConfig.class.getFields()) {
                // enabledVoices appears as one toggle per voice and is checked in the voices
                // category below.
                if (f.getName().equals("enabledVoices")) continue;
                assertEquals(f.get(cfg), entry(screen, text(KEYS.getOrDefault(f.getName(), f.getName()))).getValue(), f.getName());
            }
            AbstractConfigListEntry<?> model = entry(screen, text("llmModel"));
            for (LlmModel m : LlmModel.values()) assertFalse(shown(model, m).contains("config.elnenex."), m.name());

            ConfigCategory voices = screen.getCategories().stream()
                    .filter(c -> c.getCategoryKey().getString().equals(text("category.ttsVoices"))).findFirst().orElseThrow();
            Language language = null;
            Gender gender = null;
            List<VoiceProfile> toggled = new ArrayList<>();
            for (AbstractConfigListEntry<?> e : voices.getEntries()) {
                String label = e.getFieldName().getString();
                // Language and gender headings set the group for the toggles that follow them, so
                // entry order matters.
                for (Language l : Language.values()) if (label.equals(text("ttsVoices." + l.name().toLowerCase()))) language = l;
                for (Gender g : Gender.values()) if (label.equals(text("ttsVoices." + g.name().toLowerCase()))) gender = g;
                // Entries with no accepts() value are headings, not toggles.
                if (e.accepts() == null) continue;
                Language l = language;
                Gender g = gender;
                // A toggle is matched by its group and its label being part of the voice name.
                VoiceProfile p = List.of(VoiceProfile.values()).stream().filter(v -> v.language == l && v.gender == g
                        && v.voiceName.contains(label)).findFirst().orElseThrow(() -> new AssertionError(l + " " + g + " " + label));
                assertEquals(cfg.enabledVoices.get(p.voiceName), e.getValue(), p.voiceName);
                toggled.add(p);
            }
            // Every voice profile must have exactly one toggle.
            assertEquals(List.of(VoiceProfile.values()), toggled.stream().sorted().toList());

            // Scrambling again after the screen opened means save must write back every shown
            // value over a different one.
            scramble(cfg, 1);
            screen.save();
            screen.close();
            for (Field f : ModConfig.class.getFields()) assertEquals(f.get(shownValues), f.get(cfg), "saved " + f.getName());
        } finally {
            restore(saved);
        }
    }

    @Test
    void savedToggleAndSliderReachFileAndSpeak() throws Exception {
        ModConfig cfg = cfg(), saved = copy(cfg);
        // The system property points the Mistral requests at the local stub server.
        String urlProperty = "elnenex.mistral.url", oldUrl = System.getProperty(urlProperty);
        // Port 0 lets the stub take any free port, read back through port().
        ChatServer llm = new ChatServer(0, null);
        llm.start();
        try {
            System.setProperty(urlProperty, "http://127.0.0.1:" + llm.port() + ChatServer.PATH);
            cfg.model = LlmModel.MIXTRAL_8X22B;
            cfg.mistralApiKey = "key";
            cfg.showChatMessages = true;
            ClothConfigScreen screen = host().openModMenu();
            // set() answers with text starting "Refused" when it rejects a value.
            assertFalse(screen.set(text("showChatMessages"), "false").startsWith("Refused"));
            assertFalse(screen.set(text("maxWords"), "37").startsWith("Refused"));
            screen.save();
            screen.close();
            Path file = FabricLoader.getInstance().getConfigDir().resolve("elnenex.json");
            JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
            assertFalse(json.get("showChatMessages").getAsBoolean(), json.toString());
            assertEquals(37, json.get("maxWords").getAsInt(), json.toString());

            class_1646 bob = host().villager("Bob");
            host().tp(bob.method_23317(), 64, bob.method_23321());
            int before = chat().size(), tokens = TokenUsageTracker.getTokenSummary().get("month");
            command("/speak What grows best here?");
            tickUntil("the request", () -> llm.requests().size() == 1);
            tickUntil("the reply counted", () -> TokenUsageTracker.getTokenSummary().get("month") > tokens);
            // Twenty more ticks let any chat line from the reply arrive before checking that none
            // did.
            for (int i = 0; i < 20; i++) {
                host().tick();
                Thread.sleep(5);
            }
            String system = llm.requests().get(0).getAsJsonArray("messages").get(0).getAsJsonObject().get("content").getAsString();
            // maxWords reaches the system prompt sent to the model.
            assertTrue(system.contains("no more than 37 words"), system);
            List<String> added = chat().subList(before, chat().size());
            // With showChatMessages off, no "Bob: " reply line may reach chat.
            assertTrue(added.stream().noneMatch(line -> line.startsWith("Bob: ")), added.toString());
        } finally {
            llm.stop();
            // The property is cleared if it was unset, so later tests use the usual URL.
            if (oldUrl == null) System.clearProperty(urlProperty);
            else System.setProperty(urlProperty, oldUrl);
            restore(saved);
        }
    }

    @Test
    void outOfBoundsSliderAndUnknownModelAreRefused() throws Exception {
        ModConfig cfg = cfg(), saved = copy(cfg);
        ClothConfigScreen screen = host().openModMenu();
        try {
            // Values on both sides of the slider's range must be refused.
            for (String words : List.of("9", "501")) {
                String answer = screen.set(text("maxWords"), words);
                assertTrue(answer.startsWith("Refused"), answer);
            }
            String answer = screen.set(text("llmModel"), "GPT_5");
            assertTrue(answer.startsWith("Refused"), answer);
            // Saving after the refusals must leave the config as it was.
            screen.save();
            assertEquals(saved.maxWords, cfg.maxWords);
            assertEquals(saved.model, cfg.model);
        } finally {
            screen.close();
            restore(saved);
        }
    }

    @Test
    void handWrittenFileIsWhatTheNextStartShows(@TempDir Path dir) throws Exception {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/elnenex.json"), "{\"maxWords\": 42, \"showChatMessages\": false, \"model\": \"GPT_4O\"}");
        String out = TestGame.runGame(dir, List.of(), "modmenu", "quit");
        assertTrue(out.contains(". " + text("maxWords") + " = 42 "), out);
        assertTrue(out.contains(". " + text("showChatMessages") + " = false "), out);
        // The model shows its translated label followed by the constant name in brackets.
        assertTrue(out.contains(". " + text("llmModel") + " = " + text("llmModel.gpt_4o") + " [GPT_4O] "), out);
    }
}
