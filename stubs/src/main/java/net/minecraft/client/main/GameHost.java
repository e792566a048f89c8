// Stand-in for Minecraft starting single player with the mod installed: the client, the mod's entrypoints, the
// integrated server with its fixed world, the tick, and Steve's keyboard and chat actions. Used by Main and by tests.
package net.minecraft.client.main;

import com.terraformersmc.modmenu.api.ModMenuApi;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import me.shedaniel.clothconfig2.gui.ClothConfigScreen;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerWorldEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;

public class GameHost {
    public final class_310 client;
    public final MinecraftServer server = new MinecraftServer();
    public final class_3218 world = new class_3218(server);
    public final class_3222 steve = new class_3222(server, "Steve", id(1));

    /** Starts the client with the mod's entrypoints, then the integrated server with its world, Steve and the villagers. */
    public GameHost(Path gameDir) {
        client = class_310.create(gameDir.toFile());
        FabricLoader.getInstance().setGameDir(gameDir);
        FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        ClientLifecycleEvents.CLIENT_STARTED.invoker().onClientStarted(client);

        CommandRegistrationCallback.EVENT.invoker().register(server.getCommandDispatcher(), server.method_30611(), class_2170.class_5364.INTEGRATED);
        server.addWorld(world);
        for (int x = -48; x <= 48; x++)
            for (int z = -48; z <= 48; z++) world.setBlockState(new class_2338(x, 63, z), class_2246.GRASS_BLOCK.getDefaultState());
        world.setBlockState(new class_2338(5, 64, 3), class_2246.field_10201.getDefaultState());
        world.setBlockState(new class_2338(6, 64, -3), class_2246.field_10485.getDefaultState());
        world.placeStructure(class_6862.method_40092(class_7924.field_41246, class_2960.method_60654("village")), new class_2338(60, 64, 60));
        world.setTimeOfDay(6000);
        ServerWorldEvents.LOAD.invoker().onWorldLoad(server, world);

        steve.setPosition(0.5, 64, 0.5);
        steve.setOpLevel(4);
        steve.field_7520 = 5;
        steve.method_31548().setStack(0, stack("bread", 1));
        world.addEntity(steve);
        server.method_3760().addPlayer(steve);
        client.field_1724 = new class_746(steve, server);

        class_1646 bob = villager(2, "Bob", "farmer", 3, 0, false);
        bob.method_8264().add(new class_1914(stack("wheat", 20), stack("emerald", 1)));
        bob.method_8264().add(new class_1914(stack("emerald", 1), stack("bread", 6)));
        villager(3, null, "librarian", 8, 6, false);
        villager(4, null, "none", -4, 3, true);
        villager(5, "Gus", "cleric", 0, -10, false).setReputation(steve.method_5667(), -5);
        villager(6, null, "nitwit", 30, 30, false);
    }

    private static UUID id(int n) {
        return new UUID(0x5b5e1a9e5L, n);
    }

    public static class_1799 stack(String item, int count) {
        return new class_1799(class_7923.field_41178.method_63535(class_2960.method_60654(item)), count);
    }

    private class_1646 villager(int n, String name, String profession, double x, double z, boolean baby) {
        class_1646 v = new class_1646();
        v.setUuid(id(n));
        v.setPosition(x, 64, z);
        v.setProfession(profession);
        v.setBaby(baby);
        if (name != null) v.setCustomName(class_2561.method_43470(name));
        v.setReputation(steve.method_5667(), 0);
        world.addEntity(v);
        ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(v, world);
        return v;
    }

    public class_1646 villager(String name) {
        return world.getEntities().stream().filter(e -> e instanceof class_1646 && e.method_5797() != null
                && e.method_5797().getString().equalsIgnoreCase(name)).map(e -> (class_1646) e).findFirst().orElse(null);
    }

    /** One game tick: the server (tasks, entities), then the client tick and the HUD. */
    public void tick() {
        server.tick();
        client.runTasks();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
        HudRenderCallback.EVENT.invoker().onHudRender(new class_332(), new class_9779(0f));
    }

    public void ticks(int count) {
        for (int i = 0; i < count; i++) tick();
    }

