/*
 * Speaks a villager's reply aloud on Windows by writing a PowerShell script that drives the
 * System.Speech synthesizer. If the script run fails, it tries a one-line inline command up to
 * three times. speakResponse puts the villager in a shared static active set, may befriend the
 * player, starts the effects and a repeating look-at task, then runs the speech on the calling
 * thread. The completion callback stops the effects, cancels the look task and clears the active
 * flag on every exit path. A static daemon scheduler drives the 50 ms look-at ticks, and the temp
 * script folder is emptied or created when the class loads.
 */
package elnenex.sv.handlers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.class_1646;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import elnenex.sv.config.ModConfigManager;
import elnenex.sv.tts.VoiceRegistry;
import elnenex.sv.utils.VillagerUtils;

public class TTSHandler {
    private static final Logger LOGGER = LoggerFactory.getLogger(TTSHandler.class);

    /**
     * Numbers threads across every pool this class creates, starting at 1, so names stay unique
     * after the scheduler is recreated.
     */
    private static final AtomicInteger THREAD_COUNTER = new AtomicInteger(1);
    /**
     * Shared by all handler instances; null until initScheduler or getScheduler builds it, and
     * rebuilt on next use after shutdownScheduler.
     */
    private static ScheduledExecutorService scheduler;
    /**
     * Holds at most one repeating look-at future per villager for this handler instance;
     * startLookAtPlayerTask cancels the old one before storing a new one.
     */
    private final ConcurrentMap<class_1646, ScheduledFuture<?>> activeTasks = new ConcurrentHashMap<>();
    /**
     * Static, so isTTSActive answers across instances; a concurrent set because look-at ticks read
     * it while the speaking thread writes it.
     */
    private static final Set<class_1646> activeTTSVillagers = ConcurrentHashMap.newKeySet();
    /**
     * A relative path, so it resolves against the process working directory.
     */
    private static final File TEMP_SCRIPT_DIR = new File("speakingvillagersmod/tts_temp");

