// Stand-in for Minecraft's RaycastContext (class_3959): the segment to trace; any non-air block without a fluid stops it
// (the mod asks with fluid handling NONE, so fluids never do).
package net.minecraft;

public final class class_3959 {
    private final class_243 start;
    private final class_243 end;

    public class_3959(class_243 start, class_243 end, class_3960 shapeType, class_242 fluidHandling, class_1297 entity) {
        this.start = start;
        this.end = end;
    }

    public class_243 getStart() {
        return start;
    }

    public class_243 getEnd() {
        return end;
    }

    public boolean stopsAt(class_2680 state) {
        return !state.isAir() && state.method_26227().method_15769();
    }

    public enum class_3960 {
        field_17559
    }

    public enum class_242 {
        field_1348
    }
}
