// Stand-in for Minecraft's MobEntity (class_1308): goal selector, navigation and look control, ticked unless AI is disabled.
package net.minecraft;

public abstract class class_1308 extends class_1309 {
    public final class_1355 goalSelector = new class_1355();
    private final class_1408 navigation = new class_1408(this);
    private final class_1333 lookControl = new class_1333(this);
    private volatile boolean aiDisabled;
    private volatile class_2338 home;

    protected class_1308(class_1299<?> type) {
        super(type);
    }

    public class_1408 method_5942() {
        return navigation;
    }

    public class_1333 method_5988() {
        return lookControl;
    }

    public void method_5977(boolean aiDisabled) {
        this.aiDisabled = aiDisabled;
    }

    public boolean isAiDisabled() {
        return aiDisabled;
    }

    public class_2338 getHome() {
        return home;
    }

    public void setHome(class_2338 home) {
        this.home = home;
    }

    @Override
    public void tick() {
        super.tick();
        if (!aiDisabled) {
            goalSelector.tick();
            navigation.tick();
            lookControl.method_6231();
        }
    }
}
