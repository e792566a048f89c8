// Stand-in for Cloth Config's config screen, in plain form: describe() lists the title, the categories and their
// entries numbered across the screen (label, value, what it takes, default, tooltip); set() edits an entry within
// its type and bounds; save() runs every entry's save consumer, then the saving runnable; close() returns to the parent.
package me.shedaniel.clothconfig2.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_437;

public class ClothConfigScreen extends class_437 {
    private final class_437 parent;
    private final List<ConfigCategory> categories;
    private final Runnable savingRunnable;

    public ClothConfigScreen(class_2561 title, class_437 parent, List<ConfigCategory> categories, Runnable savingRunnable) {
        super(title);
        this.parent = parent;
        this.categories = List.copyOf(categories);
        this.savingRunnable = savingRunnable;
    }

    public List<ConfigCategory> getCategories() {
        return categories;
    }

    /** Every entry, in screen order: entry number n is getEntries().get(n - 1). */
    public List<AbstractConfigListEntry<?>> getEntries() {
        List<AbstractConfigListEntry<?>> all = new ArrayList<>();
        for (ConfigCategory c : categories) all.addAll(c.getEntries());
        return all;
    }

    @Override
    public String describe() {
        StringBuilder sb = new StringBuilder("== ").append(getTitle().getString()).append(" ==");
        int n = 0;
        for (ConfigCategory c : categories) {
            sb.append("\n[").append(c.getCategoryKey().getString()).append(']');
            for (AbstractConfigListEntry<?> e : c.getEntries()) {
                sb.append("\n  ").append(++n).append(". ").append(e.getFieldName().getString());
                if (e.accepts() != null) {
                    sb.append(" = ").append(shown(e)).append("   (").append(e.accepts());
                    if (e.getDefaultValue() != null) sb.append("; default ").append(shownDefault(e));
                    sb.append(')');
                }
                e.getTooltip().ifPresent(lines -> {
                    for (class_2561 line : lines) sb.append("\n       ").append(line.getString());
                });
            }
        }
        return sb.toString();
    }

    private static <T> String shown(AbstractConfigListEntry<T> e) {
        return e.display(e.getValue());
    }

    private static <T> String shownDefault(AbstractConfigListEntry<T> e) {
        return e.display(e.getDefaultValue());
    }

    /**
     * Sets entry (its number, or its label in any case) to the value the text stands for. Returns what happened;
     * a refused entry or value changes nothing.
     */
    public String set(String entry, String text) {
        List<AbstractConfigListEntry<?>> all = getEntries();
        int number;
        try {
            number = Integer.parseInt(entry.trim());
        } catch (NumberFormatException notNumber) {
            List<Integer> found = IntStream.range(0, all.size())
                    .filter(i -> all.get(i).getFieldName().getString().trim().equalsIgnoreCase(entry.trim()))
                    .boxed().toList();
            if (found.isEmpty()) return "Refused: no entry is named '" + entry + "'";
            if (found.size() > 1) {
                return "Refused: '" + entry + "' names entries "
                        + found.stream().map(i -> String.valueOf(i + 1)).collect(Collectors.joining(", ")) + "; give the number";
            }
            number = found.get(0) + 1;
        }
        if (number < 1 || number > all.size()) return "Refused: no entry " + number + " (entries run from 1 to " + all.size() + ")";
        AbstractConfigListEntry<?> e = all.get(number - 1);
        String label = number + ". " + e.getFieldName().getString();
        if (e.accepts() == null) return "Refused: " + label + " is a text description and cannot be set";
        String before = shown(e);
        try {
            e.setValue(text);
        } catch (IllegalArgumentException refused) {
            return "Refused: " + label + ": " + refused.getMessage() + "; it stays " + before;
        }
        return label + ": " + before + " -> " + shown(e);
    }

    public void save() {
        for (AbstractConfigListEntry<?> e : getEntries()) e.save();
        if (savingRunnable != null) savingRunnable.run();
    }

    public void close() {
        class_310.method_1551().method_1507(parent);
    }
}
