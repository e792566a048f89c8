package elnenex.sv.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1646;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import elnenex.sv.handlers.VillagerStyleManager;

public class SetVillagerStyleCommand {

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("setvillagerstyle")
            .then(class_2170.method_9244("villagerAndStyle", StringArgumentType.greedyString())
                .executes(context -> {
                    class_2168 source = context.getSource();
                    String input = StringArgumentType.getString(context, "villagerAndStyle");

                    // Expected format: <villagerName> | <styleName>
                    String[] parts = input.split("\\|", 2);
                    // The split limit of 2 splits only at the first "|", so "Bob | a|b" gives
                    // villager "Bob" and style "a|b". Input with no "|" gives one part and is
                    // rejected here.
                    if (parts.length < 2) {
                        source.method_9213(class_2561.method_43470("Please use the format: /setvillagerstyle <villagerName> | <styleName>").method_27692(class_124.field_1061));
                        return 0;
                    }

                    // Trimming makes the spaces around "|" optional. Empty names are passed on as
                    // they are.
                    String villagerName = parts[0].trim();
                    String styleName = parts[1].trim();

                    return executeSetVillagerStyle(source, villagerName, styleName);
                })));
    }

    private static int executeSetVillagerStyle(class_2168 source, String villagerName, String styleName) {
        class_3222 player;
        try {
            // This throws when the source is not a player, and the catch turns that into an error
            // reply.
            player = source.method_9207();
        } catch (Exception e) {
            source.method_9213(class_2561.method_43470("This command can only be used by a player.").method_27692(class_124.field_1061));
            return 0;
        }

        // Find a villager by name within 32 blocks of the player
        class_1646 villager = findVillagerByName(player, villagerName);

        if (villager == null) {
            source.method_9213(class_2561.method_43470("No villager found with the name '" + villagerName + "'.").method_27692(class_124.field_1061));
            return 0;
        }

        // Check if the style exists
        if (!VillagerStyleManager.styleExists(styleName)) {
            source.method_9213(class_2561.method_43470("Style not found: " + styleName).method_27692(class_124.field_1061));
            return 0;
        }

        // Retrieve the style details
        String[] style = VillagerStyleManager.getStyleByName(styleName);
        if (style == null) {
            source.method_9213(class_2561.method_43470("Failed to retrieve style details for: " + styleName).method_27692(class_124.field_1061));
            return 0;
        }

        // Set the style for the villager
        VillagerStyleManager.setStyle(villager, (class_3218) villager.method_37908(), style);

        // Apply the style to the villager
        VillagerStyleManager.applyStyle(villager, (class_3218) villager.method_37908());

        // Notify the player of success
        source.method_9226(() -> class_2561.method_43470("Villager style set to " + styleName).method_27692(class_124.field_1060), false);
        // Returning 1 reports success, and every failure path returns 0.
        return 1;
    }

    // Helper method to find a villager by name within 32 blocks of the player
    private static class_1646 findVillagerByName(class_3222 player, String villagerName) {
        // Only custom names match, compared case-insensitively, so unnamed villagers never match.
        // The box is the player's box grown by 32 on each axis, a cube rather than a sphere. If
        // several villagers match, the first one in the list wins.
        List<class_1646> villagers = player.method_37908().method_8390(class_1646.class, player.method_5829().method_1014(32.0), villager -> {
            // Get the villager's custom name (if available)
            String customName = villager.method_5797() != null ? villager.method_5797().getString() : null;

            // Check if the villager's name matches the provided name
            return customName != null && customName.equalsIgnoreCase(villagerName);
        });

        return villagers.stream().findFirst().orElse(null); // Returns the first matching villager or null if none found
    }
}
