// Stand-in for Minecraft's MinecraftServer: worlds, players, save properties, registries, commands; a ThreadExecutor for
// its tasks.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraft.class_2168;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3324;
import net.minecraft.class_5219;
import net.minecraft.class_5455;
import net.minecraft.util.thread.ThreadExecutor;

public class MinecraftServer extends ThreadExecutor {
    private final List<class_3218> worlds = new CopyOnWriteArrayList<>();
    private final class_3324 playerManager = new class_3324();
    /**
     * Fixed name here; Minecraft loads save properties from the world's data.
     */
    private final class_5219 saveProperties = new class_5219("New World");
    private final class_5455.class_6890 registryManager = new class_5455.class_6890();
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    public MinecraftServer() {
        super("server");
    }

    public Iterable<class_3218> method_3738() {
        return worlds;
    }

    public void addWorld(class_3218 world) {
        worlds.add(world);
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    public class_5219 method_27728() {
        return saveProperties;
    }

    public class_5455.class_6890 method_30611() {
        return registryManager;
    }

    public CommandDispatcher<class_2168> getCommandDispatcher() {
        return dispatcher;
    }

    public int executeCommand(class_2168 source, String command) {
        try {
            return dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.method_9213(class_2561.method_43470(e.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            source.method_9213(class_2561.method_43470("An unexpected error occurred trying to execute that command: " + e));
        }
        return 0;
    }

    /**
     * Only runs queued tasks and ticks each world, unlike Minecraft's tick, which takes a
     * BooleanSupplier and does much more per tick.
     */
    public void tick() {
        runTasks();
        for (class_3218 world : worlds) world.tick();
    }
}
