// Stand-in for Mixin's @Inject: a handler the weaver calls from the named target methods at the given points.
package org.spongepowered.asm.mixin.injection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Inject {
    String[] method();

    At[] at();
}
