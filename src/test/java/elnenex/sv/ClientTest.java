/*
 * Drives the client lifecycle of the host from host() and checks what the mod does around it:
 * loading and flushing the token log, the TTS scheduler, the heart effect, the V key and the HUD.
 * The field helper reads and writes private static fields of mod classes by reflection, so tests
 * see the TTS scheduler and the listening flag directly. Heart particles counted in the host world
 * show whether the effect runs, and the HUD is checked by firing the HUD render callback into a
 * fresh draw context and inspecting what it recorded. Tests that fire CLIENT_STOPPING or flip the
 * listening flag undo it in finally blocks, so the host is left started.
 */
package elnenex.sv;

import static elnenex.sv.TestGame.chat;
import static elnenex.sv.TestGame.command;
import static elnenex.sv.TestGame.host;
import static elnenex.sv.TestGame.tickUntil;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1646;
import net.minecraft.class_2398;
import net.minecraft.class_332;
import net.minecraft.class_9779;
import net.minecraft.client.main.GameHost;

import elnenex.sv.config.ModConfigManager;
import elnenex.sv.handlers.TTSHandler;
import elnenex.sv.utils.TokenUsageTracker;
import elnenex.sv.voice.VoiceInputManager;

/** The client side as the host starts and stops it: token log, TTS scheduler, effects, the V key without Vosk, the HUD. */
class ClientTest {
    /**
     * The folder holdingVWithoutAVoskModel requires to exist once the game has started; with voice
     * on, the last warning line must end with its absolute path.
     */
    private static final Path MODEL = Path.of(System.getProperty("user.home"), ".local", "share", "ElneNex", "vosk_model");

    /**
     * Reads a static field by reflection after writing it when value is non-null; passing null
     * only reads, so a field can never be set to null through this helper.
     */
    private static Object field(Class<?> owner, String name, Object value) throws Exception {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        if (value != null) f.set(null, value);
        return f.get(null);
    }

    /**
     * Counts heart-type particles anywhere in the world, not only near one villager.
     */
    private static long hearts() {
        return host().world.getParticles().stream().filter(p -> p.type() == class_2398.field_11201).count();
    }

    /**
     * Runs the registered HUD render callbacks once into a new draw context, with a render-tick
     * object built from 0f, and returns the context so callers can inspect the fills, borders and
     * texts it recorded.
     */
    private static class_332 hud() {
        class_332 ctx = new class_332();
        HudRenderCallback.EVENT.invoker().onHudRender(ctx, new class_9779(0f));
        return ctx;
    }

    @Test
    void freshStartLoadsTheTokenLogAndGoesOnWithoutVosk(@TempDir Path dir) throws Exception {
        // The log is written where the mod reads it under the game directory, holding 1234 tokens
        // for today, before the game starts.
        Path log = dir.resolve("speakingvillagersmod/tokenlog/token_log.json");
        Files.createDirectories(log.getParent());
        // The key is today's ISO date, so /tokens must report exactly 1234 for today.
        Files.writeString(log, "{\"" + LocalDate.now() + "\": 1234}");
        String out = TestGame.runGame(dir, List.of(), "/tokens", "quit");
        int started = out.indexOf("single player started");
        int loaded = out.indexOf("Loading token log from " + log);
        // The log line must come before the single-player start line; if the log line is missing,
        // loaded is -1 and the first half fails, and if the start line is missing, started is -1
        // and the second half fails.
        assertTrue(loaded >= 0 && loaded < started, out);
        assertTrue(out.contains("[chat] §e• Today: §f1234 tokens"), out);
    }

