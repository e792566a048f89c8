// Stand-in for Minecraft's LookControl (class_1333): turns the mob's head toward a target, a limited angle per tick.
package net.minecraft;

public class class_1333 {
    private final class_1308 mob;
    private double x, y, z;
    private float maxYawChange, maxPitchChange;
    private int lookAtTimer;

    public class_1333(class_1308 mob) {
        this.mob = mob;
    }

    public synchronized void method_6226(class_1297 entity, float maxYawChange, float maxPitchChange) {
        lookAt(entity.method_23317(), entity.method_23320(), entity.method_23321(), maxYawChange, maxPitchChange);
    }

    public synchronized void method_20248(double x, double y, double z) {
        lookAt(x, y, z, 10f, 40f);
    }

    private void lookAt(double x, double y, double z, float maxYawChange, float maxPitchChange) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.maxYawChange = maxYawChange;
        this.maxPitchChange = maxPitchChange;
        this.lookAtTimer = 2;
    }

    public synchronized void method_6231() {
        if (lookAtTimer <= 0) return;
        lookAtTimer--;
        double dx = x - mob.method_23317(), dy = y - mob.method_23320(), dz = z - mob.method_23321();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        float yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90f;
        float pitch = (float) -Math.toDegrees(Math.atan2(dy, horizontal));
        // Turns the mob's whole yaw. Minecraft's LookControl turns only the head yaw, and once the
        // timer runs out it eases the head back toward the body, which this stub does not do.
        mob.setYaw(mob.getYaw() + clamp(wrap(yaw - mob.getYaw()), maxYawChange));
        mob.method_36457(mob.getPitch() + clamp(pitch - mob.getPitch(), maxPitchChange));
    }

    private static float wrap(float degrees) {
        float d = degrees % 360f;
        if (d >= 180f) d -= 360f;
        if (d < -180f) d += 360f;
        return d;
    }

    private static float clamp(float value, float max) {
        return Math.max(-max, Math.min(max, value));
    }
}
