// Stand-in for Minecraft's MinecraftClient (class_310): run directory, options, player, screen, text renderer, window;
// a ThreadExecutor for its tasks.
package net.minecraft;

import java.io.File;
import net.minecraft.util.thread.ThreadExecutor;

public class class_310 extends ThreadExecutor {
    private static volatile class_310 instance;

    /**
     * The window size and scale are fixed here, unlike Minecraft's window, which follows the real
     * one.
     */
    private final class_1041 window = new class_1041(854, 480, 2);
    public final File field_1697;
    public final class_315 field_1690 = new class_315();
    public final class_327 field_1772 = new class_327();
    public volatile class_746 field_1724;
    public volatile class_437 field_1755;

    private class_310(File runDirectory) {
        super("client");
        this.field_1697 = runDirectory;
    }

    public static class_310 create(File runDirectory) {
        instance = new class_310(runDirectory);
        return instance;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_1041 method_22683() {
        return window;
    }

    /**
     * Only stores and prints the screen; Minecraft's setScreen also calls removed() on the old
     * screen and init on the new one.
     */
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) System.out.println("[screen] " + screen.describe());
    }
}
