// Stand-in for Minecraft's Item (class_1792): made from its id; English name from the path, max count by a short rule.
package net.minecraft;

import java.util.Set;

public class class_1792 {
    private static final Set<String> SINGLE = Set.of("bow", "crossbow", "trident", "shield", "elytra", "fishing_rod", "flint_and_steel",
            "shears", "saddle", "enchanted_book", "writable_book", "written_book", "totem_of_undying", "mace", "brush", "spyglass",
            "carrot_on_a_stick", "warped_fungus_on_a_stick", "bundle", "cake", "goat_horn", "mushroom_stew", "rabbit_stew",
            "beetroot_soup", "suspicious_stew", "knowledge_book", "debug_stick", "turtle_helmet");
    private static final Set<String> SIXTEEN = Set.of("egg", "brown_egg", "blue_egg", "ender_pearl", "snowball", "honey_bottle",
            "armor_stand", "written_book");

    private final class_2960 id;
    private final String englishName;
    private final int maxCount;

    public class_1792(class_2960 id) {
        this.id = id;
        this.englishName = titleCase(id.method_12832());
        this.maxCount = maxCountFor(id.method_12832());
    }

    private static String titleCase(String path) {
        StringBuilder sb = new StringBuilder();
        for (String word : path.substring(path.lastIndexOf('/') + 1).split("_")) {
            if (word.isEmpty()) continue;
            if (!sb.isEmpty()) sb.append(' ');
            sb.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return sb.toString();
    }

    /**
     * Guesses the stack size from the id path by name rules; Minecraft sets each item's max count
     * when the item is registered, not from its name.
     */
    private static int maxCountFor(String p) {
        if (SINGLE.contains(p) || p.contains("bucket") || p.contains("potion") || p.contains("minecart") || p.startsWith("music_disc_")
                || p.endsWith("_sword") || p.endsWith("_pickaxe") || p.endsWith("_axe") || p.endsWith("_shovel") || p.endsWith("_hoe")
                || p.endsWith("_helmet") || p.endsWith("_chestplate") || p.endsWith("_leggings") || p.endsWith("_boots")
                || p.endsWith("_horse_armor") || p.endsWith("_boat") || p.endsWith("_raft") || p.endsWith("_bed")
                || p.endsWith("shulker_box")) {
            return 1;
        }
        if (SIXTEEN.contains(p) || p.endsWith("_sign") || p.endsWith("_banner")) return 16;
        return 64;
    }

    public class_2960 getId() {
        return id;
    }

    public int method_7882() {
        return maxCount;
    }

    public class_2561 method_63680() {
        return class_2561.translatableWithFallback("item." + id.getNamespace() + "." + id.method_12832().replace('/', '.'), englishName);
    }
}
