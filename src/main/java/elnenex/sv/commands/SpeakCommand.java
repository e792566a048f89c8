/*
 * Registers /speak with a free-text argument. The text goes to the nearest class_1646 within this
 * class's own 16-based search around the player, and AsyncTextAndTTS produces the reply on the
 * server. After that call, the friendship manager updates speaking and reputation state for the
 * pair. Non-player sources and an empty search each get a red error message.
 */
package elnenex.sv.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.Comparator;
import java.util.Objects;

import net.minecraft.class_124;
import net.minecraft.class_1646;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import elnenex.sv.handlers.AsyncTextAndTTS;
import elnenex.sv.handlers.VillagerFriendshipManager;

public class SpeakCommand {
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // greedyString takes the rest of the line, spaces included, so "/speak hello there" yields
        // "hello there".
        dispatcher.register(class_2170.method_9247("speak")
            .then(class_2170.method_9244("input", StringArgumentType.greedyString())
                .executes(context -> {
                    class_2168 source = context.getSource();
                    String input = StringArgumentType.getString(context, "input");

                    class_3222 player = source.method_44023();
                    if (player == null) {
                        source.method_9213(class_2561.method_43470("This command can only be used by a player.")
                            .method_27692(class_124.field_1061));
                        // Only the non-player case returns 0; a missing villager still returns 1
                        // below.
                        return 0;
                    }

                    class_1646 villager = findNearestVillager(Objects.requireNonNull(player));
                    if (villager != null) {
                        MinecraftServer server = source.method_9211();
                    	// The reply request is issued first. handleSpeaking then runs before
                    	// handleReputationCheck, both in this same command call.
                    	AsyncTextAndTTS.generateAndSpeakTextAsync(villager, input, player, server);
                        VillagerFriendshipManager.handleSpeaking(villager, player);
                        VillagerFriendshipManager.handleReputationCheck(villager, player);
                    } else {
                        source.method_9213(class_2561.method_43470("No villager nearby!")
                            .method_27692(class_124.field_1061));
                    }

                    return 1;
                })
            )
        );
    }

    /**
     * Uses the player's bounding box with 16 passed to method_1014, not
     * VillagerUtils.findNearestVillager. The minimum method_5858 wins, and an empty search returns
     * null.
     */
    private static class_1646 findNearestVillager(class_3222 player) {
        return player.method_37908()
            .method_8390(class_1646.class, player.method_5829().method_1014(16),
                villager -> true)
            .stream()
            .min(Comparator.comparingDouble(villager -> villager.method_5858(player)))
            .orElse(null);
    }
}