    /** A line typed into chat: commands go through the client player's network handler, on the next tick. */
    public void chat(String line) {
        // A line without '/' also runs as a command; Minecraft would send it as a chat message.
        client.field_1724.field_3944.method_45731(line.startsWith("/") ? line.substring(1) : line);
    }

    public void give(String item, int count) {
        steve.method_31548().method_7394(stack(item, count));
    }

    /** Steve throws the item: 1.5 blocks east of him, owned by him, picked up after 40 ticks. */
    public class_1542 drop(String item, int count) {
        class_1542 entity = new class_1542(steve.method_23317() + 1.5, steve.method_19538().field_1351, steve.method_23321(), stack(item, count));
        entity.setOwner(steve);
        entity.method_6982(40);
        world.addEntity(entity);
        return entity;
    }

    public void tp(double x, double y, double z) {
        steve.setPosition(x, y, z);
    }

    public boolean kill(String name) {
        class_1646 v = villager(name);
        if (v == null) return false;
        v.onDeath(new class_1282());
        v.method_31472();
        return true;
    }

    public void key(String key, boolean down) {
        class_304.setKeyPressed(Character.toUpperCase(key.charAt(0)), down);
    }

    /** Every entity within 48 blocks of Steve, with the particles spawned near it since the last look. */
    public String look() {
        List<class_3218.Particle> particles = world.drainParticles();
        StringBuilder out = new StringBuilder();
        for (class_1297 e : world.method_8390(class_1297.class, steve.method_5829().method_1014(48),
                e -> e != steve && e.method_5858(steve) <= 48 * 48)) {
            out.append(String.format("%s at (%.1f, %.1f, %.1f), %.1f blocks away", describe(e), e.method_23317(),
                    e.method_19538().field_1351, e.method_23321(), Math.sqrt(e.method_5858(steve))));
            if (e instanceof class_1309 living) {
                if (!living.method_6047().method_7960()) out.append(", holding ").append(living.method_6047().method_7964().getString());
                List<String> effects = new ArrayList<>();
                living.method_6026().forEach(i -> effects.add(class_2561.method_43471(i.method_5579().comp_349().method_5567()).getString()));
                if (!effects.isEmpty()) out.append(", effects ").append(effects);
            }
            if (e instanceof class_1308 mob) {
                List<String> goals = new ArrayList<>();
                mob.goalSelector.method_35115().forEach(g -> goals.add(g.method_19058().getClass().getSimpleName()));
                out.append(", goals ").append(goals);
            }
            Map<String, Integer> near = new TreeMap<>();
            particles.stream().filter(p -> Math.abs(p.x() - e.method_23317()) < 2 && Math.abs(p.z() - e.method_23321()) < 2)
                    .forEach(p -> near.merge(p.type().toString(), p.count(), Integer::sum));
            if (!near.isEmpty()) out.append(", particles ").append(near);
            out.append('\n');
        }
        return out.toString();
    }

    private static String describe(class_1297 e) {
        if (e instanceof class_1542 item) return "item " + item.method_6983().method_7947() + " " + item.method_6983().method_7964().getString();
        String what = e instanceof class_1646 v ? (v.method_6109() ? "baby " : "") + v.method_7231().comp_3521().method_40230().orElseThrow().method_29177().method_12832()
                : e.method_5864().method_5897().getString();
        return e.method_16914() ? e.method_5797().getString() + " (" + what + ")" : what;
    }

    /** The ModMenu button: the `modmenu` entrypoint's config screen over the current one. */
    public ClothConfigScreen openModMenu() {
        ModMenuApi api = FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class).getFirst();
        client.method_1507(api.getModConfigScreenFactory().create(client.field_1755));
        return (ClothConfigScreen) client.field_1755;
    }

    /** Leaving the game: SERVER_STOPPING, UNLOAD for each world, CLIENT_STOPPING. */
    public void stop() {
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(server);
        server.method_3738().forEach(w -> ServerWorldEvents.UNLOAD.invoker().onWorldUnload(server, w));
        ClientLifecycleEvents.CLIENT_STOPPING.invoker().onClientStopping(client);
    }
}
