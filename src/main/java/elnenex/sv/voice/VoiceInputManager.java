/*
 * Captures microphone audio on a background thread, feeds it to a Vosk recognizer and turns the
 * recognized speech into a /speak command. init must run first: it resolves the per-OS model
 * folder and loads the model. startListening then checks the config and the model files and spawns
 * the capture thread, which runs until the shared volatile listening flag is cleared by
 * stopListening or by the thread itself. Partial transcripts go into a shared list guarded by its
 * own monitor and are read through getCurrentPartial. Results reach the client thread through
 * execute, where sendSpeak either sends the command or opens chat prefilled with it.
 */
package elnenex.sv.voice;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.TargetDataLine;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_408;

import org.vosk.Model;
import org.vosk.Recognizer;

import elnenex.sv.ElneNex;
import elnenex.sv.config.ModConfigManager;

public class VoiceInputManager {

    /**
     * Null until init succeeds; startListening refuses to run while it is null.
     */
    private static Model model;
    private static TargetDataLine microphone;
    /**
     * Volatile because it is written by whoever calls startListening or stopListening and read in
     * the capture thread's loop.
     */
    private static volatile boolean listening = false;
    /**
     * Every access synchronizes on the list itself, since the capture thread appends while
     * getCurrentPartial reads from other threads.
     */
    private static final List<String> partials = new ArrayList<>();
    private static Path modelFolder;

    public static void init() {
        try {
            String osName = System.getProperty("os.name").toLowerCase();
            if (osName.contains("win")) {
                modelFolder = Path.of(System.getenv("LOCALAPPDATA"), "ElneNex", "vosk_model");
            } else {
                modelFolder = Path.of(System.getProperty("user.home"), ".local", "share", "ElneNex", "vosk_model");
            }

            if (!Files.exists(modelFolder)) {
                Files.createDirectories(modelFolder);
                ElneNex.LOGGER.info("\ud83d\udcc1 Created Vosk model folder at {}", modelFolder.toAbsolutePath());
            }
            // LinkageError is caught alongside IOException, so a failed native load leaves model
            // null instead of propagating out of init.
            model = new Model(modelFolder.toAbsolutePath().toString());
            ElneNex.LOGGER.info("\u2705 Vosk model loaded from {}", modelFolder.toAbsolutePath());
        } catch (IOException | LinkageError e) {
            ElneNex.LOGGER.error("\u274c Failed to initialize Vosk model", e);
        }
    }

