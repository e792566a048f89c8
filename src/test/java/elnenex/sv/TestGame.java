package elnenex.sv;

import static org.junit.jupiter.api.Assertions.fail;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.class_2561;
import net.minecraft.client.main.GameHost;

/** The game started once per test JVM (without its console), and the game run as a user runs it, in a new JVM. */
public final class TestGame {
    private static GameHost host;

    /**
     * synchronized so that two first calls make only one game.
     */
    public static synchronized GameHost host() {
        if (host == null) {
            try {
                // A new temporary game directory is made for each JVM.
                host = new GameHost(Files.createTempDirectory("game"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return host;
    }

    /** Steve types the line into chat; it runs on the next tick. */
    public static void command(String line) {
        host().chat(line);
        // One tick runs the command.
        host().tick();
    }

    /** Ticks the game until the condition holds, for at most 10 seconds. */
    public static void tickUntil(String what, BooleanSupplier condition) {
        // The condition is checked before any tick, so a condition already true ticks nothing.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            // Fails with the whole chat, to show what did come.
            if (System.currentTimeMillis() > end) fail("Timed out waiting for " + what + "; chat: " + chat());
            host().tick();
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static List<String> chat() {
        List<String> lines = new ArrayList<>();
        host().steve.getChatMessages().forEach(t -> lines.add(t.getString()));
        return lines;
    }

    public static List<class_2561> chatSince(int index) {
        List<class_2561> all = host().steve.getChatMessages();
        // A view on the chat list, not a copy; an index past its size throws.
        return all.subList(index, all.size());
    }

    /** Runs the game's Main in a new JVM with the mixin agent, on the game dir, with the lines as its input. */
    public static String runGame(Path gameDir, List<String> jvmArgs, String... lines) throws Exception {
        List<String> cmd = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-javaagent:" + System.getProperty("mixin.agent"), "-Duser.home=" + System.getProperty("user.home"),
                "-cp", System.getProperty("java.class.path")));
        cmd.addAll(jvmArgs);
        cmd.addAll(List.of("net.minecraft.client.main.Main", "--gameDir", gameDir.toString()));
        // Errors are merged into the output that is read below.
        Process process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // One line each, ending in a newline; closing the stream gives the game end of input.
        process.getOutputStream().write((String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8));
        process.getOutputStream().close();
        // The output is read to the end before waitFor, so a full output pipe cannot stall the
        // child.
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        process.waitFor();
        return out;
    }
}
