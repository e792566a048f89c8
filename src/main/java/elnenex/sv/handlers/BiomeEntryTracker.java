package elnenex.sv.handlers;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.class_1959;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * Counts the distinct biomes seen by each player UUID. The data is static and kept in memory only.
 */
public class BiomeEntryTracker {

    // Map to track biomes that players have entered
    private static final Map<UUID, Map<class_1959, Boolean>> playerBiomeVisits = new HashMap<>();

    public static void registerBiomeTracking() {
        // Register an event for player block breaks to track biome changes
        PlayerBlockBreakEvents.AFTER.register((world, player, pos, state, blockEntity) -> {
            if (world instanceof class_3218 serverWorld) {
                // Get the current biome, unwrapping the RegistryEntry to the actual biome
                class_1959 currentBiome = serverWorld.method_23753(player.method_24515()).comp_349();
                trackBiomeEntry((class_3222) player, currentBiome);
            }
        });
    }

    // Track the biome the player enters
    public static void trackBiomeEntry(class_3222 player, class_1959 biome) {
        playerBiomeVisits.putIfAbsent(player.method_5667(), new HashMap<>());
        Map<class_1959, Boolean> biomes = playerBiomeVisits.get(player.method_5667());
        // The value is always true, so the map works as a set and its size is the distinct-biome
        // count.
        biomes.putIfAbsent(biome, true);
    }

    // Generate a message based on the number of biomes visited
    public static String getBiomeExplorationMessage(class_3222 player) {
        Map<class_1959, Boolean> biomes = playerBiomeVisits.get(player.method_5667());
        // A player with no recorded biomes reports 0.
        int biomesVisited = (biomes != null) ? biomes.size() : 0;
        return "The player has explored " + biomesVisited + " different biomes.";
    }
}
