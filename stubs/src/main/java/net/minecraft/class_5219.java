// Stand-in for Minecraft's SaveProperties (class_5219): level name and hardcore flag of the save.
package net.minecraft;

public final class class_5219 {
    private final String levelName;
    private final boolean hardcore = false;

    public class_5219(String levelName) {
        this.levelName = levelName;
    }

    public String method_150() {
        return levelName;
    }

    public boolean method_152() {
        return hardcore;
    }
}
