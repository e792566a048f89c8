// Stand-in for Minecraft's ServerPlayerEntity (class_3222): game mode, op level, and a chat that prints and is kept for tests.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    private final MinecraftServer server;
    private final List<class_2561> chat = new CopyOnWriteArrayList<>();
    private volatile int opLevel;
    public final class_3225 field_13974 = new class_3225();

    public class_3222(MinecraftServer server, String name, UUID uuid) {
        super(class_1299.PLAYER, name, uuid);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public class_3218 method_51469() {
        return (class_3218) method_37908();
    }

    public int getOpLevel() {
        return opLevel;
    }

    public void setOpLevel(int opLevel) {
        this.opLevel = opLevel;
    }

    public class_2168 getCommandSource() {
        return new class_2168(this);
    }

    @Override
    public void method_7353(class_2561 message, boolean overlay) {
        // Messages are kept in a list and printed to standard output here; Minecraft sends them to
        // the player's client instead.
        chat.add(message);
        System.out.println((overlay ? "[actionbar] " : "[chat] ") + message.getString());
    }

    public List<class_2561> getChatMessages() {
        return new ArrayList<>(chat);
    }
}
