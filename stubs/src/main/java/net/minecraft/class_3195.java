// Stand-in for Minecraft's Structure (class_3195): only the value type of structure tags; the world keeps placed structures by tag.
package net.minecraft;

public interface class_3195 {
}
