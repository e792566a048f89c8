// Stand-in for Minecraft's World (class_1937): what the mod asks of any world; class_3218 holds the state.
package net.minecraft;

import java.util.List;
import java.util.function.Predicate;

public abstract class class_1937 {
    public static final class_5321<class_1937> OVERWORLD = class_5321.method_29179(class_7924.WORLD, class_2960.method_60654("overworld"));

    public abstract <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate);

    public abstract class_2680 method_8320(class_2338 pos);

    public abstract boolean method_8608();

    public abstract class_5321<class_1937> method_27983();
}
