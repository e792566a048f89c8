// Stand-in for Cloth Config's ConfigBuilder: collects title, parent screen, categories and the saving runnable,
// then builds the config screen.
package me.shedaniel.clothconfig2.api;

import java.util.ArrayList;
import java.util.List;

import me.shedaniel.clothconfig2.gui.ClothConfigScreen;
import net.minecraft.class_2561;
import net.minecraft.class_437;

public class ConfigBuilder {
    private final List<ConfigCategory> categories = new ArrayList<>();
    private class_437 parent;
    private class_2561 title = class_2561.method_43471("text.cloth-config.config");
    private Runnable savingRunnable;

    public static ConfigBuilder create() {
        return new ConfigBuilder();
    }

    public ConfigBuilder setParentScreen(class_437 parent) {
        this.parent = parent;
        return this;
    }

    public ConfigBuilder setTitle(class_2561 title) {
        this.title = title;
        return this;
    }

    public ConfigBuilder setSavingRunnable(Runnable savingRunnable) {
        this.savingRunnable = savingRunnable;
        return this;
    }

    public ConfigEntryBuilder entryBuilder() {
        return new ConfigEntryBuilder();
    }

    /** The category whose title reads the same, made and added at the end when there is none yet. */
    public ConfigCategory getOrCreateCategory(class_2561 categoryTitle) {
        for (ConfigCategory c : categories) {
            if (c.getCategoryKey().getString().equals(categoryTitle.getString())) return c;
        }
        ConfigCategory c = new ConfigCategory(categoryTitle);
        categories.add(c);
        return c;
    }

    public ClothConfigScreen build() {
        return new ClothConfigScreen(title, parent, categories, savingRunnable);
    }
}
