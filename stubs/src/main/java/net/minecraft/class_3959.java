// Stand-in for Minecraft's RaycastContext (class_3959): the segment to trace and what counts as an obstacle.
package net.minecraft;

public final class class_3959 {
    private final class_243 start;
    private final class_243 end;
    private final class_3960 shapeType;
    private final class_242 fluidHandling;
    private final class_1297 entity;

    public class_3959(class_243 start, class_243 end, class_3960 shapeType, class_242 fluidHandling, class_1297 entity) {
        this.start = start;
        this.end = end;
        this.shapeType = shapeType;
        this.fluidHandling = fluidHandling;
        this.entity = entity;
    }

    public class_243 getStart() {
        return start;
    }

    public class_243 getEnd() {
        return end;
    }

    public class_1297 getEntity() {
        return entity;
    }

    public class_3960 getShapeType() {
        return shapeType;
    }

    public boolean stopsAt(class_2680 state) {
        if (state.isAir()) return false;
        if (state.method_26227().method_15769()) return true;
        return fluidHandling != class_242.field_1348;
    }

    public enum class_3960 {
        field_17559
    }

    public enum class_242 {
        field_1348,
        ANY
    }
}
