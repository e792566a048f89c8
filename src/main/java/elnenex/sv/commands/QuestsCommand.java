/*
 * Registers /quests, which lists the executing player's active quests from QuestTracker, keyed by
 * the UUID of the quest-giving entity. Entries are sorted by the giver's distance, and each loaded
 * class_1646 giver is printed with a display name, the rounded distance, and the task and reward
 * amounts with item names resolved from a registry. A non-player source gets an error and result
 * 0.
 */
package elnenex.sv.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1646;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

import elnenex.sv.quest.Quest;
import elnenex.sv.quest.QuestTracker;

public class QuestsCommand {
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("quests").executes(QuestsCommand::execute));
    }

    private static int execute(CommandContext<class_2168> ctx) {
        class_1297 entity = ctx.getSource().method_9228();
        if (entity instanceof class_3222 player) {
            Map<UUID, Quest> active = QuestTracker.getActiveQuests(player);
            if (active.isEmpty()) {
                player.method_7353(class_2561.method_43470("No active quests.").method_27692(class_124.field_1080), false);
                return 1;
            }
            player.method_7353(class_2561.method_43470("🎯 Active quests:").method_27695(class_124.field_1076, class_124.field_1067), false);

            List<Map.Entry<UUID, Quest>> list = new ArrayList<>(active.entrySet());
            // The sort key looks the entity up by UUID on every comparison. Entries whose entity
            // is not found, or is not a class_1646, get Double.MAX_VALUE and sort last.
            list.sort(Comparator.comparingDouble(e -> {
                class_1297 ent = findEntityByUuid(player.method_37908(), e.getKey());
                return ent instanceof class_1646 v ? v.method_5858(player) : Double.MAX_VALUE;
            }));

            // Entries without a loaded class_1646 are skipped, so the header may be followed by
            // fewer lines than there are active quests, or by none.
            for (var e : list) {
                class_1297 ent = findEntityByUuid(player.method_37908(), e.getKey());
                if (ent instanceof class_1646 v) {
                    String displayName;
                    if (v.method_16914()) {
                        displayName = v.method_5477().getString();
                    } else {
                        // Takes the path of the profession key, or "none" if it is absent; for
                        // example, "farmer" becomes "Farmer" on the next line. substring(0, 1)
                        // there needs a non-empty path.
                        String prof = v.method_7231().comp_3521().method_40230().map(k -> k.method_29177().method_12832()).orElse("none");
                        prof = prof.substring(0, 1).toUpperCase() + prof.substring(1).toLowerCase();
                        // Both checks ignore case, so the capitalized "None" or "Nitwit" still
                        // maps to "Unemployed villager".
                        displayName = (prof.equalsIgnoreCase("none") || prof.equalsIgnoreCase("nitwit"))
                                ? "Unemployed villager"
                                : prof + " villager";
                    }

                    // Rounded to whole blocks: a method_5858 value of 30 gives √30 ≈ 5.48, shown
                    // as 5.
                    int dist = (int) Math.round(Math.sqrt(v.method_5858(player)));
                    Quest q = e.getValue();
                    // Built as amount, "× ", then item name; a target amount of 3 yields "3× "
                    // followed by the resolved name.
                    String task   = q.getTargetAmount() + "× " + friendlyName(q.getTarget());
                    String reward = q.getRewardCount() + "× " + friendlyName(q.getReward());

                    class_2561 line = class_2561.method_43470(" - ").method_10852(
                                class_2561.method_43470(displayName).method_27692(class_124.field_1054))
                            .method_10852(class_2561.method_43470(" (" + dist + " blocks away): ").method_27692(class_124.field_1068))
                            .method_10852(class_2561.method_43470(task + " → " + reward).method_27692(class_124.field_1068));

                    player.method_7353(line, false);
                }
            }
            return 1;
        }
        ctx.getSource().method_9213(class_2561.method_43470("This command can only be used by players."));
        return 0;
    }

    private static class_1297 findEntityByUuid(class_1937 world, UUID uuid) {
        // Lookup happens only on a class_3218 world; any other world yields null, and the entry is
        // then sorted last and skipped.
        if (world instanceof class_3218 serverWorld) return serverWorld.method_66347(uuid);
        return null;
    }

    private static String friendlyName(String rawId) {
        // Drop any "{...}" data suffix so only the item id is looked up
        int braceIndex = rawId.contains("{") ? rawId.indexOf('{') : -1;
        // For example, "minecraft:stone{x}" is cut to "minecraft:stone", while an id without "{"
        // is used whole.
        String base = braceIndex != -1 ? rawId.substring(0, braceIndex) : rawId;
        class_2960 id = class_2960.method_60654(base);
        // The name text comes from the registry entry that method_63535 returns for the parsed id.
        return class_7923.field_41178.method_63535(id).method_63680().getString();
    }
}
