// Stand-in for Minecraft's Fluid (class_3611): a fluid kind with its one fluid state.
package net.minecraft;

public class class_3611 {
    private final class_3610 state = new class_3610(this);

    public class_3610 getDefaultState() {
        return state;
    }
}
