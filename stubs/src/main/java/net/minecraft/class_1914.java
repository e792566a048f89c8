// Stand-in for Minecraft's TradeOffer (class_1914): what the player gives, what the villager sells, and how often it was used.
package net.minecraft;

public class class_1914 {
    private final class_1799 firstBuyItem;
    private final class_1799 sellItem;
    private volatile int uses;

    public class_1914(class_1799 firstBuyItem, class_1799 sellItem) {
        this.firstBuyItem = firstBuyItem;
        this.sellItem = sellItem;
    }

    public class_1799 method_8246() {
        return firstBuyItem;
    }

    public class_1799 method_8250() {
        return sellItem;
    }

    /**
     * No use limit here, unlike Minecraft's.
     */
    public synchronized void use() {
        uses++;
    }
}
