// Stand-in for Minecraft's VillagerProfession (class_3852): a profession by name.
package net.minecraft;

public record class_3852(String name) {
}
