/*
 * Registers /befriend. It takes the villager that VillagerUtils.findNearestVillager picks for the
 * executing player, records the friendship, adds a follow-player goal, strips conflicting goals
 * and shows a heart effect. If no villager is found, it sends a "No villager nearby!" message
 * instead.
 */
package elnenex.sv.commands;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.class_1646;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import elnenex.sv.handlers.VillagerFriendshipManager;
import elnenex.sv.handlers.VisualEffectsManager;
import elnenex.sv.utils.VillagerUtils;

public class BefriendCommand {
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("befriend")
            .executes(context -> {
                class_3222 player = context.getSource().method_9207();
                class_1646 villager = VillagerUtils.findNearestVillager(player);

                if (villager != null) {
                    VillagerFriendshipManager.addFriendship(villager, player);
                    // The follow goal is added first and conflicting goals are removed after it,
                    // in that order.
                    VillagerUtils.addFollowPlayerGoal(villager, player);
                    VillagerUtils.removeConflictingGoals(villager);
                    VisualEffectsManager.applyHeartEffect(villager);
                } else {
                    context.getSource().method_9226(() -> class_2561.method_43470("No villager nearby!"), false);
                }
                // Returns 1 both when a villager was befriended and when none was found, so the
                // result does not show which happened.
                return 1;
            })
        );
    }
}
