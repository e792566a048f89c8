// Stand-in for Minecraft's InputUtil (class_3675): the kind of input key (a keyboard key).
package net.minecraft;

public final class class_3675 {
    public enum class_307 {
        field_1668
    }
}
