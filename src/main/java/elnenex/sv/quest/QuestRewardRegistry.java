/*
 * Holds a fixed table of item-id rewards for villager professions, with each reward tagged as one
 * of three difficulty tiers, and hands out random picks from it. The table is built once, when the
 * class is initialized: the prof helper turns each profession name into a class_5321 key, and the
 * static block maps that key to an unmodifiable list of rewards. The public methods only read the
 * table, and each builds on the one before it. getRewardsForProfession looks a key up,
 * getRewardsByTier filters that result by tier, and randomReward picks uniformly from the filtered
 * list using one shared Random. A key that was never registered falls through to an empty list at
 * the first step, so it yields an empty tier list and a null reward rather than an exception.
 */
package elnenex.sv.quest;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.class_2960;
import net.minecraft.class_3852;
import net.minecraft.class_5321;
import net.minecraft.class_7923;

/**
 * Static-only registry with no instance state. The whole table exists before any public method
 * body runs, because Java runs the static initializer when the class is first used.
 */
public class QuestRewardRegistry {

    /**
     * Difficulty bands that split each profession's list. getRewardsByTier compares against these
     * with ==, which is exact for enum constants, so a null tier matches nothing and ends as an
     * empty pool.
     */
    public enum Tier { EASY, MEDIUM, HARD }

    /**
     * itemId is kept as a plain "namespace:path" string and is not checked against anything in
     * this class, so a misspelled id would be stored and returned as is. The same item may appear
     * under several professions and at different tiers: heart_of_the_sea is MEDIUM for the
     * fisherman but HARD for the weaponsmith. As a record, two rewards with the same id and tier
     * are equal.
     */
    public record Reward(String itemId, Tier tier) {}

    /**
     * Profession key to its full reward list. It is written only inside the static block below;
     * the public methods only read it afterwards. HashMap lookups rely on the key's equals and
     * hashCode, so a caller's key finds a list only if it compares equal to one produced by prof.
     * Every value is a List.of list, which is unmodifiable, so nothing a caller receives can
     * change the table.
     */
    private static final Map<class_5321<class_3852>, List<Reward>> REWARDS = new HashMap<>();
    /**
     * Single generator shared by every randomReward call. It is created without an explicit seed,
     * so the sequence of picks differs between runs and cannot be replayed.
     */
    private static final Random RNG = new Random();

    // ── Profession key builder ────────────────────────────────────────────
    private static class_5321<class_3852> prof(String id) {
        // Every table key is made here with the literal "minecraft" and the given id, together
        // with the class_7923 field. A key built elsewhere has to come from the same parts to
        // compare equal and reach its list; otherwise it gets the empty default.
        return class_5321.method_29179(class_7923.field_41195.method_46765(),
                class_2960.method_60655("minecraft", id));
    }

