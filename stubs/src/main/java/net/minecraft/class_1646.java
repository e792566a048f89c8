// Stand-in for Minecraft's VillagerEntity (class_1646): villager data with profession, reputation per player, vanilla goals.
package net.minecraft;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class class_1646 extends class_3988 {
    private final Map<UUID, Integer> reputation = new ConcurrentHashMap<>();
    private volatile class_3850 villagerData = new class_3850(class_7923.field_41195.getEntry(class_2960.method_60654("none")));

    public class_1646() {
        super(class_1299.VILLAGER);
        // Minecraft's villager drives its behaviour through its brain, not through goals like
        // these four.
        goalSelector.method_6277(4, new class_1367(this, 0.6));
        goalSelector.method_6277(5, new class_1368(this, 0.6));
        goalSelector.method_6277(9, new class_1361(this, class_1657.class, 8.0f));
        goalSelector.method_6277(10, new class_1379(this, 0.6));
    }

    public class_3850 method_7231() {
        return villagerData;
    }

    public void setProfession(String professionId) {
        villagerData = new class_3850(class_7923.field_41195.getEntry(class_2960.method_60654(professionId)));
    }

    public int method_20594(class_1657 player) {
        return reputation.getOrDefault(player.method_5667(), 0);
    }

    public void setReputation(UUID player, int value) {
        reputation.put(player, value);
    }

    @Override
    protected class_2561 getDefaultName() {
        class_2960 prof = villagerData.comp_3521().method_40230().map(class_5321::method_29177).orElse(class_2960.method_60654("none"));
        return class_2561.method_43471("entity.minecraft.villager." + prof.method_12832());
    }

    @Override
    public void tick() {
        super.tick();
        class_1657 customer = method_8257();
        if (customer != null && (!customer.method_5805() || customer.method_5858(this) > 16 * 16)) setCustomer(null);
    }

    @Override
    public void onDeath(class_1282 source) {
        super.onDeath(source);
        setCustomer(null);
    }
}
