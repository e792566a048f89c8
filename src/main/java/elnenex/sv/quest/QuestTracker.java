/*
 * Keeps each player's active quests per world and per villager in memory, persists them to one
 * serialized file per world, and drives quest progress and rewards. initialize must run for a
 * world before other calls touch it, since it loads saved data only when the world has no
 * in-memory entry yet. assignQuest and checkQuestCompletion change the nested map and add the
 * world to DIRTY_WORLDS, and flush writes only worlds in that set. The world key is the world's
 * identifier string with ':' replaced by '_', and the same key names its file; reapplyQuests
 * restores the glowing mark on villagers whose quest is still marked.
 */
package elnenex.sv.quest;

import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1646;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import elnenex.sv.config.ModConfig;
import elnenex.sv.config.ModConfigManager;

/**
 * Handles loading, saving, and querying per-world quest data.
 */
public class QuestTracker {
    private static final Logger LOGGER = LoggerFactory.getLogger(QuestTracker.class);
    /**
     * Relative to the game directory from FabricLoader; getBaseDir resolves it and saveQuestData
     * creates it if missing.
     */
    private static final String DIR = "speakingvillagersmod/questdata";
    /**
     * Prefixed with the sanitized world name and "-", so each world gets its own file, plus a
     * ".tmp" twin used while saving.
     */
    private static final String FILENAME = "quest_data.dat";

    /** worldName → (playerUUID → (villagerUUID → Quest)) */
    private static final Map<String, Map<UUID, Map<UUID, Quest>>> WORLD_QUESTS =
            new ConcurrentHashMap<>();

    /** worlds whose quest data changed since it was last saved */
    private static final Set<String> DIRTY_WORLDS = ConcurrentHashMap.newKeySet();

    /** Make world‐names safe for filenames. */
    private static String sanitizeWorldName(String rawName) {
        // Only ':' is replaced, e.g. "a:b" becomes "a_b"; no other character is changed.
        return rawName.replace(':', '_');
    }

    /** Loads this world’s quest data the first time the world is seen. */
    public static void initialize(class_3218 world) {
        String worldName = sanitizeWorldName(
                world.method_27983().method_29177().toString()
        );
        // The empty map is put before loading so a repeat call sees the key and skips loading;
        // loadQuestData then replaces it when a file is read. If assignQuest has already created
        // this world's entry, this check fails and saved data is never loaded, so initialize must
        // come first for each world.
        if (!WORLD_QUESTS.containsKey(worldName)) {
            WORLD_QUESTS.put(worldName, new ConcurrentHashMap<>());
            loadQuestData(worldName);
        }
    }

    /** Saves this world’s quest data if anything changed. */
    public static void flush(class_3218 world) {
        String worldName = sanitizeWorldName(
                world.method_27983().method_29177().toString()
        );
        // Nothing changed since the last successful save, so no file is written.
        if (!DIRTY_WORLDS.contains(worldName)) return;
        // A failed save leaves the world in DIRTY_WORLDS, so the next flush tries again.
        if (saveQuestData(worldName)) DIRTY_WORLDS.remove(worldName);
    }

    /** Re-applies Glowing to marked villagers. */
    public static void reapplyQuests(class_3218 world) {
        String worldName = sanitizeWorldName(
                world.method_27983().method_29177().toString()
        );
        // A world never initialized or assigned to gives an empty map, so the loops do nothing.
        Map<UUID, Map<UUID, Quest>> byPlayer =
                WORLD_QUESTS.getOrDefault(worldName, Collections.emptyMap());

        byPlayer.forEach((playerId, quests) ->
                quests.forEach((villagerId, quest) -> {
                    if (quest.isMarked()) {
                        class_1297 e = world.method_66347(villagerId);
                        // instanceof is false for null and for any non-villager entity, so those
                        // quests are skipped but stay marked for a later call.
                        if (e instanceof class_1646 villager) {
                            markVillager(villager);
                        }
                    }
                })
        );
    }

