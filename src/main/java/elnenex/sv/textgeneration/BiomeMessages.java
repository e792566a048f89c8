/*
 * Builds a short English description of a biome for text generation. The description is a fixed
 * sentence looked up by the biome's registry identifier, followed by one precipitation sentence
 * and one temperature sentence. The static table is filled once when the class loads and is only
 * read afterwards. getBiomeMessage gets the identifier from the biome registry, reached through
 * the world by getBiomeIdentifier, and then applies the two appended tests to the biome itself.
 * Unknown or unresolvable biomes still get a full three-part description, starting with a generic
 * sentence.
 */
package elnenex.sv.textgeneration;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1959;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_7924;

public class BiomeMessages {

    /**
     * Keyed by identifiers in the "minecraft" namespace only, so a biome from any other namespace
     * misses and gets the default sentence; written only by the static block below.
     */
    private static final Map<class_2960, String> biomeMessages = new HashMap<>();

    static {
        // Overworld entries follow; each key is built from namespace "minecraft" and the biome's
        // path, and a repeated path would overwrite the earlier sentence without any warning.
        biomeMessages.put(class_2960.method_60655("minecraft", "badlands"), "The biome here is badlands, known for its colorful terrain and arid conditions.");
        biomeMessages.put(class_2960.method_60655("minecraft", "bamboo_jungle"), "This biome is a bamboo jungle, with tall bamboo stalks all around.");
        biomeMessages.put(class_2960.method_60655("minecraft", "beach"), "The biome here is a beach, where the land meets the sea.");
        biomeMessages.put(class_2960.method_60655("minecraft", "birch_forest"), "This biome is a birch forest, known for its white birch trees.");
        biomeMessages.put(class_2960.method_60655("minecraft", "cherry_grove"), "This biome is a cherry grove, adorned with beautiful pink cherry blossom trees.");
        biomeMessages.put(class_2960.method_60655("minecraft", "dark_forest"), "You are in a dark forest, with towering dark oak trees.");
        biomeMessages.put(class_2960.method_60655("minecraft", "deep_cold_ocean"), "This biome is a deep cold ocean, characterized by its chilly, deep waters.");
        biomeMessages.put(class_2960.method_60655("minecraft", "deep_frozen_ocean"), "You are above a deep frozen ocean, where icebergs float over deep, icy waters.");
        biomeMessages.put(class_2960.method_60655("minecraft", "deep_lukewarm_ocean"), "You are above a deep lukewarm ocean, with moderately warm, deep waters.");
        biomeMessages.put(class_2960.method_60655("minecraft", "deep_ocean"), "This biome is a deep ocean, where the water is dark and deep.");
        biomeMessages.put(class_2960.method_60655("minecraft", "desert"), "The biome here is a hot desert, characterized by sand and heat.");
        biomeMessages.put(class_2960.method_60655("minecraft", "dripstone_caves"), "The biome is dripstone caves, filled with stalactites and stalagmites.");
        biomeMessages.put(class_2960.method_60655("minecraft", "eroded_badlands"), "You are in eroded badlands, characterized by large and dramatic cliffs.");
        biomeMessages.put(class_2960.method_60655("minecraft", "flower_forest"), "The area is a beautiful flower forest, blooming with colorful flowers.");
        biomeMessages.put(class_2960.method_60655("minecraft", "forest"), "This biome is a forest, with tall trees all around.");
        biomeMessages.put(class_2960.method_60655("minecraft", "frozen_ocean"), "This biome is a frozen ocean, where icebergs float on the surface.");
        biomeMessages.put(class_2960.method_60655("minecraft", "frozen_peaks"), "This biome is frozen peaks, featuring jagged terrain and icy surfaces.");
        biomeMessages.put(class_2960.method_60655("minecraft", "frozen_river"), "This biome is a frozen river, where water has turned to ice.");
        biomeMessages.put(class_2960.method_60655("minecraft", "giant_tree_taiga"), "You are in a giant tree taiga biome, with enormous spruce trees.");
        biomeMessages.put(class_2960.method_60655("minecraft", "grove"), "This biome is a grove, a snowy forested area found at the base of mountains.");
        biomeMessages.put(class_2960.method_60655("minecraft", "ice_spikes"), "You are in an ice spikes biome, filled with tall ice pillars.");
        biomeMessages.put(class_2960.method_60655("minecraft", "jagged_peaks"), "You are in jagged peaks, a biome with sharp, towering mountain formations.");
        biomeMessages.put(class_2960.method_60655("minecraft", "jungle"), "The biome is a dense jungle, filled with thick vegetation.");
        biomeMessages.put(class_2960.method_60655("minecraft", "lukewarm_ocean"), "This is a lukewarm ocean biome, with gentle waves and moderate temperatures.");
        biomeMessages.put(class_2960.method_60655("minecraft", "lush_caves"), "This is a lush caves biome, with vibrant vegetation and glowing flora underground.");
        biomeMessages.put(class_2960.method_60655("minecraft", "mangrove_swamp"), "The biome is a mangrove swamp, with dense mangrove trees and muddy terrain.");
        biomeMessages.put(class_2960.method_60655("minecraft", "meadow"), "You are in a meadow biome, a grassy plateau filled with flowers and occasional trees.");
        biomeMessages.put(class_2960.method_60655("minecraft", "mountains"), "This is a mountainous biome, with rugged terrain and high peaks.");
        biomeMessages.put(class_2960.method_60655("minecraft", "mushroom_fields"), "This is the rare mushroom fields biome, known for its giant mushrooms.");
        biomeMessages.put(class_2960.method_60655("minecraft", "ocean"), "This is an ocean biome, where water stretches far and wide.");
        biomeMessages.put(class_2960.method_60655("minecraft", "old_growth_birch_forest"), "This biome is an old growth birch forest, filled with tall birch trees.");
        biomeMessages.put(class_2960.method_60655("minecraft", "old_growth_pine_taiga"), "You are in an old growth pine taiga, with tall pine trees and rich vegetation.");
        biomeMessages.put(class_2960.method_60655("minecraft", "old_growth_spruce_taiga"), "This biome is an old growth spruce taiga, featuring massive spruce trees and dense underbrush.");
        biomeMessages.put(class_2960.method_60655("minecraft", "pale_garden"), "The biome here is the Pale Garden, a haunting forest of pale oaks and eerie silence.");
        biomeMessages.put(class_2960.method_60655("minecraft", "plains"), "The area is an open plains biome.");
        biomeMessages.put(class_2960.method_60655("minecraft", "river"), "The biome features a river, where water flows through the landscape.");
        biomeMessages.put(class_2960.method_60655("minecraft", "savanna"), "The biome is a savanna, with dry grass and acacia trees.");
        biomeMessages.put(class_2960.method_60655("minecraft", "savanna_plateau"), "You are on a savanna plateau, elevated high above the savanna plains.");
        biomeMessages.put(class_2960.method_60655("minecraft", "snowy_beach"), "You are on a snowy beach, where snow meets the cold ocean.");
        biomeMessages.put(class_2960.method_60655("minecraft", "snowy_plains"), "You are in snowy plains, a flat biome blanketed with snow.");
        biomeMessages.put(class_2960.method_60655("minecraft", "snowy_slopes"), "You are on snowy slopes, steep hills covered in snow and ice.");
        biomeMessages.put(class_2960.method_60655("minecraft", "snowy_taiga"), "The snowy taiga biome is cold and covered in snow.");
        biomeMessages.put(class_2960.method_60655("minecraft", "snowy_tundra"), "This biome is a snowy tundra, where the ground is covered in snow.");
        biomeMessages.put(class_2960.method_60655("minecraft", "sparse_jungle"), "You are in a sparse jungle, with scattered trees and vegetation.");
        biomeMessages.put(class_2960.method_60655("minecraft", "stony_peaks"), "This biome is stony peaks, characterized by stone-covered mountain tops.");
        biomeMessages.put(class_2960.method_60655("minecraft", "stony_shore"), "This is a stony shore, a rugged coastline with rocky terrain.");
        biomeMessages.put(class_2960.method_60655("minecraft", "swamp"), "This area is a swamp biome, characterized by wet and murky ground.");
        biomeMessages.put(class_2960.method_60655("minecraft", "sunflower_plains"), "You are in a bright sunflower plains biome.");
        biomeMessages.put(class_2960.method_60655("minecraft", "taiga"), "This is a taiga biome, known for its cold climate and pine trees.");
        biomeMessages.put(class_2960.method_60655("minecraft", "warm_ocean"), "The biome here is a warm ocean, with clear waters and tropical fish.");
        biomeMessages.put(class_2960.method_60655("minecraft", "windswept_forest"), "This biome is a windswept forest, with uneven terrain and scattered trees.");
        biomeMessages.put(class_2960.method_60655("minecraft", "windswept_gravelly_hills"), "This biome is windswept gravelly hills, covered in gravel and stone.");
        biomeMessages.put(class_2960.method_60655("minecraft", "windswept_hills"), "You are in windswept hills, with steep slopes and high altitudes.");
        biomeMessages.put(class_2960.method_60655("minecraft", "windswept_savanna"), "This biome is a windswept savanna, characterized by steep slopes and cliffs.");
        biomeMessages.put(class_2960.method_60655("minecraft", "wooded_badlands"), "This is a wooded badlands, where small trees grow among the colorful terrain.");
        
        // Nether biomes, keyed and looked up exactly like the overworld entries above.
        biomeMessages.put(class_2960.method_60655("minecraft", "basalt_deltas"), "This is the Basalt Deltas biome, filled with dark basalt formations and molten lava.");
        biomeMessages.put(class_2960.method_60655("minecraft", "crimson_forest"), "This is a Crimson Forest biome, characterized by red vegetation and hostile creatures.");
        biomeMessages.put(class_2960.method_60655("minecraft", "nether_wastes"), "The biome here is Nether Wastes, a barren and fiery landscape in the Nether.");
        biomeMessages.put(class_2960.method_60655("minecraft", "soul_sand_valley"), "The biome is a Soul Sand Valley, where the ground is treacherous and the air feels heavy.");
        biomeMessages.put(class_2960.method_60655("minecraft", "warped_forest"), "The biome is a Warped Forest, with blue-green fungi dominating the landscape.");
        
        // End biomes; "the_end" is keyed like any other biome path.
        biomeMessages.put(class_2960.method_60655("minecraft", "end_barrens"), "The biome here is the End Barrens, a barren area within The End.");
        biomeMessages.put(class_2960.method_60655("minecraft", "end_highlands"), "The biome is the End Highlands, high up in The End dimension.");
        biomeMessages.put(class_2960.method_60655("minecraft", "end_midlands"), "This is the End Midlands biome, a vast and empty stretch of land.");
        biomeMessages.put(class_2960.method_60655("minecraft", "small_end_islands"), "This biome is the Small End Islands, isolated and surrounded by the void.");
        biomeMessages.put(class_2960.method_60655("minecraft", "the_end"), "This biome is The End, a desolate dimension ruled by the Ender Dragon.");
    }

