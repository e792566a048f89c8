/*
 * Keeps a running count of tokens per calendar day in a static in-memory map and persists it as
 * pretty-printed JSON under the directory returned by getMinecraftDirectory. The map is read
 * lazily on first use by any public entry point. add marks it dirty, and flush writes it only when
 * dirty, so counts reach disk only when callers call flush. Saves go to a temp file and then
 * replace the real one, and loading falls back to that temp file when the real one is absent.
 */
package elnenex.sv.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_310;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TokenUsageTracker {
    private static final Logger LOGGER                    = LoggerFactory.getLogger(TokenUsageTracker.class);
    private static final String TOKEN_DATA_DIR            = "speakingvillagersmod/tokenlog";
    private static final String TOKEN_DATA_FILE           = "token_log.json";
    private static final Gson   GSON                      = new GsonBuilder().setPrettyPrinting().create();
    private static final DateTimeFormatter DATE_FORMAT    = DateTimeFormatter.ISO_LOCAL_DATE;

    /**
     * Keys are ISO local dates in yyyy-MM-dd form and values are that day's total; the whole map
     * is replaced by the first load.
     */
    private static Map<String, Integer> tokenData = new HashMap<>();
    /**
     * Set by add and reset; cleared only after a successful save, so a failed write is retried on
     * the next flush.
     */
    private static boolean dirty = false;
    private static boolean loaded = false;

    /**
     * Returns the .minecraft directory via the client.
     */
    private static File getMinecraftDirectory() {
        return class_310.method_1551().field_1697;
    }

    /**
     * Ensures the stored data is loaded.
     */
    public static void initialize() {
        loadIfNeeded();
    }

    /**
     * Add tokens to today's bucket.
     */
    public static void add(int tokens) {
        String today = LocalDate.now().format(DATE_FORMAT);
        loadIfNeeded();
        // Adds to the existing day total, starting from 0 for a new day; a negative argument
        // lowers it.
        tokenData.put(today, tokenData.getOrDefault(today, 0) + tokens);
        dirty = true;
    }

    /**
     * Compute today, this-week, and this-month sums in one pass.
     */
    public static Map<String, Integer> getTokenSummary() {
        loadIfNeeded();
        LocalDate today = LocalDate.now();
        // getValue runs from 1 for Monday to 7 for Sunday, so the week starts on Monday: on a
        // Wednesday, 3 - 1 = 2 days are subtracted.
        LocalDate startOfWeek  = today.minusDays(today.getDayOfWeek().getValue() - 1L);
        LocalDate startOfMonth = today.withDayOfMonth(1);

        int todaySum = 0, weekSum = 0, monthSum = 0;
        for (var e : tokenData.entrySet()) {
            try {
                LocalDate date  = LocalDate.parse(e.getKey(), DATE_FORMAT);
                int       count = e.getValue();
                if (date.equals(today))            todaySum += count;
                // Only lower bounds are checked, so week and month also count entries dated after
                // today. Near a month start, days of the current week that fall in the previous
                // month count toward week but not month.
                if (!date.isBefore(startOfWeek))   weekSum += count;
                if (!date.isBefore(startOfMonth))  monthSum += count;
            } catch (Exception ex) {
                LOGGER.warn("⚠️ Skipping malformed date '{}' – {}", e.getKey(), ex.getMessage());
            }
        }

        Map<String, Integer> result = new HashMap<>();
        result.put("today", todaySum);
        result.put("week",  weekSum);
        result.put("month", monthSum);
        return result;
    }

    /**
     * If there are unsaved changes, flush to disk.
     */
    public static void flush() {
        if (dirty) {
            dirty = !saveTokenData();
        }
    }

    // ─── Internals ───────────────────────────────────────────────────────────

    private static void loadIfNeeded() {
        if (!loaded) {
            tokenData = loadTokenData();
            loaded = true;
        }
    }

    private static Map<String, Integer> loadTokenData() {
        File dir       = new File(getMinecraftDirectory(), TOKEN_DATA_DIR);
        File finalFile = new File(dir, TOKEN_DATA_FILE);
        File tempFile  = new File(dir, TOKEN_DATA_FILE + ".tmp");

        // Prefers the real file and uses the temp file only when a save wrote it but did not move
        // it into place.
        File toRead = finalFile.exists() ? finalFile : (tempFile.exists() ? tempFile : null);
        if (toRead == null) {
            LOGGER.info("No token log found in {}", dir.getAbsolutePath());
            return new HashMap<>();
        }

        try (Reader reader = new FileReader(toRead)) {
            LOGGER.info("Loading token log from {}", toRead.getAbsolutePath());
            Map<String, Integer> loadedData = GSON.fromJson(reader, new TypeToken<Map<String, Integer>>() {}.getType());
            // An empty file yields null
            return loadedData != null ? loadedData : new HashMap<>();
        } catch (IOException | JsonSyntaxException ex) {
            LOGGER.error("❌ Failed to load token data from {}:", toRead.getAbsolutePath(), ex);
            return new HashMap<>();
        }
    }

    private static boolean saveTokenData() {
        File dir   = new File(getMinecraftDirectory(), TOKEN_DATA_DIR);
        // mkdirs is tried only when the directory is missing; its failure aborts the save and
        // leaves the data dirty.
        if (!dir.exists() && !dir.mkdirs()) {
            LOGGER.error("❌ Could not create token-log directory: {}", dir.getAbsolutePath());
            return false;
        }

        Path tempPath  = dir.toPath().resolve(TOKEN_DATA_FILE + ".tmp");
        Path finalPath = dir.toPath().resolve(TOKEN_DATA_FILE);

        try (Writer writer = Files.newBufferedWriter(tempPath)) {
            GSON.toJson(tokenData, writer);
        } catch (IOException ex) {
            LOGGER.error("❌ Failed to write temp token log at {}:", tempPath, ex);
            return false;
        }

        // With ATOMIC_MOVE, a filesystem that cannot rename atomically throws here, leaving the
        // temp file for loadTokenData's fallback and the data still dirty.
        try {
            // atomically replace
            Files.move(tempPath, finalPath,
                    StandardCopyOption.REPLACE_EXISTING,
                    StandardCopyOption.ATOMIC_MOVE);
            LOGGER.info("💾 Token log saved at {}", finalPath);
            return true;
        } catch (IOException ex) {
            LOGGER.error("❌ Failed to rename temp token log into place:", ex);
            return false;
        }
    }

    /**
     * Clears the in-memory map and saves at once, so the file becomes an empty JSON object; if
     * that save fails, dirty stays set for the next flush.
     */
    public static void reset() {
        tokenData.clear();
        dirty = true;
        flush();
        LOGGER.info("🔁 Token log manually reset.");
    }
}
