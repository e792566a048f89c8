/*
 * Scans a cube of positions around a villager and reports each position holding a block from a
 * fixed table of notable blocks. Each report gives a readable name, a whole-number distance and a
 * rarity score. Two static maps share the same keys and are filled together by addRareBlock when
 * the class loads; afterwards they are only read. getNearbyRareBlocks is the single entry point
 * and returns one record per matching position, without sorting and without merging repeats.
 */
package elnenex.sv.textgeneration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1646;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_3218;

public class RareBlockDetection {

    /**
     * Rarity per block; this map's key set decides whether a scanned block counts at all.
     */
    private static final Map<class_2248, Integer> rareBlocks = new HashMap<>();
    /**
     * Readable name per block, kept in step with rareBlocks so a key present in one is present in
     * the other.
     */
    private static final Map<class_2248, String> blockNames = new HashMap<>();

    // block, readable name, rarity (higher is rarer)
    static {
        addRareBlock(class_2246.field_10081, "Dragon Egg", 10);
        addRareBlock(class_2246.field_10398, "End Portal Frame", 9);
        addRareBlock(class_2246.field_10327, "Beacon", 8);
        addRareBlock(class_2246.field_22108, "Netherite Block", 7);
        addRareBlock(class_2246.field_10502, "Conduit", 7);
        addRareBlock(class_2246.field_10485, "Enchanting Table", 6);
        addRareBlock(class_2246.field_23880, "Gilded Blackstone", 6);
        addRareBlock(class_2246.field_10201, "Diamond Block", 8);
        addRareBlock(class_2246.field_10234, "Emerald Block", 8);
        addRareBlock(class_2246.field_10205, "Gold Block", 7);
        addRareBlock(class_2246.field_22109, "Ancient Debris", 9);
        addRareBlock(class_2246.field_23261, "Lodestone", 7);
        addRareBlock(class_2246.field_10223, "Jukebox", 5);
        addRareBlock(class_2246.field_10540, "Obsidian", 4);
        addRareBlock(class_2246.field_10027, "End Portal", 10);
        addRareBlock(class_2246.field_10316, "Nether Portal", 7);
        addRareBlock(class_2246.field_10471, "End Stone", 4);
        addRareBlock(class_2246.field_10286, "Purpur Block", 4);
        addRareBlock(class_2246.field_10505, "Purpur Pillar", 4);
        addRareBlock(class_2246.field_10455, "End Rod", 5);
        addRareBlock(class_2246.field_10528, "Chorus Flower", 5);
        addRareBlock(class_2246.field_10021, "Chorus Plant", 4);
        addRareBlock(class_2246.field_37568, "Sculk", 4);
        addRareBlock(class_2246.field_37570, "Sculk Catalyst", 6);
        addRareBlock(class_2246.field_37571, "Sculk Shrieker", 7);
        addRareBlock(class_2246.field_28108, "Sculk Sensor", 6);
        addRareBlock(class_2246.field_37572, "Ochre Froglight", 5);
        addRareBlock(class_2246.field_37574, "Pearlescent Froglight", 5);
        addRareBlock(class_2246.field_37573, "Verdant Froglight", 5);
        addRareBlock(class_2246.field_10603, "Shulker Box", 6);
        addRareBlock(class_2246.field_10443, "Ender Chest", 5);
        addRareBlock(class_2246.field_40276, "Chiseled Bookshelf", 5);
        addRareBlock(class_2246.field_22423, "Crying Obsidian", 6);
        addRareBlock(class_2246.field_10195, "Turtle Egg", 5);
        addRareBlock(class_2246.field_10541, "Nether Wart Block", 4);
        addRareBlock(class_2246.field_21211, "Honey Block", 5);
        addRareBlock(class_2246.field_10030, "Slime Block", 5);
        addRareBlock(class_2246.field_27161, "Amethyst Cluster", 5);
        addRareBlock(class_2246.field_38420, "Reinforced Deepslate", 8);
        addRareBlock(class_2246.field_10258, "Sponge", 5);
        addRareBlock(class_2246.field_10562, "Wet Sponge", 4);
        addRareBlock(class_2246.field_37575, "Frogspawn", 6);
        addRareBlock(class_2246.field_43229, "Pitcher Plant", 5);
        addRareBlock(class_2246.field_10009, "Jack o'Lantern", 4);
        addRareBlock(class_2246.field_10580, "Brown Mushroom Block", 4);
        addRareBlock(class_2246.field_10240, "Red Mushroom Block", 4);
        addRareBlock(class_2246.field_10002, "Redstone Block", 4);
        addRareBlock(class_2246.field_10524, "Redstone Lamp", 4);
        addRareBlock(class_2246.field_10450, "Redstone Repeater", 4);
        addRareBlock(class_2246.field_10377, "Redstone Comparator", 4);
        addRareBlock(class_2246.field_10282, "Observer", 5);
        addRareBlock(class_2246.field_10560, "Piston", 4);
        addRareBlock(class_2246.field_10615, "Sticky Piston", 5);
        addRareBlock(class_2246.field_10228, "Dropper", 4);
        addRareBlock(class_2246.field_10200, "Dispenser", 4);
        addRareBlock(class_2246.field_10312, "Hopper", 4);
        addRareBlock(class_2246.field_22422, "Target Block", 5);
        addRareBlock(class_2246.field_10348, "Tripwire Hook", 3);
        addRareBlock(class_2246.field_10429, "Daylight Detector", 4);
        addRareBlock(class_2246.field_10380, "Trapped Chest", 4);
        addRareBlock(class_2246.field_10425, "Powered Rail", 4);
        addRareBlock(class_2246.field_10025, "Detector Rail", 4);
        addRareBlock(class_2246.field_10546, "Activator Rail", 4);
    }

