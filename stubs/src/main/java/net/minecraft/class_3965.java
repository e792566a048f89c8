// Stand-in for Minecraft's BlockHitResult (class_3965): a raycast result, a block hit or a miss.
package net.minecraft;

public final class class_3965 extends class_239 {
    private final boolean missed;

    class_3965(boolean missed) {
        this.missed = missed;
    }

    @Override
    public class_240 method_17783() {
        return missed ? class_240.field_1333 : class_240.BLOCK;
    }
}
