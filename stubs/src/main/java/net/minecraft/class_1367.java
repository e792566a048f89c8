// Stand-in for Minecraft's MoveToTargetPosGoal (class_1367): walks back home when farther than 16 blocks from it.
package net.minecraft;

import java.util.EnumSet;

/**
 * Minecraft's MoveToTargetPosGoal is abstract and searches blocks for a target that subclasses
 * define. This stub is concrete and only walks to the mob's home.
 */
public class class_1367 extends class_1352 {
    private final class_1308 mob;
    private final double speed;
    private int ticks;

    public class_1367(class_1308 mob, double speed) {
        this.mob = mob;
        this.speed = speed;
        method_6265(EnumSet.of(class_4134.field_18405));
    }

    private double squaredDistanceHome() {
        class_2338 home = mob.getHome();
        double dx = home.method_10263() + 0.5 - mob.method_23317(), dz = home.method_10260() + 0.5 - mob.method_23321();
        return dx * dx + dz * dz;
    }

    @Override
    public boolean method_6264() {
        if (mob.getHome() == null) {
            mob.setHome(mob.method_24515());
            return false;
        }
        return squaredDistanceHome() > 16 * 16;
    }

    @Override
    public boolean method_6266() {
        return squaredDistanceHome() > 2 * 2 && ticks < 1200;
    }

    @Override
    public void method_6269() {
        ticks = 0;
        walkHome();
    }

    @Override
    public void method_6270() {
        mob.method_5942().method_6340();
    }

    @Override
    public void method_6268() {
        ticks++;
        if (mob.method_5942().isIdle()) walkHome();
    }

    private void walkHome() {
        class_2338 home = mob.getHome();
        mob.method_5942().method_6337(home.method_10263() + 0.5, home.method_10264(), home.method_10260() + 0.5, speed);
    }
}
