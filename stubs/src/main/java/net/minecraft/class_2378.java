// Stand-in for Minecraft's Registry (class_2378): ids to values and back; a registry may make values on first ask.
package net.minecraft;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;

public class class_2378<T> {
    private final class_5321<? extends class_2378<T>> key;
    private final Map<class_2960, class_6880<T>> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new IdentityHashMap<>();
    private final Function<class_2960, T> maker;

    public class_2378(class_5321<? extends class_2378<T>> key, Function<class_2960, T> maker) {
        this.key = key;
        this.maker = maker;
    }

    public synchronized T register(class_2960 id, T value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration of " + id + " in " + key.method_29177());
        byId.put(id, new class_6880<>(value, class_5321.method_29179(key, id)));
        ids.put(value, id);
        return value;
    }

    public synchronized class_6880<T> getEntry(class_2960 id) {
        class_6880<T> entry = byId.get(id);
        // Registers an unknown id on lookup when a maker was given; Minecraft's registries never
        // add entries on lookup.
        if (entry == null && maker != null) {
            register(id, maker.apply(id));
            entry = byId.get(id);
        }
        return entry;
    }

    public T method_63535(class_2960 id) {
        class_6880<T> entry = getEntry(id);
        return entry == null ? null : entry.comp_349();
    }

    public synchronized class_2960 method_10221(T value) {
        return ids.get(value);
    }

    public synchronized Optional<class_5321<T>> method_29113(T value) {
        class_2960 id = ids.get(value);
        return id == null ? Optional.empty() : Optional.of(class_5321.method_29179(key, id));
    }

    public synchronized Set<class_2960> method_10235() {
        return Collections.unmodifiableSet(new java.util.LinkedHashSet<>(byId.keySet()));
    }

    public class_5321<? extends class_2378<T>> method_46765() {
        return key;
    }
}
