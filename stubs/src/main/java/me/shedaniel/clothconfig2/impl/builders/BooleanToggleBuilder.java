// Stand-in for Cloth Config's BooleanToggleBuilder: builds an on/off entry (set with true or false).
package me.shedaniel.clothconfig2.impl.builders;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import net.minecraft.class_2561;

public class BooleanToggleBuilder extends FieldBuilder<Boolean, BooleanToggleBuilder> {
    /**
     * Cloth Config's constructor also takes a reset button text; this takes only label and value.
     */
    public BooleanToggleBuilder(class_2561 label, boolean value) {
        super(label, value);
    }

    public AbstractConfigListEntry<Boolean> build() {
        return new AbstractConfigListEntry<>(label, value, defaultValue, tooltip, saveConsumer) {
            @Override
            protected Boolean parse(String text) {
                String t = text.trim();
                if (t.equalsIgnoreCase("true") || t.equalsIgnoreCase("false")) return Boolean.parseBoolean(t);
                throw new IllegalArgumentException("'" + text + "' is not " + accepts());
            }

            @Override
            public String accepts() {
                return "true or false";
            }
        };
    }
}
