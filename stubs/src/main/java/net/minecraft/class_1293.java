// Stand-in for Minecraft's StatusEffectInstance (class_1293): an effect on an entity with duration and amplifier.
package net.minecraft;

public class class_1293 {
    private final class_6880<class_1291> type;
    private final int amplifier;
    private volatile int duration;

    /**
     * The ambient and showParticles arguments are dropped, whereas Minecraft keeps both on the
     * instance.
     */
    public class_1293(class_6880<class_1291> type, int duration, int amplifier, boolean ambient, boolean showParticles) {
        this.type = type;
        this.duration = duration;
        this.amplifier = amplifier;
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

    public synchronized boolean tick() {
        if (duration > 0) duration--;
        return duration != 0;
    }
}
