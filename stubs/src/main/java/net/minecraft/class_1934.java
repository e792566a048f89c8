// Stand-in for Minecraft's GameMode (class_1934).
package net.minecraft;

public enum class_1934 {
    field_9215("survival"),
    CREATIVE("creative"),
    ADVENTURE("adventure"),
    SPECTATOR("spectator");

    private final String id;

    class_1934(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public class_2561 method_8383() {
        return class_2561.method_43471("gameMode." + id);
    }
}
