// Stand-in for Mixin's @Accessor: an interface method that the weaver makes return the named field of the target.
package org.spongepowered.asm.mixin.gen;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Accessor {
    String value();
}
