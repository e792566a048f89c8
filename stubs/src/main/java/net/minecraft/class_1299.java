// Stand-in for Minecraft's EntityType (class_1299): the kind of an entity and its translated name.
package net.minecraft;

public final class class_1299<T extends class_1297> {
    public static final class_1299<class_1646> VILLAGER = new class_1299<>("villager", 0.6f, 1.95f);
    public static final class_1299<class_3222> PLAYER = new class_1299<>("player", 0.6f, 1.8f);
    public static final class_1299<class_1542> ITEM = new class_1299<>("item", 0.25f, 0.25f);
    public static final class_1299<class_1690> BOAT = new class_1299<>("oak_boat", 1.375f, 0.5625f);
    public static final class_1299<class_1688> MINECART = new class_1299<>("minecart", 0.98f, 0.7f);

    private final class_2960 id;
    private final float width;
    private final float height;

    private class_1299(String path, float width, float height) {
        this.id = class_2960.method_60654(path);
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public class_2561 method_5897() {
        return class_2561.method_43471("entity." + id.getNamespace() + "." + id.method_12832());
    }
}
