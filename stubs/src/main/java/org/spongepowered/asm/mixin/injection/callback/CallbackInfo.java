// Stand-in for Mixin's CallbackInfo: the object passed to each @Inject handler (the mod's handlers only receive it).
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfo {
}
