// Stand-in for Minecraft's BlockHitResult (class_3965): a raycast result, a block hit or a miss.
package net.minecraft;

public final class class_3965 extends class_239 {
    private final class_2338 blockPos;
    private final boolean missed;

    private class_3965(class_243 pos, class_2338 blockPos, boolean missed) {
        super(pos);
        this.blockPos = blockPos;
        this.missed = missed;
    }

    public static class_3965 hit(class_243 pos, class_2338 blockPos) {
        return new class_3965(pos, blockPos, false);
    }

    public static class_3965 miss(class_243 pos) {
        return new class_3965(pos, class_2338.method_49638(pos), true);
    }

    public class_2338 getBlockPos() {
        return blockPos;
    }

    @Override
    public class_240 method_17783() {
        return missed ? class_240.field_1333 : class_240.BLOCK;
    }
}
