// Stand-in for Minecraft's DamageSource (class_1282): what killed an entity, by damage type name.
package net.minecraft;

public final class class_1282 {
    private final String type;

    public class_1282(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "DamageSource{" + type + "}";
    }
}
