// Stand-in for Minecraft's LivingEntity (class_1309): health, status effects, equipment, baby, sleeping and death.
package net.minecraft;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class class_1309 extends class_1297 {
    private final Map<class_6880<class_1291>, class_1293> effects = new ConcurrentHashMap<>();
    private final Map<class_1304, class_1799> equipment = Collections.synchronizedMap(new EnumMap<>(class_1304.class));
    private volatile float health = 20f;
    private volatile boolean baby;
    private volatile boolean sleeping;
    private volatile boolean dead;

    protected class_1309(class_1299<?> type) {
        super(type);
    }

    public float method_6032() {
        return health;
    }

    @Override
    public boolean method_5805() {
        // Also checks the dead flag that onDeath sets and nothing clears. Minecraft's LivingEntity
        // counts as alive whenever it is not removed and its health is above zero.
        return super.method_5805() && !dead && health > 0;
    }

    public void onDeath(class_1282 source) {
        dead = true;
        health = 0f;
        setSleeping(false);
    }

    public Collection<class_1293> method_6026() {
        return Collections.unmodifiableCollection(effects.values());
    }

    public boolean method_6092(class_1293 effect) {
        class_1293 old = effects.get(effect.method_5579());
        if (old != null && (old.method_5578() > effect.method_5578()
                || (old.method_5578() == effect.method_5578() && old.getDuration() >= effect.getDuration()))) {
            return false;
        }
        effects.put(effect.method_5579(), effect);
        return true;
    }

    public boolean method_6016(class_6880<class_1291> type) {
        return effects.remove(type) != null;
    }

    public class_1799 method_6118(class_1304 slot) {
        return equipment.getOrDefault(slot, class_1799.field_8037);
    }

    public void setEquippedStack(class_1304 slot, class_1799 stack) {
        equipment.put(slot, stack == null ? class_1799.field_8037 : stack);
    }

    public class_1799 method_6047() {
        return method_6118(class_1304.MAINHAND);
    }

    public class_1799 method_6079() {
        return method_6118(class_1304.OFFHAND);
    }

    public void method_6122(class_1268 hand, class_1799 stack) {
        setEquippedStack(hand == class_1268.field_5808 ? class_1304.MAINHAND : class_1304.OFFHAND, stack);
    }

    public boolean method_6109() {
        return baby;
    }

    public void setBaby(boolean baby) {
        this.baby = baby;
    }

    @Override
    protected float getScale() {
        return baby ? 0.5f : 1f;
    }

    public boolean method_6113() {
        return sleeping;
    }

    public void setSleeping(boolean sleeping) {
        this.sleeping = sleeping;
    }

    @Override
    public class_4050 method_18376() {
        return sleeping ? class_4050.SLEEPING : class_4050.STANDING;
    }

    @Override
    public void tick() {
        super.tick();
        effects.values().removeIf(effect -> !effect.tick());
    }
}
