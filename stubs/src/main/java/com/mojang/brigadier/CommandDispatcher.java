// Stand-in for Brigadier's CommandDispatcher: registered command trees, and execute() walking a line through them.
package com.mojang.brigadier;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.LinkedHashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final Map<String, LiteralArgumentBuilder<S>> roots = new LinkedHashMap<>();

    /**
     * Returns the builder, unlike Brigadier, which returns the built node; a repeated literal here
     * replaces the earlier tree, where Brigadier merges the two.
     */
    public synchronized LiteralArgumentBuilder<S> register(LiteralArgumentBuilder<S> command) {
        roots.put(command.getLiteral(), command);
        return command;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        String rest = input.strip();
        String word = firstWord(rest);
        ArgumentBuilder<S, ?> node;
        synchronized (this) {
            node = roots.get(word);
        }
        if (node == null) throw new CommandSyntaxException("Unknown command: /" + word);
        String path = "/" + word;
        // A failed requirement throws a permission error, whereas Brigadier skips nodes the source
        // cannot use, so they read as unknown.
        checkRequirement(node, source, path);
        rest = rest.substring(word.length()).strip();
        Map<String, Object> arguments = new LinkedHashMap<>();
        while (!rest.isEmpty()) {
            String next = firstWord(rest);
            ArgumentBuilder<S, ?> match = null;
            int used = 0;
            for (ArgumentBuilder<S, ?> child : node.getChildren()) {
                if (child instanceof LiteralArgumentBuilder<?> literal && literal.getLiteral().equals(next)) {
                    match = child;
                    used = next.length();
                    break;
                }
            }
            if (match == null) {
                for (ArgumentBuilder<S, ?> child : node.getChildren()) {
                    if (child instanceof RequiredArgumentBuilder<?, ?> argument) {
                        // Only the first argument child is tried, whereas Brigadier tries every
                        // child and keeps the best parse.
                        ArgumentType.Parsed<?> parsed = argument.getType().parse(rest);
                        arguments.put(argument.getName(), parsed.value());
                        match = child;
                        used = parsed.length();
                        break;
                    }
                }
            }
            if (match == null) throw new CommandSyntaxException("Incorrect argument for command " + path + ": " + next);
            path += " " + match.getUsageText();
            checkRequirement(match, source, path);
            node = match;
            rest = rest.substring(used).strip();
        }
        Command<S> command = node.getCommand();
        if (command == null) {
            for (ArgumentBuilder<S, ?> child : node.getChildren()) {
                if (child instanceof RequiredArgumentBuilder<?, ?>) {
                    throw new CommandSyntaxException("Missing argument " + child.getUsageText() + " for " + path);
                }
            }
            throw new CommandSyntaxException("Unknown or incomplete command: " + path);
        }
        return command.run(new CommandContext<>(source, arguments));
    }

    private void checkRequirement(ArgumentBuilder<S, ?> node, S source, String path) throws CommandSyntaxException {
        if (!node.getRequirement().test(source)) throw new CommandSyntaxException("You do not have permission to use " + path);
    }

    private static String firstWord(String text) {
        int space = text.indexOf(' ');
        return space < 0 ? text : text.substring(0, space);
    }
}