    /**
     * Writing both maps in one place keeps their key sets equal; registering the same block twice
     * replaces both the name and the rarity with the later values.
     */
    private static void addRareBlock(class_2248 block, String name, int rarity) {
        rareBlocks.put(block, rarity);
        blockNames.put(block, name);
    }

    /**
     * distance is the straight-line distance from the villager's block position, truncated to an
     * int; rarity is copied from the table.
     */
    public record RareBlockInfo(String readableName, int distance, int rarity) {}

    /**
     * Cost grows with the cube of radius because every position in the box is read, and radius 0
     * checks only the villager's own position. Matches are added in the order the box is iterated,
     * so callers wanting the rarest or nearest must sort the list themselves.
     */
    public static List<RareBlockInfo> getNearbyRareBlocks(class_3218 world, class_1646 villager, int radius) {
        // Centre of the box and origin for every reported distance.
        class_2338 villagerPos = villager.method_24515();
        List<RareBlockInfo> found = new ArrayList<>();

        // The corners lie radius blocks away on each axis, so the box also reaches diagonal
        // positions farther than radius. With radius 5, the corner offset (5,5,5) is sqrt(75) ≈
        // 8.66 away and is reported as 8.
        for (class_2338 pos : class_2338.method_10097(villagerPos.method_10069(-radius, -radius, -radius),
                villagerPos.method_10069(radius, radius, radius))) {
            // Only the class_2248 taken from the state is compared, so other properties of the
            // state do not affect matching.
            class_2248 block = world.method_8320(pos).method_26204();
            
            // Each matching position produces its own entry, so a wall of nine obsidian blocks
            // yields nine records.
            if (rareBlocks.containsKey(block)) {
                String name = blockNames.get(block);
                // The code takes the square root of method_10262, treating it as a squared
                // distance, and the cast truncates. Offset (3,4,0) gives 25, which becomes 5;
                // offset (1,1,0) gives 2, then 1.41, which becomes 1.
                int dist = (int) Math.sqrt(villagerPos.method_10262(pos));
                int rarity = rareBlocks.getOrDefault(block, 0);
                found.add(new RareBlockInfo(name, dist, rarity));
            }
        }


        // Returns an empty list, never null, when nothing matches.
        return found;
    }
}
