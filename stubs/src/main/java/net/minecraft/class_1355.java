// Stand-in for Minecraft's GoalSelector (class_1355): runs goals by priority, a control held by one goal at a time.
package net.minecraft;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class class_1355 {
    private final Set<class_4135> goals = new CopyOnWriteArraySet<>();

    public void method_6277(int priority, class_1352 goal) {
        goals.add(new class_4135(priority, goal));
    }

    public Set<class_4135> method_35115() {
        return goals;
    }

    public void tick() {
        List<class_4135> sorted = new ArrayList<>(goals);
        sorted.sort(Comparator.comparingInt(class_4135::getPriority));
        EnumSet<class_1352.class_4134> held = EnumSet.noneOf(class_1352.class_4134.class);
        List<class_4135> run = new ArrayList<>();
        for (class_4135 pg : sorted) {
            class_1352 goal = pg.method_19058();
            boolean wants = pg.isRunning() ? goal.method_6266() : goal.method_6264();
            EnumSet<class_1352.class_4134> controls = goal.getControls();
            // Any goal earlier in the sort takes the control, so a running goal can lose it to one
            // of equal priority, and canStop is never asked. In Minecraft only a lower priority
            // number can replace a stoppable running goal.
            boolean free = controls.stream().noneMatch(held::contains);
            if (wants && free) {
                held.addAll(controls);
                run.add(pg);
            } else if (pg.isRunning()) {
                pg.setRunning(false);
                goal.method_6270();
            }
        }
        for (class_4135 pg : run) {
            if (!pg.isRunning() && goals.contains(pg)) {
                pg.setRunning(true);
                pg.method_19058().method_6269();
            }
        }
        for (class_4135 pg : run) {
            if (pg.isRunning() && goals.contains(pg)) pg.method_19058().method_6268();
        }
    }
}
