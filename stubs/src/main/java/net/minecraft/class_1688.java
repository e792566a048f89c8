// Stand-in for Minecraft's AbstractMinecartEntity (class_1688): only a vehicle type.
package net.minecraft;

public class class_1688 extends class_1297 {
    public class_1688() {
        super(class_1299.MINECART);
    }
}
