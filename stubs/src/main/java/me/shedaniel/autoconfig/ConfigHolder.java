// Stand-in for AutoConfig's ConfigHolder: the loaded config object of one registered config class, and saving it.
package me.shedaniel.autoconfig;

import java.io.IOException;

import me.shedaniel.autoconfig.serializer.ConfigSerializer;

public class ConfigHolder<T extends ConfigData> {
    private final ConfigSerializer<T> serializer;
    private final T config;

    ConfigHolder(ConfigSerializer<T> serializer, T config) {
        this.serializer = serializer;
        this.config = config;
    }

    public T getConfig() {
        return config;
    }

    public void save() {
        try {
            serializer.serialize(config);
        } catch (IOException e) {
            System.err.println("[AutoConfig] Cannot save config " + config.getClass().getName() + ": " + e.getMessage());
        }
    }
}
