/*
 * Exercises the quest and friendship rules through direct calls rather than commands. Quest
 * generation is sampled for every registered profession and checked against task and reward pools
 * read from the same registries. The quest tracker is walked through assignment, partial progress,
 * completion and reward on a librarian. The friendship test forces the befriend chance to 100
 * percent and moves a villager's reputation with Steve across zero to see where friendship can
 * start and where it ends, putting the config and reputation back afterwards.
 */
package elnenex.sv;

import static elnenex.sv.TestGame.host;
import static org.junit.jupiter.api.Assertions.assertAll;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1294;
import net.minecraft.class_1646;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3852;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.client.main.GameHost;

import elnenex.sv.config.ModConfig;
import elnenex.sv.config.ModConfigManager;
import elnenex.sv.goals.FollowPlayerGoal;
import elnenex.sv.handlers.VillagerFriendshipManager;
import elnenex.sv.quest.Quest;
import elnenex.sv.quest.QuestManager;
import elnenex.sv.quest.QuestRewardRegistry;
import elnenex.sv.quest.QuestTaskRegistry;
import elnenex.sv.quest.QuestTracker;

/** The quest and friendship rules the commands and /speak rest on. */
class RulesTest {
    /**
     * Resolves a profession path such as 'librarian' to the key the quest registries take;
     * orElseThrow fails the test when the lookup finds nothing.
     */
    private static class_5321<class_3852> profession(String path) {
        return class_7923.field_41195.method_29113(class_7923.field_41195.method_63535(class_2960.method_60654(path))).orElseThrow();
    }

    /**
     * True when any active effect on the villager is the one the quest test treats as glowing.
     */
    private static boolean glowing(class_1646 v) {
        return v.method_6026().stream().anyMatch(e -> e.method_5579() == class_1294.field_5912);
    }

    @Test
    void questsComeFromTheProfessionsPoolsWithinStackSize() {
        host();
        Set<String> offPool = new TreeSet<>(), overStack = new TreeSet<>(), badReward = new TreeSet<>();
        for (class_2960 id : class_7923.field_41195.method_10235()) {
            // Nitwits are checked against the pool named 'none', while generation below still uses
            // the nitwit profession itself.
            String pool = id.method_12832().equals("nitwit") ? "none" : id.method_12832();
            Set<String> tasks = QuestTaskRegistry.getTasksForProfession(profession(pool)).stream()
                    .map(QuestTaskRegistry.Task::itemId).collect(Collectors.toSet());
            // Allowed rewards are the profession's own plus the easy tier of the 'none' pool.
            Set<String> rewards = Stream.concat(QuestRewardRegistry.getRewardsForProfession(profession(pool)).stream(),
                    QuestRewardRegistry.getRewardsByTier(profession("none"), QuestRewardRegistry.Tier.EASY).stream())
                    .map(QuestRewardRegistry.Reward::itemId).collect(Collectors.toSet());
            // 400 draws per profession make it likely that rare tasks and rewards turn up.
            for (int i = 0; i < 400; i++) {
                Quest q = QuestManager.generateRandomQuest(profession(id.method_12832()));
                // unstackable items are asked for 1 to 3 at a time (QuestManager.capByMaxStack)
                int max = Math.max(3, class_7923.field_41178.method_63535(class_2960.method_60654(q.getTarget())).method_7882());
                // The amount limit is the item's max stack size but never below 3; e.g. an item
                // stacking to 1 may be asked for 1 to 3, one stacking to 64 for 1 to 64.
                String what = id.method_12832() + ": " + q.getTarget();
                if (!tasks.contains(q.getTarget())) offPool.add(what);
                if (q.getTargetAmount() < 1 || q.getTargetAmount() > max) overStack.add(what + " (max " + max + ")");
                // A reward is also rejected when it is the very item the quest asks for.
                if (!rewards.contains(q.getReward()) || q.getReward().equals(q.getTarget())) badReward.add(what + " -> " + q.getReward());
            }
        }
        // Failures are gathered into sorted sets, so one run reports every bad profession and item
        // together.
        assertAll(() -> assertEquals(Set.of(), offPool, "task outside the profession's pool"),
                () -> assertEquals(Set.of(), overStack, "amount outside 1..max stack"),
                () -> assertEquals(Set.of(), badReward, "reward outside the pool or the task's own item"));
    }

