// Stand-in for Minecraft's DefaultedRegistry (class_7922): a registry that answers its default value for unknown ids.
package net.minecraft;

import java.util.function.Function;

public class class_7922<T> extends class_2378<T> {
    private final class_2960 defaultId;

    public class_7922(class_5321<? extends class_2378<T>> key, class_2960 defaultId, Function<class_2960, T> maker) {
        super(key, maker);
        this.defaultId = defaultId;
    }

    @Override
    public synchronized class_6880<T> getEntry(class_2960 id) {
        class_6880<T> entry = super.getEntry(id);
        return entry != null ? entry : super.getEntry(defaultId);
    }

    @Override
    public synchronized class_2960 method_10221(T value) {
        class_2960 id = super.method_10221(value);
        return id != null ? id : defaultId;
    }
}
