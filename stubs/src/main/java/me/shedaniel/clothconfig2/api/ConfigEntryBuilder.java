// Stand-in for Cloth Config's ConfigEntryBuilder: starts the builder of each kind of entry the screens use.
package me.shedaniel.clothconfig2.api;

import me.shedaniel.clothconfig2.impl.builders.BooleanToggleBuilder;
import me.shedaniel.clothconfig2.impl.builders.EnumSelectorBuilder;
import me.shedaniel.clothconfig2.impl.builders.IntSliderBuilder;
import me.shedaniel.clothconfig2.impl.builders.TextDescriptionBuilder;
import me.shedaniel.clothconfig2.impl.builders.TextFieldBuilder;
import net.minecraft.class_2561;

/**
 * In Cloth Config, ConfigEntryBuilder is an interface with a separate implementation class; in
 * this stub it is a plain concrete class.
 */
public class ConfigEntryBuilder {
    public BooleanToggleBuilder startBooleanToggle(class_2561 label, boolean value) {
        return new BooleanToggleBuilder(label, value);
    }

    public IntSliderBuilder startIntSlider(class_2561 label, int value, int min, int max) {
        return new IntSliderBuilder(label, value, min, max);
    }

    public <E extends Enum<?>> EnumSelectorBuilder<E> startEnumSelector(class_2561 label, Class<E> type, E value) {
        return new EnumSelectorBuilder<>(label, type, value);
    }

    public TextFieldBuilder startTextField(class_2561 label, String value) {
        return new TextFieldBuilder(label, value);
    }

    public TextDescriptionBuilder startTextDescription(class_2561 text) {
        return new TextDescriptionBuilder(text);
    }
}
