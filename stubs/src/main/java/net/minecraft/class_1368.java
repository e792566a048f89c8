// Stand-in for Minecraft's MoveThroughVillageGoal (class_1368): walks toward the nearest village within 64 blocks when farther than 32.
package net.minecraft;

import java.util.EnumSet;

/**
 * Heads for the nearest village structure found by a structure search, whereas Minecraft's goal
 * picks doors and points of interest inside a village.
 */
public class class_1368 extends class_1352 {
    private static final class_6862<class_3195> VILLAGE = class_6862.method_40092(class_7924.field_41246, class_2960.method_60654("village"));

    private final class_1308 mob;
    private final double speed;
    private class_2338 target;

    public class_1368(class_1308 mob, double speed) {
        this.mob = mob;
        this.speed = speed;
        method_6265(EnumSet.of(class_4134.field_18405));
    }

    private double squaredDistanceToTarget() {
        double dx = target.method_10263() + 0.5 - mob.method_23317(), dz = target.method_10260() + 0.5 - mob.method_23321();
        return dx * dx + dz * dz;
    }

    @Override
    public boolean method_6264() {
        if (!(mob.method_37908() instanceof class_3218 world)) return false;
        target = world.method_8487(VILLAGE, mob.method_24515(), 64, false);
        return target != null && squaredDistanceToTarget() > 32 * 32;
    }

    @Override
    public boolean method_6266() {
        return target != null && squaredDistanceToTarget() > 32 * 32;
    }

    @Override
    public void method_6269() {
        walk();
    }

    @Override
    public void method_6270() {
        mob.method_5942().method_6340();
        target = null;
    }

    @Override
    public void method_6268() {
        if (mob.method_5942().isIdle()) walk();
    }

    private void walk() {
        mob.method_5942().method_6337(target.method_10263() + 0.5, target.method_10264(), target.method_10260() + 0.5, speed);
    }
}
