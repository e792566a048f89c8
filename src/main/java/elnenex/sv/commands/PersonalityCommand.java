/*
 * Registers /villagertraits, which lists every class_1646 entity in a box around the executing
 * player, closest first. Each entry shows a display name, the distance to one decimal place, and
 * the personality and interest names that VillagerStyleManager reports for that villager in the
 * player's world. Non-player sources and a missing world each end the command with result 0.
 */
package elnenex.sv.commands;

import com.mojang.brigadier.CommandDispatcher;

import java.util.Comparator;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1646;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_238;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import elnenex.sv.handlers.VillagerStyleManager;
import elnenex.sv.utils.VillagerUtils;

public class PersonalityCommand {
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("villagertraits")
            .requires(source -> source.method_9259(0))
            .executes(ctx -> {
                class_2168 source = ctx.getSource();
                class_3222 player = source.method_44023();

                // method_44023 gives null for a source that is not a player, and the command stops
                // here with result 0.
                if (player == null) {
                    source.method_9226(() -> class_2561.method_43470("§cCommand must be run by a player."), false);
                    return 0;
                }

                class_3218 world = player.method_51469();
                if (world == null) {
                    source.method_9226(() -> class_2561.method_43470("§cWorld context unavailable."), false);
                    return 0;
                }

                // The box is built from the player's block position, with 48 passed to
                // method_1014, matching the 48 blocks named in the messages.
                class_238 searchBox = new class_238(player.method_24515()).method_1014(48);
                List<class_1646> villagers = world.method_8390(class_1646.class, searchBox, v -> true);

                if (villagers.isEmpty()) {
                    source.method_9226(() -> class_2561.method_43470("§7No villagers found within 48 blocks."), false);
                    // An empty search is not an error: the command returns 1 after a grey notice.
                    return 1;
                }

                villagers.sort(Comparator.comparingDouble(v -> v.method_5858(player)));

                source.method_9226(() -> class_2561.method_43470("Nearby Villagers within 48 blocks:")
                        .method_10862(class_2583.field_24360.method_10977(class_124.field_1065).method_10982(true)), false);

                for (class_1646 villager : villagers) {
                    VillagerStyleManager.NamedStyle style = VillagerStyleManager.getNamedStyle(villager, world);

                    boolean isBaby = villager.method_6109();

                    String name;
                    // A custom name is used only when method_16914 is true and method_5797 is
                    // non-null. Otherwise babies are labeled "Baby Villager" before any profession
                    // is checked.
                    if (villager.method_16914() && villager.method_5797() != null) {
                        name = villager.method_5797().getString();
                    } else {
                        name = isBaby ? "Baby Villager" : VillagerUtils.getReadableProfessionName(villager);
                    }

                    // Null personality or interest names print as "Unknown"; the style object
                    // itself is dereferenced without a check.
                    String personality = style.personalityName() != null ? style.personalityName() : "Unknown";
                    String interest = style.interestName() != null ? style.interestName() : "Unknown";
                    double distance = Math.sqrt(villager.method_5858(player));

                    // One message per villager with embedded newlines; for example, a distance of
                    // 12.36 prints as "12.4 blocks away".
                    String line = String.format(
                            "§8• §f%s §7(%.1f blocks away)\n" +
                            "    §bPersonality: §f%s\n" +
                            "    §dInterest: §f%s",
                            name, distance, personality, interest);

                    source.method_9226(() -> class_2561.method_43470(line), false);
                }
                return 1;
            })
        );
    }
}
