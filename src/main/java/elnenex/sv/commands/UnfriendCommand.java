/*
 * Registers /unfriend, which finds the villager nearest to the executing player through
 * VillagerUtils and removes that player's friendship with it. A message confirms the removal or
 * reports that no villager is nearby.
 */
package elnenex.sv.commands;

import com.mojang.brigadier.CommandDispatcher;

import java.util.Objects;

import net.minecraft.class_1646;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import elnenex.sv.handlers.VillagerFriendshipManager;
import elnenex.sv.utils.VillagerUtils;

public class UnfriendCommand {
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("unfriend")
            .executes(context -> {
                class_3222 player = context.getSource().method_9207();
                // The same lookup that /befriend uses, so both commands act on the same villager
                // for a given position.
                class_1646 villager = VillagerUtils.findNearestVillager(Objects.requireNonNull(player));

                if (villager != null) {
                    VillagerFriendshipManager.unfriendVillager(villager, player);
                    context.getSource().method_9226(() -> class_2561.method_43470("The nearest villager is no longer your friend."), false);
                } else {
                    context.getSource().method_9226(() -> class_2561.method_43470("No villager nearby to unfriend!"), false);
                }
                // Returns 1 whether or not a villager was found, so callers cannot tell the
                // outcomes apart by the result.
                return 1;
            })
        );
    }
}
