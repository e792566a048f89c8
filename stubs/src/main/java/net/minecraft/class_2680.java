// Stand-in for Minecraft's BlockState (class_2680): the state of a placed block (one per block here).
package net.minecraft;

public final class class_2680 {
    private final class_2248 block;

    class_2680(class_2248 block) {
        this.block = block;
    }

    public class_2248 method_26204() {
        return block;
    }

    public class_3610 method_26227() {
        return block.getFluid().getDefaultState();
    }

    /**
     * Only plain air counts here; Minecraft also counts cave air and void air.
     */
    public boolean isAir() {
        return block == class_2246.AIR;
    }
}