    /** Assign a new quest to one villager for one player. */
    public static void assignQuest(class_3222 player,
                                   class_1646 villager,
                                   Quest quest) {
        String worldName = sanitizeWorldName(
                player.method_37908().method_27983().method_29177().toString()
        );
        // computeIfAbsent creates the world and player maps on first use; put replaces any earlier
        // quest this player had with this villager.
        WORLD_QUESTS
                .computeIfAbsent(worldName, wn -> new ConcurrentHashMap<>())
                .computeIfAbsent(player.method_5667(), pu -> new ConcurrentHashMap<>())
                .put(villager.method_5667(), quest);

        // The flag is set even when config suppresses the effect in markVillager, which reads
        // config on every call, so reapplyQuests can add the glow later once config allows it.
        quest.setMarked(true);
        markVillager(villager);
        DIRTY_WORLDS.add(worldName);
    }

    /** Get the active quest (if any) for this player+villager. */
    public static Quest getQuest(class_3222 player, class_1646 villager) {
        String worldName = sanitizeWorldName(
                player.method_37908().method_27983().method_29177().toString()
        );
        // Returns null when the world, the player or the villager has no entry.
        return WORLD_QUESTS
                .getOrDefault(worldName, Collections.emptyMap())
                .getOrDefault(player.method_5667(), Collections.emptyMap())
                .get(villager.method_5667());
    }

    /**
     * Count raw inventory, remove only when progress increases,
     * and give reward.  Returns true exactly once on completion.
     */
    public static boolean checkQuestCompletion(class_3222 player,
                                               class_1646 villager) {
        Quest quest = getQuest(player, villager);
        // No quest for this pair, or one already completed, ends the check with false and no side
        // effects.
        if (quest == null || quest.isCompleted()) return false;

        int have = countInInventory(player, quest.getTarget());
        int prev = quest.getProgress();
        // Progress only ever rises: e.g. target 10 and progress 4, inventory now 3 gives false and
        // progress stays 4; inventory 7 sets progress 7 and still gives false; inventory 12 sets
        // progress 12 and the quest completes.
        if (have <= prev) {
            // no new items since last check
            return false;
        }
        // record new total
        quest.setProgress(have);

        if (have < quest.getTargetAmount()) {
            // still more to gather
            return false;
        }

        // 1) Mark complete
        quest.setCompleted(true);

        // 2) Exactly remove only the exact amount required
        removeFromInventory(player, quest.getTarget(), quest.getTargetAmount());

        // 3) Give reward
        class_1799 rewardStack = makeRewardStack(quest.getReward(), quest.getRewardCount());
        player.method_31548().method_7394(rewardStack);
        if (!rewardStack.method_7960()) {
            player.method_5775((class_3218) player.method_37908(), rewardStack); // what the inventory has no room for
        }

        // 4) Clear & unmark glowing, unless another player's quest is with this villager
        String worldName = sanitizeWorldName(
                player.method_37908().method_27983().method_29177().toString()
        );
        // Removing the entry makes getQuest return null afterwards, so a later call for the same
        // pair returns false until a new quest is assigned.
        WORLD_QUESTS
                .getOrDefault(worldName, Collections.emptyMap())
                .getOrDefault(player.method_5667(), Collections.emptyMap())
                .remove(villager.method_5667());
        // Scans every player's map in this world; the glow stays while any other player still has
        // a quest with this villager.
        if (WORLD_QUESTS.getOrDefault(worldName, Collections.emptyMap()).values().stream()
                .noneMatch(quests -> quests.containsKey(villager.method_5667()))) {
            unmarkVillager(villager);
        }

        player.method_7353(class_2561.method_43470("§a✔ Quest complete! You got your reward."), false);
        // Marks the world dirty so the removal and completion reach disk on the next flush.
        DIRTY_WORLDS.add(worldName);
        return true;
    }

