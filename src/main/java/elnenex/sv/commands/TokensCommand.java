/*
 * Registers /tokens, which prints the today, week and month totals from
 * TokenUsageTracker.getTokenSummary, plus a /tokens reset subcommand that clears the log. The
 * subcommand has its own requires gate.
 */
package elnenex.sv.commands;

import com.mojang.brigadier.CommandDispatcher;

import java.util.Map;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;

import elnenex.sv.utils.TokenUsageTracker;

public class TokensCommand {
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("tokens")
            .requires(source -> source.method_9259(0))
            .executes(context -> showTokenSummary(context.getSource()))
            .then(class_2170.method_9247("reset")
                .requires(source -> source.method_9259(2))
                .executes(ctx -> {
                    TokenUsageTracker.reset();
                    ctx.getSource().method_45068(class_2561.method_43470("§c✅ Token log has been reset."));
                    return 1;
                }))
        );
    }

    private static int showTokenSummary(class_2168 source) {
        // Reads the keys "today", "week" and "month"; a key missing from the map prints as "null".
        Map<String, Integer> summary = TokenUsageTracker.getTokenSummary();
        source.method_45068(class_2561.method_43470("§6§l📊 Token Usage Overview"));
        source.method_45068(class_2561.method_43470("§e• Today: §f" + summary.get("today") + " tokens"));
        source.method_45068(class_2561.method_43470("§e• This Week: §f" + summary.get("week") + " tokens"));
        source.method_45068(class_2561.method_43470("§e• This Month: §f" + summary.get("month") + " tokens"));
        return 1;
    }
}
