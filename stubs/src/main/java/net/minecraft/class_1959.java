// Stand-in for Minecraft's Biome (class_1959): temperature and whether it rains (snow when cold).
package net.minecraft;

public final class class_1959 {
    private final float temperature;
    private final boolean precipitation;

    public class_1959(float temperature, boolean precipitation) {
        this.temperature = temperature;
        this.precipitation = precipitation;
    }

    public float method_8712() {
        return temperature;
    }

    public boolean method_48163() {
        return precipitation;
    }

    public class_1963 method_48162(class_2338 pos, int seaLevel) {
        if (!precipitation) return class_1963.field_9384;
        // Lowers the temperature linearly with height and adds no noise; Minecraft also adds a
        // noise offset per column and can apply the biome's temperature modifier.
        float t = temperature - Math.max(0, pos.method_10264() - seaLevel - 80) * 0.00125f;
        return t < 0.15f ? class_1963.field_9383 : class_1963.field_9382;
    }

    static class_2378<class_1959> createVanillaRegistry() {
        class_2378<class_1959> registry = new class_2378<>(class_7924.field_41236, null);
        // Only these biomes exist here, and the registry has no maker, so any other biome id gives
        // null.
        Object[][] biomes = {
                {"plains", 0.8f, true}, {"sunflower_plains", 0.8f, true}, {"forest", 0.7f, true}, {"birch_forest", 0.6f, true},
                {"dark_forest", 0.7f, true}, {"taiga", 0.25f, true}, {"snowy_plains", 0.0f, true}, {"snowy_taiga", -0.5f, true},
                {"desert", 2.0f, false}, {"savanna", 2.0f, false}, {"badlands", 2.0f, false}, {"jungle", 0.95f, true},
                {"swamp", 0.8f, true}, {"meadow", 0.5f, true}, {"beach", 0.8f, true}, {"river", 0.5f, true},
                {"ocean", 0.5f, true}, {"mushroom_fields", 0.9f, true}, {"cherry_grove", 0.5f, true}};
        for (Object[] b : biomes) {
            registry.register(class_2960.method_60654((String) b[0]), new class_1959((Float) b[1], (Boolean) b[2]));
        }
        return registry;
    }

    public enum class_1963 {
        field_9384,
        field_9382,
        field_9383
    }
}