    static {
        // Deletes only the files directly inside the folder; a non-empty subfolder fails to delete
        // and is logged.
        if (TEMP_SCRIPT_DIR.exists()) {
            File[] files = TEMP_SCRIPT_DIR.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (!file.delete()) {
                        LOGGER.warn("⚠️ Could not delete old temp file: {}", file.getAbsolutePath());
                    }
                }
            }
        } else {
            if (!TEMP_SCRIPT_DIR.mkdirs()) {
                LOGGER.warn("⚠️ Could not create TTS temp script folder: {}", TEMP_SCRIPT_DIR.getAbsolutePath());
            }
        }
    }

    /**
     * Builds a pool only when none exists or the old one is shut down, so repeated calls reuse it;
     * pool size is the available processor count, and the threads are daemons so they don't keep
     * the JVM alive.
     */
    public static void initScheduler() {
        if (scheduler == null || scheduler.isShutdown() || scheduler.isTerminated()) {
            ThreadFactory tf = r -> {
                Thread t = new Thread(r);
                t.setName("SV-TTS-" + THREAD_COUNTER.getAndIncrement());
                t.setDaemon(true);
                return t;
            };
            scheduler = Executors.newScheduledThreadPool(Runtime.getRuntime().availableProcessors(), tf);
            LOGGER.info("🔄 TTS scheduler initialized.");
        }
    }

    /**
     * The flag is set before the effects start so the first look-at tick passes its isTTSActive
     * check; this call blocks until every PowerShell process it launches has exited.
     */
    public void speakResponse(class_1646 villager, class_3222 player, String text) {
        setTTSActive(villager, true);
        if (!VillagerFriendshipManager.isFriend(villager, player)) {
            VillagerFriendshipManager.handleSpeaking(villager, player);
        }
        startVisualEffects(villager, player);
        executeTTSCommand(villager, text, () -> stopVisualEffects(villager));
    }

    private void startVisualEffects(class_1646 villager, class_3222 player) {
        VisualEffectsManager.applyVillagerAura(villager);
        VisualEffectsManager.startSpeakingEffect(villager);
        VisualEffectsManager.startHeadNoddingEffect(villager);
        villager.method_5942().method_6340();
        villager.method_5977(true);
        startLookAtPlayerTask(villager, player);
    }

    private void stopVisualEffects(class_1646 villager) {
        VisualEffectsManager.stopSpeakingEffect(villager);
        VisualEffectsManager.stopHeadNoddingEffect(villager);
        villager.method_5977(false);
        stopLookAtPlayerTask(villager);
        setTTSActive(villager, false);
    }

    private void startLookAtPlayerTask(class_1646 villager, class_3222 player) {
        // Cancelling first keeps a repeated call for the same villager from leaving two tasks
        // aiming at different players.
        stopLookAtPlayerTask(villager);
        class_3218 world = (class_3218) villager.method_37908();
        // Each 50 ms tick, starting at once, only posts its body to the executor from
        // world.method_8503(), so the villager calls run there and not on a scheduler thread.
        ScheduledFuture<?> task = getScheduler().scheduleAtFixedRate(() -> world.method_8503().execute(() -> {
            // Ticks already queued when the task is cancelled still run; this check skips them
            // once the flag is cleared.
            if (isTTSActive(villager)) {
                villager.method_5988().method_20248(player.method_23317(), player.method_23320(), player.method_23321());
                villager.method_5988().method_6231();
            }
        }), 0, 50, TimeUnit.MILLISECONDS);
        activeTasks.put(villager, task);
    }

    private void stopLookAtPlayerTask(class_1646 villager) {
        ScheduledFuture<?> task = activeTasks.remove(villager);
        // cancel(true) also interrupts a tick that is running at that moment.
        if (task != null) task.cancel(true);
    }

    /**
     * Each of the four exits (non-Windows, script success, fallback success, all failed) calls
     * onComplete once, so the effects always stop.
     */
    private void executeTTSCommand(class_1646 villager, String text, Runnable onComplete) {
        String osName = System.getProperty("os.name").toLowerCase();
        // Any lowercased os.name without "win" skips speech entirely.
        if (!osName.contains("win")) {
            LOGGER.info("🛑 Skipping TTS: Not a Windows system (detected '{}')", osName);
            onComplete.run();
            return;
        }

        String voice = selectVoiceForVillager(villager);
        int volume = ModConfigManager.getConfig().ttsVolume;
        // Rate 1 when method_6109() is true, else 0; the same flag picks the baby voice and is
        // logged as baby.
        int rate = villager.method_6109() ? 1 : 0;

        String sanitized = text;
        String lang = ModConfigManager.getConfig().preferredResponseLanguage.name().toLowerCase();
        boolean autoDetect = ModConfigManager.getConfig().autoDetectLanguage;

        // Text is filtered only when auto-detect is off and the language is default, english or
        // german; any other case speaks the raw text.
        if (!autoDetect) {
            if ("default".equals(lang) || "english".equals(lang)) {
                sanitized = sanitizeInput(text);
            } else if ("german".equals(lang)) {
                sanitized = sanitizeGermanInput(text);
            }
        }

        LOGGER.info("🗣️ TTS starting for villager UUID={} | voice='{}' | rate={} | volume={} | baby={} | textLength={} | preview=\"{}...\"",
                villager.method_5667(),
                voice,
                rate,
                volume,
                villager.method_6109(),
                sanitized.length(),
                sanitized.length() > 60 ? sanitized.substring(0, 60) : sanitized
        );

        // A random UUID in the name keeps concurrent speeches from overwriting each other's
        // script.
        File scriptFile = new File(TEMP_SCRIPT_DIR, "speak_" + UUID.randomUUID() + ".ps1");
        // The script splits the text on newlines and speaks each line at rate, then a "." at rate
        // minus 2, with 50 ms pauses; e.g. rate 0 gives lines at 0 and dots at -2. The replaceAll
        // puts a space between any straight or curly single quote and a following @, so "it'@"
        // becomes "it' @".
        try {
            // The text must not contain the here-string terminator '@
            String scriptContent = String.format(
                    "Add-Type -AssemblyName System.Speech; $speak = New-Object System.Speech.Synthesis.SpeechSynthesizer; $speak.SelectVoice(\"%s\"); $speak.Volume = %d; $paragraphs = @'\n%s\n'@ -split \"`n\"; foreach ($p in $paragraphs) {" +
                    "     $speak.Rate = %d; $speak.Speak($p.Trim());" +
                    "     Start-Sleep -Milliseconds 50;" +
                    "     $speak.Rate = %d; $speak.Speak('.');" +
                    "     Start-Sleep -Milliseconds 50; }\n",
                    voice, volume, sanitized.replaceAll("(['\u2018\u2019\u201A\u201B])@", "$1 @"), rate, rate - 2);
            Files.writeString(scriptFile.toPath(), scriptContent);
            String cmd = "powershell -ExecutionPolicy Bypass -File \"" + scriptFile.getAbsolutePath() + "\"";
            // runCommand wraps this line in another cmd.exe /c; the attempt number 1 is only used
            // in logs.
            if (runCommand(cmd, 1)) {
                LOGGER.info("✅ TTS ran via script: {}", scriptFile.getName());
                onComplete.run();
                return;
            }
        } catch (Exception e) {
            LOGGER.error("💥 Failed to write or run PowerShell script", e);
        } finally {
            // Runs before the fallback below and, on success, after onComplete, so the script is
            // removed whether the run passed, failed or threw.
            if (scriptFile.exists() && !scriptFile.delete()) {
                LOGGER.warn("⚠️ Failed to delete temp TTS script: {}", scriptFile.getAbsolutePath());
            }
        }

        // Reached only when the script exited non-zero or writing or running it threw.
        String fallbackCmd = buildFallbackCommand(voice, volume, rate, sanitized);
        // Up to three back-to-back attempts with no delay between them.
        for (int attempt = 1; attempt <= 3; attempt++) {
            if (runCommand(fallbackCmd, attempt)) {
                LOGGER.info("✅ TTS fallback success on attempt {}", attempt);
                onComplete.run();
                return;
            }
        }

        LOGGER.error("❌ TTS command failed after 3 attempts for villager UUID={}", villager.method_5667());
        // Still called so the effects and active flag are cleared even when nothing was spoken.
        onComplete.run();
    }

    /**
     * Any gender string other than "male" maps to FEMALE. A baby gets the preferred baby voice
     * when one exists; otherwise a random enabled voice, with one name excluded, and a fixed
     * default name when the registry returns null.
     */
    private String selectVoiceForVillager(class_1646 villager) {
        String gender = VillagerUtils.getGenderForVillager(villager);
        boolean isMale = gender.equals("male");
        VoiceRegistry.Gender g = isMale ? VoiceRegistry.Gender.MALE : VoiceRegistry.Gender.FEMALE;
        if (villager.method_6109()) {
            VoiceRegistry.VoiceProfile babyVoice = VoiceRegistry.getPreferredBabyVoice(g);
            if (babyVoice != null) return babyVoice.voiceName;
        }
        Set<String> exclude = Set.of("Microsoft Ana Online");
        return Optional.ofNullable(VoiceRegistry.getRandomEnabledVoice(g, villager.method_5667(), exclude))
                .map(v -> v.voiceName)
                .orElse("Microsoft David Desktop");
    }

    /**
     * Double quotes are dropped because the whole command sits inside double quotes, CR and LF
     * become spaces to keep one line, and every single quote is doubled, e.g. "don't" becomes
     * "don''t".
     */
    private String buildFallbackCommand(String voice, int volume, int rate, String text) {
        // Quote the text for the single-quoted PowerShell literal and keep the outer double quotes intact
        String escaped = text.replace("\"", "")
                .replace("\r", " ")
                .replace("\n", " ")
                .replaceAll("(['\u2018\u2019\u201A\u201B])", "$1$1");
        return String.format(
                "cmd.exe /c powershell -ExecutionPolicy Bypass -Command " +
                "\"Add-Type -AssemblyName System.Speech; " +
                "$speak = New-Object System.Speech.Synthesis.SpeechSynthesizer; " +
                "$speak.SelectVoice('%s'); " +
                "$speak.Volume = %d; " +
                "$speak.Rate = %d; " +
                "$speak.Speak('%s')\"",
                voice, volume, rate, escaped
        );
    }

    /**
     * Runs cmd.exe /c with the command; stderr is merged so a single stream is read, and reading
     * it all before waitFor keeps the child from blocking on a full pipe. Only exit code 0 counts
     * as success.
     */
    private boolean runCommand(String command, int attempt) {
        try {
            ProcessBuilder builder = new ProcessBuilder("cmd.exe", "/c", command);
            builder.redirectErrorStream(true);
            Process process = builder.start();
            // Decodes the output with the platform default charset.
            String output = new String(process.getInputStream().readAllBytes());
            int exitCode = process.waitFor();
            LOGGER.debug("📤 TTS output (attempt {}):\n{}", attempt, output.trim());
            if (exitCode == 0) return true;
            LOGGER.error("🚫 TTS attempt {} failed — Exit code: {} | Output: {}", attempt, exitCode, output.trim());
        } catch (IOException e) {
            LOGGER.error("💥 IOException during TTS (attempt {}): {}", attempt, e.getMessage(), e);
        } catch (InterruptedException e) {
            LOGGER.warn("⚠️ TTS was interrupted on attempt {}", attempt);
            // Restores the interrupt flag, so later waitFor calls in this speech throw at once and
            // those attempts fail fast.
            Thread.currentThread().interrupt();
        }
        return false;
    }

    /**
     * Keeps only ASCII letters, digits, space, . , ! ? ' newline and hyphen, then trims; e.g.
     * "Héllo, world!" becomes "Hllo, world!". Null gives "".
     */
    private String sanitizeInput(String input) {
        if (input == null) return "";
        return input.replaceAll("[^a-zA-Z0-9 .,!?'\\n\\-]", "").trim();
    }

    /**
     * Umlauts and ß are spelled out before the same filter, so "Grüße" becomes "Gruesse" instead
     * of losing letters.
     */
    private String sanitizeGermanInput(String input) {
        if (input == null) return "";
        return input
                .replace("ä", "ae").replace("ö", "oe").replace("ü", "ue")
                .replace("Ä", "Ae").replace("Ö", "Oe").replace("Ü", "Ue")
                .replace("ß", "ss")
                .replaceAll("[^a-zA-Z0-9 .,!?'\\n\\-]", "").trim();
    }

    public static boolean isTTSActive(class_1646 villager) {
        return activeTTSVillagers.contains(villager);
    }

    private static void setTTSActive(class_1646 villager, boolean active) {
        if (active) {
            activeTTSVillagers.add(villager);
        } else {
            activeTTSVillagers.remove(villager);
        }
    }

    /**
     * shutdownNow interrupts running ticks and drops queued ones.
     */
    public static void shutdownScheduler() {
        if (scheduler != null && !scheduler.isShutdown()) {
            scheduler.shutdownNow();
            LOGGER.info("🛑 TTS scheduler shut down.");
        }
    }

    /**
     * Lazily rebuilds the pool, so scheduling works after a shutdown.
     */
    private static ScheduledExecutorService getScheduler() {
        if (scheduler == null || scheduler.isShutdown() || scheduler.isTerminated()) {
            initScheduler();
        }
        return scheduler;
    }
}
