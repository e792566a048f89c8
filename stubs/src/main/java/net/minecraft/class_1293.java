// Stand-in for Minecraft's StatusEffectInstance (class_1293): an effect on an entity with duration and amplifier.
package net.minecraft;

public class class_1293 {
    private final class_6880<class_1291> type;
    private final int amplifier;
    private final boolean ambient;
    private final boolean showParticles;
    private volatile int duration;

    public class_1293(class_6880<class_1291> type, int duration, int amplifier, boolean ambient, boolean showParticles) {
        this.type = type;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.showParticles = showParticles;
    }

    public class_6880<class_1291> method_5579() {
        return type;
    }

    public int method_5578() {
        return amplifier;
    }

    public int getDuration() {
        return duration;
    }

    public boolean isAmbient() {
        return ambient;
    }

    public boolean shouldShowParticles() {
        return showParticles;
    }

    public synchronized boolean tick() {
        if (duration > 0) duration--;
        return duration != 0;
    }

    @Override
    public String toString() {
        return type.comp_349().method_5567() + " x " + (amplifier + 1) + ", Duration: " + duration;
    }
}
