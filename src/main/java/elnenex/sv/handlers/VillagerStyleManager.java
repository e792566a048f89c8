package elnenex.sv.handlers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

import net.minecraft.class_1646;
import net.minecraft.class_310;
import net.minecraft.class_3218;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Manages random communication styles for villagers in a **per-world**, persistent manner,
 * using a "two-file-swap" approach for saving.
 *
 * Personalities and interests are each split into named styles (for the GUI),
 * and they contain a list of style text lines (for prompt usage).
 *
 * On save:
 *   1) Write to <world>.json.tmp
 *   2) Move (atomic) to <world>.json (overwriting if existing).
 *
 * On load:
 *   - If <world>.json exists, read that.
 *   - Else if <world>.json.tmp exists, read that.
 *   - Else no file -> no style data.
 */
public class VillagerStyleManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(VillagerStyleManager.class);
    private static final Gson GSON = new Gson();
    private static final Random RANDOM = new Random();

    // Per-world style storage: Map<WorldName, Map<VillagerUUID, VillagerStyleData>>
    private static final Map<String, Map<UUID, VillagerStyleData>> worldStylesCache = new ConcurrentHashMap<>();

    // Subdirectory under the client run directory
    private static final String STYLES_SUBDIR = "speakingvillagersmod/styles";
    private static final String EXT_JSON = ".json";

    // === Load styles from disk (main .json or fallback .tmp) ===
    public static void loadStyles(class_3218 world) {
        String worldName = getWorldName(world);
        Path dir = getStylesDirectory();

        // The final file wins over the tmp file, because a tmp file sitting next to a final one
        // belongs to a save that never completed its move.
        Path finalFile = dir.resolve(worldName + EXT_JSON);
        Path tmpFile = dir.resolve(worldName + EXT_JSON + ".tmp");

        Path toRead = null;
        if (Files.exists(finalFile)) {
            toRead = finalFile;
        } else if (Files.exists(tmpFile)) {
            toRead = tmpFile;
        }

        if (toRead == null) {
            LOGGER.info("No styles file for world '{}', skipping load", worldName);
            // Nothing is cached here; getOrLoadData then installs an empty map for this world.
            return; // No styles yet; they'll be created on demand
        }

        try (Reader reader = Files.newBufferedReader(toRead)) {
            Type type = new TypeToken<Map<UUID, VillagerStyleData>>() {}.getType();
            Map<UUID, VillagerStyleData> loaded = GSON.fromJson(reader, type);
            if (loaded != null) {
                // Replaces whatever the cache held for this world, so calling this again on a
                // cached world drops changes that were not saved.
                worldStylesCache.put(worldName, new ConcurrentHashMap<>(loaded));
                LOGGER.info("✅ Styles loaded for world '{}'", worldName);
            } else {
                // Reached when Gson returns null, as for an empty file; the cache is left as it
                // was.
                LOGGER.warn("⚠️ Styles file is empty or invalid: {}", toRead);
            }
        } catch (IOException e) {
            LOGGER.error("❌ Failed to load styles from {}:", toRead, e);
        }
    }

    // === Save styles to disk with .tmp approach + atomic move ===
    public static void saveStyles(class_3218 world) {
        String worldName = getWorldName(world);
        Path dir = getStylesDirectory();

        Path tmpFile = dir.resolve(worldName + EXT_JSON + ".tmp");
        Path finalFile = dir.resolve(worldName + EXT_JSON);

        try {
            // Parent directories must exist before the write, since newBufferedWriter does not
            // create them.
            Files.createDirectories(dir);
        } catch (IOException e) {
            LOGGER.error("❌ Could not create styles directory: {}", dir, e);
            return;
        }

        // Write to .tmp
        Map<UUID, VillagerStyleData> styles = worldStylesCache.getOrDefault(worldName, Collections.emptyMap());
        // If this world was never cached, "{}" is written here and then replaces any existing
        // final file.
        try (Writer writer = Files.newBufferedWriter(tmpFile)) {
            GSON.toJson(styles, writer);
        } catch (IOException e) {
            LOGGER.error("❌ Failed to write temp styles to {}:", tmpFile, e);
            // Returning here leaves the previous final file untouched; the partial tmp stays and
            // is read only when no final file exists.
            return;
        }

        // Move .tmp → final
        try {
            // With ATOMIC_MOVE, readers see either the old or the new file, never a half-written
            // one. On file systems without atomic move this throws, and the tmp stays in place.
            Files.move(tmpFile, finalFile,
                    StandardCopyOption.REPLACE_EXISTING,
                    StandardCopyOption.ATOMIC_MOVE);
            LOGGER.info("💾 Styles saved for world '{}' at {}", worldName, finalFile);
        } catch (IOException e) {
            LOGGER.error("❌ Failed to move temp styles into place:", e);
        }
    }

    // === Provide a stable NamedStyle for GUI usage ===
    public static NamedStyle getNamedStyle(class_1646 villager, class_3218 world) {
        VillagerStyleData data = getOrLoadData(villager, world);
        // Only the first line of each style's text is shown; an empty array gives "".
        String personalityText = (data.personalityText().length > 0)
                ? data.personalityText()[0]
                : "";
        String interestText = (data.interestText().length > 0)
                ? data.interestText()[0]
                : "";
        return new NamedStyle(
                data.personalityName(),
                personalityText,
                data.interestName(),
                interestText
        );
    }

    // === Load or create random style data for this villager ===
    private static VillagerStyleData getOrLoadData(class_1646 villager, class_3218 world) {
        String worldName = getWorldName(world);

        // If not cached, load from disk (loadStyles writes into the cache itself)
        if (!worldStylesCache.containsKey(worldName)) {
            loadStyles(world);
            // putIfAbsent keeps a map that loadStyles just stored and adds an empty one only when
            // nothing was loaded.
            worldStylesCache.putIfAbsent(worldName, new ConcurrentHashMap<>());
        }

        // Retrieve cached map
        Map<UUID, VillagerStyleData> styles = worldStylesCache.get(worldName);
        // Generate random if missing
        return styles.computeIfAbsent(villager.method_5667(), id -> {
            // Runs at most once per villager UUID, so a villager keeps its random pick. It reaches
            // disk only on the next saveStyles.
            WeightedStyle personality = pickWeightedRandom(StyleDefinitions.GENERAL_PERSONALITIES);
            WeightedStyle interest = pickWeightedRandom(StyleDefinitions.SPECIFIC_INTERESTS);
            return new VillagerStyleData(
                    personality.style(),
                    interest.style(),
                    personality.name(),
                    interest.name(),
                    getVillagerName(villager)
            );
        });
    }

    // === Styles chosen by name (/setvillagerstyle) ===
    public static boolean styleExists(String styleName) {
        return findStyle(styleName) != null;
    }

    public static String[] getStyleByName(String styleName) {
        WeightedStyle style = findStyle(styleName);
        return style != null ? style.style() : null;
    }

    // Makes the style this villager's personality or interest, keeping the other half
    public static void setStyle(class_1646 villager, class_3218 world, String[] style) {
        VillagerStyleData data = getOrLoadData(villager, world);
        // Matched by array contents, so a style from getStyleByName finds its definition in either
        // list.
        WeightedStyle personality = findStyle(StyleDefinitions.GENERAL_PERSONALITIES, style);
        WeightedStyle interest = findStyle(StyleDefinitions.SPECIFIC_INTERESTS, style);
        // A style found among personalities replaces the personality half; otherwise the interest
        // half is replaced. The villager name is kept.
        VillagerStyleData updated = personality != null
                ? new VillagerStyleData(personality.style(), data.interestText(), personality.name(), data.interestName(), data.name())
                : new VillagerStyleData(data.personalityText(), interest.style(), data.personalityName(), interest.name(), data.name());
        // The world's map exists here because getOrLoadData created it; the change stays in memory
        // until saveStyles.
        worldStylesCache.get(getWorldName(world)).put(villager.method_5667(), updated);
    }

    // Writes the world's styles to disk so that they are used from now on
    public static void applyStyle(class_1646 villager, class_3218 world) {
        // Saves every cached villager of this world, not only this one.
        saveStyles(world);
    }

    private static WeightedStyle findStyle(String styleName) {
        // Names match ignoring case, and personalities are checked before interests, so a name
        // present in both lists resolves to the personality.
        return Stream.concat(StyleDefinitions.GENERAL_PERSONALITIES.stream(), StyleDefinitions.SPECIFIC_INTERESTS.stream())
                .filter(ws -> ws.name().equalsIgnoreCase(styleName))
                .findFirst().orElse(null);
    }

    private static WeightedStyle findStyle(List<WeightedStyle> list, String[] style) {
        return list.stream().filter(ws -> Arrays.equals(ws.style(), style)).findFirst().orElse(null);
    }

    // Weighted random selection
    private static WeightedStyle pickWeightedRandom(List<WeightedStyle> list) {
        // The weights must sum to a positive value, since nextInt throws for a bound of zero or
        // less. With weights 3 and 1, total is 4: r 0–2 picks the first and r 3 picks the second.
        int total = list.stream().mapToInt(WeightedStyle::weight).sum();
        int r = RANDOM.nextInt(total);
        int accum = 0;
        for (WeightedStyle ws : list) {
            accum += ws.weight();
            if (r < accum) return ws;
        }
        return list.getFirst();
    }

    // Directory: <run directory>/speakingvillagersmod/styles
    private static Path getStylesDirectory() {
        return class_310.method_1551().field_1697.toPath().resolve(STYLES_SUBDIR);
    }

    // Common helper to get "WorldName" from the server world
    private static String getWorldName(class_3218 world) {
        // Cache entries and file names are keyed by this name alone, so two worlds with the same
        // name share styles.
        return world.method_8503().method_27728().method_150();
    }

    // Gets custom name if villager is named, else null
    private static String getVillagerName(class_1646 v) {
        return (v.method_16914() && v.method_5797() != null)
                ? v.method_5797().getString()
                : null;
    }

    // ==========================
    // Data Classes
    // ==========================

    // GSON-serializable class storing the chosen personality/interest styles
    public record VillagerStyleData(String[] personalityText, String[] interestText,
                                    String personalityName, String interestName, String name) {
    }

    // Named style for GUI display
    public record NamedStyle(String personalityName, String personalityText,
                             String interestName, String interestText) {
    }

    // Weighted style holder
    public record WeightedStyle(String name, String[] style, int weight) {
    }
}
