// Stand-in for Minecraft's Block (class_2248): a block kind with its id, translation key, default state and fluid.
package net.minecraft;

public class class_2248 {
    private final class_2960 id;
    private final class_3611 fluid;
    private final class_2680 defaultState;

    public class_2248(class_2960 id, class_3611 fluid) {
        this.id = id;
        this.fluid = fluid;
        this.defaultState = new class_2680(this);
    }

    public class_3611 getFluid() {
        return fluid;
    }

    public String method_63499() {
        // Keeps a '/' in the path; Minecraft turns it into '.'.
        return "block." + id.getNamespace() + "." + id.method_12832();
    }

    public class_2680 getDefaultState() {
        return defaultState;
    }
}