    // ── Static initializer — all profession rewards ───────────────────────
    static {

        // ── FARMER ────────────────────────────────────────────────────────
        REWARDS.put(prof("farmer"), List.of(
                // Easy
                new Reward("minecraft:bread", Tier.EASY),
                new Reward("minecraft:pumpkin_pie", Tier.EASY),
                new Reward("minecraft:baked_potato", Tier.EASY),
                new Reward("minecraft:beetroot_soup", Tier.EASY),
                new Reward("minecraft:glow_berries", Tier.EASY),
                // Medium
                new Reward("minecraft:golden_carrot", Tier.MEDIUM),
                new Reward("minecraft:cake", Tier.MEDIUM),
                new Reward("minecraft:hay_block", Tier.MEDIUM),
                new Reward("minecraft:honey_bottle", Tier.MEDIUM),
                new Reward("minecraft:composter", Tier.MEDIUM),
                // Hard
                new Reward("minecraft:bee_nest", Tier.HARD),
                new Reward("minecraft:enchanted_golden_apple", Tier.HARD),
                new Reward("minecraft:suspicious_stew", Tier.HARD),
                new Reward("minecraft:nether_wart_block", Tier.HARD),
                new Reward("minecraft:emerald_block", Tier.HARD)
        ));

        // ── LIBRARIAN ─────────────────────────────────────────────────────
        REWARDS.put(prof("librarian"), List.of(
                // Easy
                new Reward("minecraft:bookshelf", Tier.EASY),
                new Reward("minecraft:paper", Tier.EASY),
                new Reward("minecraft:ink_sac", Tier.EASY),
                new Reward("minecraft:writable_book", Tier.EASY),
                new Reward("minecraft:lantern", Tier.EASY),
                // Medium
                new Reward("minecraft:experience_bottle", Tier.MEDIUM),
                new Reward("minecraft:name_tag", Tier.MEDIUM),
                new Reward("minecraft:spyglass", Tier.MEDIUM),
                new Reward("minecraft:clock", Tier.MEDIUM),
                new Reward("minecraft:glow_item_frame", Tier.MEDIUM),
                // Hard
                new Reward("minecraft:lodestone", Tier.HARD),
                new Reward("minecraft:end_crystal", Tier.HARD),
                new Reward("minecraft:bell", Tier.HARD),
                new Reward("minecraft:echo_shard", Tier.HARD)
        ));

        // ── CLERIC ────────────────────────────────────────────────────────
        REWARDS.put(prof("cleric"), List.of(
                // Easy
                new Reward("minecraft:glowstone", Tier.EASY),
                new Reward("minecraft:redstone", Tier.EASY),
                new Reward("minecraft:sugar", Tier.EASY),
                new Reward("minecraft:potion", Tier.EASY),
                new Reward("minecraft:glistering_melon_slice", Tier.EASY),
                // Medium
                new Reward("minecraft:ender_pearl", Tier.MEDIUM),
                new Reward("minecraft:golden_apple", Tier.MEDIUM),
                new Reward("minecraft:amethyst_shard", Tier.MEDIUM),
                new Reward("minecraft:brewing_stand", Tier.MEDIUM),
                new Reward("minecraft:sculk_sensor", Tier.MEDIUM),
                // Hard
                new Reward("minecraft:totem_of_undying", Tier.HARD),
                new Reward("minecraft:phantom_membrane", Tier.HARD),
                new Reward("minecraft:allay_spawn_egg", Tier.HARD),
                new Reward("minecraft:conduit", Tier.HARD),
                new Reward("minecraft:dragon_breath", Tier.HARD)
        ));

        // ── FLETCHER ──────────────────────────────────────────────────────
        REWARDS.put(prof("fletcher"), List.of(
                // Easy
                new Reward("minecraft:arrow", Tier.EASY),
                new Reward("minecraft:feather", Tier.EASY),
                new Reward("minecraft:tripwire_hook", Tier.EASY),
                new Reward("minecraft:target", Tier.EASY),
                new Reward("minecraft:stick", Tier.EASY),
                // Medium
                new Reward("minecraft:crossbow", Tier.MEDIUM),
                new Reward("minecraft:spectral_arrow", Tier.MEDIUM),
                new Reward("minecraft:tipped_arrow", Tier.MEDIUM),
                new Reward("minecraft:firework_rocket", Tier.MEDIUM),
                new Reward("minecraft:fletching_table", Tier.MEDIUM),
                // Hard
                new Reward("minecraft:bundle", Tier.HARD),
                new Reward("minecraft:phantom_membrane", Tier.HARD),
                new Reward("minecraft:elytra", Tier.HARD),
                new Reward("minecraft:ender_pearl", Tier.HARD)
        ));

        // ── WEAPONSMITH ───────────────────────────────────────────────────
        REWARDS.put(prof("weaponsmith"), List.of(
                // Easy
                new Reward("minecraft:iron_sword", Tier.EASY),
                new Reward("minecraft:shield", Tier.EASY),
                new Reward("minecraft:flint_and_steel", Tier.EASY),
                new Reward("minecraft:fire_charge", Tier.EASY),
                new Reward("minecraft:stone_axe", Tier.EASY),
                // Medium
                new Reward("minecraft:diamond_sword", Tier.MEDIUM),
                new Reward("minecraft:anvil", Tier.MEDIUM),
                new Reward("minecraft:trident", Tier.MEDIUM),
                new Reward("minecraft:bow", Tier.MEDIUM),
                new Reward("minecraft:blaze_rod", Tier.MEDIUM),
                // Hard
                new Reward("minecraft:netherite_scrap", Tier.HARD),
                new Reward("minecraft:netherite_sword", Tier.HARD),
                new Reward("minecraft:nether_star", Tier.HARD),
                new Reward("minecraft:enchanted_golden_apple", Tier.HARD),
                new Reward("minecraft:heart_of_the_sea", Tier.HARD)
        ));

        // ── ARMORER ───────────────────────────────────────────────────────
        REWARDS.put(prof("armorer"), List.of(
                // Easy
                new Reward("minecraft:iron_boots", Tier.EASY),
                new Reward("minecraft:chainmail_helmet", Tier.EASY),
                new Reward("minecraft:turtle_helmet", Tier.EASY),
                new Reward("minecraft:blast_furnace", Tier.EASY),
                new Reward("minecraft:iron_chestplate", Tier.EASY),
                // Medium
                new Reward("minecraft:diamond_helmet", Tier.MEDIUM),
                new Reward("minecraft:diamond_chestplate", Tier.MEDIUM),
                new Reward("minecraft:shield", Tier.MEDIUM),
                new Reward("minecraft:iron_horse_armor", Tier.MEDIUM),
                new Reward("minecraft:diamond_boots", Tier.MEDIUM),
                // Hard
                new Reward("minecraft:netherite_helmet", Tier.HARD),
                new Reward("minecraft:netherite_chestplate", Tier.HARD),
                new Reward("minecraft:totem_of_undying", Tier.HARD),
                new Reward("minecraft:heart_of_the_sea", Tier.HARD),
                new Reward("minecraft:wither_skeleton_skull", Tier.HARD)
        ));

        // ── TOOLSMITH ─────────────────────────────────────────────────────
        REWARDS.put(prof("toolsmith"), List.of(
                // Easy
                new Reward("minecraft:iron_pickaxe", Tier.EASY),
                new Reward("minecraft:stone_shovel", Tier.EASY),
                new Reward("minecraft:grindstone", Tier.EASY),
                new Reward("minecraft:smithing_table", Tier.EASY),
                new Reward("minecraft:bucket", Tier.EASY),
                // Medium
                new Reward("minecraft:diamond_pickaxe", Tier.MEDIUM),
                new Reward("minecraft:diamond_axe", Tier.MEDIUM),
                new Reward("minecraft:enchanting_table", Tier.MEDIUM),
                new Reward("minecraft:sculk_sensor", Tier.MEDIUM),
                new Reward("minecraft:compass", Tier.MEDIUM),
                // Hard
                new Reward("minecraft:netherite_pickaxe", Tier.HARD),
                new Reward("minecraft:ancient_debris", Tier.HARD),
                new Reward("minecraft:netherite_upgrade_smithing_template", Tier.HARD),
                new Reward("minecraft:shulker_shell", Tier.HARD),
                new Reward("minecraft:dragon_breath", Tier.HARD)
        ));

        // ── MASON ─────────────────────────────────────────────────────────
        REWARDS.put(prof("mason"), List.of(
                // Easy
                new Reward("minecraft:stone_bricks", Tier.EASY),
                new Reward("minecraft:polished_andesite", Tier.EASY),
                new Reward("minecraft:mossy_cobblestone", Tier.EASY),
                new Reward("minecraft:cut_sandstone", Tier.EASY),
                new Reward("minecraft:terracotta", Tier.EASY),
                // Medium
                new Reward("minecraft:quartz_block", Tier.MEDIUM),
                new Reward("minecraft:polished_blackstone", Tier.MEDIUM),
                new Reward("minecraft:red_nether_bricks", Tier.MEDIUM),
                new Reward("minecraft:sea_lantern", Tier.MEDIUM),
                new Reward("minecraft:calcite", Tier.MEDIUM),
                // Hard
                new Reward("minecraft:decorated_pot", Tier.HARD),
                new Reward("minecraft:gilded_blackstone", Tier.HARD),
                new Reward("minecraft:end_stone_bricks", Tier.HARD),
                new Reward("minecraft:crying_obsidian", Tier.HARD),
                new Reward("minecraft:prismarine", Tier.HARD)
        ));

        // ── FISHERMAN ─────────────────────────────────────────────────────
        REWARDS.put(prof("fisherman"), List.of(
                // Easy
                new Reward("minecraft:cooked_cod", Tier.EASY),
                new Reward("minecraft:cooked_salmon", Tier.EASY),
                new Reward("minecraft:fishing_rod", Tier.EASY),
                new Reward("minecraft:lily_pad", Tier.EASY),
                new Reward("minecraft:oak_boat", Tier.EASY),
                // Medium
                new Reward("minecraft:nautilus_shell", Tier.MEDIUM),
                new Reward("minecraft:tropical_fish_bucket", Tier.MEDIUM),
                new Reward("minecraft:prismarine_shard", Tier.MEDIUM),
                new Reward("minecraft:heart_of_the_sea", Tier.MEDIUM),
                new Reward("minecraft:guardian_spawn_egg", Tier.MEDIUM),
                // Hard
                new Reward("minecraft:trident", Tier.HARD),
                new Reward("minecraft:conduit", Tier.HARD),
                new Reward("minecraft:sponge", Tier.HARD),
                new Reward("minecraft:elder_guardian_spawn_egg", Tier.HARD)
        ));

        // ── BUTCHER ───────────────────────────────────────────────────────
        REWARDS.put(prof("butcher"), List.of(
                // Easy
                new Reward("minecraft:cooked_beef", Tier.EASY),
                new Reward("minecraft:cooked_porkchop", Tier.EASY),
                new Reward("minecraft:cooked_chicken", Tier.EASY),
                new Reward("minecraft:cooked_mutton", Tier.EASY),
                new Reward("minecraft:leather", Tier.EASY),
                // Medium
                new Reward("minecraft:rabbit_stew", Tier.MEDIUM),
                new Reward("minecraft:golden_carrot", Tier.MEDIUM),
                new Reward("minecraft:suspicious_stew", Tier.MEDIUM),
                new Reward("minecraft:barrel", Tier.MEDIUM),
                new Reward("minecraft:beef", Tier.MEDIUM),
                // Hard
                new Reward("minecraft:netherite_scrap", Tier.HARD),
                new Reward("minecraft:totem_of_undying", Tier.HARD),
                new Reward("minecraft:bundle", Tier.HARD),
                new Reward("minecraft:shulker_box", Tier.HARD),
                new Reward("minecraft:heart_of_the_sea", Tier.HARD)
        ));

        // ── SHEPHERD ──────────────────────────────────────────────────────
        REWARDS.put(prof("shepherd"), List.of(
                // Easy
                new Reward("minecraft:white_wool", Tier.EASY),
                new Reward("minecraft:white_carpet", Tier.EASY),
                new Reward("minecraft:white_dye", Tier.EASY),
                new Reward("minecraft:painting", Tier.EASY),
                new Reward("minecraft:hay_block", Tier.EASY),
                // Medium
                new Reward("minecraft:white_bed", Tier.MEDIUM),
                new Reward("minecraft:loom", Tier.MEDIUM),
                new Reward("minecraft:jukebox", Tier.MEDIUM),
                new Reward("minecraft:goat_horn", Tier.MEDIUM),
                new Reward("minecraft:music_disc_pigstep", Tier.MEDIUM),
                // Hard
                new Reward("minecraft:elytra", Tier.HARD),
                new Reward("minecraft:wither_rose", Tier.HARD),
                new Reward("minecraft:sniffer_egg", Tier.HARD),
                new Reward("minecraft:allay_spawn_egg", Tier.HARD),
                new Reward("minecraft:saddle", Tier.HARD)
        ));

        // ── CARTOGRAPHER ──────────────────────────────────────────────────
        REWARDS.put(prof("cartographer"), List.of(
                // Easy
                new Reward("minecraft:map", Tier.EASY),
                new Reward("minecraft:paper", Tier.EASY),
                new Reward("minecraft:glass_pane", Tier.EASY),
                new Reward("minecraft:compass", Tier.EASY),
                new Reward("minecraft:cartography_table", Tier.EASY),
                // Medium
                new Reward("minecraft:globe_banner_pattern", Tier.MEDIUM),
                new Reward("minecraft:recovery_compass", Tier.MEDIUM),
                new Reward("minecraft:sniffer_egg", Tier.MEDIUM),
                new Reward("minecraft:copper_ingot", Tier.MEDIUM),
                new Reward("minecraft:spyglass", Tier.MEDIUM),
                // Hard
                new Reward("minecraft:echo_shard", Tier.HARD),
                new Reward("minecraft:nether_star", Tier.HARD),
                new Reward("minecraft:end_crystal", Tier.HARD),
                new Reward("minecraft:mojang_banner_pattern", Tier.HARD),
                new Reward("minecraft:conduit", Tier.HARD)
        ));

        // ── LEATHERWORKER ─────────────────────────────────────────────────
        REWARDS.put(prof("leatherworker"), List.of(
                // Easy
                new Reward("minecraft:leather_boots", Tier.EASY),
                new Reward("minecraft:leather_helmet", Tier.EASY),
                new Reward("minecraft:leather", Tier.EASY),
                new Reward("minecraft:water_bucket", Tier.EASY),
                new Reward("minecraft:bundle", Tier.EASY),
                // Medium
                new Reward("minecraft:saddle", Tier.MEDIUM),
                new Reward("minecraft:rabbit_hide", Tier.MEDIUM),
                new Reward("minecraft:iron_horse_armor", Tier.MEDIUM),
                new Reward("minecraft:book", Tier.MEDIUM),
                new Reward("minecraft:shield", Tier.MEDIUM),
                // Hard
                new Reward("minecraft:netherite_upgrade_smithing_template", Tier.HARD),
                new Reward("minecraft:phantom_membrane", Tier.HARD),
                new Reward("minecraft:elytra", Tier.HARD),
                new Reward("minecraft:beacon", Tier.HARD),
                new Reward("minecraft:heart_of_the_sea", Tier.HARD)
        ));

        // ── NITWIT & NONE (generic pool) ──────────────────────────────────
        List<Reward> generic = List.of(
                new Reward("minecraft:cookie", Tier.EASY),
                new Reward("minecraft:torch", Tier.EASY),
                new Reward("minecraft:wooden_pickaxe", Tier.EASY),
                new Reward("minecraft:flower_pot", Tier.EASY),
                new Reward("minecraft:melon_slice", Tier.EASY),
                new Reward("minecraft:emerald", Tier.MEDIUM),
                new Reward("minecraft:music_disc_cat", Tier.MEDIUM),
                new Reward("minecraft:spyglass", Tier.MEDIUM),
                new Reward("minecraft:firework_rocket", Tier.MEDIUM),
                new Reward("minecraft:glow_ink_sac", Tier.MEDIUM),
                new Reward("minecraft:trident", Tier.HARD),
                new Reward("minecraft:shulker_box", Tier.HARD),
                new Reward("minecraft:nether_star", Tier.HARD),
                new Reward("minecraft:beacon", Tier.HARD),
                new Reward("minecraft:heart_of_the_sea", Tier.HARD)
        );
        // Nitwit and none share one list instance rather than two copies. Because List.of results
        // are unmodifiable, neither entry can be changed through the other. The generic pool keeps
        // the same five EASY, five MEDIUM and five HARD split as the farmer list.
        REWARDS.put(prof("nitwit"), generic);
        // Registering "none" means a key built from that id gets the generic pool instead of the
        // empty-list fallback used for unregistered keys.
        REWARDS.put(prof("none"), generic);
    }

