// Stand-in for Minecraft's VillagerProfession (class_3852): a profession, known by its id in the profession registry.
package net.minecraft;

public final class class_3852 {
}
