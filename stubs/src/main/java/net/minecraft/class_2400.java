// Stand-in for Minecraft's SimpleParticleType (class_2400): a particle kind with its name.
package net.minecraft;

public final class class_2400 {
    private final class_2960 id;

    public class_2400(class_2960 id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
