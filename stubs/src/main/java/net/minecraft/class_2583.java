// Stand-in for Minecraft's Style (class_2583): an immutable colour, bold and underline setting of a text.
package net.minecraft;

public final class class_2583 {
    public static final class_2583 field_24360 = new class_2583(null, null, null);

    private final class_124 color;
    private final Boolean bold;
    private final Boolean underline;

    private class_2583(class_124 color, Boolean bold, Boolean underline) {
        this.color = color;
        this.bold = bold;
        this.underline = underline;
    }

    public class_2583 method_10977(class_124 color) {
        return new class_2583(color != null && color.isColor() ? color : null, bold, underline);
    }

    public class_2583 method_10982(Boolean bold) {
        return new class_2583(color, bold, underline);
    }

    public class_2583 method_30938(Boolean underline) {
        return new class_2583(color, bold, underline);
    }

    public class_2583 withFormatting(class_124 formatting) {
        if (formatting.isColor()) return method_10977(formatting);
        if (formatting == class_124.field_1067) return method_10982(true);
        return method_30938(true);
    }

    public class_124 getColor() {
        return color;
    }
}
