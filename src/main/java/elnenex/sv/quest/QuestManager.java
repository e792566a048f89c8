package elnenex.sv.quest;

import java.util.List;
import java.util.Random;

import net.minecraft.class_1792;
import net.minecraft.class_2960;
import net.minecraft.class_3852;
import net.minecraft.class_5321;
import net.minecraft.class_7923;

/**
 * This is a static-only helper. The private constructor blocks instances, and every method shares
 * one random source.
 */
public final class QuestManager {

    // ---------- Réglages simples (tu peux les ajuster) ----------
    private static final int RARE_MAX   = 8;   // rarity <= 8  = vraiment rare
    private static final int MED_MIN    = 8;   // 9..18 = intermédiaire
    private static final int MED_MAX    = 16;
    /**
     * The common range is COM_MIN + nextInt(20), giving 19..38 items before the stack-size cap.
     */
    private static final int COM_MIN    = 19;  // >= 19 = courant (ça couvre "grands nombres")
    private static final int COM_MAX    = 38;
    /**
     * These thresholds pick the reward tier: rarity 8 or less is HARD, 9..18 is MEDIUM, and 19 or
     * more is EASY.
     */
    private static final int RARE_TH    = 8;   // seuil "rare" pour la TÂCHE
    private static final int MED_TH     = 18;  // seuil "moyen" pour la TÂCHE
    /**
     * This is tested as nextDouble() < 0.20, so about one quest in five gets its tier raised by
     * one step.
     */
    private static final double LUCKY   = 0.20;// chance de JACKPOT récompense (1 palier au-dessus)

    /**
     * The generator is unseeded, so results differ on every run and cannot be replayed.
     */
    private static final Random RNG = new Random();

    /**
     * Génère une quête aléatoire pondérée par la rareté.
     * - Tâches "rares": n’arrivent pas trop souvent (poids faible).
     * - Quantités: petites si rare, grandes si commun, mais toujours ≤ stack max.
     * - Récompenses: basées sur les profs, meilleures si la tâche est rare, avec une chance de +1 tier.
     */

    public static Quest generateRandomQuest(class_5321<class_3852> profKey) {
        // 1) Tâche pondérée (les rares ont moins de chances de sortir)
        QuestTaskRegistry.Task task = pickWeightedTask(profKey);
        if (task == null) throw new IllegalStateException("No quest tasks for profession " + profKey.method_29177());

        // 2) Quantité dépendante de la rareté + cap par stack natif
        int rawAmount = stackSizeFromRarity(task.rarity());
        // For example, rarity 25 may roll 30, which becomes 16 if the item's method_7882 returns
        // 16.
        int finalAmount = capByMaxStack(task.itemId(), rawAmount);

        // 3) Tier de base pour la récompense selon la rareté de la TÂCHE
        QuestRewardRegistry.Tier tier = tierFromRarity(task.rarity());

        // 4) Jackpot de récompense (20%) : monte d’un palier
        if (RNG.nextDouble() < LUCKY) tier = upgradeTier(tier);

        // 5) Sélection de la récompense (évite le cas “même item que la tâche”)
        QuestRewardRegistry.Reward reward = null;
        // There are at most five draws. Null results are skipped, as are rewards that match the
        // task item once any {...} part is ignored.
        for (int i = 0; i < 5; i++) {
            QuestRewardRegistry.Reward candidate = QuestRewardRegistry.randomReward(profKey, tier);
            if (candidate != null && !sameItem(task.itemId(), candidate.itemId())) {
                reward = candidate;
                break;
            }
        }
        // The fallback draws an EASY reward from GENERIC_KEY and is not compared with the task
        // item.
        if (reward == null) {
            // Fallback neutre si aucune récompense valide n’a été trouvée
            reward = QuestRewardRegistry.randomReward(GENERIC_KEY, QuestRewardRegistry.Tier.EASY);
            if (reward == null) throw new IllegalStateException("Failed to find a fallback quest reward.");
        }
        RewardData r = postProcess(reward);
        return new Quest(task.itemId(), finalAmount, r.id(), r.count());
    }

    /** Post-traitement des récompenses pour varier les quantités. */
    private record RewardData(String id, int count) {}

    private static RewardData postProcess(QuestRewardRegistry.Reward r) {
        String id = r.itemId();

        // Only whole ids match here, so an id with a {...} suffix falls through to the default
        // count of 1.
        return switch (id) {
            // Consommables/éch: quantités petites mais pas toujours 1
            case "minecraft:bread", "minecraft:cooked_beef", "minecraft:pumpkin_pie", "minecraft:cookie" -> {
                yield new RewardData(id, 2 + RNG.nextInt(4)); // 2..5
            }

            // Munitions diverses (flèches, torches…): tas “moyens”
            case "minecraft:arrow", "minecraft:spectral_arrow",
                  "minecraft:tipped_arrow", "minecraft:torch", "minecraft:stick" -> {
                yield new RewardData(id, 8 + RNG.nextInt(9)); // 8..16
            }

            // Brûlage xp: petits tas
            case "minecraft:experience_bottle" -> {
                yield new RewardData(id, 2 + RNG.nextInt(3)); // 2..4
            }

            // Ressources craftables: petits tas
            case "minecraft:string", "minecraft:bone", "minecraft:melon_slice", "minecraft:firework_rocket" -> {
                yield new RewardData(id, 4 + RNG.nextInt(5)); // 4..8
            }

            default -> new RewardData(id, 1);
        };
    }