    // ── Public API ────────────────────────────────────────────────────────────

    /**
     * Returns all rewards for a profession, or empty list if unknown.
     */
    public static List<Reward> getRewardsForProfession(class_5321<class_3852> profKey) {
        // getOrDefault hands back the stored list itself, not a copy. An unregistered key returns
        // Collections.emptyList(); so does null, because HashMap accepts a null lookup and no null
        // key was stored. Both results are unmodifiable, so a caller that needs to edit one must
        // copy it first.
        return REWARDS.getOrDefault(profKey, Collections.emptyList());
    }

    /**
     * Returns rewards filtered to a specific tier.
     */
    public static List<Reward> getRewardsByTier(class_5321<class_3852> profKey, Tier tier) {
        // The filter keeps list order, so the tier sublist follows the order written in the static
        // block. For the farmer key and MEDIUM it gives golden_carrot, cake, hay_block,
        // honey_bottle, composter. A new list is built on every call, and Stream.toList() makes it
        // unmodifiable. An unknown key or a null tier gives an empty list.
        return getRewardsForProfession(profKey).stream()
                .filter(r -> r.tier() == tier)
                .toList();
    }

    /**
     * Returns a single random reward of the given tier for the profession.
     * Never returns null if the profession has at least one reward of that tier.
     */
    public static Reward randomReward(class_5321<class_3852> profKey, Tier tier) {
        // Pool sizes differ between professions. Most tiers hold five entries, but the HARD lists
        // of librarian, fletcher and fisherman hold four. The bound passed to nextInt therefore
        // has to come from this filtered list, never from a fixed count.
        List<Reward> pool = getRewardsByTier(profKey, tier);
        // The guard is needed because nextInt throws IllegalArgumentException for a bound of 0.
        // Returning null here means callers must check for null whenever the key is unregistered
        // or the tier is null.
        if (pool.isEmpty()) return null;
        // nextInt(size) returns an index from 0 to size-1 with equal chance, so every entry in the
        // tier is equally likely. For example, the librarian HARD pool has 4 entries, and
        // nextInt(4) returning 2 selects bell. An item listed twice within one tier would be
        // picked twice as often as the others.
        return pool.get(RNG.nextInt(pool.size()));
    }
}
