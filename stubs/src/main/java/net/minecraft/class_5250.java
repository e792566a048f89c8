// Stand-in for Minecraft's MutableText (class_5250): literal or translatable content, a style and sibling texts.
package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.UnaryOperator;

public class class_5250 implements class_2561 {
    private final String literal;
    private final String key;
    private final String fallback;
    private volatile class_2583 style = class_2583.field_24360;
    private final List<class_2561> siblings = new CopyOnWriteArrayList<>();

    private class_5250(String literal, String key, String fallback) {
        this.literal = literal;
        this.key = key;
        this.fallback = fallback;
    }

    static class_5250 literal(String text) {
        return new class_5250(text, null, null);
    }

    static class_5250 translatable(String key, String fallback) {
        return new class_5250(null, key, fallback);
    }

    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    public class_5250 method_10862(class_2583 style) {
        this.style = style;
        return this;
    }

    public class_5250 method_27692(class_124 formatting) {
        style = style.withFormatting(formatting);
        return this;
    }

    public class_5250 method_27695(class_124... formattings) {
        for (class_124 f : formattings) style = style.withFormatting(f);
        return this;
    }

    public class_5250 method_27694(UnaryOperator<class_2583> styleUpdater) {
        style = styleUpdater.apply(style);
        return this;
    }

    @Override
    public class_5250 method_27661() {
        class_5250 copy = new class_5250(literal, key, fallback);
        copy.style = style;
        copy.siblings.addAll(siblings);
        return copy;
    }

    @Override
    public class_2583 getStyle() {
        return style;
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(literal != null ? literal : class_2477.translate(key, fallback));
        for (class_2561 sibling : siblings) sb.append(sibling.getString());
        return sb.toString();
    }

    @Override
    public String toString() {
        // Here toString gives the plain string; Minecraft's MutableText gives a debug form with
        // its content, siblings and style.
        return getString();
    }
}
