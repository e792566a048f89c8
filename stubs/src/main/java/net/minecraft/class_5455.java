// Stand-in for Minecraft's DynamicRegistryManager (class_5455): the server's registries looked up by key (here: biomes).
package net.minecraft;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

public interface class_5455 {
    <E> Optional<class_2378<E>> method_46759(class_5321<? extends class_2378<? extends E>> key);

    final class class_6890 implements class_5455 {
        private final Map<class_5321<?>, class_2378<?>> registries = new ConcurrentHashMap<>();

        public class_6890() {
            add(class_1959.createVanillaRegistry());
        }

        public void add(class_2378<?> registry) {
            registries.put(registry.method_46765(), registry);
        }

        @Override
        @SuppressWarnings("unchecked")
        public <E> Optional<class_2378<E>> method_46759(class_5321<? extends class_2378<? extends E>> key) {
            return Optional.ofNullable((class_2378<E>) registries.get(key));
        }
    }
}
