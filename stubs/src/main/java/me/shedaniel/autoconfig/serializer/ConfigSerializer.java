// Stand-in for AutoConfig's ConfigSerializer: reads and writes one config object, and makes its defaults.
package me.shedaniel.autoconfig.serializer;

import java.io.IOException;

import me.shedaniel.autoconfig.ConfigData;
import me.shedaniel.autoconfig.annotation.Config;

public interface ConfigSerializer<T extends ConfigData> {
    void serialize(T config) throws IOException;

    /** The stored config, or the defaults when nothing is stored; throws when what is stored cannot be read. */
    T deserialize() throws IOException;

    T createDefault();

    @FunctionalInterface
    interface Factory<T extends ConfigData> {
        ConfigSerializer<T> create(Config definition, Class<T> configClass);
    }
}
