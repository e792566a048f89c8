// Stand-in for Minecraft's KeyBinding (class_304): a named key whose pressed state follows the host's key state.
package net.minecraft;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class class_304 {
    private static final Set<Integer> PRESSED = ConcurrentHashMap.newKeySet();

    private final String translationKey;
    private final class_3675.class_307 type;
    private final int code;
    private final String category;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.translationKey = translationKey;
        this.type = type;
        this.code = code;
        this.category = category;
    }

    public static void setKeyPressed(int code, boolean pressed) {
        if (pressed) PRESSED.add(code);
        else PRESSED.remove(code);
    }

    public boolean method_1434() {
        return PRESSED.contains(code);
    }

    public String getTranslationKey() {
        return translationKey;
    }

    public class_3675.class_307 getType() {
        return type;
    }

    public int getCode() {
        return code;
    }

    public String getCategory() {
        return category;
    }
}
