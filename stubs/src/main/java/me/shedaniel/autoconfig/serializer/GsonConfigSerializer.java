// Stand-in for AutoConfig's GsonConfigSerializer: keeps a config as pretty-printed JSON in
// <config dir>/<@Config name>.json, read and written with Gson.
package me.shedaniel.autoconfig.serializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import me.shedaniel.autoconfig.ConfigData;
import me.shedaniel.autoconfig.annotation.Config;
import net.fabricmc.loader.api.FabricLoader;

public class GsonConfigSerializer<T extends ConfigData> implements ConfigSerializer<T> {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private final Config definition;
    private final Class<T> configClass;

    public GsonConfigSerializer(Config definition, Class<T> configClass) {
        this.definition = definition;
        this.configClass = configClass;
    }

    private Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve(definition.name() + ".json");
    }

    @Override
    public void serialize(T config) throws IOException {
        Path file = file();
        Files.createDirectories(file.getParent());
        try (Writer out = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
            GSON.toJson(config, out);
        }
    }

    @Override
    public T deserialize() throws IOException {
        Path file = file();
        if (!Files.exists(file)) return createDefault();
        try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            T config = GSON.fromJson(in, configClass);
            if (config == null) throw new IOException(file + " is empty");
            return config;
        } catch (JsonParseException e) {
            // AutoConfig's serializer reports such failures as its SerializationException, not as
            // an IOException.
            throw new IOException(file + " is not a valid " + configClass.getSimpleName() + ": " + e.getMessage(), e);
        }
    }

    @Override
    public T createDefault() {
        try {
            // Unlike AutoConfig, which makes the constructor accessible first, this fails on a
            // private no-argument constructor.
            return configClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create the defaults of " + configClass.getName(), e);
        }
    }
}
