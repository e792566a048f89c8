// Stand-in for Minecraft's Entity (class_1297): id, world, position, rotation, box, name, age, removal, vehicle and random.
package net.minecraft;

import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

public abstract class class_1297 {
    private final class_1299<?> type;
    private final class_5819 random = new class_5819(ThreadLocalRandom.current().nextLong());
    private volatile UUID uuid = UUID.randomUUID();
    private volatile class_1937 world;
    private volatile double x, y, z;
    private volatile float yaw, pitch;
    private volatile class_2561 customName;
    private volatile boolean removed;
    /**
     * Always null, so method_5765 always returns false and method_5854 always returns null; in
     * Minecraft an entity that rides another returns that vehicle from both.
     */
    private final class_1297 vehicle = null; // nothing in the host's world rides anything
    public int field_6012;

    protected class_1297(class_1299<?> type) {
        this.type = type;
    }

    public class_1299<?> method_5864() {
        return type;
    }

    public UUID method_5667() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public class_1937 method_37908() {
        return world;
    }

    public class_1937 method_5770() {
        return world;
    }

    public void setWorld(class_1937 world) {
        this.world = world;
    }

    public void setPosition(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public class_243 method_19538() {
        return new class_243(x, y, z);
    }

    public double method_23317() {
        return x;
    }

    public double method_23321() {
        return z;
    }

    public double method_23320() {
        return y + method_18381(method_18376());
    }

    public class_2338 method_24515() {
        return class_2338.method_49638(method_19538());
    }

    public int method_31478() {
        return (int) Math.floor(y);
    }

    public float getYaw() {
        return yaw;
    }

    public void setYaw(float yaw) {
        this.yaw = yaw;
    }

    public float getPitch() {
        return pitch;
    }

    public void method_36457(float pitch) {
        this.pitch = Math.max(-90f, Math.min(90f, pitch));
    }

    protected float getScale() {
        return 1f;
    }

    public class_238 method_5829() {
        double halfWidth = type.getWidth() * getScale() / 2.0;
        return new class_238(x - halfWidth, y, z - halfWidth, x + halfWidth, y + type.getHeight() * getScale(), z + halfWidth);
    }

    public float method_5751() {
        return type.getHeight() * getScale() * 0.85f;
    }

    public class_4050 method_18376() {
        return class_4050.STANDING;
    }

    public float method_18381(class_4050 pose) {
        return pose == class_4050.SLEEPING ? 0.2f : method_5751();
    }

    public double method_5858(class_1297 other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public class_2561 method_5797() {
        return customName;
    }

    public void setCustomName(class_2561 name) {
        this.customName = name;
    }

    public boolean method_16914() {
        return customName != null;
    }

    public class_2561 method_5477() {
        class_2561 name = customName;
        return name != null ? name : getDefaultName();
    }

    protected class_2561 getDefaultName() {
        return type.method_5897();
    }

    public class_5819 method_59922() {
        return random;
    }

    public boolean method_31481() {
        return removed;
    }

    public void method_31472() {
        removed = true;
    }

    public boolean method_5805() {
        return !removed;
    }

    public boolean method_5765() {
        return vehicle != null;
    }

    public class_1297 method_5854() {
        return vehicle;
    }

    public class_1542 method_5775(class_3218 world, class_1799 stack) {
        if (stack.method_7960()) return null;
        class_1542 item = new class_1542(x, y, z, stack.method_7972());
        world.addEntity(item);
        return item;
    }

    public void tick() {
        field_6012++;
    }
}
