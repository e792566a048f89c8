// Stand-in for Minecraft's RegistryKeys (class_7924): the keys of the registries.
package net.minecraft;

public final class class_7924 {
    public static final class_5321<class_2378<class_1959>> field_41236 = class_5321.ofRegistry(class_2960.method_60654("worldgen/biome"));
    public static final class_5321<class_2378<class_3195>> field_41246 = class_5321.ofRegistry(class_2960.method_60654("worldgen/structure"));
    public static final class_5321<class_2378<class_1792>> ITEM = class_5321.ofRegistry(class_2960.method_60654("item"));
    public static final class_5321<class_2378<class_3852>> VILLAGER_PROFESSION = class_5321.ofRegistry(class_2960.method_60654("villager_profession"));
    public static final class_5321<class_2378<class_3611>> FLUID = class_5321.ofRegistry(class_2960.method_60654("fluid"));
    public static final class_5321<class_2378<class_1291>> STATUS_EFFECT = class_5321.ofRegistry(class_2960.method_60654("mob_effect"));
    public static final class_5321<class_2378<class_1937>> WORLD = class_5321.ofRegistry(class_2960.method_60654("dimension"));
}
