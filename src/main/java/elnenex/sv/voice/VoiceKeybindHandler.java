package elnenex.sv.voice;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_3675;
import org.lwjgl.glfw.GLFW;

/**
 * Handles keybind registration for voice chat input.
 * It is client-only logic and should not be called on the server.
 */
public class VoiceKeybindHandler {

    private static class_304 speakKey;
    /**
     * The last seen key state. Only a change triggers a call, so holding the key starts one
     * session and releasing it ends that session.
     */
    private static boolean wasPressed = false;

    public static void register() {
        // Register the "Speak to Villager" keybinding (default: V)
        speakKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.elnenex.speak",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_V,
                "category.elnenex"
        ));

        // Start or stop voice input based on keybind state
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (speakKey.method_1434()) {
                if (!wasPressed) {
                    // Key was just pressed
                    wasPressed = true;
                    // Called on the client tick; startListening returns at once and does the audio
                    // work on its own thread.
                    VoiceInputManager.startListening();
                }
            } else {
                if (wasPressed) {
                    // Key was just released
                    wasPressed = false;
                    VoiceInputManager.stopListening();
                }
            }
        });
    }
}
