// Stand-in for Minecraft's Goal (class_1352): an AI behaviour that starts, ticks and stops, holding some controls.
package net.minecraft;

import java.util.EnumSet;

public abstract class class_1352 {
    private final EnumSet<class_4134> controls = EnumSet.noneOf(class_4134.class);

    public abstract boolean method_6264();

    public boolean method_6266() {
        return method_6264();
    }

    public abstract void method_6269();

    public abstract void method_6270();

    public abstract void method_6268();

    public void method_6265(EnumSet<class_4134> controls) {
        this.controls.clear();
        this.controls.addAll(controls);
    }

    public EnumSet<class_4134> getControls() {
        return EnumSet.copyOf(controls);
    }

    public enum class_4134 {
        field_18405,
        field_18406
    }
}
