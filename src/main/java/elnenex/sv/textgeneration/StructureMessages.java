/*
 * Holds a fixed table from readable structure names to structure tag keys in the "minecraft"
 * namespace, plus a set of names flagged as priority. Both collections are filled once at class
 * load through registerStructure and are read through two static accessors. Several display names
 * may point at the same tag.
 */
package elnenex.sv.textgeneration;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_2960;
import net.minecraft.class_3195;
import net.minecraft.class_6862;
import net.minecraft.class_7924;

public class StructureMessages {

    private static final Map<String, class_6862<class_3195>> STRUCTURE_TAGS = new HashMap<>();
    /**
     * Holds display names, not tag ids, so it is checked with the same strings used as keys in
     * STRUCTURE_TAGS.
     */
    private static final Set<String> PRIORITY_STRUCTURES = new HashSet<>();

    static {
        // Overworld
        registerStructure("village", "village", true); // Priority structure
        registerStructure("pillager outpost", "pillager_outpost", true); // Priority structure
        registerStructure("woodland mansion", "mansion");
        registerStructure("mineshaft", "mineshaft");
        registerStructure("ruined portal", "ruined_portal");
        registerStructure("stronghold", "stronghold");
        registerStructure("desert pyramid", "desert_pyramid");
        registerStructure("jungle temple", "jungle_pyramid");
        registerStructure("igloo", "igloo");
        registerStructure("buried treasure", "buried_treasure");

        // Ocean
        registerStructure("shipwreck", "shipwreck");
        registerStructure("warm ocean ruin", "ocean_ruin_warm");
        registerStructure("cold ocean ruin", "ocean_ruin_cold");

        registerStructure("trail ruins", "trail_ruins");
        registerStructure("bastion remnant", "bastion_remnant");

        // Nether
        registerStructure("nether fortress", "fortress");
        // Shares the tag created for "ruined portal", so anything iterating the map sees that tag
        // under two names.
        registerStructure("ruined portal (nether)", "ruined_portal"); // Same tag, unique name

        // End
        registerStructure("end city", "end_city");

        // Ocean Monument
        registerStructure("monument", "monument");

        // Deep Dark
        registerStructure("ancient city", "ancient_city");
    }

    /**
     * Shorthand for a non-priority entry.
     */
    private static void registerStructure(String displayName, String structureId) {
        registerStructure(displayName, structureId, false);
    }

    /**
     * Builds a tag key from the structure id under registry key class_7924.field_41246. A repeated
     * display name replaces the earlier tag, while a priority flag, once set, stays set.
     */
    private static void registerStructure(String displayName, String structureId, boolean isPriority) {
        class_2960 identifier = class_2960.method_60655("minecraft", structureId);
        class_6862<class_3195> structureTag = class_6862.method_40092(class_7924.field_41246, identifier);
        STRUCTURE_TAGS.put(displayName, structureTag);
        if (isPriority) {
            PRIORITY_STRUCTURES.add(displayName);
        }
    }

    /**
     * Exact, case-sensitive match against display names: "village" is priority but "Village" is
     * not.
     */
    public static boolean isPriorityStructure(String name) {
        return PRIORITY_STRUCTURES.contains(name);
    }

    /**
     * Returns the shared map itself, not a copy, so any change a caller makes alters the table for
     * everyone. Iteration order is that of HashMap, not registration order.
     */
    public static Map<String, class_6862<class_3195>> getStructureTags() {
        return STRUCTURE_TAGS;
    }
}
