// Stand-in for Minecraft's MatrixStack (class_4587): a stack of translate-and-scale transforms.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

public class class_4587 {
    private static final class Entry {
        /**
         * Keeps only translation and scale, with no rotation; Minecraft's MatrixStack holds full
         * position and normal matrices.
         */
        float tx, ty, tz, sx = 1, sy = 1, sz = 1;

        Entry copy() {
            Entry e = new Entry();
            e.tx = tx; e.ty = ty; e.tz = tz; e.sx = sx; e.sy = sy; e.sz = sz;
            return e;
        }
    }

    private final Deque<Entry> stack = new ArrayDeque<>();

    public class_4587() {
        stack.push(new Entry());
    }

    public void method_22903() {
        stack.push(stack.peek().copy());
    }

    public void method_22909() {
        if (stack.size() == 1) throw new IllegalStateException("Pose stack underflow");
        stack.pop();
    }

    public void method_46416(float x, float y, float z) {
        Entry e = stack.peek();
        e.tx += e.sx * x;
        e.ty += e.sy * y;
        e.tz += e.sz * z;
    }

    public void method_22905(float x, float y, float z) {
        Entry e = stack.peek();
        e.sx *= x;
        e.sy *= y;
        e.sz *= z;
    }

    public float transformX(float x) {
        Entry e = stack.peek();
        return e.tx + e.sx * x;
    }

    public float transformY(float y) {
        Entry e = stack.peek();
        return e.ty + e.sy * y;
    }

    public float getScaleX() {
        return stack.peek().sx;
    }
}
