/*
 * Runs a hook after each return from the merchant's trade method, fetching the trading customer as
 * a server player.
 */
package elnenex.sv.mixin;

import net.minecraft.class_1914;
import net.minecraft.class_3222;
import net.minecraft.class_3988;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3988.class)
public abstract class MerchantMixin {

    /**
     * Casting this through Object reaches the merchant instance that the mixin is merged into.
     */
    @Inject(method = "trade", at = @At("RETURN"))
    private void onTrade(class_1914 offer, CallbackInfo ci) {
        // Get the MerchantEntity instance
        class_3988 merchantEntity = (class_3988) (Object) this;

        // Get the player that is trading with the villager
        class_3222 player = (class_3222) merchantEntity.method_8257();

    }
}
