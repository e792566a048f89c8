/*
 * Types chat commands as Steve on the host from host() and compares the exact chat lines each one
 * produces. The run helper notes the chat length before a command and returns only the new lines
 * as plain strings, so each assertion sees one command's output. The tests cover /unfriend,
 * /villagertraits, /setvillagerstyle and the permission check on /tokens reset; some put back what
 * they change, such as Steve's position or op level, and the one that leaves Steve far away does
 * so last.
 */
package elnenex.sv;

import static elnenex.sv.TestGame.command;
import static elnenex.sv.TestGame.host;
import static elnenex.sv.TestGame.tickUntil;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1646;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.client.main.GameHost;

import elnenex.sv.goals.FollowPlayerGoal;
import elnenex.sv.handlers.VillagerFriendshipManager;
import elnenex.sv.handlers.VillagerStyleManager;
import elnenex.sv.handlers.VillagerStyleManager.NamedStyle;
import elnenex.sv.utils.TokenUsageTracker;

/** The commands the other tests leave out, typed by Steve as the host runs them. */
class CommandsTest {
    /**
     * Formatting codes stay inside the returned strings, which is why expected lines contain §
     * sequences.
     */
    private static List<String> run(String line) {
        int from = host().steve.getChatMessages().size();
        command(line);
        return TestGame.chatSince(from).stream().map(class_2561::getString).toList();
    }

    /**
     * Moves Steve onto the villager's x and z at height 64, so it is the nearest villager for
     * commands that act on the nearest one.
     */
    private static void nextTo(class_1646 villager) {
        host().tp(villager.method_23317(), 64, villager.method_23321());
    }

    /**
     * True when any heart particle lies within one block of the villager on x and z; height is
     * ignored.
     */
    private static boolean hearts(class_1646 v) {
        return host().world.getParticles().stream().anyMatch(p -> p.type() == class_2398.field_11201
                && Math.abs(p.x() - v.method_23317()) < 1 && Math.abs(p.z() - v.method_23321()) < 1);
    }

    @Test
    void unfriendEndsFriendshipFollowingAndHearts() throws InterruptedException {
        GameHost host = host();
        class_1646 bob = host.villager("Bob");
        nextTo(bob);
        command("/befriend");
        tickUntil("hearts over Bob", () -> hearts(bob));

        assertEquals(List.of("You are no longer friends with this villager.", "The nearest villager is no longer your friend."),
                run("/unfriend"));
        assertFalse(VillagerFriendshipManager.isFriend(bob, host.steve));
        // The follow goal must be gone from Bob's goal selector, not only the friend flag cleared.
        assertFalse(bob.goalSelector.method_35115().stream().anyMatch(g -> g.method_19058() instanceof FollowPlayerGoal));
        // Draining first means any hearts seen after the 3.5 s wait, longer than the 3 s heart
        // interval, were spawned after unfriending.
        host.world.drainParticles();
        Thread.sleep(3500);
        assertFalse(hearts(bob), "hearts still spawn over Bob");

        // At (200.5, 200.5) no villager is in reach, so the command answers with its error line
        // alone.
        host.tp(200.5, 64, 200.5);
        assertEquals(List.of("No villager nearby to unfriend!"), run("/unfriend"));
    }