    // ---------- Sélection de tâche & quantité ----------

    private static QuestTaskRegistry.Task pickWeightedTask(class_5321<class_3852> key) {
        List<QuestTaskRegistry.Task> pool = QuestTaskRegistry.getTasksForProfession(key);
        // If the generic pool is also empty, total becomes 0 and nextInt(0) throws
        // IllegalArgumentException.
        if (pool.isEmpty()) pool = QuestTaskRegistry.getTasksForProfession(GENERIC_KEY);

        // Each task weighs its rarity, but at least 1, so rarity 0 or below still has a chance.
        // For example, rarities 2, 10 and 30 give a total of 42: rolls 0..1 pick the first task,
        // 2..11 the second, and 12..41 the third.
        int total = pool.stream().mapToInt(t -> Math.max(1, t.rarity())).sum();
        int roll = RNG.nextInt(total);
        int acc = 0;
        for (QuestTaskRegistry.Task t : pool) {
            acc += Math.max(1, t.rarity());
            if (roll < acc) return t;
        }
        // The loop always returns before this line, because acc ends at total and roll is below
        // total.
        return pool.getFirst();
    }

    /** Rare -> 1..RARE_MAX, Médian -> MED_MIN..MED_MAX, Commun -> COM_MIN..COM_MAX */
    private static int stackSizeFromRarity(int rarity) {
        // Rarity 8 or less gives 1..8, rarity 9..18 gives 8..16, and anything above 18 gives
        // 19..38.
        if (rarity <= RARE_MAX) {
            return 1 + RNG.nextInt(RARE_MAX); // 1..8
        } else if (rarity <= MED_TH) {
            return MED_MIN + RNG.nextInt(MED_MAX - MED_MIN + 1); // 8..16
        } else {
            return COM_MIN + RNG.nextInt(COM_MAX - COM_MIN + 1); // 19..38
        }
    }

    private static int capByMaxStack(String itemId, int rawAmount) {
        class_2960 id = class_2960.method_60654(itemId);
        class_1792 item = class_7923.field_41178.method_63535(id);
        int max = item.method_7882(); // 64 en général; 1 pour outils, potions, etc.
        // Items whose max is 1 or less get a fresh 1..3 instead of the raw amount. For example, a
        // raw amount of 20 becomes 1, 2 or 3.
        if (max <= 1) return Math.min(rawAmount, 1 + RNG.nextInt(3)); // 1..3 au max
        return Math.min(rawAmount, max);
    }

    /** Compare l’item de tâche et l’item proposé, en ignorant les stacks NBT (ex: enchanted_book {...}). */
    private static boolean sameItem(String taskId, String rewardId) {
        // The id is cut at the first '{', so minecraft:enchanted_book{...} and
        // minecraft:enchanted_book compare equal.
        String t = taskId.contains("{") ? taskId.substring(0, taskId.indexOf('{')) : taskId;
        String r = rewardId.contains("{") ? rewardId.substring(0, rewardId.indexOf('{')) : rewardId;
        return t.equals(r);
    }

    // ---------- Tier de récompense en fonction de la rareté ----------

    private static QuestRewardRegistry.Tier tierFromRarity(int rarity) {
        if (rarity <= RARE_TH) return QuestRewardRegistry.Tier.HARD;   // rare -> meilleure récompense
        if (rarity <= MED_TH)  return QuestRewardRegistry.Tier.MEDIUM; // moyenne
        return QuestRewardRegistry.Tier.EASY;                          // commune
    }

    private static QuestRewardRegistry.Tier upgradeTier(QuestRewardRegistry.Tier t) {
        return switch (t) {
            case EASY -> QuestRewardRegistry.Tier.MEDIUM;
            case MEDIUM -> QuestRewardRegistry.Tier.HARD;
            // HARD has no higher tier, so it is returned unchanged.
            default -> t;
        };
    }

    private QuestManager() {}

    /**
     * Although declared last, this is set during class initialisation, before any static method
     * runs. orElse evaluates its argument eagerly, so the registry's first id is read even when
     * the minecraft:none lookup succeeds, and an empty registry would throw there.
     */
    private static final class_5321<class_3852> GENERIC_KEY =
            class_7923.field_41195
                    .method_29113(class_7923.field_41195.method_63535(class_2960.method_60655("minecraft", "none")))
                    .orElse(class_5321.method_29179(class_7923.field_41195.method_46765(),
                            class_7923.field_41195.method_10235().iterator().next()));
}
