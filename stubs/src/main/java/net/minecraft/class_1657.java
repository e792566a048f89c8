// Stand-in for Minecraft's PlayerEntity (class_1657): name, inventory (main hand = selected slot), hunger, level, sleep timer.
package net.minecraft;

import java.util.UUID;

public abstract class class_1657 extends class_1309 {
    private final String name;
    private final class_1661 inventory = new class_1661();
    private final class_1702 hungerManager = new class_1702();
    private volatile int sleepTimer;
    public int field_7520;

    protected class_1657(class_1299<?> type, String name, UUID uuid) {
        super(type);
        this.name = name;
        setUuid(uuid);
    }

    @Override
    protected class_2561 getDefaultName() {
        return class_2561.method_43470(name);
    }

    public class_1661 method_31548() {
        return inventory;
    }

    public class_1702 method_7344() {
        return hungerManager;
    }

    public int method_7297() {
        return sleepTimer;
    }

    @Override
    public class_1799 method_6118(class_1304 slot) {
        return slot == class_1304.MAINHAND ? inventory.getMainHandStack() : super.method_6118(slot);
    }

    @Override
    public void setEquippedStack(class_1304 slot, class_1799 stack) {
        if (slot == class_1304.MAINHAND) inventory.setStack(inventory.getSelectedSlot(), stack);
        else super.setEquippedStack(slot, stack);
    }

    @Override
    public void tick() {
        super.tick();
        // The timer is never reset after waking here; Minecraft's player counts it back to zero
        // after leaving the bed.
        if (method_6113() && sleepTimer < 100) sleepTimer++;
    }

    public abstract void method_7353(class_2561 message, boolean overlay);
}
