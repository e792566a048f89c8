/*
 * Runs repeating visual effects on villagers: hearts, one shared aura ring, speaking particles and
 * head nodding, each on its own single-thread scheduled executor. Each tick runs on that
 * executor's thread and reads the villager's position there. It then passes the particle spawn or
 * pitch change to world.method_8503().execute, so the world is changed only through that executor.
 * Each task checks villager.method_31481() first and stops its own scheduler once that returns
 * true. Per-villager executors are kept in maps so the stop methods can find them, and
 * stopAllEffects shuts everything down at once.
 */
package elnenex.sv.handlers;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.minecraft.class_1646;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;

import elnenex.sv.config.ModConfigManager;

public class VisualEffectsManager {
    // Schedulers for different effects
    private static ScheduledExecutorService auraScheduler;
    private static ScheduledExecutorService noddingScheduler;
    /**
     * Keyed by UUID, so a later call for the same villager finds and replaces the earlier
     * executor; the nodding map is keyed by the villager object and so depends on its equals and
     * hashCode.
     */
    private static final Map<UUID, ScheduledExecutorService> heartEffectSchedulers = new ConcurrentHashMap<>();
    private static final Map<UUID, ScheduledExecutorService> speakingSchedulers = new ConcurrentHashMap<>();
    private static final Map<class_1646, ScheduledExecutorService> noddingSchedulers = new ConcurrentHashMap<>();

    // Track the currently active aura villager
    private static class_1646 activeAuraVillager;

    /* ============================
       Unified Effect Management
       ============================ */
    public static void stopAllEffects() {
        // Executors are shut down before the maps are cleared, since the maps hold the only
        // references to threads that would otherwise keep running.
        heartEffectSchedulers.values().forEach(VisualEffectsManager::shutdownNow);
        speakingSchedulers.values().forEach(VisualEffectsManager::shutdownNow);
        noddingSchedulers.values().forEach(VisualEffectsManager::shutdownNow);
        shutdownNow(auraScheduler);
        shutdownNow(noddingScheduler);
        heartEffectSchedulers.clear();
        speakingSchedulers.clear();
        noddingSchedulers.clear();
        auraScheduler = null;
        noddingScheduler = null;
    }

    /* ============================
       Heart Particle Effects
       ============================ */
    public static void applyHeartEffect(class_1646 villager) {
        // The effect runs only when its own flag is on and disableVisualEffects is off; either
        // check alone blocks it.
        if (!ModConfigManager.getConfig().enableHeartEffects || ModConfigManager.getConfig().disableVisualEffects) {
            return;
        }

        UUID id = villager.method_5667();
        // Stopping first makes a repeated call restart the effect rather than leave a second
        // executor spawning hearts beside the new one.
        stopHeartEffect(villager);
        ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
        heartEffectSchedulers.put(id, scheduler);

        class_3218 world = (class_3218) villager.method_37908();
        double yOffset = 2.35;

        // Initial delay 0 gives an immediate burst, then three heart particles every 3 seconds at
        // 2.35 above the villager's position.
        scheduler.scheduleAtFixedRate(() -> {
            if (!villager.method_31481()) {
                class_243 pos = villager.method_19538();
                world.method_8503().execute(() -> world.method_65096(class_2398.field_11201,
                        pos.field_1352, pos.field_1351 + yOffset, pos.field_1350,
                        3, 0.0, 0.0, 0.0, 0.02));
            } else {
                stopHeartEffect(villager);
            }
        }, 0, 3, TimeUnit.SECONDS);
    }

    public static void stopHeartEffect(class_1646 villager) {
        shutdownNow(heartEffectSchedulers.remove(villager.method_5667()));
    }

    public static void stopAllHeartEffects() {
        heartEffectSchedulers.values().forEach(VisualEffectsManager::shutdownNow);
        heartEffectSchedulers.clear();
    }

