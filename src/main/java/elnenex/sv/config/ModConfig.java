package elnenex.sv.config;

import java.util.HashMap;
import java.util.Map;

import me.shedaniel.autoconfig.ConfigData;
import me.shedaniel.autoconfig.annotation.Config;
import me.shedaniel.autoconfig.annotation.ConfigEntry;

import elnenex.sv.enums.LlmModel;
import elnenex.sv.enums.ResponseLanguage;
import elnenex.sv.tts.VoiceRegistry;

/**
 * The name sets the config file AutoConfig reads and writes, so renaming it leaves saved settings
 * behind.
 */
@Config(name = "elnenex")
public class ModConfig implements ConfigData {

    // AI / Model
    @ConfigEntry.Gui.Tooltip
    public boolean enableMod = true;

    @ConfigEntry.Gui.Tooltip
    public LlmModel model = LlmModel.MIXTRAL_8X22B;

    // Chat Display
    @ConfigEntry.Gui.Tooltip
    public boolean displayTokenUsage = false;

    // AI Response Settings
    @ConfigEntry.Gui.Tooltip
    @ConfigEntry.BoundedDiscrete(min = 50, max = 500)
    public int maxTokens = 250;

    /**
     * Separate from maxTokens above; each has its own slider range, 10–500 here against 50–500.
     */
    @ConfigEntry.Gui.Tooltip
    @ConfigEntry.BoundedDiscrete(min = 10, max = 500)
    public int maxWords = 100;

    @ConfigEntry.Gui.Tooltip
    public boolean showChatMessages = true;

    @ConfigEntry.Gui.Tooltip
    @ConfigEntry.BoundedDiscrete(min = 0, max = 20)
    public int memoryTurns = 6;

    /**
     * A percentage from 0 to 100, like the gift chances below.
     */
    @ConfigEntry.Gui.Tooltip
    @ConfigEntry.BoundedDiscrete(min = 0, max = 100)
    public int malePercentage = 50;

    // Gift Giving
    @ConfigEntry.Gui.Tooltip
    public boolean enableGifts = true;

    @ConfigEntry.Gui.Tooltip
    @ConfigEntry.BoundedDiscrete(min = 0, max = 100)
    public int baseChancePercentage = 5;

    @ConfigEntry.Gui.Tooltip
    @ConfigEntry.BoundedDiscrete(min = 0, max = 100)
    public int interactionFactorPercentage = 2;

    @ConfigEntry.Gui.Tooltip
    @ConfigEntry.BoundedDiscrete(min = 0, max = 100)
    public int reputationFactorPercentage = 5;

    @ConfigEntry.Gui.Tooltip
    @ConfigEntry.BoundedDiscrete(min = 0, max = 100)
    public int questChancePercentage = 10;

    // Visual Effects
    @ConfigEntry.Gui.Tooltip
    public boolean disableVisualEffects = false; // master toggle

    @ConfigEntry.Gui.Tooltip
    public boolean enableAuraEffects = true;

    @ConfigEntry.Gui.Tooltip
    public boolean enableHeartEffects = true;

    @ConfigEntry.Gui.Tooltip
    public boolean enableSpeakingEffects = true;

    @ConfigEntry.Gui.Tooltip
    public boolean enableQuestEffects = true;

    // TTS (Text-to-Speech) Settings
    @ConfigEntry.Gui.Tooltip
    @ConfigEntry.BoundedDiscrete(min = 0, max = 100)
    public int ttsVolume = 80; // Master TTS volume (0-100)

    // Language Settings
    @ConfigEntry.Gui.Tooltip
    public boolean autoDetectLanguage = false; // Disabled by default
    @ConfigEntry.Gui.Tooltip
    public ResponseLanguage preferredResponseLanguage = ResponseLanguage.DEFAULT;

    /**
     * Keys are VoiceProfile voice names and values say whether that voice is enabled.
     */
    @ConfigEntry.Gui.CollapsibleObject
    public Map<String, Boolean> enabledVoices = new HashMap<>(); // Per-voice enable/disable

    /**
     * Field initializers run before this body, so enabledVoices is already an empty map here.
     */
    public ModConfig() {
        // Only multilingual TTS voices are enabled by default
        for (VoiceRegistry.VoiceProfile voice : VoiceRegistry.VoiceProfile.values()) {
            // Every profile gets an entry, and only MULTILINGUAL ones start true. Profiles sharing
            // a voiceName collapse into one key, and the last one put wins.
            enabledVoices.put(voice.voiceName, voice.language == VoiceRegistry.Language.MULTILINGUAL);
        }
    }

    // Voice-to-Text (STT) Settings
    public boolean enableVoiceInput = true;       // Enable voice input
    public boolean showVoiceHUD = true;           // Show voice input HUD
    public boolean autoSendVoiceInput = true;     // Auto-send transcribed text

    // API Keys (user-defined)
    public String openAiApiKey = "";
    /**
     * Stored in the config file like every other field of this class.
     */
    public String mistralApiKey = "";

    // Hidden Prompt Toggles
    public boolean enableVillagerStyle = true;             // Villager speaking style
    /**
     * Unlike the settings above, these fields carry no tooltip annotation.
     */
    public boolean enableQuestDetails = true;              // Active quests
    public boolean enableStandingBlockAwareness = true;    // Block under player
    public boolean enableHeightAwareness = true;           // Height awareness
    public boolean enableReputationAwareness = true;       // Villager reputation
    public boolean enableVillagerPotionEffects = true;     // Villager's active status effects
    public boolean enableLocalLightLevelAwareness = true;  // Local light level
    public boolean enableNearbyLavaAwareness = true;       // Nearby lava
    public boolean enableVehicleAwareness = true;          // Riding vehicle
    public boolean enableSleepingAwareness = true;         // Sleeping awareness
    public boolean enablePlayerDetails = true;             // Player details
    public boolean enableGiftAwareness = true;             // Gift giving behavior
    public boolean enableEnvironmentAwareness = true;      // Environment awareness
    public boolean enableNearbyStructureAware = true;      // Nearby structures
    public boolean enablePotionEffectAwareness = true;     // Potion effect of player
    public boolean enableTradeOfferAwareness = true;       // Trade offers for villager
    public boolean enableRareBlockAwareness = true;        // Rare blocks awareness
    public boolean enableNearbyEntitiesAwareness = true;   // Nearby entities awareness
    public boolean enableWorldDifficultyAware = true;      // World difficulty awareness
}
