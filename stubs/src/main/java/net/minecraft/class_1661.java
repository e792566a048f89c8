// Stand-in for Minecraft's PlayerInventory (class_1661): 36 slots and a selected hotbar slot.
package net.minecraft;

public class class_1661 {
    private final class_1799[] main = new class_1799[36];
    /**
     * Fixed at 0 with no setter, so the main hand is always slot 0; in Minecraft the selected
     * hotbar slot changes.
     */
    private final int selectedSlot = 0;

    public class_1661() {
        java.util.Arrays.fill(main, class_1799.field_8037);
    }

    public synchronized int method_5439() {
        // Returns 36; Minecraft's inventory size also counts the armor and offhand slots.
        return main.length;
    }

    public synchronized class_1799 method_5438(int slot) {
        return main[slot];
    }

    public synchronized void setStack(int slot, class_1799 stack) {
        main[slot] = stack == null ? class_1799.field_8037 : stack;
    }

    public synchronized int getSelectedSlot() {
        return selectedSlot;
    }

    public synchronized class_1799 getMainHandStack() {
        return main[selectedSlot];
    }

    public synchronized boolean method_7394(class_1799 stack) {
        if (stack.method_7960()) return false;
        int before = stack.method_7947();
        int max = stack.method_7909().method_7882();
        for (int i = 0; i < main.length && !stack.method_7960(); i++) {
            class_1799 s = main[i];
            if (!s.method_7960() && class_1799.method_7984(s, stack) && s.method_7947() < max) {
                int moved = Math.min(max - s.method_7947(), stack.method_7947());
                s.setCount(s.method_7947() + moved);
                stack.method_7934(moved);
            }
        }
        for (int i = 0; i < main.length && !stack.method_7960(); i++) {
            if (main[i].method_7960()) {
                int moved = Math.min(max, stack.method_7947());
                main[i] = new class_1799(stack.method_7909(), moved);
                stack.method_7934(moved);
            }
        }
        return stack.method_7947() < before;
    }
}
