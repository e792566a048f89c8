// Stand-in for Minecraft's ServerCommandSource (class_2168): the player who runs a command (null for the console), and where replies go (their chat, or stdout).
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Supplier;
import net.minecraft.server.MinecraftServer;

public class class_2168 {
    private final class_3222 player;

    public class_2168(class_3222 player) {
        this.player = player;
    }

    public MinecraftServer method_9211() {
        return player.getServer();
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

    public boolean method_9259(int level) {
        return player.getOpLevel() >= level;
    }

    /**
     * The broadcastToOps argument is ignored here; Minecraft can also pass the message on to
     * operators when it is true.
     */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        method_45068(feedback.get());
    }

    public void method_45068(class_2561 message) {
        if (player == null) System.out.println(message.getString());
        else player.method_7353(message, false);
    }

    public void method_9213(class_2561 message) {
        method_45068(class_2561.method_43470("").method_10852(message).method_27692(class_124.field_1061));
    }
}