    @Test
    void questProgressCompletionRewardAndGlowing() {
        GameHost host = host();
        class_3222 steve = host.steve;
        // Takes the first villager whose profession path is librarian.
        class_1646 librarian = (class_1646) host.world.getEntities().stream().filter(e -> e instanceof class_1646 v
                && v.method_7231().comp_3521().method_40230().orElseThrow().method_29177().method_12832().equals("librarian")).findFirst().orElseThrow();
        librarian.method_6016(class_1294.field_5912);
        int paper = QuestTracker.countInInventory(steve, "minecraft:paper");
        int emeralds = QuestTracker.countInInventory(steve, "minecraft:emerald");

        // The target is 5 above the paper Steve already holds: with 10 held it asks for 15,
        // progress reads 13 after 3 more, and after another 3 Steve holds 16, so completion takes
        // 15 and leaves 1.
        QuestTracker.assignQuest(steve, librarian, new Quest("minecraft:paper", paper + 5, "minecraft:emerald", 2));
        assertTrue(glowing(librarian));
        int listed = steve.getChatMessages().size();
        TestGame.command("/quests");
        // The librarian is listed under a profession-based name in /quests.
        assertTrue(TestGame.chatSince(listed).stream().anyMatch(t -> t.getString().startsWith(" - Librarian villager (")), TestGame.chat().toString());
        host.give("paper", 3);
        assertFalse(QuestTracker.checkQuestCompletion(steve, librarian));
        // Progress counts all paper in the inventory, not just paper gained since assigning.
        assertEquals(paper + 3, QuestTracker.getQuest(steve, librarian).getProgress());
        assertTrue(glowing(librarian));

        host.give("paper", 3);
        int chat = steve.getChatMessages().size();
        assertTrue(QuestTracker.checkQuestCompletion(steve, librarian));
        assertEquals(1, QuestTracker.countInInventory(steve, "minecraft:paper"));
        assertEquals(emeralds + 2, QuestTracker.countInInventory(steve, "minecraft:emerald"));
        assertFalse(glowing(librarian));
        assertNull(QuestTracker.getQuest(steve, librarian));
        assertEquals("§a✔ Quest complete! You got your reward.", TestGame.chatSince(chat).getFirst().getString());
        // A second check finds no quest and returns false, so the reward cannot be claimed twice.
        assertFalse(QuestTracker.checkQuestCompletion(steve, librarian));
    }

    @Test
    void negativeReputationEndsFriendshipAndNeverStartsOne() {
        GameHost host = host();
        class_3222 steve = host.steve;
        class_1646 gus = host.villager("Gus");
        ModConfig cfg = ModConfigManager.getConfig();
        int base = cfg.baseChancePercentage;
        // A 100 percent befriend chance means handleSpeaking should befriend at once; the loop
        // still allows up to 50 tries.
        cfg.baseChancePercentage = 100;
        try {
            // Reputation 0 is the boundary: friendship can start there and the check keeps it.
            gus.setReputation(steve.method_5667(), 0);
            for (int i = 0; i < 50 && !VillagerFriendshipManager.isFriend(gus, steve); i++) VillagerFriendshipManager.handleSpeaking(gus, steve);
            assertTrue(VillagerFriendshipManager.isFriend(gus, steve), "befriended at reputation 0");
            VillagerFriendshipManager.handleReputationCheck(gus, steve);
            assertTrue(VillagerFriendshipManager.isFriend(gus, steve), "kept at reputation 0");

            // At -1 the reputation check ends the friendship and removes the follow goal, and 50
            // speaking attempts at 100 percent chance still never start a new one.
            gus.setReputation(steve.method_5667(), -1);
            VillagerFriendshipManager.handleReputationCheck(gus, steve);
            assertFalse(VillagerFriendshipManager.isFriend(gus, steve), "unfriended below 0");
            assertFalse(gus.goalSelector.method_35115().stream().anyMatch(g -> g.method_19058() instanceof FollowPlayerGoal));
            for (int i = 0; i < 50; i++) VillagerFriendshipManager.handleSpeaking(gus, steve);
            assertFalse(VillagerFriendshipManager.isFriend(gus, steve), "befriended below 0");
        } finally {
            cfg.baseChancePercentage = base;
            // Gus is left at -5 and unfriended if he is still a friend, so no friendship outlives
            // the test.
            gus.setReputation(steve.method_5667(), -5);
            if (VillagerFriendshipManager.isFriend(gus, steve)) VillagerFriendshipManager.unfriendVillager(gus, steve);
        }
    }
}