    /** Returns a read‐only view of this player’s active quests in this world. */
    public static Map<UUID, Quest> getActiveQuests(class_3222 player) {
        String worldName = sanitizeWorldName(
                player.method_37908().method_27983().method_29177().toString()
        );
        // A live read-only view over the player's villager-UUID to Quest map, so later assignments
        // and completions show through it; for a player with no entry it wraps an empty map that
        // does not track later additions.
        return Collections.unmodifiableMap(
                WORLD_QUESTS.getOrDefault(worldName, Collections.emptyMap())
                        .getOrDefault(player.method_5667(), Collections.emptyMap())
        );
    }

    /**
     * Count how many matching-ID items are in the player’s inventory
     * by only stripping off data-component braces, not the “:”.
     */
    public static int countInInventory(class_3222 player, String rawId) {
        // Resolves the item from class_7923.field_41178 by identifier and sums counts of every
        // non-empty slot holding that same item object across all method_5439 slots; data
        // components in rawId are ignored, so stacks differing only in components count together.
        // An unparsable rawId counts as 0.
        class_2960 id = parseId(rawId);
        if (id == null) return 0;
        class_1792 item = class_7923.field_41178.method_63535(id);
        int total = 0;
        class_1661 inv = player.method_31548();
        for (int i = 0; i < inv.method_5439(); i++) {
            class_1799 s = inv.method_5438(i);
            if (!s.method_7960() && s.method_7909() == item) {
                total += s.method_7947();
            }
        }
        return total;
    }

    /**
     * Remove exactly ‘amount’ of items matching ID.
     */
    private static void removeFromInventory(class_3222 player,
                                            String rawId,
                                            int amount) {
        class_2960 id = parseId(rawId);
        if (id == null) return;
        class_1792 item = class_7923.field_41178.method_63535(id);
        int removed = 0;
        class_1661 inv = player.method_31548();
        // Takes from earlier slots first and stops once amount is reached: e.g. amount 10 with
        // matching stacks of 6 and 8 takes all 6, then 4 from the second, leaving 4. If fewer than
        // amount exist, it takes what there is.
        for (int i = 0; i < inv.method_5439() && removed < amount; i++) {
            class_1799 s = inv.method_5438(i);
            if (!s.method_7960() && s.method_7909() == item) {
                int toRemove = Math.min(s.method_7947(), amount - removed);
                s.method_7934(toRemove);
                removed += toRemove;
            }
        }
    }

    /** Strip off any {…} then split only at the first colon. */
    private static class_2960 parseId(String raw) {
        try {
            // Text from the first '{' on is dropped, e.g. "minecraft:potion{x}" becomes
            // "minecraft:potion"; split with limit 2 keeps later colons in the path, so "a:b:c"
            // gives namespace "a" and path "b:c".
            String base = raw.contains("{")
                    ? raw.substring(0, raw.indexOf('{'))
                    : raw;
            String[] parts = base.split(":", 2);
            // An ID with no colon gives one part and yields null instead of a default namespace.
            if (parts.length < 2) return null;
            return class_2960.method_60655(parts[0], parts[1]);
        } catch (Exception e) {
            // Any exception, including the NullPointerException from a null raw, is logged and
            // turned into null, which callers treat as no item.
            LOGGER.warn("⚠️ Bad item ID: {}", raw);
            return null;
        }
    }

    private static class_1799 makeRewardStack(String rawId, int count) {
        class_2960 id = parseId(rawId);
        // An unparsable reward ID yields class_1799.field_8037, which checkQuestCompletion hands
        // to the inventory like any other stack.
        if (id == null) return class_1799.field_8037;
        class_1792 item = class_7923.field_41178.method_63535(id);
        return new class_1799(item, count);
    }

