// Stand-in for Minecraft's Text (class_2561): a chat text made of its own content and its siblings.
package net.minecraft;

import com.mojang.brigadier.Message;

public interface class_2561 extends Message {
    static class_5250 method_43470(String text) {
        return class_5250.literal(text);
    }

    static class_5250 method_43471(String key) {
        return class_5250.translatable(key, null);
    }

    static class_5250 translatableWithFallback(String key, String fallback) {
        return class_5250.translatable(key, fallback);
    }

    static class_2561 method_30163(String text) {
        return class_5250.literal(text);
    }

    class_5250 method_27661();

    class_2583 getStyle();
}
