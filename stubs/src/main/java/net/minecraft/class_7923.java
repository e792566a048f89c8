// Stand-in for Minecraft's Registries (class_7923): items (made on first ask), villager professions and fluids.
package net.minecraft;

public final class class_7923 {
    public static final class_7922<class_1792> field_41178 =
            new class_7922<>(class_7924.ITEM, class_2960.method_60654("air"), class_1792::new);
    public static final class_7922<class_3852> field_41195 =
            new class_7922<>(class_7924.VILLAGER_PROFESSION, class_2960.method_60654("none"), null);
    public static final class_7922<class_3611> field_41173 =
            new class_7922<>(class_7924.FLUID, class_2960.method_60654("empty"), null);

    static {
        for (String p : new String[] {"none", "armorer", "butcher", "cartographer", "cleric", "farmer", "fisherman", "fletcher",
                "leatherworker", "librarian", "mason", "nitwit", "shepherd", "toolsmith", "weaponsmith"}) {
            field_41195.register(class_2960.method_60654(p), new class_3852());
        }
        // Only empty, water and lava are registered; Minecraft's fluid registry also holds
        // flowing_water and flowing_lava.
        field_41173.register(class_2960.method_60654("empty"), class_3612.EMPTY);
        field_41173.register(class_2960.method_60654("water"), class_3612.field_15910);
        field_41173.register(class_2960.method_60654("lava"), class_3612.field_15908);
    }
}
