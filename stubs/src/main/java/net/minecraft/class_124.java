// Stand-in for Minecraft's Formatting (class_124): chat colours and modifiers with their § codes.
package net.minecraft;

public enum class_124 {
    field_1054('e', 0xFFFF55),
    field_1060('a', 0x55FF55),
    field_1061('c', 0xFF5555),
    field_1065('6', 0xFFAA00),
    field_1067('l', null),
    field_1068('f', 0xFFFFFF),
    field_1075('b', 0x55FFFF),
    field_1076('d', 0xFF55FF),
    field_1080('7', 0xAAAAAA);

    private final char code;
    private final Integer colorValue;

    class_124(char code, Integer colorValue) {
        this.code = code;
        this.colorValue = colorValue;
    }

    public boolean isColor() {
        return colorValue != null;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
