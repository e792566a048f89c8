// Stand-in for Brigadier's Message: a text with a string form.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
