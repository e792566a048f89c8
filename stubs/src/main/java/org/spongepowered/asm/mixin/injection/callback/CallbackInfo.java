// Stand-in for Mixin's CallbackInfo: passed to each @Inject handler; knows the name of the method injected into.
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfo {
    private final String name;

    public CallbackInfo(String name) {
        this.name = name;
    }

    public String getId() {
        return name;
    }
}
