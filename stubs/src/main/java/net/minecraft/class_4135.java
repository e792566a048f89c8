// Stand-in for Minecraft's PrioritizedGoal (class_4135): a goal in a selector with its priority and running flag.
package net.minecraft;

public final class class_4135 {
    private final int priority;
    private final class_1352 goal;
    private volatile boolean running;

    class_4135(int priority, class_1352 goal) {
        this.priority = priority;
        this.goal = goal;
    }

    public class_1352 method_19058() {
        return goal;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isRunning() {
        return running;
    }

    void setRunning(boolean running) {
        this.running = running;
    }
}
