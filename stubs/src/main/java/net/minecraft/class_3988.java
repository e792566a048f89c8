// Stand-in for Minecraft's MerchantEntity (class_3988): trade offers, the trading customer and trade().
package net.minecraft;

public abstract class class_3988 extends class_1308 {
    private final class_1916 offers = new class_1916();
    private volatile class_1657 customer;

    protected class_3988(class_1299<?> type) {
        super(type);
    }

    public class_1916 method_8264() {
        return offers;
    }

    public class_1657 method_8257() {
        return customer;
    }

    public void setCustomer(class_1657 customer) {
        this.customer = customer;
    }

    public void trade(class_1914 offer) {
        offer.use();
    }
}
