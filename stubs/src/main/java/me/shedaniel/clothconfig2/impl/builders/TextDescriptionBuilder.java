// Stand-in for Cloth Config's TextDescriptionBuilder: builds a line of text on the screen (no value; cannot be set).
package me.shedaniel.clothconfig2.impl.builders;

import java.util.Optional;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import net.minecraft.class_2561;

/**
 * Builds an entry that uses the text itself as its value and default, unlike Cloth Config, whose
 * text entry holds no value.
 */
public class TextDescriptionBuilder {
    private final class_2561 text;
    private Optional<class_2561[]> tooltip = Optional.empty();

    public TextDescriptionBuilder(class_2561 text) {
        this.text = text;
    }

    public TextDescriptionBuilder setTooltip(class_2561... lines) {
        tooltip = Optional.of(lines.clone());
        return this;
    }

    public AbstractConfigListEntry<class_2561> build() {
        Optional<class_2561[]> lines = tooltip;
        return new AbstractConfigListEntry<>(text, text, text, v -> lines, null) {
            @Override
            protected class_2561 parse(String input) {
                throw new IllegalArgumentException("a text description cannot be set");
            }

            @Override
            public String accepts() {
                return null;
            }
        };
    }
}
