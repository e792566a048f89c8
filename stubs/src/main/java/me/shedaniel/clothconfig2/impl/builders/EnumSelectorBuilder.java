// Stand-in for Cloth Config's EnumSelectorBuilder: builds an entry choosing one constant of an enum, shown through
// the enum name provider (set with a constant's name, any case).
package me.shedaniel.clothconfig2.impl.builders;

import java.util.Arrays;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import net.minecraft.class_2561;

@SuppressWarnings("rawtypes")
public class EnumSelectorBuilder<E extends Enum<?>> extends FieldBuilder<E, EnumSelectorBuilder<E>> {
    private final Class<E> type;
    private Function<Enum, class_2561> nameProvider = e -> class_2561.method_43470(e.toString());

    public EnumSelectorBuilder(class_2561 label, Class<E> type, E value) {
        super(label, value);
        this.type = type;
    }

    public EnumSelectorBuilder<E> setEnumNameProvider(Function<Enum, class_2561> nameProvider) {
        this.nameProvider = nameProvider;
        return this;
    }

    public EnumSelectorBuilder<E> setTooltipSupplier(Function<E, Optional<class_2561[]>> tooltipSupplier) {
        this.tooltip = tooltipSupplier;
        return this;
    }

    public AbstractConfigListEntry<E> build() {
        Function<Enum, class_2561> names = nameProvider;
        return new AbstractConfigListEntry<>(label, value, defaultValue, tooltip, saveConsumer) {
            @Override
            protected E parse(String text) {
                for (E c : type.getEnumConstants()) {
                    if (c.name().equalsIgnoreCase(text.trim())) return c;
                }
                throw new IllegalArgumentException("'" + text + "' is not " + accepts());
            }

            @Override
            public String display(E v) {
                if (v == null) return "null";
                String shown = names.apply(v).getString();
                // Adds the constant's name in brackets when the shown name differs, whereas Cloth
                // Config shows only the provided name.
                return shown.equals(v.name()) ? shown : shown + " [" + v.name() + "]";
            }

            @Override
            public String accepts() {
                return "one of " + Arrays.stream(type.getEnumConstants()).map(Enum::name).collect(Collectors.joining(", "));
            }
        };
    }
}
