/*
 * Checks friendship, following and gifts, both on the host from host() and across separate game
 * runs. The in-process tests read a villager's goal list and heart particles directly, while
 * runGame starts a game in a temporary directory, feeds it a script of commands and console
 * actions, and returns its console output for string matching. Data saved by one runGame call in a
 * directory must be found by the next call on the same directory, with a local chat server
 * answering the chat requests.
 */
package elnenex.sv;

import static elnenex.sv.TestGame.chat;
import static elnenex.sv.TestGame.command;
import static elnenex.sv.TestGame.host;
import static elnenex.sv.TestGame.tickUntil;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.class_1352;
import net.minecraft.class_1361;
import net.minecraft.class_1367;
import net.minecraft.class_1368;
import net.minecraft.class_1379;
import net.minecraft.class_1646;
import net.minecraft.class_2398;
import net.minecraft.client.main.GameHost;

import stubs.llm.ChatServer;

import elnenex.sv.goals.FollowPlayerGoal;

/** The mod as the host loads it: /befriend and following, gifts, and the saved data found again at the next start. */
class GameTest {
    /**
     * Unwraps each entry of the goal selector to the goal it holds.
     */
    private static List<class_1352> goals(class_1646 villager) {
        return villager.goalSelector.method_35115().stream().map(g -> g.method_19058()).toList();
    }

    /**
     * Counts heart particles within one block of the villager on x and z.
     */
    private static long hearts(class_1646 villager) {
        return host().world.getParticles().stream().filter(p -> p.type() == class_2398.field_11201
                && Math.abs(p.x() - villager.method_23317()) < 1 && Math.abs(p.z() - villager.method_23321()) < 1).count();
    }

    @Test
    void befriendedVillagerFollowsSteve() throws InterruptedException {
        GameHost host = host();
        class_1646 bob = host.villager("Bob");
        host.tp(bob.method_23317(), 64, bob.method_23321());
        command("/befriend");

        assertTrue(chat().contains("Bob is now your friend."));
        assertTrue(goals(bob).stream().anyMatch(g -> g instanceof FollowPlayerGoal));
        // Besides gaining the follow goal, Bob must keep none of these four goal classes in his
        // selector.
        assertFalse(goals(bob).stream().anyMatch(g -> g instanceof class_1361 || g instanceof class_1367
                || g instanceof class_1368 || g instanceof class_1379));
        tickUntil("hearts over Bob", () -> hearts(bob) > 0);
        // The count is fixed once the first burst appears.
        long hearts = hearts(bob);
        Thread.sleep(3300); // the next hearts (every 3 s) are spawned on the server thread, at its tick
        assertEquals(hearts, hearts(bob));
        // Only resumed ticking may bring the next burst.
        tickUntil("the next hearts over Bob", () -> hearts(bob) > hearts);

        // Steve steps 12 blocks away on x; Bob must come within 5 blocks, compared as squared
        // distance 25.
        host.tp(bob.method_23317() + 12, 64, bob.method_23321());
        tickUntil("Bob walking up to Steve", () -> bob.method_5858(host.steve) < 5 * 5);
    }

    @Test
    void consoleSessionShowsFriendGiftAndDrop(@TempDir Path dir) throws Exception {
        // The script befriends Bob and drops bread for him, looks at him, moves Steve to x 15 and
        // looks again, then kills Bob and looks once more.
        String out = TestGame.runGame(dir, List.of(), "/befriend", "drop bread", "wait 3", "look", "tp 15 64 0",
                "wait 5", "look", "kill Bob", "look", "quit");
        // Splitting on Bob's look header and on the death line puts the text after the first look
        // in looks[1], after the second in looks[2], and after the death in looks[3].
        String[] looks = out.split("Bob \\(farmer\\)|Bob died\\.");
        assertTrue(out.contains("[chat] Bob is now your friend."), out);
        assertTrue(looks[1].startsWith(" at") && looks[1].contains("holding Bread") && looks[1].contains("FollowPlayerGoal"), out);
        // Pulls the number out of text shaped like ' at (...), 2.4 blocks away ...'; the (?s) flag
        // lets the trailing .* run past line ends.
        double distance = Double.parseDouble(looks[2].replaceAll("(?s)^ at \\([^)]*\\), ([0-9.]+) blocks away.*", "$1"));
        assertTrue(distance < 5, out);
        // After death the last look must show a dropped stack of one bread, the gift Bob was
        // holding.
        assertTrue(looks[3].contains("item 1 Bread"), out);
    }

    @Test
    void savedDataIsFoundAtTheNextStart(@TempDir Path dir) throws Exception {
        // Port 0 picks a free port, read back through port() to build the URL.
        ChatServer llm = new ChatServer(0, null);
        llm.start();
        Files.createDirectories(dir.resolve("config"));
        // The config makes every exchange offer a quest and supplies a non-empty key.
        Files.writeString(dir.resolve("config/elnenex.json"), "{\"questChancePercentage\": 100, \"mistralApiKey\": \"key\"}");
        // The URL goes to each game run as a JVM system property, so both runs talk to this
        // server.
        List<String> jvm = List.of("-Delnenex.mistral.url=http://127.0.0.1:" + llm.port() + ChatServer.PATH);
        try {
            String first = TestGame.runGame(dir, jvm, "/befriend", "/setvillagerstyle Bob | Minecraft Historian",
                    "/speak Have you any work for me?", "wait 4", "quit");
            assertTrue(first.contains("Villager style set to Minecraft Historian") && first.contains("[chat] Bob: "), first);

            // The second run issues no /befriend, /setvillagerstyle or /speak, so the follow goal,
            // the personality and the listed quest must come from the first run's saved data.
            String second = TestGame.runGame(dir, jvm, "wait 1", "look", "/villagertraits", "/quests", "wait 1", "quit");
            assertTrue(second.matches("(?s).*Bob \\(farmer\\) at [^\\n]*goals \\[[^\\n]*FollowPlayerGoal.*"), second);
            assertTrue(second.contains("Personality: §fMinecraft Historian"), second);
            // A quest line such as ' - Bob (3 blocks away): 2× ...' shows the quest offered in the
            // first run was kept.
            assertTrue(second.matches("(?s).*\\[chat]  - Bob \\(\\d+ blocks away\\): \\d+× .*"), second);
        } finally {
            // The server is stopped even when a run or assertion fails.
            llm.stop();
        }
    }
}
