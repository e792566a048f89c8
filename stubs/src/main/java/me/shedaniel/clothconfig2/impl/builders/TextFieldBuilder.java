// Stand-in for Cloth Config's TextFieldBuilder: builds a free text entry (any string).
package me.shedaniel.clothconfig2.impl.builders;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import net.minecraft.class_2561;

public class TextFieldBuilder extends FieldBuilder<String, TextFieldBuilder> {
    public TextFieldBuilder(class_2561 label, String value) {
        super(label, value);
    }

    public AbstractConfigListEntry<String> build() {
        return new AbstractConfigListEntry<>(label, value, defaultValue, tooltip, saveConsumer) {
            @Override
            protected String parse(String text) {
                return text;
            }

            @Override
            public String display(String v) {
                return v == null ? "null" : "\"" + v + "\"";
            }

            @Override
            public String accepts() {
                return "any text";
            }
        };
    }
}
