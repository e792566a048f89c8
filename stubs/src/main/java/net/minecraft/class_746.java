// Stand-in for Minecraft's ClientPlayerEntity (class_746): the client side of the server player; chat and network handler.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_746 {
    private final class_3222 serverPlayer;
    public final class_634 field_3944;

    public class_746(class_3222 serverPlayer, MinecraftServer server) {
        this.serverPlayer = serverPlayer;
        this.field_3944 = new class_634(serverPlayer, server);
    }

    public void method_7353(class_2561 message, boolean overlay) {
        serverPlayer.method_7353(message, overlay);
    }
}
