/*
 * Helper routines that edit a villager's goal selector through MobEntityAccessor, find the
 * villager nearest a player, and derive a villager's gender and display name. The goal helpers
 * filter the list from method_35115 by the type that method_19058 returns for each entry, adding a
 * FollowPlayerGoal at most once or removing matching entries. Gender comes from a random draw
 * seeded per UUID, compared against the configured male percentage.
 */
package elnenex.sv.utils;

import java.util.Comparator;
import java.util.Random;
import java.util.UUID;

import net.minecraft.class_1355;
import net.minecraft.class_1361;
import net.minecraft.class_1367;
import net.minecraft.class_1368;
import net.minecraft.class_1379;
import net.minecraft.class_1646;
import net.minecraft.class_1657;
import net.minecraft.class_3222;
import net.minecraft.class_3852;
import net.minecraft.class_5321;
import net.minecraft.class_6880;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import elnenex.sv.config.ModConfigManager;
import elnenex.sv.goals.FollowPlayerGoal;
import elnenex.sv.mixin.MobEntityAccessor;

public class VillagerUtils {
    private static final Logger LOGGER = LoggerFactory.getLogger(VillagerUtils.class);

    /**
     * A null player is logged and ignored. An existing FollowPlayerGoal is kept as is, so a call
     * for a different player does not retarget the villager; remove it first to switch players.
     */
    public static void addFollowPlayerGoal(class_1646 villager, class_1657 player) {
        if (player == null) {
            LOGGER.error("Player is null when adding FollowPlayerGoal.");
            return;
        }

        class_1355 goalSelector = ((MobEntityAccessor) villager).getGoalSelector();

        boolean hasFollowPlayerGoal = goalSelector.method_35115().stream()
                .anyMatch(goal -> goal.method_19058() instanceof FollowPlayerGoal);

        if (!hasFollowPlayerGoal) {
            goalSelector.method_6277(0, new FollowPlayerGoal(villager, player, 0.65, 2.0F, 5.0F));
            LOGGER.info("FollowPlayerGoal added to villager for player: {}", player.method_5477().getString());
        } else {
            LOGGER.info("FollowPlayerGoal already present.");
        }
    }

    public static void removeFollowPlayerGoal(class_1646 villager) {
        class_1355 goalSelector = ((MobEntityAccessor) villager).getGoalSelector();
        // removeIf drops every FollowPlayerGoal entry, not just the first, and reports whether any
        // was present.
        boolean removed = goalSelector.method_35115().removeIf(goal -> goal.method_19058() instanceof FollowPlayerGoal);
        if (removed) {
            LOGGER.info("FollowPlayerGoal successfully removed from villager.");
        } else {
            LOGGER.warn("No FollowPlayerGoal found to remove.");
        }
    }

    /**
     * Strips all entries whose method_19058 result is an instance of any of the four listed
     * classes, subclasses included, and logs nothing.
     */
    public static void removeConflictingGoals(class_1646 villager) {
        class_1355 goalSelector = ((MobEntityAccessor) villager).getGoalSelector();
        goalSelector.method_35115().removeIf(goal ->
                goal.method_19058() instanceof class_1379 ||
                        goal.method_19058() instanceof class_1361 ||
                        goal.method_19058() instanceof class_1367 ||
                        goal.method_19058() instanceof class_1368
        );
    }

    /**
     * Returns the villager with the smallest method_5858 value to the player among those
     * method_8390 yields for method_5829().method_1014(16.0) with a predicate accepting all; null
     * when none are found.
     */
    public static class_1646 findNearestVillager(class_3222 player) {
        return player.method_37908().method_8390(
                        class_1646.class,
                        player.method_5829().method_1014(16.0),
                        v -> true
                ).stream()
                .min(Comparator.comparingDouble(v -> v.method_5858(player)))
                .orElse(null);
    }

    public static String getGenderForVillager(class_1646 villager) {
        UUID uuid = villager.method_5667();
        // Folding both UUID halves into one seed makes the draw repeatable, so a villager keeps
        // its gender across calls while malePercentage is unchanged.
        long seed = uuid.getMostSignificantBits() ^ uuid.getLeastSignificantBits();
        Random random = new Random(seed);

        int maleChance = ModConfigManager.getConfig().malePercentage;
        // nextDouble lies in [0, 1): malePercentage 30 gives a threshold of 0.3, so draws below
        // 0.3 are male; 0 always yields female and 100 or more always male.
        return (random.nextDouble() < (maleChance / 100.0)) ? "male" : "female";
    }

    public static String getReadableProfessionName(class_1646 villager) {
        class_6880<class_3852> entry = villager.method_7231().comp_3521();
        class_5321<class_3852> profKey = entry.method_40230().orElse(null);

        // The path is lowercased before matching; a missing key falls through to "Unknown
        // Villager".
        String raw = (profKey != null) ? profKey.method_29177().method_12832().toLowerCase() : "unknown";

        return switch (raw) {
            case "none" -> "Unemployed Villager";
            case "nitwit" -> "Confused and Lazy Villager";
            default -> capitalizeWords(raw) + " Villager";
        };
    }

    /**
     * Splits on underscores and uppercases the first letter of each non-empty part, so
     * "leather_worker" becomes "Leather Worker"; empty parts from doubled underscores are skipped,
     * and trim drops the trailing space.
     */
    private static String capitalizeWords(String input) {
        String[] parts = input.split("_");
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (!part.isEmpty()) {
                sb.append(Character.toUpperCase(part.charAt(0)))
                        .append(part.substring(1))
                        .append(" ");
            }
        }
        return sb.toString().trim();
    }
}
