// Stand-in for Cloth Config's IntSliderBuilder: builds a whole-number entry bounded by min..max.
package me.shedaniel.clothconfig2.impl.builders;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import net.minecraft.class_2561;

/**
 * Parses typed text and rejects numbers outside min..max, whereas Cloth Config shows a slider that
 * cannot leave that range.
 */
public class IntSliderBuilder extends FieldBuilder<Integer, IntSliderBuilder> {
    private final int min, max;

    public IntSliderBuilder(class_2561 label, int value, int min, int max) {
        super(label, value);
        this.min = min;
        this.max = max;
    }

    public AbstractConfigListEntry<Integer> build() {
        return new AbstractConfigListEntry<>(label, value, defaultValue, tooltip, saveConsumer) {
            @Override
            protected Integer parse(String text) {
                int v;
                try {
                    v = Integer.parseInt(text.trim());
                } catch (NumberFormatException e) {
                    throw new IllegalArgumentException("'" + text + "' is not " + accepts());
                }
                if (v < min || v > max) throw new IllegalArgumentException(v + " is outside " + min + " to " + max);
                return v;
            }

            @Override
            public String accepts() {
                return "a whole number from " + min + " to " + max;
            }
        };
    }
}
