package elnenex.sv.mixin;

import net.minecraft.class_1308;
import net.minecraft.class_1355;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

// Un mixin permet de modifier ou d'étendre le comportement d'une classe existante du jeu (ici MobEntity) sans modifier directement son code source.
// Cela injecte ou modifie le bytecode de la classe cible au chargement du jeu grâce à la bibliothèque Mixin.
// La classe MobEntityAccessor est un accessor qui permet d'accéder à des champs privés ou protégés d'une classe du jeu.

@Mixin(class_1308.class)
public interface MobEntityAccessor {

    /**
     * Mixin generates this getter's body. The name must match the field in class_1308, or applying
     * the mixin fails when the game loads.
     */
    @Accessor("goalSelector")
    class_1355 getGoalSelector();  // Exposition de la méthode pour accéder au champ "goalSelector" privé dans MobEntity

}