    /* ============================
       Aura and Rotating Particles
       ============================ */
    public static void applyVillagerAura(class_1646 villager) {
        if (!ModConfigManager.getConfig().enableAuraEffects || ModConfigManager.getConfig().disableVisualEffects) {
            return;
        }

        // If another villager already has the aura, stop it
        if (activeAuraVillager != null && !activeAuraVillager.equals(villager)) {
            // Only one villager holds the aura at a time, so switching targets clears the previous
            // holder.
            stopVillagerAura(activeAuraVillager);
        }

        // Set the current villager as the active aura
        activeAuraVillager = villager;

        class_3218 world = (class_3218) villager.method_37908();

        // The aura executor is shared rather than per villager, so reapplying to the same villager
        // must shut the old one down first or two rings would spawn.
        shutdownNow(auraScheduler); // Restart the aura scheduler
        auraScheduler = Executors.newSingleThreadScheduledExecutor();

        auraScheduler.scheduleAtFixedRate(() -> {
            if (villager.method_31481()) {
                stopVillagerAura(villager);
                return;
            }
            class_243 pos = villager.method_19538();
            double radius = 0.5;
            // Spawn a ring of three particles around the villager
            for (int i = 0; i < 360; i += 120) {
                // i takes 0, 120 and 240, so with radius 0.5 the offsets are (0.5, 0), (-0.25,
                // 0.433) and (-0.25, -0.433), an even triangle 0.4 above the position, redrawn
                // every 500 ms.
                double angle = Math.toRadians(i);
                double xOffset = radius * Math.cos(angle);
                double zOffset = radius * Math.sin(angle);
                world.method_8503().execute(() -> world.method_65096(class_2398.field_11207,
                        pos.field_1352 + xOffset, pos.field_1351 + 0.4, pos.field_1350 + zOffset,
                        1, 0.0, 0.0, 0.0, 0.01));
            }
        }, 0, 500, TimeUnit.MILLISECONDS);
    }

    public static void stopVillagerAura(class_1646 villager) {
        // Acts only for the villager that currently holds the aura, so a late stop call for an
        // earlier villager leaves the new aura running.
        if (villager.equals(activeAuraVillager)) {
            shutdownNow(auraScheduler);
            activeAuraVillager = null;
            auraScheduler = null;
        }
    }

    /* ============================
       Head Nodding Effect
       ============================ */
    public static void startHeadNoddingEffect(class_1646 villager) {
        // Unlike hearts and speaking, a nod that is already running is left alone rather than
        // restarted.
        if (noddingSchedulers.containsKey(villager)) return;

        ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
        noddingSchedulers.put(villager, scheduler);

        class_3218 world = (class_3218) villager.method_37908();
        scheduler.scheduleAtFixedRate(() -> {
            if (!villager.method_31481()) {
                // Pitch swings between -5 and 5 on a sine of wall-clock time with a period of
                // 2π·300 ≈ 1885 ms, sampled every 50 ms; when currentTimeMillis/300 reaches π/2,
                // about 471 ms into a cycle, the pitch peaks at 5.
                float pitch = (float) Math.sin(System.currentTimeMillis() / 300.0) * 5F;
                world.method_8503().execute(() -> villager.method_36457(pitch));
            } else {
                stopHeadNoddingEffect(villager);
            }
        }, 0, 50, TimeUnit.MILLISECONDS);
    }

    public static void stopHeadNoddingEffect(class_1646 villager) {
        shutdownNow(noddingSchedulers.remove(villager));
    }

    public static void stopHeadNoddingEffect() {
        shutdownNow(noddingScheduler);
        noddingScheduler = null;
    }

    /* ============================
       Speaking Particle Effects
       ============================ */
    public static void startSpeakingEffect(class_1646 villager) {
        if (!ModConfigManager.getConfig().enableSpeakingEffects || ModConfigManager.getConfig().disableVisualEffects) {
            return;
        }

        UUID id = villager.method_5667();
        stopSpeakingEffect(villager);
        ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
        speakingSchedulers.put(id, scheduler);

        class_3218 world = (class_3218) villager.method_37908();

        // Every 200 ms one particle spawns 1.5 above the villager, with a spread of 0.5 on each
        // axis and speed 0.1.
        scheduler.scheduleAtFixedRate(() -> {
            if (!villager.method_31481()) {
                class_243 pos = villager.method_19538();
                world.method_8503().execute(() -> world.method_65096(class_2398.field_11224,
                        pos.field_1352, pos.field_1351 + 1.5, pos.field_1350,
                        1, 0.5, 0.5, 0.5, 0.1));
            } else {
                stopSpeakingEffect(villager);
            }
        }, 0, 200, TimeUnit.MILLISECONDS);
    }

    public static void stopSpeakingEffect(class_1646 villager) {
        shutdownNow(speakingSchedulers.remove(villager.method_5667()));
    }

    /**
     * Goes through startSpeakingEffect, so each trigger obeys the same config checks and replaces
     * any speaking executor already running.
     */
    public static void triggerSpeakEffect(class_1646 villager) {
        startSpeakingEffect(villager);
    }

    /* ============================
       Scheduler Shutdown Utility
       ============================ */
    private static void shutdownNow(ScheduledExecutorService scheduler) {
        // Accepting null lets callers pass map.remove results or unset fields directly, and
        // executors already shut down are skipped.
        if (scheduler != null && !scheduler.isShutdown()) {
            scheduler.shutdownNow();
        }
    }
}
