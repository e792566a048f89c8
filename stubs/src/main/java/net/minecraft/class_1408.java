// Stand-in for Minecraft's EntityNavigation (class_1408): walks the mob straight toward a point or an entity.
package net.minecraft;

public class class_1408 {
    private final class_1308 mob;
    private class_1297 targetEntity;
    private class_243 target;
    private double speed;

    public class_1408(class_1308 mob) {
        this.mob = mob;
    }

    public synchronized boolean method_6335(class_1297 entity, double speed) {
        this.targetEntity = entity;
        this.target = null;
        this.speed = speed;
        // Always true, even when the target cannot be reached; Minecraft's navigation returns
        // false when it finds no path.
        return true;
    }

    public synchronized boolean method_6337(double x, double y, double z, double speed) {
        this.target = new class_243(x, y, z);
        this.targetEntity = null;
        this.speed = speed;
        return true;
    }

    public synchronized void method_6340() {
        target = null;
        targetEntity = null;
    }

    public synchronized boolean isIdle() {
        return target == null && targetEntity == null;
    }

    public synchronized void tick() {
        class_243 goal = targetEntity != null ? (targetEntity.method_31481() ? null : targetEntity.method_19538()) : target;
        if (goal == null) {
            method_6340();
            return;
        }
        class_243 pos = mob.method_19538();
        double dx = goal.field_1352 - pos.field_1352, dy = goal.field_1351 - pos.field_1351, dz = goal.field_1350 - pos.field_1350;
        double dist = Math.sqrt(dx * dx + dz * dz);
        if (dist <= 1.0) {
            method_6340();
            return;
        }
        double step = Math.min(speed * 0.25, dist - 0.5);
        // Moves in a straight line with no pathfinding, collision or gravity.
        mob.setPosition(pos.field_1352 + dx / dist * step, pos.field_1351 + dy * step / dist, pos.field_1350 + dz / dist * step);
        mob.setYaw((float) Math.toDegrees(Math.atan2(dz, dx)) - 90f);
    }
}
