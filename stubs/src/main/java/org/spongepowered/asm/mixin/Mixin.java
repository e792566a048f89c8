// Stand-in for Mixin's @Mixin: names the classes a mixin is woven into (read from the class file by the weaver).
package org.spongepowered.asm.mixin;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Mixin {
    Class<?>[] value();
}
