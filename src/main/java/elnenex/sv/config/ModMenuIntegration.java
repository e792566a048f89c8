/*
 * Builds the Cloth Config settings screen that Mod Menu opens for this mod, and writes the user's
 * choices back into the shared ModConfig instance. Each time the screen opens, createConfigScreen
 * reads the live config object from AutoConfig and gives every entry the field's current value. It
 * also gives each entry a save consumer that assigns the edited value back into that same object.
 * The builder's saving runnable then asks the AutoConfig holder to persist it. Categories and
 * entries show up in the order they are added. Voice toggles are generated by scanning
 * VoiceRegistry profiles, and getSimpleVoiceName shortens their labels.
 */
package elnenex.sv.config;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.util.Optional;
import java.util.function.Consumer;

import me.shedaniel.autoconfig.AutoConfig;
import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;
import me.shedaniel.clothconfig2.impl.builders.BooleanToggleBuilder;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_437;

import elnenex.sv.enums.LlmModel;
import elnenex.sv.enums.ResponseLanguage;
import elnenex.sv.tts.VoiceRegistry;

/**
 * Mod Menu entry point; it has no fields, so every screen it produces is built from the config
 * state at the moment it is opened.
 */
public class ModMenuIntegration implements ModMenuApi {

    /**
     * Returns a method reference rather than a prebuilt screen, so createConfigScreen runs again
     * with the current parent each time the user opens the menu, and the entries always start from
     * the latest config values.
     */
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return this::createConfigScreen;
    }

    /**
     * Builds the whole screen in one pass. ModConfig must already be registered with AutoConfig
     * before this runs, since both the config read and the saving runnable look up its holder by
     * class. Edits stay only in the screen entries until the user saves. On save, each entry's
     * consumer writes into cfg and the holder writes the file.
     */
    private class_437 createConfigScreen(class_437 parent) {
        // The saving runnable fetches the holder again at save time and saves whatever object it
        // holds. That is the same cfg instance the consumers below mutate, so their assignments
        // are what get persisted.
        ConfigBuilder b = ConfigBuilder.create()
                .setParentScreen(parent)
                .setTitle(class_2561.method_43471("config.elnenex.title"))
                .setSavingRunnable(() -> AutoConfig.getConfigHolder(ModConfig.class).save());

        // cfg is captured by every save consumer lambda in this method. Replacing it with a copy
        // would mean saves no longer touch the object the holder writes.
        ModConfig cfg = AutoConfig.getConfigHolder(ModConfig.class).getConfig();
        // eb and b.entryBuilder() both come from the same ConfigBuilder, so entries made with
        // either one behave alike. Mixing the two below has no effect on the result.
        ConfigEntryBuilder eb = b.entryBuilder();

        // GENERAL
        ConfigCategory general = b.getOrCreateCategory(class_2561.method_43471("config.elnenex.category.general"));

        // Reset buttons restore the value given to setDefaultValue, not the value loaded from
        // disk. For this toggle, reset always yields true.
        general.addEntry(b.entryBuilder()
            .startBooleanToggle(class_2561.method_43471("config.elnenex.enableMod"), cfg.enableMod)
            .setDefaultValue(true)
            .setTooltip(class_2561.method_43471("config.elnenex.enableMod.tooltip"))
            .setSaveConsumer(v -> cfg.enableMod = v)
            .build());

        // Model names are coloured by tier: free models green, others gold
        general.addEntry(b.entryBuilder()
            .startEnumSelector(class_2561.method_43471("config.elnenex.llmModel"), LlmModel.class, cfg.model)
            .setDefaultValue(LlmModel.MIXTRAL_8X22B)
            .setEnumNameProvider(entry -> {
                // The name provider receives the generic enum value, so it is cast back to
                // LlmModel to reach name() and getTier().
                LlmModel m = (LlmModel) entry;
                // The label key is derived from the constant name. For example, MIXTRAL_8X22B
                // becomes "config.elnenex.llmModel.mixtral_8x22b", and the tooltip below appends
                // ".tooltip" to that same key. Renaming a constant therefore also requires
                // renaming its translation keys.
                return class_2561.method_43471("config.elnenex.llmModel." + m.name().toLowerCase())
                        .method_27692(m.getTier() == LlmModel.Tier.FREE ? class_124.field_1060 : class_124.field_1065);
            })
            .setTooltipSupplier(entry -> Optional.of(new class_2561[]{
                class_2561.method_43471("config.elnenex.llmModel." + ((LlmModel) entry).name().toLowerCase() + ".tooltip")
            }))
            .setSaveConsumer(v -> cfg.model = v)
            .build());

        general.addEntry(b.entryBuilder()
            .startBooleanToggle(class_2561.method_43471("config.elnenex.displayTokenUsage"), cfg.displayTokenUsage)
            .setDefaultValue(false)
            .setTooltip(class_2561.method_43471("config.elnenex.displayTokenUsage.tooltip"))
            .setSaveConsumer(v -> cfg.displayTokenUsage = v)
            .build());

        // The slider only lets the user choose values from 50 to 500. Reset gives 250.
        general.addEntry(b.entryBuilder()
            .startIntSlider(class_2561.method_43471("config.elnenex.maxTokens"), cfg.maxTokens, 50, 500)
            .setDefaultValue(250)
            .setTooltip(class_2561.method_43471("config.elnenex.maxTokens.tooltip"))
            .setSaveConsumer(v -> cfg.maxTokens = v)
            .build());

        // The word limit slider allows 10 to 500, with reset to 100. It is independent of the
        // token slider above, so nothing here ties the two together.
        general.addEntry(b.entryBuilder()
            .startIntSlider(class_2561.method_43471("config.elnenex.maxWords"), cfg.maxWords, 10, 500)
            .setDefaultValue(100)
            .setTooltip(class_2561.method_43471("config.elnenex.maxWords.tooltip"))
            .setSaveConsumer(v -> cfg.maxWords = v)
            .build());

        general.addEntry(b.entryBuilder()
            .startBooleanToggle(class_2561.method_43471("config.elnenex.showChatMessages"), cfg.showChatMessages)
            .setDefaultValue(true)
            .setTooltip(class_2561.method_43471("config.elnenex.showChatMessages.tooltip"))
            .setSaveConsumer(v -> cfg.showChatMessages = v)
            .build());

        // The setter order differs from the other entries (save consumer before tooltip), which
        // does not matter because every builder call just records a setting before build().
        general.addEntry(eb.startBooleanToggle(class_2561.method_43471("config.elnenex.language.autoDetect"), cfg.autoDetectLanguage)
            .setDefaultValue(false)
            .setSaveConsumer(v -> cfg.autoDetectLanguage = v)
            .setTooltip(class_2561.method_43471("config.elnenex.language.autoDetect.tooltip"))
            .build());

        // The preferred response language is stored as the enum value itself. The dropdown lists
        // every ResponseLanguage constant, and reset gives DEFAULT.
        general.addEntry(eb.startEnumSelector(
                        class_2561.method_43471("config.elnenex.language.preferred"),
                        ResponseLanguage.class,
                        cfg.preferredResponseLanguage
                ).setDefaultValue(ResponseLanguage.DEFAULT)
                .setTooltip(class_2561.method_43471("config.elnenex.language.preferred.tooltip"))
                .setSaveConsumer(val -> cfg.preferredResponseLanguage = val)
                .build());

        // VILLAGER SYSTEM CATEGORY
        ConfigCategory villagers = b.getOrCreateCategory(class_2561.method_43471("config.elnenex.category.villagers"));

        // Stored as a whole percentage from 0 to 100. With the default of 50, the slider starts at
        // the midpoint.
        villagers.addEntry(b.entryBuilder()
            .startIntSlider(class_2561.method_43471("config.elnenex.malePercentage"), cfg.malePercentage, 0, 100)
            .setDefaultValue(50)
            .setTooltip(class_2561.method_43471("config.elnenex.malePercentage.tooltip"))
            .setSaveConsumer(v -> cfg.malePercentage = v)
            .build());

        // A value of 0 is within the allowed range, from 0 to 20. Reset gives 6.
        villagers.addEntry(b.entryBuilder()
            .startIntSlider(class_2561.method_43471("config.elnenex.memoryTurns"), cfg.memoryTurns, 0, 20)
            .setDefaultValue(6)
            .setTooltip(class_2561.method_43471("config.elnenex.memoryTurns.tooltip"))
            .setSaveConsumer(v -> cfg.memoryTurns = v)
            .build());

        // Text description entries are display-only headings. They carry no value and no save
        // consumer, so they never change cfg.
        villagers.addEntry(eb.startTextDescription(class_2561.method_43471("config.elnenex.villagerAwarenessSubtitle"))
            .setTooltip(class_2561.method_43471("config.elnenex.villagerAwarenessSubtitle.tooltip"))
            .build());

        // Each toggleBool call pairs a key suffix with the field it reads and the lambda that
        // writes it back. All of these toggles reset to true because toggleBool hardcodes that
        // default.
        villagers.addEntry(toggleBool(b, "enableVillagerStyle", cfg.enableVillagerStyle, v -> cfg.enableVillagerStyle = v));
        villagers.addEntry(toggleBool(b, "enableQuestDetails", cfg.enableQuestDetails, v -> cfg.enableQuestDetails = v));
        villagers.addEntry(toggleBool(b, "enableStandingBlockAwareness", cfg.enableStandingBlockAwareness, v -> cfg.enableStandingBlockAwareness = v));
        villagers.addEntry(toggleBool(b, "enableHeightAwareness", cfg.enableHeightAwareness, v -> cfg.enableHeightAwareness = v));
        villagers.addEntry(toggleBool(b, "enableReputationAwareness", cfg.enableReputationAwareness, v -> cfg.enableReputationAwareness = v));
        villagers.addEntry(toggleBool(b, "enableVillagerPotionEffects", cfg.enableVillagerPotionEffects, v -> cfg.enableVillagerPotionEffects = v));
        villagers.addEntry(toggleBool(b, "enableLocalLightLevelAwareness", cfg.enableLocalLightLevelAwareness, v -> cfg.enableLocalLightLevelAwareness = v));

        // Continuing the villager awareness list. Adding a new flag needs a matching field in
        // ModConfig plus "config.elnenex.<suffix>" and "<suffix>.tooltip" translation entries.
        villagers.addEntry(toggleBool(b, "enableNearbyLavaAwareness", cfg.enableNearbyLavaAwareness, v -> cfg.enableNearbyLavaAwareness = v));
        villagers.addEntry(toggleBool(b, "enableVehicleAwareness", cfg.enableVehicleAwareness, v -> cfg.enableVehicleAwareness = v));
        villagers.addEntry(toggleBool(b, "enableSleepingAwareness", cfg.enableSleepingAwareness, v -> cfg.enableSleepingAwareness = v));
        villagers.addEntry(toggleBool(b, "enablePlayerDetails", cfg.enablePlayerDetails, v -> cfg.enablePlayerDetails = v));
        villagers.addEntry(toggleBool(b, "enableGiftAwareness", cfg.enableGiftAwareness, v -> cfg.enableGiftAwareness = v));
        villagers.addEntry(toggleBool(b, "enableEnvironmentAwareness", cfg.enableEnvironmentAwareness, v -> cfg.enableEnvironmentAwareness = v));
        villagers.addEntry(toggleBool(b, "enableNearbyStructureAware", cfg.enableNearbyStructureAware, v -> cfg.enableNearbyStructureAware = v));
        villagers.addEntry(toggleBool(b, "enablePotionEffectAwareness", cfg.enablePotionEffectAwareness, v -> cfg.enablePotionEffectAwareness = v));
        villagers.addEntry(toggleBool(b, "enableTradeOfferAwareness", cfg.enableTradeOfferAwareness, v -> cfg.enableTradeOfferAwareness = v));
        villagers.addEntry(toggleBool(b, "enableRareBlockAwareness", cfg.enableRareBlockAwareness, v -> cfg.enableRareBlockAwareness = v));
        villagers.addEntry(toggleBool(b, "enableNearbyEntitiesAwareness", cfg.enableNearbyEntitiesAwareness, v -> cfg.enableNearbyEntitiesAwareness = v));
        villagers.addEntry(toggleBool(b, "enableWorldDifficultyAware", cfg.enableWorldDifficultyAware, v -> cfg.enableWorldDifficultyAware = v));

        // QUESTS & GIFTS
        ConfigCategory quests = b.getOrCreateCategory(class_2561.method_43471("config.elnenex.category.questsAndGifts"));
        // The quest chance is kept as a whole percentage from 0 to 100 in questChancePercentage.
        // Reset gives 10.
        quests.addEntry(b.entryBuilder()
            .startIntSlider(class_2561.method_43471("config.elnenex.questChance"), cfg.questChancePercentage, 0, 100)
            .setDefaultValue(10)
            .setTooltip(class_2561.method_43471("config.elnenex.questChance.tooltip"))
            .setSaveConsumer(v -> cfg.questChancePercentage = v)
            .build());

        quests.addEntry(b.entryBuilder()
            .startBooleanToggle(class_2561.method_43471("config.elnenex.enableGifts"), cfg.enableGifts)
            .setDefaultValue(true)
            .setTooltip(class_2561.method_43471("config.elnenex.enableGifts.tooltip"))
            .setSaveConsumer(v -> cfg.enableGifts = v)
            .build());

        // FRIENDSHIP
        ConfigCategory friends = b.getOrCreateCategory(class_2561.method_43471("config.elnenex.category.friendship"));
        // The three friendship sliders each store a whole percentage from 0 to 100. Their reset
        // values are 5, 2 and 5.
        friends.addEntry(b.entryBuilder()
            .startIntSlider(class_2561.method_43471("config.elnenex.baseChancePercentage"), cfg.baseChancePercentage, 0, 100)
            .setDefaultValue(5)
            .setTooltip(class_2561.method_43471("config.elnenex.baseChancePercentage.tooltip"))
            .setSaveConsumer(v -> cfg.baseChancePercentage = v)
            .build());

        friends.addEntry(b.entryBuilder()
            .startIntSlider(class_2561.method_43471("config.elnenex.interactionFactorPercentage"), cfg.interactionFactorPercentage, 0, 100)
            .setDefaultValue(2)
            .setTooltip(class_2561.method_43471("config.elnenex.interactionFactorPercentage.tooltip"))
            .setSaveConsumer(v -> cfg.interactionFactorPercentage = v)
            .build());

        friends.addEntry(b.entryBuilder()
            .startIntSlider(class_2561.method_43471("config.elnenex.reputationFactorPercentage"), cfg.reputationFactorPercentage, 0, 100)
            .setDefaultValue(5)
            .setTooltip(class_2561.method_43471("config.elnenex.reputationFactorPercentage.tooltip"))
            .setSaveConsumer(v -> cfg.reputationFactorPercentage = v)
            .build());

        // VISUAL EFFECTS
        ConfigCategory fx = b.getOrCreateCategory(class_2561.method_43471("config.elnenex.category.visualEffects"));
        // Each visual effect flag is saved as its own field. This screen does not link the master
        // disable switch to the individual effect toggles; each is stored as set.
        fx.addEntry(b.entryBuilder()
            .startBooleanToggle(class_2561.method_43471("config.elnenex.disableVisualEffects"), cfg.disableVisualEffects)
            .setDefaultValue(false)
            .setTooltip(class_2561.method_43471("config.elnenex.disableVisualEffects.tooltip"))
            .setSaveConsumer(v -> cfg.disableVisualEffects = v)
            .build());

        fx.addEntry(b.entryBuilder()
            .startBooleanToggle(class_2561.method_43471("config.elnenex.enableAuraEffects"), cfg.enableAuraEffects)
            .setDefaultValue(true)
            .setTooltip(class_2561.method_43471("config.elnenex.enableAuraEffects.tooltip"))
            .setSaveConsumer(v -> cfg.enableAuraEffects = v)
            .build());

        fx.addEntry(b.entryBuilder()
            .startBooleanToggle(class_2561.method_43471("config.elnenex.enableHeartEffects"), cfg.enableHeartEffects)
            .setDefaultValue(true)
            .setTooltip(class_2561.method_43471("config.elnenex.enableHeartEffects.tooltip"))
            .setSaveConsumer(v -> cfg.enableHeartEffects = v)
            .build());

        fx.addEntry(b.entryBuilder()
            .startBooleanToggle(class_2561.method_43471("config.elnenex.enableSpeakingEffects"), cfg.enableSpeakingEffects)
            .setDefaultValue(true)
            .setTooltip(class_2561.method_43471("config.elnenex.enableSpeakingEffects.tooltip"))
            .setSaveConsumer(v -> cfg.enableSpeakingEffects = v)
            .build());

        fx.addEntry(b.entryBuilder()
            .startBooleanToggle(class_2561.method_43471("config.elnenex.enableQuestEffects"), cfg.enableQuestEffects)
            .setDefaultValue(true)
            .setTooltip(class_2561.method_43471("config.elnenex.enableQuestEffects.tooltip"))
            .setSaveConsumer(v -> cfg.enableQuestEffects = v)
            .build());

        // AUDIO
        ConfigCategory audio = b.getOrCreateCategory(class_2561.method_43471("config.elnenex.category.audio"));

        // The info text is shown above the volume slider. The slider stores 0 to 100, with reset
        // to 80.
        audio.addEntry(eb.startTextDescription(
                class_2561.method_43471("config.elnenex.audio.ttsVolumeInfo"))
                .build());

        audio.addEntry(b.entryBuilder()
                .startIntSlider(class_2561.method_43471("config.elnenex.ttsVolume"), cfg.ttsVolume, 0, 100)
                .setDefaultValue(80)
                .setTooltip(class_2561.method_43471("config.elnenex.ttsVolume.tooltip"))
                .setSaveConsumer(v -> cfg.ttsVolume = v)
                .build());

        // TTS VOICES
        ConfigCategory tts = b.getOrCreateCategory(class_2561.method_43471("config.elnenex.category.ttsVoices"));

        // The voice category begins with fixed informational lines before any toggles are
        // generated.
        tts.addEntry(eb.startTextDescription(class_2561.method_43471("config.elnenex.ttsVoices.onlyWindows"))
                .build());

        tts.addEntry(eb.startTextDescription(
                        class_2561.method_43471("config.elnenex.ttsVoices.naturalSapiRequired"))
                .build());
        // This line is passed to method_43470 as a literal string, unlike the key-based lines
        // around it, so it is shown exactly as written.
        tts.addEntry(eb.startTextDescription(class_2561.method_43470("§9§nhttps://downloads.example/NaturalVoiceSAPIAdapter/releases/tag/v0.2"))
                .build());
        tts.addEntry(eb.startTextDescription(
                        class_2561.method_43471("config.elnenex.ttsVoices.multilingual"))
                .setTooltip(class_2561.method_43471("config.elnenex.ttsVoices.multilingual.tooltip"))
                .build());
        // Multilingual Male voices
        tts.addEntry(eb.startTextDescription(class_2561.method_43471("config.elnenex.ttsVoices.male"))
                .build());
        // Each of the six voice sections scans every VoiceProfile and keeps only one language and
        // gender pair. Within a section, entries follow the enum's declaration order. A profile
        // with any other language or gender never gets a toggle here.
        for (VoiceRegistry.VoiceProfile profile : VoiceRegistry.VoiceProfile.values()) {
            if (profile.language == VoiceRegistry.Language.MULTILINGUAL
                    && profile.gender == VoiceRegistry.Gender.MALE) {

                // Voices with no entry in enabledVoices show as on, because the getOrDefault
                // fallback is true for multilingual voices. Saving then puts an explicit entry for
                // every listed voice, so after the first save the map holds them all. The
                // enhanced-for variable is effectively final, so each lambda captures its own
                // profile.
                BooleanToggleBuilder toggle = eb.startBooleanToggle(
                                class_2561.method_43470(getSimpleVoiceName(profile.voiceName)),
                                cfg.enabledVoices.getOrDefault(profile.voiceName, true)
                        )
                        .setDefaultValue(true)
                        .setSaveConsumer(v -> cfg.enabledVoices.put(profile.voiceName, v));

                // The builder is held in a variable so a tooltip can be added for just this one
                // exact voice name before build(). Any other spelling gets no tooltip.
                if (profile.voiceName.equals("Microsoft BrianMultilingual Online")) {
                    toggle.setTooltip(class_2561.method_43471("config.elnenex.ttsVoices.babyMale.tooltip"));
                }

                tts.addEntry(toggle.build());
            }
        }
        // Multilingual Female voices
        tts.addEntry(eb.startTextDescription(class_2561.method_43471("config.elnenex.ttsVoices.female"))
                .build());
        // The female multilingual voices follow the same rules as the males above, but without any
        // tooltip, so the builder is chained straight into addEntry.
        for (VoiceRegistry.VoiceProfile profile : VoiceRegistry.VoiceProfile.values()) {
            if (profile.language == VoiceRegistry.Language.MULTILINGUAL
                    && profile.gender == VoiceRegistry.Gender.FEMALE) {

                tts.addEntry(eb.startBooleanToggle(
                                class_2561.method_43470(getSimpleVoiceName(profile.voiceName)),
                                cfg.enabledVoices.getOrDefault(profile.voiceName, true)
                        )
                        .setDefaultValue(true)
                        .setSaveConsumer(v -> cfg.enabledVoices.put(profile.voiceName, v))
                        .build());
            }
        }
        // English Male voices
        tts.addEntry(eb.startTextDescription(class_2561.method_43471("config.elnenex.ttsVoices.english"))
                .setTooltip(class_2561.method_43471("config.elnenex.ttsVoices.english.tooltip"))
                .build());
        tts.addEntry(eb.startTextDescription(class_2561.method_43471("config.elnenex.ttsVoices.male"))
                .build());
        // English voices default to off. A missing map key reads as false, and reset also gives
        // false, so only voices the user enables are stored as true.
        for (VoiceRegistry.VoiceProfile profile : VoiceRegistry.VoiceProfile.values()) {
            if (profile.language == VoiceRegistry.Language.ENGLISH
                    && profile.gender == VoiceRegistry.Gender.MALE) {

                // Same pattern as the multilingual loop except for the false fallback. Changing
                // one default without the other would make a fresh screen and the reset button
                // disagree.
                BooleanToggleBuilder toggle = eb.startBooleanToggle(
                                class_2561.method_43470(getSimpleVoiceName(profile.voiceName)),
                                cfg.enabledVoices.getOrDefault(profile.voiceName, false)
                        )
                        .setDefaultValue(false)
                        .setSaveConsumer(v -> cfg.enabledVoices.put(profile.voiceName, v));

                // The same babyMale tooltip key is reused here for a single English voice, matched
                // by exact string equality.
                if (profile.voiceName.equals("Microsoft Brian Online")) {
                    toggle.setTooltip(class_2561.method_43471("config.elnenex.ttsVoices.babyMale.tooltip"));
                }

                tts.addEntry(toggle.build());
            }
        }
        // English Female voices
        tts.addEntry(eb.startTextDescription(class_2561.method_43471("config.elnenex.ttsVoices.female"))
                .build());
        // This pass keeps English female voices, which also default to off.
        for (VoiceRegistry.VoiceProfile profile : VoiceRegistry.VoiceProfile.values()) {
            if (profile.language == VoiceRegistry.Language.ENGLISH
                    && profile.gender == VoiceRegistry.Gender.FEMALE) {

                BooleanToggleBuilder toggle = eb.startBooleanToggle(
                                class_2561.method_43470(getSimpleVoiceName(profile.voiceName)),
                                cfg.enabledVoices.getOrDefault(profile.voiceName, false)
                        )
                        .setDefaultValue(false)
                        .setSaveConsumer(v -> cfg.enabledVoices.put(profile.voiceName, v));

                // This is the only voice given the babyFemale tooltip. The match is by exact name.
                if (profile.voiceName.equals("Microsoft Ana Online")) {
                    toggle.setTooltip(class_2561.method_43471("config.elnenex.ttsVoices.babyFemale.tooltip"));
                }

                tts.addEntry(toggle.build());
            }
        }
        // German Male voices
        tts.addEntry(eb.startTextDescription(class_2561.method_43471("config.elnenex.ttsVoices.german"))
                .setTooltip(class_2561.method_43471("config.elnenex.ttsVoices.german.tooltip"))
                .build());
        tts.addEntry(eb.startTextDescription(class_2561.method_43471("config.elnenex.ttsVoices.male"))
                .build());
        // The German voice passes work like the English ones: missing keys read as false and reset
        // gives false. No voice in these two passes gets a tooltip.
        for (VoiceRegistry.VoiceProfile profile : VoiceRegistry.VoiceProfile.values()) {
            if (profile.language == VoiceRegistry.Language.GERMAN
                    && profile.gender == VoiceRegistry.Gender.MALE) {

                tts.addEntry(eb.startBooleanToggle(
                                class_2561.method_43470(getSimpleVoiceName(profile.voiceName)),
                                cfg.enabledVoices.getOrDefault(profile.voiceName, false)
                        )
                        .setDefaultValue(false)
                        .setSaveConsumer(v -> cfg.enabledVoices.put(profile.voiceName, v))
                        .build());
            }
        }
        // German Female voices
        tts.addEntry(eb.startTextDescription(class_2561.method_43471("config.elnenex.ttsVoices.female"))
                .build());
        // This pass keeps German female voices, with the same false defaults.
        for (VoiceRegistry.VoiceProfile profile : VoiceRegistry.VoiceProfile.values()) {
            if (profile.language == VoiceRegistry.Language.GERMAN
                    && profile.gender == VoiceRegistry.Gender.FEMALE) {

                tts.addEntry(eb.startBooleanToggle(
                                class_2561.method_43470(getSimpleVoiceName(profile.voiceName)),
                                cfg.enabledVoices.getOrDefault(profile.voiceName, false)
                        )
                        .setDefaultValue(false)
                        .setSaveConsumer(v -> cfg.enabledVoices.put(profile.voiceName, v))
                        .build());
            }
        }

        // VOICE INPUT
        ConfigCategory voiceInput = b.getOrCreateCategory(class_2561.method_43471("config.elnenex.category.voiceInput"));

        // Description at the top
        voiceInput.addEntry(eb.startTextDescription(
                class_2561.method_43471("config.elnenex.category.voiceInput.description"))
                .build());

        // The three voice input toggles each reset to true and store into separate fields. This
        // screen does not make HUD or auto-send depend on the enable toggle.
        voiceInput.addEntry(eb.startBooleanToggle(
                        class_2561.method_43471("config.elnenex.voiceInput.enable"), cfg.enableVoiceInput)
                .setDefaultValue(true)
                .setTooltip(class_2561.method_43471("config.elnenex.voiceInput.enable.tooltip"))
                .setSaveConsumer(v -> cfg.enableVoiceInput = v)
                .build());

        voiceInput.addEntry(eb.startBooleanToggle(
                        class_2561.method_43471("config.elnenex.voiceInput.showHud"), cfg.showVoiceHUD)
                .setDefaultValue(true)
                .setTooltip(class_2561.method_43471("config.elnenex.voiceInput.showHud.tooltip"))
                .setSaveConsumer(v -> cfg.showVoiceHUD = v)
                .build());

        voiceInput.addEntry(eb.startBooleanToggle(
                        class_2561.method_43471("config.elnenex.voiceInput.autoSend"), cfg.autoSendVoiceInput)
                .setDefaultValue(true)
                .setTooltip(class_2561.method_43471("config.elnenex.voiceInput.autoSend.tooltip"))
                .setSaveConsumer(v -> cfg.autoSendVoiceInput = v)
                .build());

        // API KEYS
        ConfigCategory apiKeys = b.getOrCreateCategory(class_2561.method_43471("config.elnenex.category.apiKeys"));

        // Description at the top
        apiKeys.addEntry(eb.startTextDescription(
                class_2561.method_43471("config.elnenex.category.apiKeys.description"))
                .build());

        // The key is trimmed before it is stored, so spaces or line breaks copied along with a
        // pasted key are dropped. Reset gives an empty string.
        apiKeys.addEntry(eb.startTextField(class_2561.method_43471("config.elnenex.apiKey.openai"),
                        cfg.openAiApiKey)
                .setDefaultValue("")
                .setTooltip(class_2561.method_43471("config.elnenex.apiKey.openai.tooltip"))
                .setSaveConsumer(v -> cfg.openAiApiKey = v.trim())
                .build());

        // The second key field trims on save in the same way and resets to an empty string. Each
        // key lives in its own field, so editing one never touches the other.
        apiKeys.addEntry(eb.startTextField(class_2561.method_43471("config.elnenex.apiKey.mistral"),
                        cfg.mistralApiKey)
                .setDefaultValue("")
                .setTooltip(class_2561.method_43471("config.elnenex.apiKey.mistral.tooltip"))
                .setSaveConsumer(v -> cfg.mistralApiKey = v.trim())
                .build());

        // Builds the screen with every category added above. Closing it returns to the parent
        // passed in.
        return b.build();
    }

    /**
     * Shared shape for the many villager flags. The label key is "config.elnenex." plus the
     * suffix, and the tooltip key adds ".tooltip", so "enableHeightAwareness" uses
     * "config.elnenex.enableHeightAwareness" and "config.elnenex.enableHeightAwareness.tooltip".
     * The default is fixed at true, so a flag that should reset to false can't use this helper.
     */
    private AbstractConfigListEntry<?> toggleBool(ConfigBuilder b, String translationKey, boolean currentValue, Consumer<Boolean> saveConsumer) {
        return b.entryBuilder()
                .startBooleanToggle(class_2561.method_43471("config.elnenex." + translationKey), currentValue)
                .setDefaultValue(true)
                .setTooltip(class_2561.method_43471("config.elnenex." + translationKey + ".tooltip"))
                .setSaveConsumer(saveConsumer)
                .build();
    }

    // Helper method to get simplified voice names for display
    private String getSimpleVoiceName(String fullName) {
        // replace removes every occurrence, not just those at the start or end. The order matters
        // because the longer suffix must go before "Online": "BrianMultilingual Online" becomes
        // "Brian " and then "Brian" after trim. If "Online" were removed first, "Multilingual"
        // would be left in the label. "Ana Online" shortens to "Ana".
        return fullName
                .replace("Microsoft ", "")
                .replace("Multilingual Online", "")
                .replace("Online", "")
                .trim();
    }
}
