// Stand-in for Minecraft's GameMode (class_1934).
package net.minecraft;

public enum class_1934 {
    field_9215("survival");

    private final String id;

    class_1934(String id) {
        this.id = id;
    }

    public class_2561 method_8383() {
        return class_2561.method_43471("gameMode." + id);
    }
}
