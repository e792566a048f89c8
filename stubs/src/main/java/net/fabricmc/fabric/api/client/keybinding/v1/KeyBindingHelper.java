// Stand-in for Fabric API's KeyBindingHelper: registering a key binding hands it back; whether it is pressed follows
// the host's key state (class_304).
package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.class_304;

public final class KeyBindingHelper {
    public static class_304 registerKeyBinding(class_304 binding) {
        return binding;
    }
}
