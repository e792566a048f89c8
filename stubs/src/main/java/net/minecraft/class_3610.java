// Stand-in for Minecraft's FluidState (class_3610): the fluid found in a block.
package net.minecraft;

public final class class_3610 {
    private final class_3611 fluid;

    class_3610(class_3611 fluid) {
        this.fluid = fluid;
    }

    public boolean method_15769() {
        return fluid == class_3612.EMPTY;
    }

    public class_3611 method_15772() {
        return fluid;
    }

    public boolean method_39360(class_3611 other) {
        return fluid == other;
    }
}