    /** Apply Glowing to a villager (if config allows). */
    private static void markVillager(class_1646 villager) {
        // Any one of the three settings is enough to skip the effect.
        ModConfig cfg = ModConfigManager.getConfig();
        if (!cfg.enableMod
                || cfg.disableVisualEffects
                || !cfg.enableQuestEffects) {
            return;
        }
        // Integer.MAX_VALUE is the largest duration the int parameter allows, with amplifier 0.
        villager.method_6092(new class_1293(
                class_1294.field_5912,
                Integer.MAX_VALUE,
                0,
                false,
                false
        ));
    }

    /** Remove glowing when quest completes. */
    private static void unmarkVillager(class_1646 villager) {
        // Runs regardless of config, so completion clears the mark even after effects were
        // disabled.
        villager.method_6016(class_1294.field_5912);
    }

    /** Returns the directory where quest files live. */
    private static Path getBaseDir() {
        return FabricLoader.getInstance()
                .getGameDir()
                .resolve(DIR);
    }

    /** Loads from `[world]-quest_data.dat` or its `.tmp` fallback. */
    @SuppressWarnings("unchecked")
    private static void loadQuestData(String worldName) {
        Path dir = getBaseDir();
        Path finalFile = dir.resolve(worldName + "-" + FILENAME);
        Path tempFile  = dir.resolve(worldName + "-" + FILENAME + ".tmp");

        // The final file wins when both exist; the .tmp file is read only when a save wrote it but
        // the move into place did not happen.
        Path toRead = Files.exists(finalFile) ? finalFile
                : Files.exists(tempFile)  ? tempFile
                : null;
        if (toRead == null) {
            LOGGER.info("No quest data found for world '{}', starting fresh.", worldName);
            return;
        }

        try (ObjectInputStream in = new ObjectInputStream(Files.newInputStream(toRead))) {
            var data = (Map<UUID, Map<UUID, Quest>>) in.readObject();
            // Copies only the top-level map into a new ConcurrentHashMap, replacing the empty map
            // initialize put; inner maps keep whatever classes were deserialized.
            WORLD_QUESTS.put(worldName, new ConcurrentHashMap<>(data));
            LOGGER.info("✅ Loaded quest data for world '{}'", worldName);
        } catch (IOException | ClassNotFoundException | JsonSyntaxException e) {
            // On failure the world keeps the empty map from initialize and starts with no quests;
            // a later save overwrites the unreadable file.
            LOGGER.error("❌ Failed to load quest data for world '{}':", worldName, e);
        }
    }

    /** Atomically writes to `[world]-quest_data.dat`. */
    private static boolean saveQuestData(String worldName) {
        Path dir = getBaseDir();
        try {
            // Failure returns false, which keeps the world dirty in flush.
            Files.createDirectories(dir);
        } catch (IOException e) {
            LOGGER.error("❌ Failed to create quest data directory:", e);
            return false;
        }

        Path tempPath  = dir.resolve(worldName + "-" + FILENAME + ".tmp");
        Path finalPath = dir.resolve(worldName + "-" + FILENAME);

        // The whole world map is written to the .tmp file first, so an interrupted write leaves
        // the existing final file as it was.
        try (ObjectOutputStream out = new ObjectOutputStream(Files.newOutputStream(tempPath))) {
            out.writeObject(WORLD_QUESTS.getOrDefault(worldName, Collections.emptyMap()));
        } catch (IOException e) {
            LOGGER.error("❌ Failed to write temp quest data for world '{}':", worldName, e);
            return false;
        }

        try {
            // ATOMIC_MOVE asks the file system to replace the final file in one step; if it
            // cannot, Files.move throws and the .tmp file stays for loadQuestData to fall back on.
            Files.move(
                    tempPath,
                    finalPath,
                    StandardCopyOption.REPLACE_EXISTING,
                    StandardCopyOption.ATOMIC_MOVE
            );
            LOGGER.info("💾 Saved quest data for world '{}'", worldName);
            return true;
        } catch (IOException e) {
            LOGGER.error("❌ Failed to move quest data into place for world '{}':", worldName, e);
            return false;
        }
    }
}
