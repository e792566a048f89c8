/*
 * Keeps per-world friendships in memory as villager UUID to a set of player UUIDs, stored as one
 * JSON file per world under the game directory. initialize loads a world's map before queries rely
 * on it. Changes set a dirty flag, and flush writes only when the flag is set, leaving it set
 * after a failed save so a later flush retries. Speaking may befriend by a reputation-weighted
 * chance, and a negative reputation check unfriends. Befriending adds a follow goal and hearts,
 * which reapplyFriendships restores after loading for villagers and players found in the world.
 */
package elnenex.sv.handlers;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1646;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import elnenex.sv.config.ModConfig;
import elnenex.sv.config.ModConfigManager;
import elnenex.sv.utils.VillagerUtils;

public class VillagerFriendshipManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(VillagerFriendshipManager.class);
    private static final Gson GSON = new Gson();

    /** worldName -> (villagerUUID -> Set<playerUUID>) */
    private static final Map<String, Map<UUID, Set<UUID>>> WORLD_FRIENDSHIPS = new HashMap<>();
    private static boolean dirty = false;

    private static Path getBaseDir() {
        return FabricLoader.getInstance()
                .getGameDir()
                .resolve("speakingvillagersmod")
                .resolve("friendships");
    }

    /**
     * The name returned by method_150() keys the in-memory map and names both JSON files.
     */
    private static String getWorldName(class_3218 world) {
        return world.method_8503()
                .method_27728()
                .method_150();
    }

    public static void initialize(class_3218 world) {
        loadFriendships(world);
    }

    public static void flush(class_3218 world) {
        if (dirty) {
            // Stays dirty when the save fails, so the next flush tries again.
            dirty = !saveFriendships(world);
        }
    }

    /**
     * Villagers are looked up by UUID through method_66347, and any entity that is not a
     * class_1646 is skipped. Players not found by method_14602 are skipped, but the villager still
     * counts toward the logged total.
     */
    public static void reapplyFriendships(class_3218 world) {
        String worldName = getWorldName(world);
        Map<UUID, Set<UUID>> friendships = WORLD_FRIENDSHIPS.getOrDefault(worldName, Collections.emptyMap());
        int reapplied = 0;
        for (var entry : friendships.entrySet()) {
            UUID villagerId = entry.getKey();
            Set<UUID> friends = entry.getValue();
            class_1297 entity = world.method_66347(villagerId);
            if (entity instanceof class_1646 villager) {
                for (UUID playerId : friends) {
                    class_3222 player = world.method_8503().method_3760().method_14602(playerId);
                    if (player != null) {
                        VillagerUtils.addFollowPlayerGoal(villager, player);
                        VisualEffectsManager.applyHeartEffect(villager);
                    }
                }
                reapplied++;
            }
        }
        LOGGER.info("🔄 Reapplied {} friendships in world '{}'", reapplied, worldName);
    }

    /**
     * A missing world or villager entry falls back to empty containers, giving false.
     */
    public static boolean isFriend(class_1646 villager, class_1657 player) {
        String worldName = getWorldName((class_3218) villager.method_37908());
        return WORLD_FRIENDSHIPS
                .getOrDefault(worldName, Collections.emptyMap())
                .getOrDefault(villager.method_5667(), Collections.emptySet())
                .contains(player.method_5667());
    }

    public static boolean isBefriended(class_1646 villager) {
        String worldName = getWorldName((class_3218) villager.method_37908());
        return !WORLD_FRIENDSHIPS
                .getOrDefault(worldName, Collections.emptyMap())
                .getOrDefault(villager.method_5667(), Collections.emptySet())
                .isEmpty();
    }

    /**
     * Returns the stored set itself, so changes made through it alter saved state; an unknown
     * villager gets an immutable empty set.
     */
    public static Set<UUID> getFriendsOf(class_1646 villager) {
        String worldName = getWorldName((class_3218) villager.method_37908());
        return WORLD_FRIENDSHIPS
                .getOrDefault(worldName, Collections.emptyMap())
                .getOrDefault(villager.method_5667(), Collections.emptySet());
    }

    /**
     * Creates the nested map and set on first use; re-adding an existing friend still marks dirty,
     * re-adds the follow goal and hearts, and resends the message.
     */
    public static void addFriendship(class_1646 villager, class_1657 player) {
        String worldName = getWorldName((class_3218) villager.method_37908());
        WORLD_FRIENDSHIPS
                .computeIfAbsent(worldName, wn -> new HashMap<>())
                .computeIfAbsent(villager.method_5667(), id -> new HashSet<>())
                .add(player.method_5667());

        dirty = true;
        VillagerUtils.addFollowPlayerGoal(villager, player);
        VisualEffectsManager.applyHeartEffect(villager);
        // Only class_3222 players get the chat line; the custom name is used when method_16914()
        // is true.
        if (player instanceof class_3222 sp) {
            String name = villager.method_16914()
                ? villager.method_5477().getString()
                : "Villager";
            sp.method_7353(
                class_2561.method_43470(name + " is now your friend.")
                    .method_27692(class_124.field_1060),
                false
            );
        }
    }

    public static void unfriendVillager(class_1646 villager, class_3222 player) {
        String worldName = getWorldName((class_3218) villager.method_37908());
        // An empty set is removed so isBefriended turns false once the last friend is gone.
        WORLD_FRIENDSHIPS.computeIfPresent(worldName, (wn, map) -> {
            Set<UUID> set = map.get(villager.method_5667());
            if (set != null) {
                set.remove(player.method_5667());
                if (set.isEmpty()) map.remove(villager.method_5667());
            }
            return map;
        });

        dirty = true;
        // The aura always stops, while hearts stop only when no friends remain; the follow goal is
        // then rebuilt for each remaining friend who is online.
        VisualEffectsManager.stopVillagerAura(villager);
        if (!isBefriended(villager)) VisualEffectsManager.stopHeartEffect(villager);
        VillagerUtils.removeFollowPlayerGoal(villager);
        for (UUID friendId : getFriendsOf(villager)) { // the villager goes on following a remaining friend
            class_3222 friend = ((class_3218) villager.method_37908()).method_8503().method_3760().method_14602(friendId);
            if (friend != null) VillagerUtils.addFollowPlayerGoal(villager, friend);
        }
        // Sent even when the player was not a friend.
        player.method_7353(
            class_2561.method_43470("You are no longer friends with this villager.")
                .method_27692(class_124.field_1061),
            false
        );
    }

    public static void handleSpeaking(class_1646 villager, class_3222 player) {
        // The isFriend check here guards callers that have not already checked.
        if (!isFriend(villager, player) && shouldBefriend(villager, player)) {
            addFriendship(villager, player);
        }
    }

    public static void handleReputationCheck(class_1646 villager, class_3222 player) {
        // Unfriends only existing friends whose method_20594 value is below zero.
        if (isFriend(villager, player) && villager.method_20594(player) < 0) {
            unfriendVillager(villager, player);
        }
    }

    private static boolean shouldBefriend(class_1646 villager, class_1657 player) {
        ModConfig cfg = ModConfigManager.getConfig();
        // A disabled mod or negative reputation never befriends.
        if (!cfg.enableMod) return false;
        int reputation = villager.method_20594(player);
        if (reputation < 0) return false;

        // Example: base 10, factor 1, reputation 20 gives 0.10 + 20 * 1 / 100 = 0.30; any total
        // above 0.75 is capped at 0.75, and reputation 0 leaves only the base chance.
        double chance = Math.min(
            cfg.baseChancePercentage / 100.0 + reputation * cfg.reputationFactorPercentage / 100.0,
            0.75
        );
        return new Random().nextDouble() < chance;
    }

    /**
     * Prefers the final file and falls back to the temp file. With neither, or on a read or parse
     * error, the world's map is left as it was, and queries use empty defaults.
     */
    private static void loadFriendships(class_3218 world) {
        String worldName = getWorldName(world);
        Path dir = getBaseDir();
        Path finalFile = dir.resolve(worldName + ".json");
        Path tmpFile   = dir.resolve(worldName + ".json.tmp");
        Path toRead;

        if (Files.exists(finalFile)) {
            toRead = finalFile;
        } else if (Files.exists(tmpFile)) {
            // fall back to an interrupted-save temp if it exists
            toRead = tmpFile;
        } else {
            LOGGER.info("No friendship file for world '{}', starting fresh", worldName);
            return;
        }

        try (Reader reader = Files.newBufferedReader(toRead)) {
            Type type = new TypeToken<Map<UUID, List<UUID>>>() {}.getType();
            Map<UUID, List<UUID>> loaded = GSON.fromJson(reader, type);
            // Gson returns null for an empty file.
            if (loaded == null) loaded = Collections.emptyMap(); // an empty file

            Map<UUID, Set<UUID>> worldFriendships = new HashMap<>();
            // Lists become sets, so duplicate player IDs collapse.
            loaded.forEach((villagerId, playerList) ->
                worldFriendships.put(villagerId, new HashSet<>(playerList))
            );
            // Replaces any earlier map for this world.
            WORLD_FRIENDSHIPS.put(worldName, worldFriendships);
            LOGGER.info("✅ Loaded friendships for world '{}'", worldName);

        } catch (IOException | JsonSyntaxException e) {
            LOGGER.error("❌ Failed to load friendships for world '{}':", worldName, e);
        }
    }

    /**
     * Writes the whole world map, "{}" when empty, and returns true only after the move succeeds.
     */
    private static boolean saveFriendships(class_3218 world) {
        String worldName = getWorldName(world);
        Map<UUID, Set<UUID>> friendships = WORLD_FRIENDSHIPS.getOrDefault(worldName, Collections.emptyMap());
        Path dir = getBaseDir();

        try {
            Files.createDirectories(dir);
        } catch (IOException e) {
            LOGGER.error("❌ Could not create friendship directory:", e);
            return false;
        }

        Path tmpFile   = dir.resolve(worldName + ".json.tmp");
        Path finalFile = dir.resolve(worldName + ".json");

        // 1) Build a serializable copy
        Map<UUID, List<UUID>> toSave = new HashMap<>();
        friendships.forEach((villagerId, playerSet) ->
            toSave.put(villagerId, new ArrayList<>(playerSet))
        );

        // 2) Write JSON to the .tmp file
        try (Writer writer = Files.newBufferedWriter(tmpFile)) {
            GSON.toJson(toSave, writer);
        } catch (IOException e) {
            LOGGER.error("❌ Failed to write temp friendships for world '{}':", worldName, e);
            return false;
        }

        // 3) Atomically move the .tmp into place
        try {
            // On a file system without atomic moves this throws an IOException and leaves the temp
            // file, which loadFriendships reads only when the final file is missing.
            Files.move(
                tmpFile,
                finalFile,
                StandardCopyOption.REPLACE_EXISTING,
                StandardCopyOption.ATOMIC_MOVE
            );
            LOGGER.info("💾 Saved friendships for world '{}'", worldName);
            return true;
        } catch (IOException e) {
            LOGGER.error("❌ Failed to move friendships for world '{}':", worldName, e);
            return false;
        }
    }
}
