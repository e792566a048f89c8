// Stand-in for Minecraft's StatusEffects (class_1294): the glowing effect.
package net.minecraft;

public final class class_1294 {
    public static final class_6880<class_1291> field_5912 = new class_6880<>(new class_1291("effect.minecraft.glowing"),
            class_5321.method_29179(class_7924.STATUS_EFFECT, class_2960.method_60654("glowing")));
}
