// Stand-in for Minecraft's RenderTickCounter (class_9779): the partial tick passed to HUD renderers.
package net.minecraft;

public record class_9779(float tickDelta) {
}
