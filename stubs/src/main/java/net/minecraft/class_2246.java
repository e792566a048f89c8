// Stand-in for Minecraft's Blocks (class_2246): every block the mod names, those the world uses, and water and lava
// (the blocks that hold a fluid); one Block per id.
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class class_2246 {
    private static final Map<class_2960, class_2248> BLOCKS = new ConcurrentHashMap<>();

    public static final class_2248 AIR = get("air");
    public static final class_2248 GRASS_BLOCK = get("grass_block");
    public static final class_2248 WATER = BLOCKS.computeIfAbsent(class_2960.method_60654("water"), id -> new class_2248(id, class_3612.field_15910));
    public static final class_2248 LAVA = BLOCKS.computeIfAbsent(class_2960.method_60654("lava"), id -> new class_2248(id, class_3612.field_15908));
    public static final class_2248 field_10002 = get("redstone_block");
    public static final class_2248 field_10009 = get("jack_o_lantern");
    public static final class_2248 field_10021 = get("chorus_plant");
    public static final class_2248 field_10025 = get("detector_rail");
    public static final class_2248 field_10027 = get("end_portal");
    public static final class_2248 field_10030 = get("slime_block");
    public static final class_2248 field_10081 = get("dragon_egg");
    public static final class_2248 field_10195 = get("turtle_egg");
    public static final class_2248 field_10200 = get("dispenser");
    public static final class_2248 field_10201 = get("diamond_block");
    public static final class_2248 field_10205 = get("gold_block");
    public static final class_2248 field_10223 = get("jukebox");
    public static final class_2248 field_10228 = get("dropper");
    public static final class_2248 field_10234 = get("emerald_block");
    public static final class_2248 field_10240 = get("red_mushroom_block");
    public static final class_2248 field_10258 = get("sponge");
    public static final class_2248 field_10282 = get("observer");
    public static final class_2248 field_10286 = get("purpur_block");
    public static final class_2248 field_10312 = get("hopper");
    public static final class_2248 field_10316 = get("nether_portal");
    public static final class_2248 field_10327 = get("beacon");
    public static final class_2248 field_10348 = get("tripwire_hook");
    public static final class_2248 field_10377 = get("comparator");
    public static final class_2248 field_10380 = get("trapped_chest");
    public static final class_2248 field_10398 = get("end_portal_frame");
    public static final class_2248 field_10425 = get("powered_rail");
    public static final class_2248 field_10429 = get("daylight_detector");
    public static final class_2248 field_10443 = get("ender_chest");
    public static final class_2248 field_10450 = get("repeater");
    public static final class_2248 field_10455 = get("end_rod");
    public static final class_2248 field_10471 = get("end_stone");
    public static final class_2248 field_10485 = get("enchanting_table");
    public static final class_2248 field_10502 = get("conduit");
    public static final class_2248 field_10505 = get("purpur_pillar");
    public static final class_2248 field_10524 = get("redstone_lamp");
    public static final class_2248 field_10528 = get("chorus_flower");
    public static final class_2248 field_10540 = get("obsidian");
    public static final class_2248 field_10541 = get("nether_wart_block");
    public static final class_2248 field_10546 = get("activator_rail");
    public static final class_2248 field_10560 = get("piston");
    public static final class_2248 field_10562 = get("wet_sponge");
    public static final class_2248 field_10580 = get("brown_mushroom_block");
    public static final class_2248 field_10603 = get("shulker_box");
    public static final class_2248 field_10615 = get("sticky_piston");
    public static final class_2248 field_21211 = get("honey_block");
    public static final class_2248 field_22108 = get("netherite_block");
    public static final class_2248 field_22109 = get("ancient_debris");
    public static final class_2248 field_22422 = get("target");
    public static final class_2248 field_22423 = get("crying_obsidian");
    public static final class_2248 field_23261 = get("lodestone");
    public static final class_2248 field_23880 = get("gilded_blackstone");
    public static final class_2248 field_27161 = get("amethyst_cluster");
    public static final class_2248 field_28108 = get("sculk_sensor");
    public static final class_2248 field_37568 = get("sculk");
    public static final class_2248 field_37570 = get("sculk_catalyst");
    public static final class_2248 field_37571 = get("sculk_shrieker");
    public static final class_2248 field_37572 = get("ochre_froglight");
    public static final class_2248 field_37573 = get("verdant_froglight");
    public static final class_2248 field_37574 = get("pearlescent_froglight");
    public static final class_2248 field_37575 = get("frogspawn");
    public static final class_2248 field_38420 = get("reinforced_deepslate");
    public static final class_2248 field_40276 = get("chiseled_bookshelf");
    public static final class_2248 field_43229 = get("pitcher_plant");

    /**
     * Any id makes a new fluid-free block on first lookup. In Minecraft each block is registered
     * once, with its own settings.
     */
    private static class_2248 get(String id) {
        return BLOCKS.computeIfAbsent(class_2960.method_60654(id), key -> new class_2248(key, class_3612.EMPTY));
    }
}
