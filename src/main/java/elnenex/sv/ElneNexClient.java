/*
 * Client entry point that registers the voice keybind and HUD renderer at once. It defers token
 * tracking, native library loading, voice input setup and the TTS scheduler until the client has
 * started, then flushes token usage, stops visual effects and shuts the scheduler down when the
 * client stops.
 */
package elnenex.sv;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;

import elnenex.sv.handlers.TTSHandler;
import elnenex.sv.handlers.VisualEffectsManager;
import elnenex.sv.utils.TokenUsageTracker;
import elnenex.sv.voice.NativeLoader;
import elnenex.sv.voice.VoiceHudRenderer;
import elnenex.sv.voice.VoiceInputManager;
import elnenex.sv.voice.VoiceKeybindHandler;

public class ElneNexClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        VoiceKeybindHandler.register();
        VoiceHudRenderer.register();
        ClientLifecycleEvents.CLIENT_STARTED.register(client -> {
            TokenUsageTracker.initialize();
            // Natives are loaded before VoiceInputManager.init within the same callback.
            NativeLoader.loadVoskNatives();
            VoiceInputManager.init();
            TTSHandler.initScheduler();
        });

        ClientLifecycleEvents.CLIENT_STOPPING.register(client -> {
            TokenUsageTracker.flush();
            VisualEffectsManager.stopAllEffects();
            TTSHandler.shutdownScheduler();
        });
    }
}
