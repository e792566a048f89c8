// Stand-in for Mixin's @At: the injection point of an @Inject ("HEAD", "TAIL" or "RETURN").
package org.spongepowered.asm.mixin.injection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface At {
    String value();
}
