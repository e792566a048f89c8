// Stand-in for Minecraft's BoatEntity (class_1690): only a vehicle type.
package net.minecraft;

public class class_1690 extends class_1297 {
    public class_1690() {
        super(class_1299.BOAT);
    }
}
