/*
 * Catalogues the text-to-speech voices the program can pick from and selects one per speaker from
 * those switched on in the config's enabledVoices map, keyed by each profile's voiceName. Random
 * selection narrows the declared profiles by gender, enabled state and an optional exclusion set,
 * then picks deterministically from a UUID hash. Baby selection walks a fixed per-gender
 * preference list instead. Both return null when nothing qualifies, so callers must handle that.
 */
package elnenex.sv.tts;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import elnenex.sv.config.ModConfigManager;

public class VoiceRegistry {

    /**
     * Declaration order matters: getAllProfiles and getRandomEnabledVoice build their lists in
     * this order, so reordering or inserting constants changes which voice a given UUID receives.
     */
    public enum VoiceProfile {
        FLORIAN("Microsoft FlorianMultilingual Online", Gender.MALE, Language.MULTILINGUAL, true),
        ANDREW_MULTI("Microsoft AndrewMultilingual Online", Gender.MALE, Language.MULTILINGUAL, true),
        BRIAN_MULTI("Microsoft BrianMultilingual Online", Gender.MALE, Language.MULTILINGUAL, true),
        SERAPHINA("Microsoft SeraphinaMultilingual Online", Gender.FEMALE, Language.MULTILINGUAL, true),
        AVA_MULTI("Microsoft AvaMultilingual Online", Gender.FEMALE, Language.MULTILINGUAL, true),
        EMMA_MULTI("Microsoft EmmaMultilingual Online", Gender.FEMALE, Language.MULTILINGUAL, true),

        ANDREW("Microsoft Andrew Online", Gender.MALE, Language.ENGLISH, false),
        BRIAN("Microsoft Brian Online", Gender.MALE, Language.ENGLISH, false),
        ERIC("Microsoft Eric Online", Gender.MALE, Language.ENGLISH, false),
        GUY("Microsoft Guy Online", Gender.MALE, Language.ENGLISH, false),
        ROGER("Microsoft Roger Online", Gender.MALE, Language.ENGLISH, false),
        STEFFAN("Microsoft Steffan Online", Gender.MALE, Language.ENGLISH, false),
        CHRISTOPHER("Microsoft Christopher Online", Gender.MALE, Language.ENGLISH, false),

        ANA("Microsoft Ana Online", Gender.FEMALE, Language.ENGLISH, false),
        ARIA("Microsoft Aria Online", Gender.FEMALE, Language.ENGLISH, false),
        AVA("Microsoft Ava Online", Gender.FEMALE, Language.ENGLISH, false),
        EMMA("Microsoft Emma Online", Gender.FEMALE, Language.ENGLISH, false),
        MICHELLE("Microsoft Michelle Online", Gender.FEMALE, Language.ENGLISH, false),

        CONRAD("Microsoft Conrad Online", Gender.MALE, Language.GERMAN, false),
        KILLIAN("Microsoft Killian Online", Gender.MALE, Language.GERMAN, false),
        AMALA("Microsoft Amala Online", Gender.FEMALE, Language.GERMAN, false),
        KATJA("Microsoft Katja Online", Gender.FEMALE, Language.GERMAN, false);

        /**
         * Exact key looked up in the config's enabledVoices map and in exclusion sets; renaming it
         * detaches any stored setting for that voice.
         */
        public final String voiceName;
        public final Gender gender;
        public final Language language;
        /**
         * True only for the six MULTILINGUAL profiles.
         */
        public final boolean enabledByDefault;

        VoiceProfile(String voiceName, Gender gender, Language language, boolean enabledByDefault) {
            this.voiceName = voiceName;
            this.gender = gender;
            this.language = language; // Initialize language
            this.enabledByDefault = enabledByDefault;
        }
    }

    public enum Gender {
        MALE, FEMALE
    }

    public enum Language {
        ENGLISH,
        MULTILINGUAL,
        GERMAN
    }

    /**
     * The pick is stable: the same UUID and the same filtered list give the same voice. Example:
     * three enabled male voices and a hash of -7 give abs 7, and 7 % 3 = 1, so the second match in
     * declaration order is returned. A voice missing from enabledVoices counts as disabled, a null
     * exclude skips that filter, and seedSource must be non-null.
     */
    public static VoiceProfile getRandomEnabledVoice(Gender gender, UUID seedSource, Set<String> exclude) {
        List<VoiceProfile> enabledVoices = getAllProfiles().stream()
                .filter(v -> v.gender == gender)
                .filter(v -> ModConfigManager.getConfig().enabledVoices.getOrDefault(v.voiceName, false))
                .filter(v -> exclude == null || !exclude.contains(v.voiceName))
                .toList();

        if (enabledVoices.isEmpty()) return null;

        return enabledVoices.get(Math.abs(seedSource.hashCode()) % enabledVoices.size());
    }

    // Returns the first enabled baby-appropriate voice for the gender, or null if none is enabled
    public static VoiceProfile getPreferredBabyVoice(Gender gender) {
        List<String> preferredNames = switch (gender) {
            case MALE -> List.of(
                    "Microsoft BrianMultilingual Online",
                    "Microsoft Brian Online"
            );
            case FEMALE -> List.of(
                    "Microsoft Ana Online"
            );
        };

        // The outer loop follows the preference list, so with both male entries enabled
        // BrianMultilingual wins over Brian.
        for (String name : preferredNames) {
            for (VoiceProfile v : VoiceProfile.values()) {
                if (v.voiceName.equals(name) && ModConfigManager.getConfig().enabledVoices.getOrDefault(v.voiceName, false)) {
                    return v;
                }
            }
        }

        return null;
    }

    /**
     * Wraps a fresh values() array, giving a fixed-size list in declaration order whose add or
     * remove calls throw.
     */
    public static List<VoiceProfile> getAllProfiles() {
        return Arrays.asList(VoiceProfile.values());
    }
}
