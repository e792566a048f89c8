// Stand-in for Minecraft's ServerPlayerInteractionManager (class_3225): the player's game mode.
package net.minecraft;

public class class_3225 {
    /**
     * The game mode never changes here, unlike Minecraft's.
     */
    private final class_1934 gameMode = class_1934.field_9215;

    public class_1934 method_14257() {
        return gameMode;
    }
}
