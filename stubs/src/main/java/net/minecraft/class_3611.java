// Stand-in for Minecraft's Fluid (class_3611): a fluid kind with its one fluid state.
package net.minecraft;

public class class_3611 {
    private final String name;
    private final class_3610 state;

    public class_3611(String name) {
        this.name = name;
        this.state = new class_3610(this);
    }

    public class_3610 getDefaultState() {
        return state;
    }

    @Override
    public String toString() {
        return "Fluid{" + name + "}";
    }
}
