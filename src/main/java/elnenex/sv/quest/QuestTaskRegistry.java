/*
 * Holds a fixed table from villager profession keys to lists of candidate quest tasks, each an
 * item ID string with an integer weight, and hands those lists out by key. The table is built once
 * in the static initializer, where the prof helper turns each profession name into a class_5321
 * key under the "minecraft" namespace; after that nothing writes it, and getTasksForProfession is
 * the only way to read it. Professions missing from the table yield an empty list rather than
 * null, and "nitwit" and "none" share one generic list.
 */
package elnenex.sv.quest;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_3852;
import net.minecraft.class_5321;
import net.minecraft.class_7923;

/**
 * Final with a private constructor, so it is used only through its static members. Weights in the
 * table run from 1 to 35; nothing in this class interprets them, so their meaning is up to
 * whichever caller picks from a returned list.
 */
public final class QuestTaskRegistry {
    /** One possible quest task: an item ID plus a “rarity” weight. */
    public record Task(String itemId, int rarity) {}

    /** Helper to build a registry key for each supported villager profession. */
    private static class_5321<class_3852> prof(String id) {
        // Builds the key from the registry reference in class_7923.field_41195 plus an identifier
        // with namespace "minecraft" and the given path, e.g. prof("farmer") pairs "minecraft"
        // with "farmer". Because the namespace is fixed here, prof cannot express a profession
        // outside the "minecraft" namespace, and a lookup in getTasksForProfession succeeds only
        // when the caller's key equals one built this way.
        return class_5321.method_29179(
                class_7923.field_41195.method_46765(),
                class_2960.method_60655("minecraft", id)
        );
    }

