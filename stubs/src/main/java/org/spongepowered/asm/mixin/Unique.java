// Stand-in for Mixin's @Unique: marks a mixin field or method that is copied into the target as it is.
package org.spongepowered.asm.mixin;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Unique {
}
