// Stand-in for Minecraft's ItemStack (class_1799): an item and a count; EMPTY is the empty stack.
package net.minecraft;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, 0);

    private final class_1792 item;
    private volatile int count;

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    /**
     * Returns the stored item even when the count is zero or less; Minecraft returns air for any
     * empty stack.
     */
    public class_1792 method_7909() {
        return item == null ? class_7923.field_41178.method_63535(class_2960.method_60654("air")) : item;
    }

    public boolean method_7960() {
        return this == field_8037 || item == null || count <= 0 || "air".equals(item.getId().method_12832());
    }

    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    public synchronized void setCount(int count) {
        if (this != field_8037) this.count = count;
    }

    public synchronized void method_7934(int amount) {
        setCount(count - amount);
    }

    public class_2561 method_7964() {
        return method_7909().method_63680();
    }

    public class_1799 method_7972() {
        return method_7960() ? field_8037 : new class_1799(item, count);
    }

    public static boolean method_7984(class_1799 a, class_1799 b) {
        return a.method_7909() == b.method_7909();
    }
}
