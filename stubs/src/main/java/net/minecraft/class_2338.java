// Stand-in for Minecraft's BlockPos (class_2338): an immutable integer block position.
package net.minecraft;

import java.util.stream.Stream;
import java.util.stream.StreamSupport;

public final class class_2338 {
    private final int x;
    private final int y;
    private final int z;

    public class_2338(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int method_10263() {
        return x;
    }

    public int method_10264() {
        return y;
    }

    public int method_10260() {
        return z;
    }

    public class_2338 method_10069(int dx, int dy, int dz) {
        return new class_2338(x + dx, y + dy, z + dz);
    }

    public class_2338 method_10074() {
        return new class_2338(x, y - 1, z);
    }

    public double method_10262(class_2338 other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public static class_2338 method_49638(class_243 pos) {
        return new class_2338((int) Math.floor(pos.field_1352), (int) Math.floor(pos.field_1351), (int) Math.floor(pos.field_1350));
    }

    public static Iterable<class_2338> method_10097(class_2338 a, class_2338 b) {
        int minX = Math.min(a.x, b.x), minY = Math.min(a.y, b.y), minZ = Math.min(a.z, b.z);
        int maxX = Math.max(a.x, b.x), maxY = Math.max(a.y, b.y), maxZ = Math.max(a.z, b.z);
        return () -> new java.util.Iterator<>() {
            private int cx = minX, cy = minY, cz = minZ;

            @Override
            public boolean hasNext() {
                return cy <= maxY;
            }

            @Override
            public class_2338 next() {
                if (!hasNext()) throw new java.util.NoSuchElementException();
                class_2338 pos = new class_2338(cx, cy, cz);
                // Advances x, then z, then y. Minecraft's iterate advances x, then y, then z, and
                // hands out one mutable position that callers must copy; this stub makes a new
                // position at each step.
                if (++cx > maxX) {
                    cx = minX;
                    if (++cz > maxZ) {
                        cz = minZ;
                        cy++;
                    }
                }
                return pos;
            }
        };
    }

    public static Stream<class_2338> method_20437(class_2338 a, class_2338 b) {
        return StreamSupport.stream(method_10097(a, b).spliterator(), false);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2338 p && p.x == x && p.y == y && p.z == z;
    }

    @Override
    public int hashCode() {
        return (y + z * 31) * 31 + x;
    }
}
