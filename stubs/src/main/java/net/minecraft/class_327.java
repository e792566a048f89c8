// Stand-in for Minecraft's TextRenderer (class_327): 6 pixels per character (formatting codes excluded), 9 high.
package net.minecraft;

public class class_327 {
    public final int field_2000 = 9;

    public int method_1727(String text) {
        String plain = text.replaceAll("\u00a7.", "");
        // Every code point is 6 pixels wide; Minecraft uses each glyph's own width.
        return plain.codePointCount(0, plain.length()) * 6;
    }
}
