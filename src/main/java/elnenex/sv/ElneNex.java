/*
 * Server-side entry point that loads the config through AutoConfig into a static field and starts
 * token tracking. It hooks world and server lifecycle events so that per-world villager styles,
 * friendships and quests are loaded and saved, and it registers the seven chat commands. When a
 * class_1646 entity loads, it reapplies follow goals and heart effects for that villager's online
 * friends. Every event handler first checks config.enableMod, so the field must be set before any
 * event fires; onInitialize assigns it before registering anything.
 */
package elnenex.sv;

import java.util.Set;
import java.util.UUID;

import me.shedaniel.autoconfig.AutoConfig;
import me.shedaniel.autoconfig.serializer.GsonConfigSerializer;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerWorldEvents;
import net.minecraft.class_1646;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import elnenex.sv.commands.BefriendCommand;
import elnenex.sv.commands.PersonalityCommand;
import elnenex.sv.commands.QuestsCommand;
import elnenex.sv.commands.SetVillagerStyleCommand;
import elnenex.sv.commands.SpeakCommand;
import elnenex.sv.commands.TokensCommand;
import elnenex.sv.commands.UnfriendCommand;
import elnenex.sv.config.ModConfig;
import elnenex.sv.handlers.VillagerFriendshipManager;
import elnenex.sv.handlers.VillagerStyleManager;
import elnenex.sv.handlers.VisualEffectsManager;
import elnenex.sv.quest.QuestTracker;
import elnenex.sv.utils.TokenUsageTracker;
import elnenex.sv.utils.VillagerUtils;

public class ElneNex implements ModInitializer {
    public static final Logger LOGGER = LoggerFactory.getLogger("elnenex");
    /**
     * Shared by every handler in the mod and read on each event; it stays null until onInitialize
     * runs.
     */
    public static ModConfig config;

    @Override
    public void onInitialize() {
        // Registration has to come before getConfigHolder, which looks up the holder this call
        // creates.
        AutoConfig.register(ModConfig.class, GsonConfigSerializer::new);
        config = AutoConfig.getConfigHolder(ModConfig.class).getConfig();

    	// Not gated by enableMod, unlike the event handlers below; the client entry point also
    	// initializes the tracker when the client starts.
    	TokenUsageTracker.initialize();
        registerLifecycleEvents();

        // Commands are registered whether or not enableMod is set; only the event handlers check
        // the flag.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            SpeakCommand.register(dispatcher);
            BefriendCommand.register(dispatcher);
            UnfriendCommand.register(dispatcher);
            TokensCommand.register(dispatcher);
            QuestsCommand.register(dispatcher);
            PersonalityCommand.register(dispatcher);
            SetVillagerStyleCommand.register(dispatcher);
        });

        registerEntityLoadEvents();

        LOGGER.info("\ud83d\udde3\ufe0f Speaking Villagers mod initialized!");
    }

    private void registerLifecycleEvents() {
        // For both friendships and quests, the manager is initialized for the loading world before
        // its reapply step runs on that same world.
        ServerWorldEvents.LOAD.register((server, world) -> {
            if (!config.enableMod) return;
            VillagerStyleManager.loadStyles(world);
            VillagerFriendshipManager.initialize(world);
            VillagerFriendshipManager.reapplyFriendships(world);
            QuestTracker.initialize(world);
            QuestTracker.reapplyQuests(world);
            LOGGER.info("\u2705 World data loaded for: {}", world.method_27983().method_29177());
        });
        // The same three per-world stores are also saved in the SERVER_STOPPING handler below.
        ServerWorldEvents.UNLOAD.register((server, world) -> {
            if (!config.enableMod) return;
            VillagerStyleManager.saveStyles(world);
            VillagerFriendshipManager.flush(world);
            QuestTracker.flush(world);
            LOGGER.info("\ud83d\udcbe World data saved for: {}", world.method_27983().method_29177());
        });
        // Token usage is flushed once, then every world's friendship, quest and style data is
        // saved; with enableMod off, the token flush is skipped as well.
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            if (!config.enableMod) return;
            TokenUsageTracker.flush();
            for (class_3218 world : server.method_3738()) {
                VillagerFriendshipManager.flush(world);
                QuestTracker.flush(world);
                VillagerStyleManager.saveStyles(world);
            }
            LOGGER.info("\ud83d\uded1 Server stopping. All mod data saved.");
        });
    }

    private void registerEntityLoadEvents() {
        // Fires for each loaded entity, but only class_1646 entities with a non-empty friend set
        // get any work.
        ServerEntityEvents.ENTITY_LOAD.register((entity, world) -> {
            if (!config.enableMod) return;
            if (entity instanceof class_1646 villager) {
                Set<UUID> friends = VillagerFriendshipManager.getFriendsOf(villager);
                if (!friends.isEmpty()) {
                    for (UUID playerId : friends) {
                        // Friends who are not online come back null and are skipped. The heart
                        // effect is applied once per online friend, so two online friends trigger
                        // it twice.
                        class_3222 player = world.method_8503().method_3760().method_14602(playerId);
                        if (player != null) {
                            VillagerUtils.addFollowPlayerGoal(villager, player);
                            VisualEffectsManager.applyHeartEffect(villager);
                        }
                    }
                    // Logged whenever the friend set is non-empty, even if no friend was online to
                    // have effects reapplied.
                    LOGGER.debug("\ud83d\udd04 Reapplied friendship effects for villager {}", villager.method_5477().getString());
                }
            }
        });
    }
}