    public static void startListening() {
        if (!ModConfigManager.getConfig().enableVoiceInput) {
            ElneNex.LOGGER.warn("\ud83d\udeab Voice input is disabled in config. Ignoring startListening().");
            return;
        }

        // Beyond a loaded model, the folder must still hold am and conf entries; modelFolder is
        // set only by init, so init must have run first.
        if (model == null || !Files.exists(modelFolder.resolve("am")) || !Files.exists(modelFolder.resolve("conf"))) {
            warnModelMissing();
            ElneNex.LOGGER.error("\u274c Vosk model missing or not loaded!");
            return;
        }

        listening = true; // before the thread starts, so that a quick release can stop it
        new Thread(() -> {
            Recognizer rec = null;
            try {
                // fmt only feeds the start-up log line; the recognizer takes its rate from the
                // format the microphone actually opened with.
                AudioFormat fmt = new AudioFormat(16000.0f, 16, 1, true, false);
                microphone = openMicrophone();
                microphone.start();

                // Using the opened line's rate means the 22050, 44100 or 8000 Hz fallbacks are
                // decoded at their true rate.
                rec = new Recognizer(model, (int) microphone.getFormat().getSampleRate());
                // 4096 bytes hold 2048 16-bit mono samples, about 128 ms of audio per read at
                // 16000 Hz.
                byte[] buffer = new byte[4096];
                synchronized (partials) { partials.clear(); }

                ElneNex.LOGGER.info("\ud83c\udf99\ufe0f Voice recognition started at {} Hz, 16-bit mono.", (int) fmt.getSampleRate());

                long lastSoundTime = System.currentTimeMillis();
                String bufferedFinal = null;

                // The loop ends when listening is cleared, as on key release, or through the break
                // after 3 s of quiet.
                while (listening) {
                    int read = microphone.read(buffer, 0, buffer.length);
                    if (read <= 0) continue;

                    // Peak amplitude of the 16-bit little-endian samples, for debug logging
                    int peak = 0;
                    for (int i = 0; i < read; i += 2) {
                        // Rebuilds a signed sample: the high byte keeps its sign and the low byte
                        // is masked to unsigned. For example, bytes 0x34, 0xFF give 0xFFFFFF34 =
                        // -204, so abs gives 204.
                        int sample = (buffer[i + 1] << 8) | (buffer[i] & 0xFF);
                        sample = Math.abs(sample);
                        if (sample > peak) peak = sample;
                    }
                    ElneNex.LOGGER.debug("\ud83c\udfa7 peak {}", peak);

                    // True means the recognizer closed an utterance and a final result is ready;
                    // otherwise only the running partial hypothesis is read.
                    if (rec.acceptWaveForm(buffer, read)) {
                        String json = rec.getResult();
                        ElneNex.LOGGER.info("\u2705 Final JSON received: {}", json);
                        String text = extractField(json, "text");
                        if (!text.isEmpty()) {
                            // Finals are joined with spaces, so "hello" and then "there" become
                            // "hello there" rather than two commands.
                            bufferedFinal = bufferedFinal == null ? text : bufferedFinal + " " + text;
                            // lastSoundTime is refreshed only for non-empty text, so empty results
                            // still count as quiet.
                            lastSoundTime = System.currentTimeMillis();
                        } else {
                            ElneNex.LOGGER.warn("\u26a0\ufe0f Final result contained no text.");
                        }
                    } else {
                        String json = rec.getPartialResult();
                        String part = extractField(json, "partial");
                        ElneNex.LOGGER.info("\ud83d\udcdd Partial JSON: {}", json);
                        if (!part.isEmpty()) {
                            synchronized (partials) { partials.add(part); }
                            lastSoundTime = System.currentTimeMillis();
                        }
                    }

                    // Send the buffered final once no new speech has come in for 3 seconds
                    if (bufferedFinal != null) {
                        // Checked only after a read returns: text last heard at 10.0 s is sent by
                        // the first pass at or after 13.0 s.
                        long quietDuration = System.currentTimeMillis() - lastSoundTime;
                        if (quietDuration >= 3000) {
                            ElneNex.LOGGER.info("\u231b No new speech \u2014 sending final: {}", bufferedFinal);
                            sendSpeak(bufferedFinal);
                            bufferedFinal = null;
                            synchronized (partials) { partials.clear(); } // sent: its partials are not sent again
                            // Ends the session even while the key is still held; finally then
                            // clears listening.
                            break;
                        }
                    }
                }

                // On key release, buffered finals are sent at once without waiting out the 3 s.
                // Otherwise the newest partial is sent. After the break both bufferedFinal and
                // partials are empty, so nothing is sent twice.
                if (bufferedFinal != null) {
                    ElneNex.LOGGER.info("\u231b Exiting \u2014 sending buffered final: {}", bufferedFinal);
                    sendSpeak(bufferedFinal);
                } else {
                    String lastPartial = getCurrentPartial();
                    if (!lastPartial.isEmpty()) {
                        ElneNex.LOGGER.info("\u26a1 No final recognized \u2014 sending last partial: {}", lastPartial);
                        sendSpeak(lastPartial);
                    } else {
                        ElneNex.LOGGER.warn("\u26a0\ufe0f No speech detected \u2014 nothing to send.");
                    }
                }

                // Cleanup on the normal path; if anything above throws, the catch closes the
                // recognizer and line instead.
                rec.close();
                microphone.stop();
                microphone.close();
                ElneNex.LOGGER.info("\ud83d\uded1 Voice recognition thread exited cleanly.");

            } catch (Exception e) {
                ElneNex.LOGGER.error("\ud83d\udca5 Voice thread crashed", e);
                if (rec != null) rec.close();
                if (microphone != null) microphone.close();
                // Failure notices are queued on the client thread through execute, and only when a
                // player exists.
                class_310 client = class_310.method_1551();
                if (client.field_1724 != null) {
                    client.execute(() -> {
                        client.field_1724.method_7353(class_2561.method_43470("\u274c Voice recognition failed: " + e.getClass().getSimpleName())
                                .method_27694(style -> style.method_10977(class_124.field_1061)), false);
                        client.field_1724.method_7353(class_2561.method_43470("\ud83c\udfa7 Make sure a working microphone is connected."), false);
                    });
                }
            } finally {
                // Runs on crash too, so isListening turns false and the next key press can start a
                // new session.
                listening = false;
            }
        }, "VoiceInputThread").start();
    }

