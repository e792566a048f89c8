// Stand-in for Minecraft's ClientPlayNetworkHandler (class_634): sends a chat command to the integrated server as the player.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_634 {
    private final class_3222 player;
    private final MinecraftServer server;

    public class_634(class_3222 player, MinecraftServer server) {
        this.player = player;
        this.server = server;
    }

    public boolean method_45731(String command) {
        server.execute(() -> server.executeCommand(player.getCommandSource(), command));
        return true;
    }
}
