/*
 * Draws a fading, pulsing microphone panel near the bottom centre of the screen on each HUD frame
 * while voice input is listening, with the newest partial transcript under it. register hooks
 * render into the HUD callback. render reads the listening state and the current partial from
 * VoiceInputManager. The fade level and the last frame time live in two static fields that carry
 * over between frames.
 */
package elnenex.sv.voice;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

import elnenex.sv.config.ModConfigManager;

/**
 * Renders a HUD element to show when the player is actively listening via microphone.
 * This is purely client-side and visual only — speech recognition is handled elsewhere.
 */
public class VoiceHudRenderer {

    /**
     * Fade level from 0 to 1, moved each drawn frame by elapsed time; it sets the alpha byte of
     * the background, icon and text colours.
     */
    private static float hudAlpha = 0.0f;
    private static long lastUpdateTime = System.currentTimeMillis();

    public static void register() {
        HudRenderCallback.EVENT.register((ctx, tickDelta) -> render(ctx));
    }

    private static void render(class_332 ctx) {
        class_310 client = class_310.method_1551();

        // Skip rendering when the HUD is hidden or the player doesn't exist
        if (client.field_1690.field_1842 || client.field_1724 == null) return;

        if (!ModConfigManager.getConfig().showVoiceHUD) return;

        boolean listening = VoiceInputManager.isListening();

        long now = System.currentTimeMillis();
        // Measured only on frames that pass the checks above, so a long gap, for example while the
        // HUD was hidden, just saturates the clamp below.
        float deltaSeconds = (now - lastUpdateTime) / 1000f;
        lastUpdateTime = now;

        // Smooth fade-in / fade-out
        if (listening) {
            // The rate is 3 per second, so from 0 the panel reaches full opacity in about 0.33 s
            // and fades out in the same time.
            hudAlpha = Math.min(hudAlpha + deltaSeconds * 3.0f, 1.0f);
        } else {
            hudAlpha = Math.max(hudAlpha - deltaSeconds * 3.0f, 0.0f);
        }

        if (hudAlpha <= 0.01f) return;

        class_327 textRenderer = client.field_1772;

        int screenWidth = client.method_22683().method_4486();
        int screenHeight = client.method_22683().method_4502();

        int centerX = screenWidth / 2;
        int centerY = screenHeight - 75;

        // Pulse glow animation
        long time = System.currentTimeMillis();
        // Sine with a 400 ms period mapped from [-1, 1] onto [0, 1]: 100 ms into a cycle pulse is
        // 1, and at 300 ms it is 0.
        float pulse = (float) ((Math.sin(time / 400.0 * Math.PI * 2) + 1.0) / 2.0);
        float pulseScale = 2.0f + (0.2f * pulse);

        // Panel border and background
        int panelWidth = 220;
        int panelHeight = 56;
        // The alpha byte peaks at 100 of 255 over black RGB; for example, hudAlpha 0.5 gives 50 <<
        // 24.
        int bgColor = ((int) (hudAlpha * 100)) << 24;

        ctx.method_49601(centerX - panelWidth / 2, centerY - panelHeight / 2,
                panelWidth, panelHeight, 0x66FFFFFF);
        ctx.method_25294(centerX - panelWidth / 2 + 2, centerY - panelHeight / 2 + 2,
                centerX + panelWidth / 2 - 2, centerY + panelHeight / 2 - 2,
                bgColor);

        // Microphone icon
        ctx.method_51448().method_22903();
        ctx.method_51448().method_46416(centerX, centerY - 15, 0);
        ctx.method_51448().method_22905(pulseScale, pulseScale, 1.0f);

        // For example, hudAlpha 1 with pulse 0 gives alpha 178, and with pulse 1 it gives 255.
        int pulseBrightness = (int) (hudAlpha * (0.7f + 0.3f * pulse) * 255);
        int micColor = (pulseBrightness << 24) | 0xFFD700;

        String micIcon = "\ud83c\udfa4";
        ctx.method_51433(textRenderer, micIcon,
                -textRenderer.method_1727(micIcon) / 2,
                -textRenderer.field_2000 / 2,
                micColor, false);

        ctx.method_51448().method_22909();

        String fullPartial = VoiceInputManager.getCurrentPartial();

        // Show the last partial text if present
        if (!fullPartial.isEmpty()) {
            // The cast binds before the shift, so the alpha byte is placed in the top 8 bits and
            // then ORed with white RGB.
            int textColor = (int) (hudAlpha * 255) << 24 | 0xFFFFFF;
            ctx.method_25303(textRenderer, fullPartial,
                    centerX - textRenderer.method_1727(fullPartial) / 2,
                    centerY + 18,
                    textColor);
        }
    }
}
