// Stand-in for Minecraft's WanderAroundGoal (class_1379): now and then walks to a random point within 10 blocks of home.
package net.minecraft;

import java.util.EnumSet;

public class class_1379 extends class_1352 {
    private final class_1308 mob;
    private final double speed;
    private double targetX, targetY, targetZ;
    private int ticks;

    public class_1379(class_1308 mob, double speed) {
        this.mob = mob;
        this.speed = speed;
        method_6265(EnumSet.of(class_4134.field_18405));
    }

    @Override
    public boolean method_6264() {
        class_5819 random = mob.method_59922();
        if (random.nextInt(120) != 0) return false;
        class_2338 home = mob.getHome();
        // Centres on the home when one is set and keeps the mob's Y. Minecraft's WanderAroundGoal
        // picks a reachable spot around the mob's own position, with a vertical range.
        double cx = home != null ? home.method_10263() + 0.5 : mob.method_23317();
        double cz = home != null ? home.method_10260() + 0.5 : mob.method_23321();
        targetX = cx + (random.method_43058() * 2 - 1) * 10;
        targetZ = cz + (random.method_43058() * 2 - 1) * 10;
        targetY = mob.method_19538().field_1351;
        return true;
    }

    @Override
    public boolean method_6266() {
        return !mob.method_5942().isIdle() && ticks < 200;
    }

    @Override
    public void method_6269() {
        ticks = 0;
        mob.method_5942().method_6337(targetX, targetY, targetZ, speed);
    }

    @Override
    public void method_6270() {
        mob.method_5942().method_6340();
    }

    @Override
    public void method_6268() {
        ticks++;
    }
}