    @Test
    void villagertraitsListsVillagersWithin48NearestFirst() {
        GameHost host = host();
        host.tp(0.5, 64, 0.5);
        // Only these two professions need a display name; any other unnamed adult would format as
        // null and fail the comparison.
        Map<String, String> jobs = Map.of("librarian", "Librarian Villager", "nitwit", "Confused and Lazy Villager");
        // Rebuilds the expected listing independently: the villager entities passing the filter,
        // sorted by squared distance to Steve, each shown by custom name, Baby Villager or
        // profession name, then the distance to one decimal and the style names; e.g. squared
        // distance 30.25 prints as (5.5 blocks away).
        List<String> expected = host.world.getEntities().stream().filter(e -> e instanceof class_1646 && !e.method_31481())
                .map(e -> (class_1646) e).sorted(Comparator.comparingDouble(v -> v.method_5858(host.steve))).map(v -> {
                    NamedStyle style = VillagerStyleManager.getNamedStyle(v, host.world);
                    String name = v.method_16914() ? v.method_5797().getString() : v.method_6109() ? "Baby Villager"
                            : jobs.get(v.method_7231().comp_3521().method_40230().orElseThrow().method_29177().method_12832());
                    return String.format("§8• §f%s §7(%.1f blocks away)\n    §bPersonality: §f%s\n    §dInterest: §f%s",
                            name, Math.sqrt(v.method_5858(host.steve)), style.personalityName(), style.interestName());
                }).toList();
        // Five entries are expected, and since the command's own list must match, all five are
        // within 48 blocks of the origin.
        assertEquals(5, expected.size());

        List<String> said = run("/villagertraits");
        assertEquals("Nearby Villagers within 48 blocks:", said.getFirst());
        assertEquals(expected, said.subList(1, said.size()));

        // Far from every villager only the grey empty message is printed; Steve is returned to the
        // origin afterwards.
        host.tp(200.5, 64, 200.5);
        assertEquals(List.of("§7No villagers found within 48 blocks."), run("/villagertraits"));
        host.tp(0.5, 64, 0.5);
    }

    @Test
    void setvillagerstyleChangesBobsPersonalityAndRefusesBadLines() {
        GameHost host = host();
        class_1646 bob = host.villager("Bob");
        nextTo(bob);
        NamedStyle before = VillagerStyleManager.getNamedStyle(bob, host.world);
        // Picks a personality different from Bob's current one, so the change is visible.
        String next = before.personalityName().equals("Comedian") ? "Punny" : "Comedian";

        assertEquals(List.of("Villager style set to " + next), run("/setvillagerstyle Bob | " + next));
        // The listing must show the new personality while Bob's interest stays as it was.
        assertTrue(run("/villagertraits").stream().anyMatch(l -> l.startsWith("§8• §fBob §7(")
                && l.endsWith("Personality: §f" + next + "\n    §dInterest: §f" + before.interestName())));

        String old = before.personalityName();
        // A missing bar, an unknown style and an unknown villager each get their own message, and
        // none of these refusals changes Bob's personality, as the last check confirms.
        assertEquals(List.of("Please use the format: /setvillagerstyle <villagerName> | <styleName>"), run("/setvillagerstyle Bob " + old));
        assertEquals(List.of("Style not found: Mime"), run("/setvillagerstyle Bob | Mime"));
        assertEquals(List.of("No villager found with the name 'Nobody'."), run("/setvillagerstyle Nobody | " + old));
        assertEquals(next, VillagerStyleManager.getNamedStyle(bob, host.world).personalityName());
    }

    @Test
    void tokensResetClearsCountsOnlyFromOpLevel2() {
        GameHost host = host();
        // Adds tokens so the reset has a non-zero count to clear.
        TokenUsageTracker.add(7);
        Map<String, Integer> counts = TokenUsageTracker.getTokenSummary();
        try {
            // At op level 1 the command must answer with something other than the success line and
            // leave the counts unchanged.
            host.steve.setOpLevel(1);
            List<String> refused = run("/tokens reset");
            assertFalse(refused.isEmpty() || refused.contains("§c✅ Token log has been reset."), refused.toString());
            assertEquals(counts, TokenUsageTracker.getTokenSummary());

            // Level 2 is the lowest level tried that succeeds.
            host.steve.setOpLevel(2);
            assertEquals(List.of("§c✅ Token log has been reset."), run("/tokens reset"));
        } finally {
            // Steve returns to level 4 even if an assertion fails.
            host.steve.setOpLevel(4);
        }
        // After the reset all three periods read 0.
        assertEquals(List.of("§6§l📊 Token Usage Overview", "§e• Today: §f0 tokens", "§e• This Week: §f0 tokens",
                "§e• This Month: §f0 tokens"), run("/tokens"));
    }
}
