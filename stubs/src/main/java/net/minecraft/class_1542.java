// Stand-in for Minecraft's ItemEntity (class_1542): a dropped stack with an owner and a pickup delay counting down.
package net.minecraft;

import java.util.UUID;

public class class_1542 extends class_1297 {
    private volatile class_1799 stack;
    private volatile int pickupDelay = 10;
    private volatile UUID owner;

    public class_1542(double x, double y, double z, class_1799 stack) {
        super(class_1299.ITEM);
        setPosition(x, y, z);
        this.stack = stack;
    }

    public class_1799 method_6983() {
        return stack;
    }

    public void method_6982(int pickupDelay) {
        this.pickupDelay = pickupDelay;
    }

    public boolean method_6977() {
        return pickupDelay > 0;
    }

    public void setOwner(class_1297 owner) {
        this.owner = owner == null ? null : owner.method_5667();
    }

    public class_1297 method_24921() {
        UUID id = owner;
        return id != null && method_37908() instanceof class_3218 world ? world.method_66347(id) : null;
    }

    @Override
    protected class_2561 getDefaultName() {
        return stack.method_7964();
    }

    @Override
    public void tick() {
        super.tick();
        if (pickupDelay > 0 && pickupDelay != Short.MAX_VALUE) pickupDelay--;
        // Despawns when the entity's age reaches 6000; Minecraft instead counts a separate item
        // age that can be set never to expire.
        if (stack.method_7960() || field_6012 >= 6000) method_31472();
    }
}
