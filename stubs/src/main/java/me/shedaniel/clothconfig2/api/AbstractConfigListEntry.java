// Stand-in for Cloth Config's AbstractConfigListEntry: one entry of a config screen: label, value being edited,
// default, tooltip, how values read and print, and the consumer that saving passes the value to.
package me.shedaniel.clothconfig2.api;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.class_2561;

public abstract class AbstractConfigListEntry<T> {
    private final class_2561 label;
    private final T defaultValue;
    private final Function<T, Optional<class_2561[]>> tooltip;
    private final Consumer<T> saveConsumer;
    private volatile T value;

    protected AbstractConfigListEntry(class_2561 label, T value, T defaultValue,
            Function<T, Optional<class_2561[]>> tooltip, Consumer<T> saveConsumer) {
        this.label = label;
        this.value = value;
        this.defaultValue = defaultValue;
        this.tooltip = tooltip;
        this.saveConsumer = saveConsumer;
    }

    /** The value that the text stands for; throws IllegalArgumentException saying why when it stands for none. */
    protected abstract T parse(String text);

    /** How a value shows on the screen. */
    public String display(T v) {
        return String.valueOf(v);
    }

    /** What one may type for this entry, e.g. "true or false"; null when the entry cannot be set. */
    public abstract String accepts();

    public class_2561 getFieldName() {
        return label;
    }

    public T getValue() {
        return value;
    }

    public T getDefaultValue() {
        return defaultValue;
    }

    public Optional<class_2561[]> getTooltip() {
        return tooltip == null ? Optional.empty() : tooltip.apply(value);
    }

    /** Sets the value from text; returns the new value, or throws IllegalArgumentException and changes nothing. */
    public T setValue(String text) {
        T parsed = parse(text);
        value = parsed;
        return parsed;
    }

    public void save() {
        if (saveConsumer != null) saveConsumer.accept(value);
    }
}
