// Stand-in for Fabric Loader's FabricLoader: the game and config directories, and the entrypoints that every
// fabric.mod.json on the classpath names, created by class name.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private volatile Path gameDir = Path.of("").toAbsolutePath();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getGameDir() {
        return gameDir;
    }

    /** Host only: where the game runs (--gameDir). */
    public void setGameDir(Path dir) {
        gameDir = dir.toAbsolutePath().normalize();
    }

    public Path getConfigDir() {
        Path dir = gameDir.resolve("config");
        try {
            Files.createDirectories(dir);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot create config directory " + dir, e);
        }
        return dir;
    }

    /** Creates, in classpath order, every class named under entrypoints.<key> of each fabric.mod.json. */
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) loader = FabricLoader.class.getClassLoader();
        List<T> result = new ArrayList<>();
        try {
            for (URL url : Collections.list(loader.getResources("fabric.mod.json"))) {
                JsonObject mod;
                try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    mod = JsonParser.parseReader(in).getAsJsonObject();
                }
                JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
                if (entrypoints == null || !entrypoints.has(key)) continue;
                for (JsonElement e : entrypoints.getAsJsonArray(key)) {
                    // Only the value of an object entry is read, whereas Fabric Loader also
                    // honours its adapter key.
                    String name = e.isJsonObject() ? e.getAsJsonObject().get("value").getAsString() : e.getAsString();
                    result.add(create(name, type, loader, url));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read fabric.mod.json files", e);
        }
        return result;
    }

    private static <T> T create(String name, Class<T> type, ClassLoader loader, URL from) {
        try {
            // Only a class name with a no-argument constructor works here, whereas Fabric Loader's
            // default adapter also resolves Class::field and Class::method values.
            return type.cast(Class.forName(name, true, loader).getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalStateException("Cannot create entrypoint " + name + " (" + type.getSimpleName() + ") named in " + from, e);
        }
    }
}