    /**
     * Plain HashMap written only inside the static block below; Java completes class
     * initialization before any other thread can use the class, so later readers see the complete
     * table. An initial capacity of 32 holds the 15 keys put here without resizing. Values are
     * List.of lists, which are immutable, so callers cannot change a profession's tasks through a
     * returned list. Putting a key a second time would replace its earlier list.
     */
    private static final Map<class_5321<class_3852>, List<Task>> TASKS = new HashMap<>(32);
    static {
        // Farmer
        TASKS.put(prof("farmer"), List.of(
                new Task("minecraft:wheat", 24),
                new Task("minecraft:carrot", 22),
                new Task("minecraft:potato", 22),
                new Task("minecraft:beetroot", 16),
                new Task("minecraft:melon_slice", 14),
                new Task("minecraft:pumpkin", 12),
                new Task("minecraft:sweet_berries", 18),
                new Task("minecraft:glow_berries", 14),
                new Task("minecraft:cocoa_beans", 10),
                new Task("minecraft:hay_block", 7),
                new Task("minecraft:honey_bottle", 4),
                new Task("minecraft:baked_potato", 12),
                new Task("minecraft:beetroot_soup", 6),
                new Task("minecraft:golden_carrot", 3),
                new Task("minecraft:dried_kelp", 20)
        ));

        // Librarian
        TASKS.put(prof("librarian"), List.of(
                new Task("minecraft:paper", 26),
                new Task("minecraft:book", 18),
                new Task("minecraft:ink_sac", 14),
                new Task("minecraft:glow_ink_sac", 9),
                new Task("minecraft:feather", 12),
                new Task("minecraft:lapis_lazuli", 14),
                new Task("minecraft:lantern", 15),
                new Task("minecraft:bookshelf", 6),
                new Task("minecraft:lectern", 4),
                new Task("minecraft:writable_book", 8),
                new Task("minecraft:amethyst_shard", 10),
                new Task("minecraft:glass_pane", 20)
        ));

        // Cleric
        TASKS.put(prof("cleric"), List.of(
                new Task("minecraft:rotten_flesh", 28),
                new Task("minecraft:spider_eye", 14),
                new Task("minecraft:blaze_powder", 6),
                new Task("minecraft:nether_wart", 8),
                new Task("minecraft:redstone", 22),
                new Task("minecraft:glowstone_dust", 16),
                new Task("minecraft:ghast_tear", 2),
                new Task("minecraft:brewing_stand", 5),
                new Task("minecraft:amethyst_shard", 14),
                new Task("minecraft:potion", 12),
                new Task("minecraft:phantom_membrane", 6),
                new Task("minecraft:emerald", 10),
                new Task("minecraft:bone", 20)
        ));

        // Fletcher
        TASKS.put(prof("fletcher"), List.of(
                new Task("minecraft:stick", 28),
                new Task("minecraft:arrow", 26),
                new Task("minecraft:flint", 20),
                new Task("minecraft:feather", 18),
                new Task("minecraft:string", 18),
                new Task("minecraft:tripwire_hook", 12),
                new Task("minecraft:bow", 10),
                new Task("minecraft:crossbow", 8),
                new Task("minecraft:tipped_arrow", 6),
                new Task("minecraft:spectral_arrow", 6),
                new Task("minecraft:target", 8),
                new Task("minecraft:firework_rocket", 14),
                new Task("minecraft:phantom_membrane", 4)
        ));

        // Weaponsmith
        TASKS.put(prof("weaponsmith"), List.of(
                new Task("minecraft:coal", 26),
                new Task("minecraft:iron_ingot", 20),
                new Task("minecraft:iron_sword", 12),
                new Task("minecraft:shield", 14),
                new Task("minecraft:stone_axe", 18),
                new Task("minecraft:copper_ingot", 18),
                new Task("minecraft:flint_and_steel", 20),
                new Task("minecraft:fire_charge", 16),
                new Task("minecraft:obsidian", 10),
                new Task("minecraft:blaze_rod", 6),
                new Task("minecraft:anvil", 4),
                new Task("minecraft:netherite_scrap", 1),
                new Task("minecraft:diamond_sword", 5)
        ));

        // Toolsmith
        TASKS.put(prof("toolsmith"), List.of(
                new Task("minecraft:stone_pickaxe", 24),
                new Task("minecraft:stone_shovel", 24),
                new Task("minecraft:stone_axe", 20),
                new Task("minecraft:bucket", 22),
                new Task("minecraft:iron_pickaxe", 14),
                new Task("minecraft:iron_axe", 14),
                new Task("minecraft:grindstone", 10),
                new Task("minecraft:smithing_table", 12),
                new Task("minecraft:diamond_pickaxe", 4),
                new Task("minecraft:diamond_axe", 4),
                new Task("minecraft:ancient_debris", 1),
                new Task("minecraft:sculk_sensor", 1)
        ));

        // Armorer
        TASKS.put(prof("armorer"), List.of(
                new Task("minecraft:iron_ingot", 20),
                new Task("minecraft:iron_helmet", 14),
                new Task("minecraft:iron_chestplate", 14),
                new Task("minecraft:iron_boots", 16),
                new Task("minecraft:chainmail_helmet", 6),
                new Task("minecraft:blast_furnace", 8),
                new Task("minecraft:turtle_helmet", 8),
                new Task("minecraft:shield", 14),
                new Task("minecraft:diamond_helmet", 4),
                new Task("minecraft:diamond_chestplate", 4),
                new Task("minecraft:netherite_scrap", 1),
                new Task("minecraft:wither_skeleton_skull", 1)
        ));

        // Mason
        TASKS.put(prof("mason"), List.of(
                new Task("minecraft:stone", 28),
                new Task("minecraft:cobblestone", 28),
                new Task("minecraft:granite", 22),
                new Task("minecraft:andesite", 22),
                new Task("minecraft:diorite", 22),
                new Task("minecraft:brick", 16),
                new Task("minecraft:polished_andesite", 14),
                new Task("minecraft:red_sandstone", 12),
                new Task("minecraft:quartz_block", 8),
                new Task("minecraft:sea_lantern", 6),
                new Task("minecraft:calcite", 8),
                new Task("minecraft:gilded_blackstone", 2),
                new Task("minecraft:crying_obsidian", 1)
        ));

        // Fisherman
        TASKS.put(prof("fisherman"), List.of(
                new Task("minecraft:cod", 22),
                new Task("minecraft:salmon", 22),
                new Task("minecraft:tropical_fish", 14),
                new Task("minecraft:pufferfish", 12),
                new Task("minecraft:fishing_rod", 12),
                new Task("minecraft:oak_boat", 20),
                new Task("minecraft:lily_pad", 18),
                new Task("minecraft:nautilus_shell", 4),
                new Task("minecraft:prismarine_shard", 6),
                new Task("minecraft:heart_of_the_sea", 2),
                new Task("minecraft:dried_kelp", 20)
        ));

        // Butcher
        TASKS.put(prof("butcher"), List.of(
                new Task("minecraft:beef", 22),
                new Task("minecraft:porkchop", 22),
                new Task("minecraft:chicken", 22),
                new Task("minecraft:mutton", 20),
                new Task("minecraft:rabbit", 10),
                new Task("minecraft:leather", 18),
                new Task("minecraft:cooked_beef", 16),
                new Task("minecraft:cooked_porkchop", 16),
                new Task("minecraft:cooked_chicken", 16),
                new Task("minecraft:cooked_mutton", 16),
                new Task("minecraft:rabbit_stew", 6),
                new Task("minecraft:bone", 20)
        ));

        // Shepherd
        TASKS.put(prof("shepherd"), List.of(
                new Task("minecraft:white_wool", 26),
                new Task("minecraft:light_gray_wool", 24),
                new Task("minecraft:brown_wool", 20),
                new Task("minecraft:black_wool", 20),
                new Task("minecraft:red_wool", 20),
                new Task("minecraft:yellow_wool", 20),
                new Task("minecraft:blue_wool", 20),
                new Task("minecraft:green_wool", 18),
                new Task("minecraft:white_carpet", 22),
                new Task("minecraft:flower_banner_pattern", 6),
                new Task("minecraft:loom", 10),
                new Task("minecraft:painting", 10),
                new Task("minecraft:goat_horn", 4)
        ));

        // Cartographer
        TASKS.put(prof("cartographer"), List.of(
                new Task("minecraft:paper", 28),
                new Task("minecraft:glass_pane", 22),
                new Task("minecraft:map", 20),
                new Task("minecraft:compass", 12),
                new Task("minecraft:map", 12),
                new Task("minecraft:cartography_table", 10),
                new Task("minecraft:spyglass", 6),
                new Task("minecraft:copper_ingot", 20),
                new Task("minecraft:item_frame", 18),
                new Task("minecraft:recovery_compass", 1),
                new Task("minecraft:glow_ink_sac", 10)
        ));

        // Leatherworker
        TASKS.put(prof("leatherworker"), List.of(
                new Task("minecraft:leather", 22),
                new Task("minecraft:rabbit_hide", 14),
                new Task("minecraft:leather_boots", 14),
                new Task("minecraft:leather_helmet", 14),
                new Task("minecraft:leather_chestplate", 10),
                new Task("minecraft:leather_leggings", 14),
                new Task("minecraft:saddle", 6),
                new Task("minecraft:leather_horse_armor", 6),
                new Task("minecraft:book", 18),
                new Task("minecraft:water_bucket", 24),
                new Task("minecraft:bundle", 4),
                new Task("minecraft:phantom_membrane", 4),
                new Task("minecraft:bone", 20)
        ));

        // Nitwit / None fallback
        List<Task> generic = List.of(
                new Task("minecraft:dirt", 35),
                new Task("minecraft:cobblestone", 32),
                new Task("minecraft:gravel", 28),
                new Task("minecraft:sand", 28),
                new Task("minecraft:torch", 24),
                new Task("minecraft:bread", 22),
                new Task("minecraft:stick", 30),
                new Task("minecraft:apple", 20),
                new Task("minecraft:oak_log", 26),
                new Task("minecraft:spruce_sapling", 18),
                new Task("minecraft:flower_pot", 16),
                new Task("minecraft:melon_slice", 20),
                new Task("minecraft:candle", 12)
        );
        // The same list object is stored under two keys, so both draw from identical entries;
        // since List.of lists are immutable, sharing it cannot let a change made through one key
        // show up under the other.
        TASKS.put(prof("nitwit"), generic);
        // A profession key of "none" gets the generic list instead of falling through to the empty
        // list.
        TASKS.put(prof("none"), generic);
    }

    /** Returns a list of tasks for a given profession, or an empty list if none. */
    public static List<Task> getTasksForProfession(class_5321<class_3852> profession) {
        // getOrDefault returns the stored immutable list for a known key and
        // Collections.emptyList() otherwise, so callers never get null and can test isEmpty()
        // before choosing. A null argument is looked up like any other key in a HashMap and gets
        // the empty list, since no null key is stored.
        return TASKS.getOrDefault(profession, Collections.emptyList());
    }

    /**
     * Private and empty so the class cannot be instantiated; all state is static.
     */
    private QuestTaskRegistry() { /* no instances */ }
}
