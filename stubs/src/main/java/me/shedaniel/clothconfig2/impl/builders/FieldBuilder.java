// Stand-in for Cloth Config's FieldBuilder: what the value entry builders share: label, starting value, default,
// tooltip and save consumer.
package me.shedaniel.clothconfig2.impl.builders;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.class_2561;

public abstract class FieldBuilder<T, SELF extends FieldBuilder<T, SELF>> {
    protected final class_2561 label;
    protected final T value;
    protected T defaultValue;
    protected Function<T, Optional<class_2561[]>> tooltip;
    protected Consumer<T> saveConsumer;

    protected FieldBuilder(class_2561 label, T value) {
        this.label = label;
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    private SELF self() {
        return (SELF) this;
    }

    /**
     * Cloth Config stores the default as a Supplier read when building; this stub stores the value
     * itself.
     */
    public SELF setDefaultValue(T defaultValue) {
        this.defaultValue = defaultValue;
        return self();
    }

    public SELF setTooltip(class_2561... lines) {
        Optional<class_2561[]> fixed = Optional.of(lines.clone());
        this.tooltip = v -> fixed;
        return self();
    }

    public SELF setSaveConsumer(Consumer<T> saveConsumer) {
        this.saveConsumer = saveConsumer;
        return self();
    }
}
