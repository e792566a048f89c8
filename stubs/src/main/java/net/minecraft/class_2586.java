// Stand-in for Minecraft's BlockEntity (class_2586): only the type of the block entity a block-break event passes.
package net.minecraft;

public class class_2586 {
}
