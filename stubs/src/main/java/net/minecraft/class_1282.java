// Stand-in for Minecraft's DamageSource (class_1282): only the type of what onDeath is given.
package net.minecraft;

public final class class_1282 {
}
