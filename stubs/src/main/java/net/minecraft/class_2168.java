// Stand-in for Minecraft's ServerCommandSource (class_2168): who runs a command (a player or the console) and where replies go.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;
import net.minecraft.server.MinecraftServer;

public class class_2168 {
    private final MinecraftServer server;
    private final class_3222 player;
    private final List<class_2561> consoleMessages = new CopyOnWriteArrayList<>();

    public class_2168(class_3222 player) {
        this.server = player.getServer();
        this.player = player;
    }

    public class_2168(MinecraftServer server) {
        this.server = server;
        this.player = null;
    }

    public MinecraftServer method_9211() {
        return server;
    }

    public class_3222 method_44023() {
        return player;
    }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    public class_1297 method_9228() {
        return player;
    }

    public int getPermissionLevel() {
        return player != null ? player.getOpLevel() : 4;
    }

    public boolean method_9259(int level) {
        return getPermissionLevel() >= level;
    }

    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        method_45068(feedback.get());
    }

    public void method_45068(class_2561 message) {
        if (player != null) {
            player.method_7353(message, false);
        } else {
            consoleMessages.add(message);
            System.out.println("[console] " + message.getString());
        }
    }

    public void method_9213(class_2561 message) {
        method_45068(class_2561.method_43470("").method_10852(message).method_27692(class_124.field_1061));
    }

    public List<class_2561> getConsoleMessages() {
        return new ArrayList<>(consoleMessages);
    }
}
