// Stand-in for Minecraft's WorldProperties (class_5217): the level properties a world reports (hardcore comes from the save).
package net.minecraft;

public final class class_5217 {
    private final class_3218 world;

    class_5217(class_3218 world) {
        this.world = world;
    }

    public boolean method_152() {
        return world.method_8503().method_27728().method_152();
    }
}
