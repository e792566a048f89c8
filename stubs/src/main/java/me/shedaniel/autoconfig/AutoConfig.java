// Stand-in for AutoConfig: registers config classes (loading each from its file, or writing the defaults there when
// there is none) and hands out their holders.
package me.shedaniel.autoconfig;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.shedaniel.autoconfig.annotation.Config;
import me.shedaniel.autoconfig.serializer.ConfigSerializer;

public final class AutoConfig {
    private static final Map<Class<?>, ConfigHolder<?>> HOLDERS = new ConcurrentHashMap<>();

    public static synchronized <T extends ConfigData> ConfigHolder<T> register(Class<T> configClass,
            ConfigSerializer.Factory<T> factory) {
        Config definition = configClass.getAnnotation(Config.class);
        if (definition == null) throw new IllegalArgumentException(configClass.getName() + " has no @Config annotation");
        if (HOLDERS.containsKey(configClass)) throw new IllegalStateException("Config " + configClass.getName() + " is already registered");
        ConfigSerializer<T> serializer = factory.create(definition, configClass);
        T config;
        boolean loaded;
        try {
            // Here a read failure is an IOException; AutoConfig itself catches its serializer's
            // SerializationException instead.
            config = serializer.deserialize();
            loaded = true;
        } catch (IOException e) {
            System.err.println("[AutoConfig] Cannot read config '" + definition.name() + "', using the defaults: " + e.getMessage());
            config = serializer.createDefault();
            loaded = false;
        }
        ConfigHolder<T> holder = new ConfigHolder<>(serializer, config);
        if (loaded) holder.save();
        HOLDERS.put(configClass, holder);
        return holder;
    }

    @SuppressWarnings("unchecked")
    public static <T extends ConfigData> ConfigHolder<T> getConfigHolder(Class<T> configClass) {
        ConfigHolder<?> holder = HOLDERS.get(configClass);
        if (holder == null) throw new IllegalStateException("Config " + configClass.getName() + " is not registered");
        return (ConfigHolder<T>) holder;
    }
}
