// Stand-in for Cloth Config's ConfigCategory: a titled tab of a config screen holding its entries in order.
package me.shedaniel.clothconfig2.api;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.class_2561;

public class ConfigCategory {
    private final class_2561 title;
    private final List<AbstractConfigListEntry<?>> entries = new CopyOnWriteArrayList<>();

    ConfigCategory(class_2561 title) {
        this.title = title;
    }

    public ConfigCategory addEntry(AbstractConfigListEntry<?> entry) {
        entries.add(entry);
        return this;
    }

    public class_2561 getCategoryKey() {
        return title;
    }

    public List<AbstractConfigListEntry<?>> getEntries() {
        return List.copyOf(entries);
    }
}
