package elnenex.sv.mixin;

import net.minecraft.class_1268;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1542;
import net.minecraft.class_1646;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import elnenex.sv.config.ModConfigManager;

// Un mixin permet de modifier ou d'étendre le comportement d'une classe existante du jeu (ici VillagerEntity) sans modifier directement son code source.
// Cela injecte ou modifie le bytecode de la classe cible au chargement du jeu grâce à la bibliothèque Mixin.
// La classe VillagerMixin est un mixin qui modifie le comportement des villageois existants pour ajouter des fonctionnalités personnalisées.

@Mixin(class_1646.class) // Injecte dans la classe VillagerEntity
public abstract class VillagerMixin {

    /**
     * Each villager gets its own copy of this field. Empty means no gift, and any non-empty value
     * is put back in the villager's hand every tick.
     */
    @Unique
    private class_1799 forcedStack = class_1799.field_8037; // Stack d’item à tenir en main (cadeau donné par un joueur)

    // À chaque tick du villageois, on vérifie s’il doit ramasser un item au sol et si on doit le forcer dans sa main
    @Inject(method = "tick", at = @At("HEAD"))
    private void tickItemPickup(CallbackInfo info) {
        class_1646 villager = (class_1646) (Object) this;
        class_1937 world = villager.method_37908();

        // Vérifie si le mod est activé dans la config, sinon on ne fait rien
        if (!ModConfigManager.getConfig().enableMod || !ModConfigManager.getConfig().enableGifts) return;

        if (world.method_8608()) return;

        // Cherche les items jetés à proximité et déclenche leur ramassage si conditions remplies
        world.method_8390(
                class_1542.class,
                villager.method_5829().method_1014(2.0),
                item -> {
                    // findFirst takes at most one item per tick, so several gifts are handled over
                    // several ticks, each one replacing the last.
                    class_1297 thrower = item.method_24921();
                    boolean isFromPlayer = thrower instanceof class_3222;
                    // Only items whose field_6012 is below 200 qualify. Older items on the ground
                    // are left alone.
                    boolean justThrown = item.field_6012 < 200;
                    return isFromPlayer && justThrown && !item.method_6977() && item.method_5805();
                }
        ).stream().findFirst().ifPresent(itemEntity -> pickUpNewItem(villager, itemEntity));

        // Si un item est contraint à rester (ex: cadeau), on force sa position en main
        if (!forcedStack.method_7960() && !villager.method_6047().equals(forcedStack)) {
            // This is re-applied whenever the main hand no longer equals the gift, so the gift
            // comes back after other logic swaps the held item.
            villager.method_6122(class_1268.field_5808, forcedStack);
        }
    }

    // Méthode utilitaire pour ramasser un item et le stocker comme stack persistante
    @Unique
    private void pickUpNewItem(class_1646 villager, class_1542 itemEntity) {
        // The old gift is dropped before forcedStack is overwritten. Otherwise it would be lost.
        if (!forcedStack.method_7960()) villager.method_5775((class_3218) villager.method_37908(), forcedStack); // le cadeau précédent tombe au sol
        forcedStack = itemEntity.method_6983().method_7972();
        villager.method_6122(class_1268.field_5808, forcedStack);
        itemEntity.method_31472();
    }

    // Appelé quand le villageois meurt
    @Inject(method = "onDeath", at = @At("TAIL"))
    private void onDeathInject(class_1282 damageSource, CallbackInfo ci) {
        class_1646 villager = (class_1646) (Object) this;

        // Because this runs at TAIL, the gift drops after the rest of onDeath has run.
        if (!forcedStack.method_7960()) {
            class_1937 world = villager.method_37908();
            if (world instanceof class_3218 serverWorld) {
                class_1542 dropped = villager.method_5775(serverWorld, forcedStack);
                if (dropped != null) {
                    dropped.method_6982(0); // Permet au joueur de le ramasser tout de suite
                }
            }
            // The gift is cleared even when the world is not a class_3218 and nothing dropped, so
            // a later call can never drop the same gift twice.
            forcedStack = class_1799.field_8037;
        }
    }
}
