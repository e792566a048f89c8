// Stand-in for Minecraft's KeyBinding (class_304): a key binding whose pressed state follows the host's state of its key.
package net.minecraft;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class class_304 {
    private static final Set<Integer> PRESSED = ConcurrentHashMap.newKeySet();

    private final int code;

    /**
     * Translation key, type and category are ignored here; Minecraft's KeyBinding keeps them.
     */
    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.code = code;
    }

    public static void setKeyPressed(int code, boolean pressed) {
        if (pressed) PRESSED.add(code);
        else PRESSED.remove(code);
    }

    public boolean method_1434() {
        return PRESSED.contains(code);
    }
}
