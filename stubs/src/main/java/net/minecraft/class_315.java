// Stand-in for Minecraft's GameOptions (class_315): whether the HUD is hidden.
package net.minecraft;

public class class_315 {
    public volatile boolean field_1842;
}