    private static TargetDataLine openMicrophone() throws LineUnavailableException {
        // Tried in order, all 16-bit mono signed little-endian; the first format the system
        // supports is opened and returned.
        AudioFormat[] formatsToTry = new AudioFormat[]{
                new AudioFormat(16000.0f, 16, 1, true, false),
                new AudioFormat(22050.0f, 16, 1, true, false),
                new AudioFormat(44100.0f, 16, 1, true, false),
                new AudioFormat(8000.0f, 16, 1, true, false)
        };

        for (AudioFormat fmt : formatsToTry) {
            DataLine.Info info = new DataLine.Info(TargetDataLine.class, fmt);
            if (AudioSystem.isLineSupported(info)) {
                TargetDataLine mic = (TargetDataLine) AudioSystem.getLine(info);
                // open can still throw LineUnavailableException, which reaches the capture
                // thread's catch.
                mic.open(fmt);
                ElneNex.LOGGER.info("\u2705 Microphone opened at {} Hz, {}-bit", (int) fmt.getSampleRate(), fmt.getSampleSizeInBits());
                return mic;
            }
        }

        throw new LineUnavailableException("\u274c No supported microphone formats available!");
    }

    public static boolean isListening() {
        return listening;
    }

    public static void stopListening() {
        listening = false;
        ElneNex.LOGGER.info("\ud83d\uded1 Requested to stop listening.");
    }

    public static String getCurrentPartial() {
        synchronized (partials) {
            // Newest partial only, or "" when there is none.
            return partials.isEmpty() ? "" : partials.getLast();
        }
    }

    /**
     * Finds the quoted key, then the next colon, then returns the text between the next two double
     * quotes. For example, field partial in {"partial" : "go north"} gives go north. A missing
     * key, colon or quote gives "", and so does any exception.
     */
    private static String extractField(String json, String field) {
        try {
            String key = "\"" + field + "\"";
            int idx = json.indexOf(key);
            if (idx == -1) return "";
            int colon = json.indexOf(':', idx + key.length());
            if (colon == -1) return "";
            int startQuote = json.indexOf('"', colon + 1);
            if (startQuote == -1) return "";
            int endQuote = json.indexOf('"', startQuote + 1);
            if (endQuote == -1) return "";
            return json.substring(startQuote + 1, endQuote);
        } catch (Exception e) {
            ElneNex.LOGGER.error("Error extracting '{}' from JSON: {}", field, json, e);
            return "";
        }
    }

    private static void sendSpeak(String msg) {
        // Double quotes in the text are escaped so it stays one quoted argument: say "hi" becomes
        // say \"hi\".
        String safe = msg.replace("\"", "\\\"");
        // The capture thread calls this, so all player, connection and screen access is handed to
        // the client thread.
        class_310.method_1551().execute(() -> {
            if (class_310.method_1551().field_1724 != null && class_310.method_1551().field_1724.field_3944 != null) {
                if (ModConfigManager.getConfig().autoSendVoiceInput) {
                    ElneNex.LOGGER.info("\u2705 Auto-sending /speak: {}", safe);
                    // This command string has no leading slash, while the chat text built below
                    // starts with one.
                    class_310.method_1551().field_1724.field_3944.method_45731("speak \"" + safe + "\"");
                } else {
                    ElneNex.LOGGER.info("\ud83d\udcdd Inserting /speak into chat (awaiting manual send): {}", safe);
                    // Opens chat only when no screen is shown; otherwise the text is logged and
                    // not inserted.
                    if (class_310.method_1551().field_1755 == null) {
                        class_310.method_1551().method_1507(
                                new class_408("/speak \"" + safe + "\"")
                        );
                    }
                }
            } else {
                ElneNex.LOGGER.warn("\u26a0\ufe0f Cannot send /speak \u2013 player or connection null.");
            }
        });
    }

    /**
     * Posts setup instructions, including the expected model folder path, to the player's chat on
     * the client thread; does nothing when there is no player.
     */
    private static void warnModelMissing() {
        class_310 client = class_310.method_1551();
        if (client.field_1724 != null) {
            client.execute(() -> {
                client.field_1724.method_7353(class_2561.method_43470("\u26a0\ufe0f Vosk model missing or incomplete!")
                        .method_27694(style -> style.method_10977(class_124.field_1061)), false);
                client.field_1724.method_7353(class_2561.method_43470("\ud83d\udc49 Download from: ")
                        .method_10852(class_2561.method_43470("https://alphacephei.com/vosk/models")
                                .method_27694(style -> style.method_10977(class_124.field_1075).method_30938(true))), false);
                client.field_1724.method_7353(class_2561.method_43470("\ud83d\udcc1 Extract model folders and place them here: " + modelFolder.toAbsolutePath()), false);
            });
        }
    }
}
