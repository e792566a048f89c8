// Stand-in for Brigadier's ArgumentType: reads an argument value from the start of the rest of a command line.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    Parsed<T> parse(String rest) throws CommandSyntaxException;

    record Parsed<T>(T value, int length) {
    }
}
