// Stand-in for AutoConfig's @ConfigEntry annotations: GUI hints on config fields (tooltip, bounds, collapsible object).
package me.shedaniel.autoconfig.annotation;

public interface ConfigEntry {
    @interface BoundedDiscrete {
        long min();

        long max();
    }

    interface Gui {
        @interface Tooltip {
        }

        @interface CollapsibleObject {
        }
    }
}
