/*
 * Makes a befriended villager walk after one player, and only while the friendship check passes,
 * the villager is awake and the player is farther than minDistance. Start sets a path to the
 * player and saves the villager's position. Each tick repaths when the player is beyond
 * maxDistance, halts inside minDistance and turns the villager to face the player. lastPosition
 * and stillTicks track horizontal progress, and after a long stall the villager is routed to a
 * random point near the player.
 */
package elnenex.sv.goals;

import java.util.EnumSet;

import net.minecraft.class_1352;
import net.minecraft.class_1646;
import net.minecraft.class_1657;
import net.minecraft.class_2338;
import net.minecraft.class_243;

import elnenex.sv.handlers.VillagerFriendshipManager;

public class FollowPlayerGoal extends class_1352 {
    private final class_1646 villager;
    private final class_1657 player;
    private final double speed;
    private final float minDistance;
    private final float maxDistance;

    private class_243 lastPosition = class_243.field_1353; // Vec3d.ZERO equivalent
    private int stillTicks = 0;

    public FollowPlayerGoal(class_1646 villager, class_1657 player, double speed, float minDistance, float maxDistance) {
        this.villager = villager;
        this.player = player;
        this.speed = speed;
        this.minDistance = minDistance;
        this.maxDistance = maxDistance;
        // Claims two control flags from the goal's control set while the goal runs.
        this.method_6265(EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406));
    }

    @Override
    public boolean method_6264() { // canStart()
        return VillagerFriendshipManager.isBefriended(villager)
                && !villager.method_6113() // isSleeping()
                && villager.method_5858(player) > this.minDistance * this.minDistance; // squaredDistanceTo
    }

    @Override
    public boolean method_6266() { // shouldContinue()
        // Reuses the start test, so the goal ends once the villager is no longer befriended, falls
        // asleep or comes within minDistance.
        return method_6264();
    }

    @Override
    public void method_6269() { // start()
        villager.method_5942().method_6335(player, this.speed); // getNavigation().startMovingTo()
        lastPosition = villager.method_19538();
        stillTicks = 0;
    }

    @Override
    public void method_6270() { // stop()
        villager.method_5942().method_6340(); // getNavigation().stop()
    }

    @Override
    public void method_6268() { // tick()
        double distanceSq = villager.method_5858(player);

        // Between the two radii the current path is left alone.
        if (distanceSq > this.maxDistance * this.maxDistance) {
            villager.method_5942().method_6335(player, this.speed);
        } else if (distanceSq < this.minDistance * this.minDistance) {
            villager.method_5942().method_6340(); // stop pathing when close
        }

        villager.method_5988().method_6226(player, 30.0F, 30.0F); // getLookControl().lookAt()

        class_243 currentPos = villager.method_19538(); // getPos()
        double dx = currentPos.field_1352 - lastPosition.field_1352;
        double dz = currentPos.field_1350 - lastPosition.field_1350;
        // Only X and Z count, so jumping or falling in place still reads as standing still.
        double movedDistance = Math.sqrt(dx * dx + dz * dz);

        // A move under 0.03 blocks counts as still, and lastPosition is not updated then, so slow
        // drift builds up against a fixed point: moving 0.02 per tick reaches 0.04 after two ticks
        // and resets the count.
        if (movedDistance < 0.03) {
            stillTicks++;
        } else {
            stillTicks = 0;
            lastPosition = currentPos;
        }

        // Twenty-five still ticks in a row trigger a replan.
        if (stillTicks >= 25) {
            System.out.println("\ud83d\udea8 Villager is stuck \u2014 replanning path.");

            // Each horizontal component is a random value shifted by -0.5 and scaled by 2.5; for a
            // value in [0,1) this gives -1.25 to 1.25 blocks around the player, with no vertical
            // offset.
            class_243 offset = new class_243(
                    (villager.method_59922().method_43058() - 0.5) * 2.5,
                    0,
                    (villager.method_59922().method_43058() - 0.5) * 2.5
            );

            class_243 newTarget = player.method_19538().method_1019(offset);
            class_2338 target = class_2338.method_49638(newTarget);

            villager.method_5942().method_6340();
            // Adding 0.5 on X and Z aims at the centre of the block that holds the offset point.
            villager.method_5942().method_6337(target.method_10263() + 0.5, target.method_10264(), target.method_10260() + 0.5, this.speed);

            // Resetting both the counter and the reference point gives the new path another 25
            // ticks before the next replan.
            stillTicks = 0;
            lastPosition = villager.method_19538();
        }
    }
}