    /**
     * The result always has three sentences, so callers get a description even for unknown biomes.
     * Example: a plains biome whose method_48163() is true and whose method_8712() is 0.8 yields
     * "The area is an open plains biome. This area experiences regular precipitation. The
     * temperature is mild."
     */
    public static String getBiomeMessage(class_3218 world, class_1959 biome) {
        class_2960 biomeId = getBiomeIdentifier(world, biome);
        // A null identifier, returned when no registry is found, also lands on the default
        // sentence, because HashMap accepts a null key and none is stored.
        String baseMessage = biomeMessages.getOrDefault(biomeId, "The biome here is unfamiliar.");

        // The appended sentences each start with a space, so they follow the base sentence as
        // separate sentences.
        StringBuilder message = new StringBuilder(baseMessage);

        // Exactly one of the two precipitation sentences is appended, chosen by method_48163()
        // alone.
        if (biome.method_48163()) {
            message.append(" This area experiences regular precipitation.");
        } else {
            message.append(" This area has little to no precipitation.");
        }

        // Both tests are strict, so 0.15 and 1.0 themselves count as mild. For example, 0.0 gives
        // freezing, 2.0 gives extremely hot and 0.5 gives mild. method_8712() is read again in the
        // next test, so both reads are expected to agree.
        if (biome.method_8712() < 0.15F) {
            message.append(" The temperature is freezing cold.");
        } else if (biome.method_8712() > 1.0F) {
            message.append(" The temperature is extremely hot.");
        } else {
            message.append(" The temperature is mild.");
        }

        return message.toString();
    }

    /**
     * Returns null instead of throwing when the registry lookup yields an empty Optional;
     * getBiomeMessage relies on the map default to cover that case.
     */
    private static class_2960 getBiomeIdentifier(class_3218 world, class_1959 biome) {
        // The registry is looked up through the world on every call rather than cached, so it
        // always reflects what the world currently exposes.
        class_2378<class_1959> biomeRegistry = world.method_8503().method_30611().method_46759(class_7924.field_41236).orElse(null);

        if (biomeRegistry == null) return null;

        // This is the identifier compared against the map keys, so only biomes registered under
        // the exact same namespace and path match.
        return biomeRegistry.method_10221(biome);
    }
}
