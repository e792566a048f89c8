// Stand-in for Minecraft's Language (class_2477): English strings from every assets/<ns>/lang/en_us.json on the classpath.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class class_2477 {
    private static volatile Map<String, String> strings;

    public static String translate(String key, String fallback) {
        // Missing keys fall back to the fallback, or to the key itself when fallback is null.
        String value = strings().get(key);
        if (value != null) return value;
        return fallback != null ? fallback : key;
    }

    private static Map<String, String> strings() {
        Map<String, String> loaded = strings;
        if (loaded == null) {
            synchronized (class_2477.class) {
                if (strings == null) strings = load();
                loaded = strings;
            }
        }
        return loaded;
    }

    /**
     * Reads only en_us.json, from the minecraft namespace and each fabric.mod.json id, whatever
     * language is selected; Minecraft's client loads the selected language from its resource
     * packs.
     */
    private static Map<String, String> load() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) loader = class_2477.class.getClassLoader();
        Set<String> namespaces = new LinkedHashSet<>();
        namespaces.add("minecraft");
        Map<String, String> map = new HashMap<>();
        try {
            for (URL url : Collections.list(loader.getResources("fabric.mod.json"))) {
                JsonObject mod = readJson(url);
                if (mod != null && mod.has("id")) namespaces.add(mod.get("id").getAsString());
            }
            for (String ns : namespaces) {
                for (URL url : Collections.list(loader.getResources("assets/" + ns + "/lang/en_us.json"))) {
                    JsonObject lang = readJson(url);
                    if (lang == null) continue;
                    for (Map.Entry<String, JsonElement> e : lang.entrySet()) map.putIfAbsent(e.getKey(), e.getValue().getAsString());
                }
            }
        } catch (IOException e) {
            System.err.println("[lang] could not read language files: " + e);
        }
        return map;
    }

    private static JsonObject readJson(URL url) {
        try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            JsonElement element = JsonParser.parseReader(reader);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (IOException | RuntimeException e) {
            System.err.println("[lang] skipping " + url + ": " + e.getMessage());
            return null;
        }
    }
}