    @Test
    void stoppingFlushesTokensStopsTtsAndEffects() throws Exception {
        GameHost host = host();
        // Passing null only reads the scheduler, leaving it untouched.
        ExecutorService tts = (ExecutorService) field(TTSHandler.class, "scheduler", null);
        assertTrue(tts != null && !tts.isShutdown(), "TTS scheduler started at CLIENT_STARTED");
        class_1646 bob = host.villager("Bob");
        // Steve stands at Bob's x and z so /befriend finds Bob.
        host.tp(bob.method_23317(), 64, bob.method_23321());
        long before = hearts();
        command("/befriend");
        // Seeing the heart count rise proves the effect is running before the stop event, so the
        // later unchanged count means something.
        tickUntil("hearts over Bob", () -> hearts() > before);
        int today = TokenUsageTracker.getTokenSummary().get("today");
        // Today's count plus 42 is what the stop event must write to disk; e.g. 1234 before
        // becomes 1276 in the file.
        TokenUsageTracker.add(42);
        // The same relative path the fresh-start test writes, resolved under the client's
        // directory.
        Path log = host.client.field_1697.toPath().resolve("speakingvillagersmod/tokenlog/token_log.json");
        try {
            ClientLifecycleEvents.CLIENT_STOPPING.invoker().onClientStopping(host.client);
            assertEquals(today + 42, JsonParser.parseString(Files.readString(log)).getAsJsonObject()
                    .get(LocalDate.now().toString()).getAsInt());
            assertTrue(tts.isShutdown());
            // A short pause lets any burst already in flight land; the count is then fixed and
            // checked again 3.3 s later, longer than the 3 s heart interval, so a still-scheduled
            // effect would add particles in that window.
            Thread.sleep(200);
            long stopped = hearts();
            Thread.sleep(3300);
            assertEquals(stopped, hearts(), "hearts still spawning after CLIENT_STOPPING");
        } finally {
            // CLIENT_STARTED is fired even when an assertion fails, restarting the scheduler and
            // effects for whatever uses the host next.
            ClientLifecycleEvents.CLIENT_STARTED.invoker().onClientStarted(host.client);
        }
        // A shut-down executor cannot run again, so a scheduler that is not shut down here must be
        // a new one made by CLIENT_STARTED.
        assertFalse(((ExecutorService) field(TTSHandler.class, "scheduler", null)).isShutdown());
    }

    @Test
    void holdingVWithoutAVoskModel() {
        GameHost host = host();
        // On any architecture other than amd64 or x86_64 the test requires voice input to be off.
        String arch = System.getProperty("os.arch");
        boolean voice = ModConfigManager.getConfig().enableVoiceInput;
        if (!arch.equals("amd64") && !arch.equals("x86_64")) assertFalse(voice, "x86-64 Vosk native loaded on " + arch);
        assertTrue(Files.isDirectory(MODEL), "model folder made at start");
        int before = chat().size();
        try {
            // V is held for three ticks; the finally block releases it and ticks once so the key
            // is never left down.
            host.key("v", true);
            host.ticks(3);
            // With voice on, the first three new lines must be a warning, where to download the
            // model, and a line ending with the model folder's absolute path.
            if (voice) {
                tickUntil("model-missing messages", () -> chat().size() >= before + 3);
                List<String> lines = chat().subList(before, before + 3);
                assertEquals("⚠️ Vosk model missing or incomplete!", lines.get(0));
                assertEquals("👉 Download from: https://alphacephei.com/vosk/models", lines.get(1));
                assertTrue(lines.get(2).endsWith(MODEL.toAbsolutePath().toString()), lines.get(2));
            } else {
                assertEquals(List.of(), chat().subList(before, chat().size()));
                assertFalse(Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("VoiceInputThread")));
            }
        } finally {
            host.key("v", false);
            host.tick();
        }
    }

    @Test
    void hudDrawsNothingWhileNobodyListens() throws Exception {
        // A tick first, so the idle check runs after the host has processed its state.
        host().tick();
        assertFalse(VoiceInputManager.isListening());
        class_332 idle = hud();
        assertTrue(idle.getFills().isEmpty() && idle.getBorders().isEmpty() && idle.getTexts().isEmpty());
        try {
            // Forcing the flag proves the callback can draw at all, so the empty results before
            // and after mean something; the 100 ms sleep gives the HUD time to react.
            field(VoiceInputManager.class, "listening", true);
            Thread.sleep(100);
            assertEquals(1, hud().getBorders().size(), "control: the panel shows while listening");
        } finally {
            field(VoiceInputManager.class, "listening", false);
            // The 400 ms wait gives the HUD time to stop drawing before the final empty check.
            Thread.sleep(400);
        }
        class_332 after = hud();
        assertTrue(after.getFills().isEmpty() && after.getBorders().isEmpty() && after.getTexts().isEmpty());
    }
}
