/*
 * Builds a plain-text system prompt that describes a villager, its surroundings and the player
 * talking to it, sends that prompt with recent dialogue to a chat-completion endpoint, and returns
 * the reply text. generateResponse drives the flow: it checks the API key, writes a base villager
 * description, calls each optional append helper whose config toggle is on, adds fixed behaviour
 * instructions, squeezes whitespace, then passes the text to prepareApiRequest and
 * fetchResponseFromApi. The backend and API key are instance state set by reloadBackend, which the
 * constructor runs before any request can be made. History is read from and saved to the shared
 * ConversationManager, and failures while producing a reply go through warn, which messages the
 * player and returns a fallback line.
 */
package elnenex.sv.textgeneration;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.regex.Pattern;

import net.minecraft.class_124;
import net.minecraft.class_1267;
import net.minecraft.class_1293;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1646;
import net.minecraft.class_1688;
import net.minecraft.class_1690;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1914;
import net.minecraft.class_1916;
import net.minecraft.class_1934;
import net.minecraft.class_1937;
import net.minecraft.class_1959;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3195;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3610;
import net.minecraft.class_3612;
import net.minecraft.class_3852;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_5321;
import net.minecraft.class_6862;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import elnenex.sv.config.ModConfig;
import elnenex.sv.config.ModConfigManager;
import elnenex.sv.enums.LlmModel;
import elnenex.sv.handlers.ConversationManager;
import elnenex.sv.handlers.VillagerFriendshipManager;
import elnenex.sv.handlers.VillagerStyleManager;
import elnenex.sv.handlers.VisualEffectsManager;
import elnenex.sv.quest.Quest;
import elnenex.sv.quest.QuestManager;
import elnenex.sv.quest.QuestTracker;
import elnenex.sv.utils.TokenUsageTracker;
import elnenex.sv.utils.VillagerUtils;

/*
 ───────────────────────────────────────────────────────────────────────────────
  TextGenerator · Handles all LLM prompt construction and backend communication
 ───────────────────────────────────────────────────────────────────────────────
  Responsibilities:
   • Build system prompts describing the villager’s state and environment
   • Generate player status, items, gear, effects, reputation, and quests
   • Assemble JSON payloads for OpenAI / Mistral APIs
   • Manage conversation memory and persistence
   • Parse responses, including token usage

 */
public class TextGenerator {
    /**
     * One client is shared by every instance and reused for all requests; HTTP.send blocks the
     * calling thread until the backend answers.
     */
    private static final HttpClient HTTP = HttpClient.newHttpClient();
    private static final Logger LOGGER = LoggerFactory.getLogger(TextGenerator.class);
    /**
     * backend and apiKey are replaced together by reloadBackend; fetchResponseFromApi reads
     * backend for the URL and auth header name and apiKey for the header value.
     */
    private ChatBackend backend;
    private String apiKey;
    private final ConversationManager conversationManager;
    /**
     * Shared by all instances; each quest check for a player with no active quest draws one double
     * from it to decide whether to offer a new quest.
     */
    private static final Random QUEST_RNG = new Random();

    /*
	 ───────────────────────────────────────────────────────────────────────────────
	  1. CONSTRUCTOR & BACKEND SETUP
	 ───────────────────────────────────────────────────────────────────────────────
		Initializes the text generator with the conversation manager and loads backend configuration.
     */
    public TextGenerator(ConversationManager conversationManager) {
        // The manager is used both for reading history in appendConversationHistory and for saving
        // each successful exchange in fetchResponseFromApi.
        this.conversationManager = conversationManager;
        // Loading the backend here means a new instance already has backend and apiKey set from
        // the current config before generateResponse can run.
        this.reloadBackend();
    }

    /**
     * Reads ModConfigManager.getConfig() on each call, so calling it again after a config change
     * makes later requests use the newly selected model's backend and key.
     */
    public void reloadBackend() {
        ModConfig cfg = ModConfigManager.getConfig();
        LlmModel mdl = cfg.model;

        /* — pick implementation — */
        this.backend = BackendFactory.of(mdl);

        /* — env var first, JSON field second — */
        String envKey = (mdl.getProvider() == LlmModel.Provider.OPENAI)
                ? "OPENAI_API_KEY"
                : "MISTRAL_API_KEY";

        // The environment variable wins when it is set and not blank; a blank value counts as
        // absent and falls through to the config field. Any provider other than OPENAI uses the
        // Mistral variable and the Mistral config field.
        this.apiKey = System.getenv(envKey);
        if (this.apiKey == null || this.apiKey.isBlank()) {
            this.apiKey = (mdl.getProvider() == LlmModel.Provider.OPENAI)
                    ? cfg.openAiApiKey
                    : cfg.mistralApiKey;
        }

        // A missing key is only printed to standard error here; generateResponse checks the key
        // again per request and answers with a warning instead of calling the backend.
        if (this.apiKey == null || this.apiKey.isBlank()) {
            System.err.printf("[ElneNex] %s API key missing — villagers cannot speak.%n",
                    mdl.getProvider());
        }
    }

    /*
	 ───────────────────────────────────────────────────────────────────────────────
	  2. ITEM DISPLAY HELPERS
	 ───────────────────────────────────────────────────────────────────────────────
		Converts raw item IDs into readable item names for use in prompts.
     */
    private String getItemDisplayName(String itemId) {
        class_2960 id;
        try {
            // A string that method_60654 rejects with IllegalArgumentException is logged and shown
            // as "Unknown Item", so a bad quest id still yields readable prompt text instead of
            // aborting the prompt.
            id = class_2960.method_60654(itemId);
        } catch (IllegalArgumentException e) {
            LOGGER.warn("⚠️ Invalid item identifier for display name '{}': {}", itemId, e.getMessage());
            return "Unknown Item";
        }
        // Looks the parsed id up in the class_7923.field_41178 registry and wraps the result in a
        // new class_1799, whose method_7964 name gives the text placed in the prompt.
        class_1792 item = class_7923.field_41178.method_63535(id);
        class_1799 itemStack = new class_1799(item);
        return itemStack.method_7964().getString(); // already a final String
    }

    /*
	 ───────────────────────────────────────────────────────────────────────────────
	  3. RESPONSE GENERATION
	 ───────────────────────────────────────────────────────────────────────────────
		Builds the full system prompt, prepares the API payload, sends the request, and returns the villager's reply.
     */
    private static final Pattern SPACES = Pattern.compile("\\s{2,}");

    /**
     * Returns a line for the caller to show in every path: the model's trimmed answer on success,
     * or a fallback villager line from warn when the key is missing, the backend fails, or an
     * exception escapes prompt building.
     */
    public String generateResponse(
            String villagerName,
            class_1646 villager,
            String input,
            class_3222 player) {

        // Checked before any effect or world access, so a missing key gives the player only the
        // error message and the fallback line, with no speak effect.
        if (apiKey == null || apiKey.isBlank())
            return warn(player, ModConfigManager.getConfig().model.getProvider() + " API key not configured.",
                    "I feel strangely mute… (missing key)");

        // The speak effect fires before the request is sent, so it is shown even when the backend
        // call later fails.
        VisualEffectsManager.triggerSpeakEffect(villager);

        try {
            // The villager's world is cast to class_3218 once here for the base context; several
            // helpers repeat the same cast on their own.
            class_3218 world = (class_3218) villager.method_37908();
            // The method_5667 value as a string is the key for this villager's conversation
            // history, used both when reading it back and when saving the new exchange.
            String villagerId = villager.method_5667().toString();

            /* 1️⃣  BUILD THE CONTEXT INTO A STRINGBUILDER */
            StringBuilder sys = new StringBuilder(1024);

            // The base description of gender, profession, optional name, time, weather and indoor
            // state is written first and does not depend on any toggle.
            appendVillagerContext(sys, villagerName, villager, world);

            /* call each only if the corresponding toggle is enabled */
            var cfg = ModConfigManager.getConfig();
            // Each toggle adds one section, and sections appear in this fixed order; switching one
            // off drops only its text and leaves the others unchanged.
            if (cfg.enableVillagerStyle) {
                appendVillagerStyle(sys, villager);
            }
            // Besides writing text, this section can assign a new quest through QuestTracker, so
            // with the toggle off no quest is offered during conversation here.
            if (cfg.enableQuestDetails) {
                appendQuestDetails(sys, player, villager);
            }
            if (cfg.enablePlayerDetails) {
                // Covers game mode, health and food, level, armor, held and hotbar items, and
                // sleep; the player's reputation and potion effects have their own toggles further
                // down.
                appendPlayerDetails(sys, player, villager);
            }
            if (cfg.enableGiftAwareness) {
                appendGiftDetails(sys, villager);
            }
            if (cfg.enableReputationAwareness) {
                appendReputationAndFriendship(sys, villager, player);
            }
            // This lists effects on the villager itself, while enablePotionEffectAwareness further
            // down lists the player's effects; both use appendEffects with different prefixes.
            if (cfg.enableVillagerPotionEffects) {
                appendVillagerPotionEffects(sys, villager);
            }
            if (cfg.enableVehicleAwareness) {
                appendVillagerVehicleMessage(sys, villager);
            }
            if (cfg.enableSleepingAwareness) {
                appendVillagerSleepingMessage(sys, villager);
            }
            if (cfg.enableStandingBlockAwareness) {
                appendVillagerStandingBlock(sys, villager);
            }
            if (cfg.enableHeightAwareness) {
                appendHeightAwareness(sys, villager);
            }
            if (cfg.enableLocalLightLevelAwareness) {
                appendLocalLightLevel(sys, villager);
            }
            if (cfg.enableNearbyLavaAwareness) {
                appendNearbyLava(sys, villager);
            }
            if (cfg.enablePotionEffectAwareness) {
                appendPotionEffects(sys, player);
            }
            if (cfg.enableTradeOfferAwareness) {
                appendTradeOffers(sys, villager);
            }
            // The rare-block scan uses a fixed radius of 26 passed to RareBlockDetection and lists
            // at most ten blocks.
            if (cfg.enableRareBlockAwareness) {
                appendRareBlocks(sys, world, villager);
            }
            if (cfg.enableNearbyEntitiesAwareness) {
                appendNearbyEntities(sys, villager);
            }
            if (cfg.enableEnvironmentAwareness) {
                appendEnvironmentDetails(sys, villager, world);
            }
            // The villager's method_24515 position is the origin for every structure search in
            // that helper.
            if (cfg.enableNearbyStructureAware) {
                appendNearbyStructureMessage(sys, world, villager.method_24515());
            }
            if (cfg.enableWorldDifficultyAware) {
                appendWorldDifficulty(sys, world);
            }

            /* 2️⃣  APPEND HARD COMMANDS */
            int maxWords = ModConfigManager.getConfig().maxWords;
            boolean autoDetectLanguage = ModConfigManager.getConfig().autoDetectLanguage;
            // The enum constant name is lowercased, so a constant NAME becomes "name"; the value
            // "default" means no language sentence is added unless auto-detect is on.
            String preferredLang = ModConfigManager.getConfig().preferredResponseLanguage.name().toLowerCase();

            // These fixed instructions come after every optional section. The text is then
            // compacted: each run of two or more whitespace characters becomes one space and the
            // ends are trimmed, so the double space between "Never end abruptly. " and " Respond
            // in" is squeezed, while a lone newline such as those in the style section stays as it
            // is.
            sys.append("You are a Minecraft villager. Respond to the player naturally and in character. ")
                    .append("Stay grounded in the world and speak in the first person. ")
                    .append("Strictly avoid action narration or formatting like *shrugs*. ")
                    .append("Mention the player's status or surroundings if relevant. ")
                    .append("Let your tone and interests guide your voice, but always respond to what the player says. ")
                    .append("Aim to use no more than ")
                    .append(maxWords)
                    .append(" words. ")
                    .append("If you reach the word limit, always finish your current sentence before ending. Never end abruptly. ");

            // Auto-detect takes precedence: with it on, the preferred language is ignored, and the
            // preferred language adds "Strictly Respond in name." only when auto-detect is off and
            // the preference is not "default".
            if (autoDetectLanguage) {
                sys.append(" Respond in the same language that the player uses.");
            } else if (!"default".equals(preferredLang)) {
                sys.append(" Strictly Respond in ").append(preferredLang).append(".");
            }

            /* 3️⃣  COLLAPSE MULTIPLE SPACES ONCE AND HAND OFF TO PREPAREAPIREQUEST() */
            String compact = SPACES.matcher(sys).replaceAll(" ").trim();

            // delegate everything else to a helper that assembles messages[]
            JsonObject body = prepareApiRequest(new StringBuilder(compact), villagerId, input);

            // send request & handle response
            return fetchResponseFromApi(body, villagerId, input, player);
        } catch (Exception ex) {
            // Any exception from world queries or prompt helpers ends up here; its message is
            // shown to the player through warn together with a generic villager line, and no
            // request is sent.
            LOGGER.error("❌ Error during villager response generation", ex);
            return warn(player, "Unexpected error: " + ex.getMessage(),
                    "Strange forces hinder me; I cannot speak right now.");
        }
    }

    /*
	 ───────────────────────────────────────────────────────────────────────────────
	  4. QUEST INSTRUCTIONS
	 ───────────────────────────────────────────────────────────────────────────────
		Builds prompt instructions that explain active or newly assigned quests and their rewards.
	 */
    private void appendQuestDetails(StringBuilder systemPrompt,
            class_3222 player,
            class_1646 villager) {
        ModConfig config = ModConfigManager.getConfig();
        // Turns the configured percentage into a probability for the roll below; for example 25
        // becomes 0.25, so a nextDouble() draw under 0.25, about one call in four, offers a quest.
        double questChance = config.questChancePercentage / 100.0;
        // An existing quest for this player and villager takes precedence; no new quest is rolled
        // while one is present.
        Quest quest = QuestTracker.getQuest(player, villager);

        if (quest != null) {
            String itemId = quest.getTarget();
            String rewardSpec = quest.getReward();
            int goal = quest.getTargetAmount();
            // The collected count is taken from the player's inventory on every call, so progress
            // in the prompt follows what the player carries at that moment.
            int collected = QuestTracker.countInInventory(player, itemId);
            // Clamped at zero so carrying more than needed never reports a negative amount: a goal
            // of 10 with 14 collected gives 0 remaining.
            int remaining = Math.max(0, goal - collected);

            // The reward spec may carry trailing brace data; only the id before the brace is used
            // to look up the display name.
            String baseRewardId = parseBaseId(rewardSpec);
            String rewardName = getItemDisplayName(baseRewardId);
            int rewardCount = quest.getRewardCount();
            // A count prefix is added only above one: a reward count of 3 for item N reads "3 N",
            // while a count of 1 reads just "N".
            String rewardPhrase = (rewardCount > 1)
                    ? rewardCount + " " + rewardName
                    : rewardName;

            // When checkQuestCompletion reports true, the prompt describes a finished quest with
            // the reward and the method returns without the progress text.
            if (QuestTracker.checkQuestCompletion(player, villager)) {
                systemPrompt
                        .append("The player has completed their quest. ")
                        .append("They brought in ").append(goal).append(" ")
                        .append(getItemDisplayName(itemId)).append(". ")
                        .append("You rewarded them with ").append(rewardPhrase).append(". ")
                        .append("Congratulate them on a job well done.");
                return;
            }

            systemPrompt
                    .append("The player is on a quest for ").append(goal).append(" ")
                    .append(getItemDisplayName(itemId)).append(". ")
                    .append("So far they've collected ").append(collected)
                    .append(", still need ").append(remaining).append(". ")
                    .append("They will receive ").append(rewardPhrase)
                    .append(" when it's done. Encourage them.");
            // Returning here keeps the random roll below from running while a quest is active.
            return;
        }

        // One draw per call with no active quest; with questChancePercentage at 0 the comparison
        // below 0.0 never succeeds, and at 100 it always does.
        if (QUEST_RNG.nextDouble() < questChance) {
            class_6880<class_3852> entry = villager.method_7231().comp_3521();
            class_5321<class_3852> professionKey = entry.method_40230().orElse(null);
            // Without a profession key no quest is generated and nothing is written for this
            // section.
            if (professionKey == null)
                return;

            // The quest is generated from the profession key and recorded with QuestTracker before
            // the announcement text is built, so it is already assigned when the model is told to
            // present it.
            Quest newQuest = QuestManager.generateRandomQuest(professionKey);
            QuestTracker.assignQuest(player, villager, newQuest);

            String itemName = getItemDisplayName(newQuest.getTarget());
            String rewardId = newQuest.getReward();
            String baseReward = parseBaseId(rewardId);
            String rewardName = getItemDisplayName(baseReward);
            int goalAmount = newQuest.getTargetAmount();
            int rewardCount = newQuest.getRewardCount();
            // Same pluralising rule as for an active quest: the count is shown only when the
            // reward count is above one.
            String rewardPhrase = (rewardCount > 1)
                    ? rewardCount + " " + rewardName
                    : rewardName;

            systemPrompt
                    .append("You have a new quest for the player. ")
                    .append("Ask them to bring ").append(goalAmount).append(" ")
                    .append(itemName).append(". ")
                    .append("Tell them they will receive ").append(rewardPhrase)
                    .append(" as a reward. ")
                    .append("Encourage them to complete it.");
        }
    }

    /* helper to remove trailing “{…}” patterns */
    private String parseBaseId(String raw) {
        // Cuts at the first '{' only when it lies past index 0: "a:b{x}" becomes "a:b", while a
        // string with no brace, or one starting with '{', comes back unchanged.
        int brace = raw.indexOf('{');
        return brace > 0 ? raw.substring(0, brace) : raw;
    }

    /*
	 ───────────────────────────────────────────────────────────────────────────────
	  5. API REQUEST BUILDING
	 ───────────────────────────────────────────────────────────────────────────────
		Prepares the full JSON payload for the backend, including system prompt, recent conversation, and user input.
     */
    private JsonObject prepareApiRequest(StringBuilder systemPrompt, String villagerId, String input) {
        ModConfig cfg = ModConfigManager.getConfig();
        JsonObject root = new JsonObject();
        // The model name is taken from the config at request time, matching whatever reloadBackend
        // last selected from the same config field.
        root.addProperty("model", cfg.model.getModelName());

        JsonArray messages = new JsonArray();
        // The compacted system prompt is always the first message in the array.
        messages.add(createMessage("system", systemPrompt.toString()));

        // A memoryTurns of zero or less skips history entirely, including its explanatory system
        // message.
        if (cfg.memoryTurns > 0) {
            appendConversationHistory(messages, villagerId, cfg.memoryTurns);
        }

        // The player's current input is always last, after any replayed turns, so the model
        // answers it.
        messages.add(createMessage("user", input));
        root.add("messages", messages);

        // The body holds exactly three keys: model, messages and max_tokens, the last taken from
        // cfg.maxTokens.
        root.addProperty("max_tokens", cfg.maxTokens);
        return root;
    }

    /*
	 ───────────────────────────────────────────────────────────────────────────────
	  6. CONVERSATION HISTORY
	 ───────────────────────────────────────────────────────────────────────────────
		Appends recent dialogue to the API context using a configured memory window.
     */
    private void appendConversationHistory(JsonArray messages, String villagerId, int memoryTurns) {
        // The history comes back as one string whose lines start with "User: " or "Villager: ",
        // which the loop below turns into chat roles.
        String history = conversationManager.getConversationHistory(villagerId);
        // An empty history adds nothing, not even the system note about the conversation.
        if (history.isEmpty())
            return;

        // This extra system message goes between the main prompt and the replayed turns to tell
        // the model how to treat them.
        messages.add(createMessage(
                "system",
                "This is the recent conversation between the player (User) and the villager (Assistant).\n"
                        + "If you already commented on gifts, surroundings, or equipment, avoid repeating it unless the player brings it up again "
                        + "or the situation changes (for example, if the player gave you a new item or you've moved to a new place).\n"
                        + "Stay consistent in personality, but do not repeat yourself and focus primarily on the player's latest message.\n"));

        // Splitting on runs of newlines means blank lines between entries do not create empty
        // elements.
        String[] lines = history.split("\\n+");
        // Two lines per turn: memoryTurns 3 keeps the last 6 lines; if the history has only 4
        // lines, start is clamped to 0 and all 4 are used.
        int maxLines = memoryTurns * 2;
        int start = Math.max(0, lines.length - maxLines);

        // Lines with neither prefix are skipped but still count toward the window, so they can
        // shorten the number of turns replayed.
        for (int i = start; i < lines.length; i++) {
            String line = lines[i].trim();
            if (line.startsWith("User: ")) {
                // 6 is the length of "User: "; the rest of the line becomes a user message.
                messages.add(createMessage("user", line.substring(6).trim()));
            } else if (line.startsWith("Villager: ")) {
                // 10 is the length of "Villager: "; the villager's earlier replies are sent in the
                // assistant role.
                messages.add(createMessage("assistant", line.substring(10).trim()));
            }
        }
    }

    /*
	 ───────────────────────────────────────────────────────────────────────────────
	  7. MESSAGE HELPERS
	 ───────────────────────────────────────────────────────────────────────────────
		Creates JSON message entries for reuse across system, user, and assistant roles.
     */
    private JsonObject createMessage(String role, String content) {
        // Each call builds a new object holding only role and content, the shape used for system,
        // user and assistant entries alike.
        JsonObject msg = new JsonObject();
        msg.addProperty("role", role);
        msg.addProperty("content", content);
        return msg;
    }

    /*
	 ───────────────────────────────────────────────────────────────────────────────
	  8. PROFESSION & GENDER INFO
	 ───────────────────────────────────────────────────────────────────────────────
		Appends profession, indoor, gender, and general villager context
	 */
    private void appendVillagerContext(StringBuilder systemPrompt, String villagerName,
            class_1646 villager, class_3218 world) {

        class_2338 pos = villager.method_24515();
        // The villager counts as indoors whenever method_8311 is false at its block position.
        boolean isIndoors = !world.method_8311(pos);

        String gender = VillagerUtils.getGenderForVillager(villager);

        class_6880<class_3852> entry = villager.method_7231().comp_3521();
        class_5321<class_3852> profKey = entry.method_40230().orElse(null);
        // The profession is the path part of the profession key's id; with no key it becomes
        // "unknown".
        String rawProfession = profKey != null ? profKey.method_29177().method_12832() : "unknown";

        // Only two raw values are reworded; any other path, such as "farmer", passes through as
        // written.
        String professionName = switch (rawProfession) {
            case "none" -> "unemployed";
            case "nitwit" -> "confused and lazy";
            default -> rawProfession;
        };

        // villagerName is used only when method_16914 is true; otherwise the sentence has no name
        // at all.
        String namePart = villager.method_16914() ? (" named " + villagerName) : "";
        // The time value is reduced modulo 24000 so the description works on a single day cycle:
        // 37000 becomes 13000, which reads as early evening.
        String timeOfDay = getTimeOfDayDescription(world.method_8532() % 24000L);
        // Weather is judged at the villager's own position, so the biome there decides whether
        // rain or snow is described.
        String weather = getCurrentWeatherDescription(world, pos);

        systemPrompt.append("You are a ").append(gender).append(" ").append(professionName)
                .append(" villager").append(namePart).append(". ")
                .append("It is currently ").append(timeOfDay)
                .append(" and the weather is ").append(weather).append(". ");

        // Exactly one of the two indoor or outdoor sentences is appended.
        systemPrompt.append(isIndoors
                ? "You are indoors, protected from the weather. "
                : "You are outdoors, experiencing the elements. ");
    }

    /*
	 ───────────────────────────────────────────────────────────────────────────────
	  9. ENVIRONMENT DETAILS
	 ───────────────────────────────────────────────────────────────────────────────
		Appends a description of the biome the villager is in.
	 */
    private void appendEnvironmentDetails(StringBuilder systemPrompt, class_1646 villager,
            class_3218 world) {
        // The biome at the villager's position is passed to BiomeMessages, and a space is appended
        // so the next section does not run into its sentence.
        class_1959 biome = world.method_23753(villager.method_24515()).comp_349();

        String biomeMessage = BiomeMessages.getBiomeMessage(world, biome);
        systemPrompt.append(biomeMessage).append(" ");
    }

    /**
     * Four bands: 0 to 4 is very dark, 5 to 8 dim, 9 to 12 moderate, 13 and above bright; for
     * example, a level of 10 gives the moderate sentence.
     */
    private void appendLocalLightLevel(StringBuilder systemPrompt, class_1646 villager) {
        class_3218 world = (class_3218) villager.method_37908();
        class_2338 pos = villager.method_24515();
        int lightLevel = world.method_22339(pos);

        if (lightLevel <= 4) {
            systemPrompt.append("The area around you is very dark, almost pitch black. ");
        } else if (lightLevel <= 8) {
            systemPrompt.append("The surroundings are dimly lit, with shadows dancing nearby. ");
        } else if (lightLevel <= 12) {
            systemPrompt.append("There is moderate light here, enough to see but not brightly. ");
        } else {
            systemPrompt.append("The area is brightly lit, easy to see everything around. ");
        }
    }

    /**
     * Only the extremes add text: 30 and below reads as deep underground, 100 and above as high
     * up, and anything from 31 to 99 adds nothing.
     */
    private void appendHeightAwareness(StringBuilder systemPrompt, class_1646 villager) {
        int y = villager.method_31478();

        if (y <= 30) {
            systemPrompt.append("You feel the heavy air of the deep underground. ");
        } else if (y >= 100) {
            systemPrompt.append("The air is thin and crisp — you're high up in the mountains. ");
        }
    }

    /**
     * Checks for either of two fluid types in a fixed box around the villager's block position.
     */
    private void appendNearbyLava(StringBuilder systemPrompt, class_1646 villager) {
        class_3218 world = (class_3218) villager.method_37908();
        class_2338 center = villager.method_24515();
        int radius = 5;

        // The box spans offsets -5 to 5 horizontally and -1 to 1 vertically, 11 by 3 by 11 = 363
        // positions, and anyMatch stops at the first match.
        boolean lavaNearby = class_2338.method_20437(
                center.method_10069(-radius, -1, -radius),
                center.method_10069(radius, 1, radius)).anyMatch(pos -> {
                    class_3610 fluidState = world.method_8316(pos);
                    // An empty fluid state is skipped first; otherwise it matches when the fluid
                    // is either field_15908 or field_15907.
                    return !fluidState.method_15769()
                            && (fluidState.method_39360(class_3612.field_15908) || fluidState.method_39360(class_3612.field_15907));
                });

        if (lavaNearby) {
            systemPrompt.append("You hear the ominous bubbling of lava nearby. ");
        }
    }

    /**
     * Public and static, so it works without an instance; worlds that are not class_3218 get no
     * text at all.
     */
    public static void appendWorldDifficulty(StringBuilder prompt, class_1937 world) {
        if (world instanceof class_3218 serverWorld) {
            class_1267 difficulty = serverWorld.method_8407();
            // The difficulty's method_5460 name is lowercased and placed in the sentence; note the
            // leading space before "The world".
            prompt.append(" The world difficulty is currently set to ")
                    .append(difficulty.method_5460().toLowerCase())
                    .append(". ");

            // The hardcore sentence is added in addition to, not instead of, the per-difficulty
            // sentence below.
            if (serverWorld.method_8401().method_152()) {
                prompt.append("This is a hardcore world — death is permanent, and only the bravest survive. ");
            }

            // The switch has no default branch; each listed constant adds one flavour sentence,
            // and any constant not listed adds nothing more.
            switch (difficulty) {
                case field_5801 -> // PEACEFUL
                    prompt.append("It's peaceful here — no monsters roam these lands, and there's no need to be afraid. ");
                case field_5805 -> // EASY
                    prompt.append(
                            "Life is relatively safe, but occasional monsters might still appear. Stay watchful! ");
                case field_5802 -> // NORMAL
                    prompt.append("Monsters are common here, and adventurers must stay alert. Danger lurks beyond the villages. ");
                case field_5807 -> // HARD
                    prompt.append("This world is harsh and unforgiving. Powerful monsters roam freely, and only the strong survive. ");
            }
        }
    }

    /**
     * Public and static; appendVillagerContext uses it for the base description at the villager's
     * position.
     */
    public static String getCurrentWeatherDescription(class_3218 world, class_2338 pos) {
        boolean isRaining = world.method_8419();
        boolean isThundering = world.method_8546();
        class_1959 biome = world.method_23753(pos).comp_349();
        class_1959.class_1963 precipitation = biome.method_48162(pos, 0);

        // Thunder is checked before rain, and precipitation equal to field_9384 at this position
        // forces the clear-sky result even while the world reports rain or thunder.
        if (isThundering && precipitation != class_1959.class_1963.field_9384) {
            return "a thunderstorm with loud thunder and flashing lightning";
        } else if (isRaining && precipitation != class_1959.class_1963.field_9384) {
            // Raining with a precipitation kind other than field_9384: field_9383 gives the snow
            // sentence, field_9382 the rain sentence, and any other kind a generic sentence.
            return switch (precipitation) {
                case field_9383 -> "snowfall is blanketing the area in white";
                case field_9382 -> "a steady rainfall is soaking the ground";
                default -> "light precipitation is falling, though it’s unclear what kind";
            };
        } else {
            return "clear skies and calm weather";
        }
    }

    /**
     * Bands are checked in ascending order, so the first upper bound above the value wins: 5999 is
     * late morning, 13500 early evening, 22999 deep night, and 23000 up to 23999 the very late
     * hours.
     */
    private String getTimeOfDayDescription(long timeOfDayTicks) {
        if (timeOfDayTicks < 1000)
            return "the very early hours of dawn";
        if (timeOfDayTicks < 3000)
            return "early morning, as the sun rises";
        if (timeOfDayTicks < 6000)
            return "late morning, with the sun high in the sky";
        if (timeOfDayTicks < 9000)
            return "early afternoon, as the day is in full swing";
        if (timeOfDayTicks < 12000)
            return "late afternoon, as the sun starts its descent";
        if (timeOfDayTicks < 15000)
            return "early evening, with a warm glow on the horizon";
        if (timeOfDayTicks < 18000)
            return "late evening, as the last light fades";
        if (timeOfDayTicks < 21000)
            return "early night, with stars beginning to twinkle";
        if (timeOfDayTicks < 23000)
            return "deep night, under the moon's glow";
        return "the very late hours before dawn";
    }

    private void appendVillagerStyle(StringBuilder systemPrompt, class_1646 villager) {
        class_3218 world = (class_3218) villager.method_37908();
        // The named style gives four strings: personality name and text, and interest name and
        // text, each placed on its own line.
        VillagerStyleManager.NamedStyle style = VillagerStyleManager.getNamedStyle(villager, world);

        // These single newlines survive the whitespace compaction in generateResponse, since only
        // runs of two or more whitespace characters are collapsed.
        systemPrompt.append("You are a Minecraft villager with a unique personality.\n");
        systemPrompt.append("Your personality is ").append(style.personalityName())
                .append(" — ").append(style.personalityText()).append("\n");
        systemPrompt.append("Your main interest is ").append(style.interestName())
                .append(" — ").append(style.interestText()).append("\n");

        // When method_6109 is true, an extra line asks the model for younger, simpler speech.
        if (villager.method_6109()) {
            systemPrompt.append("You are also a young villager. Be playful, curious, and use simpler language.\n");
        }

        systemPrompt.append("Let these traits influence how you speak, but always stay natural and responsive to the conversation.\n");
    }

    private void appendTradeOffers(StringBuilder systemPrompt, class_1646 villager) {
        class_1916 offers = villager.method_8264();

        // With no offers the model is told so explicitly rather than the section being left out.
        if (offers.isEmpty()) {
            systemPrompt.append("You currently have no trade offers available. ");
            return;
        }

        systemPrompt.append("You're currently offering these trades: ");

        for (class_1914 offer : offers) {
            class_1799 buy = offer.method_8246(); // What the player gives
            class_1799 sell = offer.method_8250(); // What the player receives

            // Each offer becomes one sentence: selling 1 of item A for 12 of item B reads "You
            // sell 1 A in exchange for 12 B." Only method_8246 is used for the player's side.
            systemPrompt.append("You sell ").append(sell.method_7947()).append(" ")
                    .append(sell.method_7964().getString()).append(" in exchange for ")
                    .append(buy.method_7947()).append(" ")
                    .append(buy.method_7964().getString()).append(". ");
        }
    }

    private void appendRareBlocks(StringBuilder systemPrompt, class_3218 world, class_1646 villager) {
        // The list returned by RareBlockDetection is sorted in place below.
        List<RareBlockDetection.RareBlockInfo> nearby = RareBlockDetection.getNearbyRareBlocks(world, villager, 26);

        // Nothing is written when no rare blocks are found, unlike trades and structures, which
        // state that none are present.
        if (nearby.isEmpty())
            return;

        // Sort by rarity (higher first)
        nearby.sort(Comparator.comparingInt(RareBlockDetection.RareBlockInfo::rarity).reversed());

        systemPrompt.append("You sense/see some interesting blocks nearby. ")
                .append("Feel free to mention some in your speech, especially the rarest or nearest. ");

        // Give the model permission to be exact or vague
        systemPrompt.append("If your personality is intelligent, precise, or loves numbers, ")
                .append("you may mention an exact distance (e.g., 'about 20 blocks away'). ")
                .append("Otherwise, stay vague like 'close' or 'somewhere nearby'. ");

        systemPrompt.append("Here are the blocks detected, sorted by rarity:\n");
        // At most ten entries are listed: with 15 found, the 10 highest-rarity ones appear, and
        // with 3 found, all 3.
        int limit = Math.min(nearby.size(), 10);
        for (int i = 0; i < limit; i++) {
            var b = nearby.get(i);
            systemPrompt.append("- ").append(b.readableName())
                    .append(" (~").append(b.distance()).append(" blocks, rarity ")
                    .append(b.rarity()).append(")\n");
        }
        systemPrompt.append("Incorporate them naturally if it fits your character.\n");
    }

    // Priority structures are searched in a wider radius and use their own distance bands
    private void appendNearbyStructureMessage(StringBuilder systemPrompt, class_3218 world, class_2338 pos) {
        List<String> messages = new ArrayList<>();

        // Every tag from StructureMessages is searched in turn, so this section costs one
        // structure search per tag on each prompt.
        for (var entry : StructureMessages.getStructureTags().entrySet()) {
            String name = entry.getKey();
            class_6862<class_3195> tag = entry.getValue();
            boolean isPriority = StructureMessages.isPriorityStructure(name);
            // Priority structures use a radius of 370 instead of 200 in the search and are
            // described with their own, wider distance bands.
            int searchRadius = isPriority ? 370 : 200;

            class_2338 nearest = world.method_8487(tag, pos, searchRadius, false);
            // A null result means nothing was found within the radius, and that structure adds no
            // sentence.
            if (nearest == null)
                continue;

            double distanceSquared = pos.method_10262(nearest);
            // The squared distance is converted and rounded: 2500 becomes 50, which a priority
            // structure describes as close and a non-priority one as nearby, since 50 lies between
            // 48 and 84.
            int distance = (int) Math.round(Math.sqrt(distanceSquared));

            if (isPriority) {
                if (distance <= 32) {
                    messages.add("You're inside a " + name + ".");
                } else if (distance <= 70) {
                    messages.add("You're close to a " + name + ".");
                } else if (distance <= 140) {
                    messages.add("You're not far from a " + name + ".");
                } else if (distance <= 320) {
                    messages.add("There's a " + name + " somewhere nearby.");
                } else {
                    messages.add("A " + name + " is somewhere out there.");
                }
            } else {
                if (distance <= 20) {
                    messages.add("You're at a " + name + ".");
                } else if (distance <= 48) {
                    messages.add("You're close to a " + name + ".");
                } else if (distance <= 84) {
                    messages.add("A " + name + " is nearby.");
                } else if (distance <= 130) {
                    messages.add("There's a " + name + " not too far away.");
                } else if (distance <= 180) {
                    messages.add("A " + name + " is somewhere in this region.");
                } else {
                    messages.add("A " + name + " might be farther out.");
                }
            }
        }

        // When no structure gives a message, a single sentence says none are nearby.
        if (messages.isEmpty()) {
            systemPrompt.append("There are no major structures nearby. ");
        } else {
            for (String msg : messages)
                systemPrompt.append(msg).append(" ");
        }
    }

    private void appendNearbyEntities(StringBuilder systemPrompt, class_1646 villager) {
        // Searches a box grown by 48 around the villager's bounding box and keeps entities other
        // than the villager itself that are class_1309 instances and pass the line-of-sight check.
        List<class_1297> nearbyEntities = villager.method_5770().method_8390(
                class_1297.class,
                villager.method_5829().method_1014(48.0),
                entity -> entity != villager && entity instanceof class_1309 && isEntityVisible(villager, entity));

        if (nearbyEntities.isEmpty())
            return;

        for (class_1297 entity : nearbyEntities) {
            // Other villagers get a richer description with gender, profession or baby status, an
            // optional name, and their personality and interest.
            if (entity instanceof class_1646 nearbyVillager) {
                boolean isBaby = nearbyVillager.method_6109();
                // A missing custom name becomes null here, and the name clause below is then
                // omitted.
                String name = Optional.ofNullable(nearbyVillager.method_5797())
                        .map(class_2561::getString)
                        .orElse(null);

                String gender = VillagerUtils.getGenderForVillager(nearbyVillager);
                VillagerStyleManager.NamedStyle style = VillagerStyleManager.getNamedStyle(nearbyVillager,
                        (class_3218) nearbyVillager.method_37908());

                systemPrompt.append("A ");

                // Baby villagers are described without a profession, as "baby gender villager".
                if (isBaby) {
                    systemPrompt.append("baby ").append(gender).append(" villager");
                } else {
                    String profession = VillagerUtils.getReadableProfessionName(nearbyVillager);
                    systemPrompt.append(gender).append(" ").append(profession);
                }

                if (name != null) {
                    systemPrompt.append(" named ").append(name);
                }

                // Personality and interest names are lowercased to fit inside the sentence.
                systemPrompt.append(" with a ")
                        .append(style.personalityName().toLowerCase())
                        .append(" personality and an interest in ")
                        .append(style.interestName().toLowerCase())
                        .append(" is nearby. ");

            } else {
                // The entity type's display name doubles as the fallback when the entity has no
                // custom name.
                String entityType = entity.method_5864().method_5897().getString();
                String entityName = Optional.ofNullable(entity.method_5797())
                        .map(class_2561::getString)
                        .orElse(entityType);

                // When the name equals the type name ignoring case, it is written once; otherwise
                // the type follows in parentheses, as in "Name (Type) is nearby."
                if (entityName.equalsIgnoreCase(entityType)) {
                    systemPrompt.append(entityName).append(" is nearby. ");
                } else {
                    systemPrompt.append(entityName).append(" (").append(entityType).append(") is nearby. ");
                }
            }
        }
    }

    /*
	 ───────────────────────────────────────────────────────────────────────────────
	  10. PLAYER APPEARANCE & STATUS
	 ───────────────────────────────────────────────────────────────────────────────
		Game mode and condition, level, armor, hotbar items, sleep status (reputation and potion effects have their own toggles)
     */
    private void appendPlayerDetails(StringBuilder systemPrompt, class_3222 player, class_1646 villager) {
        // These five helpers write in this order; each checks its own conditions, such as game
        // mode, so some may add nothing.
        appendGameModeAndCondition(systemPrompt, player);
        appendPlayerLevel(systemPrompt, player);
        appendArmorDetails(systemPrompt, player);
        appendHotbarDetails(systemPrompt, player);
        appendPlayerSleepStatus(systemPrompt, player);

    }

    private void appendGameModeAndCondition(StringBuilder systemPrompt, class_3222 player) {
        class_1934 mode = player.field_13974.method_14257();
        // The game mode is always named first; the health and food sentences that follow are added
        // only for mode field_9215.
        systemPrompt.append("The player is in ").append(mode.method_8383().getString()).append(" mode. ");

        if (mode != class_1934.field_9215)
            return;

        float health = player.method_6032();
        // Health is truncated to an int before matching: 7.9 becomes 7, which reads "seriously
        // wounded"; 10 and above fall to the default.
        String healthDesc = switch ((int) health) {
            case 0, 1, 2, 3 -> "barely holding on";
            case 4, 5, 6, 7 -> "seriously wounded";
            case 8, 9 -> "slightly scratched";
            default -> "in peak condition";
        };
        systemPrompt.append("The player is ").append(healthDesc).append(". ");

        int food = player.method_7344().method_7586();
        // The food value uses the same bands as health: 0 to 3, 4 to 7, 8 to 9, and everything
        // else.
        String foodDesc = switch (food) {
            case 0, 1, 2, 3 -> "starving";
            case 4, 5, 6, 7 -> "hungry";
            case 8, 9 -> "satisfied";
            default -> "fully nourished";
        };
        systemPrompt.append("They are ").append(foodDesc).append(". ");
    }

    private void appendArmorDetails(StringBuilder sb, class_3222 player) {
        List<String> pieces = new ArrayList<>();
        // The four slots are checked in a fixed order of helmet, chestplate, leggings and boots,
        // and only non-empty ones are named.
        if (!player.method_6118(class_1304.field_6169).method_7960())
            pieces.add(player.method_6118(class_1304.field_6169).method_7964().getString() + " (helmet)");
        if (!player.method_6118(class_1304.field_6174).method_7960())
            pieces.add(player.method_6118(class_1304.field_6174).method_7964().getString() + " (chestplate)");
        if (!player.method_6118(class_1304.field_6172).method_7960())
            pieces.add(player.method_6118(class_1304.field_6172).method_7964().getString() + " (leggings)");
        if (!player.method_6118(class_1304.field_6166).method_7960())
            pieces.add(player.method_6118(class_1304.field_6166).method_7964().getString() + " (boots)");

        sb.append("The player is wearing: ");
        // With nothing equipped, the sentence still appears and ends with "no armor."
        if (pieces.isEmpty()) {
            sb.append("no armor. ");
        } else {
            sb.append(String.join(", ", pieces)).append(". ");
        }
    }

    private void appendPlayerLevel(StringBuilder systemPrompt, class_3222 player) {
        class_1934 mode = player.field_13974.method_14257();
        // Level text is added only for game mode field_9215, the same mode that gets health and
        // food.
        if (mode != class_1934.field_9215)
            return;

        int level = player.field_7520; // experience levels
        // Bands are 0, 1 to 5, 6 to 20, 21 to 40, and above 40; for example, level 25 gives the
        // "seasoned" sentence.
        if (level == 0) {
            systemPrompt.append("The player feels inexperienced, as if just beginning their journey. ");
        } else if (level <= 5) {
            systemPrompt.append("The player seems like a newcomer, still finding their footing. ");
        } else if (level <= 20) {
            systemPrompt.append("The player carries a fair amount of experience, with signs of recent adventures. ");
        } else if (level <= 40) {
            systemPrompt.append("The player feels seasoned and carries the aura of someone tested by many travels. ");
        } else {
            systemPrompt
                    .append("The player radiates the wisdom and power of a true master adventurer. ");
        }
    }

    private void appendHotbarDetails(StringBuilder systemPrompt, class_3222 player) {
        class_1799 mainHand = player.method_6047();
        class_1799 offHand = player.method_6079();
        boolean hasMain = !mainHand.method_7960();
        boolean hasOff = !offHand.method_7960();

        // If both hands are empty a single sentence says so; otherwise both hands are described,
        // with "nothing" for the empty one.
        if (!hasMain && !hasOff) {
            systemPrompt.append("The player's hands are empty. ");
        } else {
            systemPrompt.append("In the right hand, ");
            systemPrompt.append(hasMain ? "the player holds " + mainHand.method_7947() + " "
                    + mainHand.method_7964().getString() : "nothing");
            systemPrompt.append(". ");

            systemPrompt.append("In the left hand, ");
            systemPrompt.append(hasOff ? "the player holds " + offHand.method_7947() + " "
                    + offHand.method_7964().getString() : "nothing");
            systemPrompt.append(". ");
        }

        // Keys are display names in first-seen order, and merge adds counts, so two stacks of 16
        // and 32 with the same name become "48x name".
        Map<String, Integer> hotbarItems = new LinkedHashMap<>();
        for (int i = 0; i < 9; i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            // Slots 0 to 8 are scanned, and a stack that method_7984 matches against the main-hand
            // or off-hand stack is left out so held items are not listed twice.
            if (!stack.method_7960() && !class_1799.method_7984(stack, mainHand)
                    && !class_1799.method_7984(stack, offHand)) {
                String name = stack.method_7964().getString();
                hotbarItems.merge(name, stack.method_7947(), Integer::sum);
            }
        }

        // An empty map still gets its own sentence, so the hotbar is always mentioned once the
        // hands have been described.
        if (hotbarItems.isEmpty()) {
            systemPrompt.append("The rest of the player's hotbar is empty. ");
        } else {
            systemPrompt.append("They also carry: ");
            List<String> items = new ArrayList<>();
            for (var entry : hotbarItems.entrySet()) {
                items.add(entry.getValue() + "x " + entry.getKey());
            }
            systemPrompt.append(String.join(", ", items)).append(". ");
        }
    }

    private void appendPotionEffects(StringBuilder systemPrompt, class_3222 player) {
        // Uses the same formatting as the villager's effects, differing only in the prefix.
        appendEffects(systemPrompt,
                player.method_6026(),
                "The player is affected by: ");
    }

    private void appendPlayerSleepStatus(StringBuilder systemPrompt, class_3222 player) {
        int sleepTimer = player.method_7297();
        int ticksPerDay = 24000;
        // Integer division by the ticks per day: a timer of 80000 gives 3 days, and anything below
        // 48000 gives 0 or 1 and adds nothing.
        int daysWithoutSleep = sleepTimer / ticksPerDay;

        // Checked from the largest threshold down: 5 or more is exhausted, 3 or 4 very tired,
        // exactly 2 a bit tired.
        if (daysWithoutSleep >= 5) {
            systemPrompt.append(
                    "The player looks exhausted. If they stay awake much longer, Phantoms will surely come for them. ");
        } else if (daysWithoutSleep >= 3) {
            systemPrompt.append(
                    "The player seems very tired. You recall that Phantoms appear when someone goes too long without sleeping. ");
        } else if (daysWithoutSleep == 2) {
            systemPrompt.append("The player looks a bit tired from missed sleep. ");
        }
    }

    private void appendReputationAndFriendship(StringBuilder systemPrompt, class_1646 villager,
            class_3222 player) {
        int rep = villager.method_20594(player);
        // Being befriended overrides the reputation value entirely; the friend wording is used
        // whatever method_20594 returns.
        boolean isFriend = VillagerFriendshipManager.isBefriended(villager);

        String feeling;
        if (isFriend) {
            feeling = "your trusted friend and loyal companion on this journey";
        } else if (rep >= 20) {
            feeling = "a legendary saviour to the village";
        } else if (rep >= 10) {
            feeling = "a revered hero whom everyone trusts";
        } else if (rep >= 1) {
            feeling = "a welcome ally, though some remain cautious";
        } else if (rep == 0) {
            feeling = "a neutral outsider, neither friend nor foe";
        } else if (rep > -5) {
            feeling = "an unwelcome troublemaker";
        } else if (rep > -10) {
            feeling = "a feared menace who has harmed the village";
        } else {
            feeling = "a sworn enemy whose presence sparks terror";
        }

        systemPrompt.append("You view the player as ").append(feeling).append(". ");
    }

    private void appendVillagerVehicleMessage(StringBuilder systemPrompt, class_1646 villager) {
        // Text is added only when method_5765 is true; the vehicle from method_5854 is then
        // matched against two classes, with a generic sentence for anything else.
        if (villager.method_5765()) {
            class_1297 vehicle = villager.method_5854();

            if (vehicle instanceof class_1690) {
                systemPrompt.append("You are currently sitting in a boat. ");
            } else if (vehicle instanceof class_1688) {
                systemPrompt.append("You are currently sitting in a minecart. ");
            } else {
                systemPrompt.append("You are currently riding on something, though it's not clearly a boat or a minecart. ");
            }
        }
    }

    private void appendVillagerSleepingMessage(StringBuilder systemPrompt, class_1646 villager) {
        // Adds a sentence only when method_6113 is true; otherwise the section is empty.
        if (villager.method_6113()) {
            systemPrompt.append("You are currently lying in a bed, trying to get some sleep. ");
        }
    }

    private void appendVillagerPotionEffects(StringBuilder systemPrompt, class_1646 villager) {
        appendEffects(systemPrompt,
                villager.method_6026(),
                "You are currently affected by: ");
    }

    // Lists each status effect with its level after the given prefix
    private void appendEffects(StringBuilder systemPrompt, Collection<class_1293> effects, String prefix) {
        // No effects means no text at all, not even the prefix.
        if (effects.isEmpty())
            return;

        List<String> formatted = new ArrayList<>();
        for (class_1293 effect : effects) {
            // The display name is the translated form of the effect's method_5567 key, so it
            // follows the server's language data.
            String name = class_2561
                    .method_43471(effect.method_5579().comp_349().method_5567()).getString();
            // One is added to method_5578 so that a value of 0 reads "Lvl 1".
            int level = effect.method_5578() + 1;
            formatted.add(name + " (Lvl " + level + ")");
        }

        systemPrompt.append(prefix).append(String.join(", ", formatted)).append(". ");
    }

    private void appendVillagerStandingBlock(StringBuilder systemPrompt, class_1646 villager) {
        // Inspects the block state at the position one step down from the villager's block
        // position, as given by method_10074.
        class_2338 below = villager.method_24515().method_10074();
        class_2680 state = villager.method_37908().method_8320(below);
        class_3610 fluidState = state.method_26227();

        // A non-empty fluid takes priority over the block itself; each fluid branch returns, so
        // the standing sentence is skipped.
        if (!fluidState.method_15769()) {
            if (fluidState.method_39360(class_3612.field_15910)) {
                systemPrompt.append("You are swimming in water. ");
                return;
            }

            if (fluidState.method_39360(class_3612.field_15908)) {
                systemPrompt.append("You are swimming in lava. You need immediate help! ");
                return;
            }

            // Other fluids are named from their registry path with underscores turned into spaces,
            // so "some_fluid" reads "some fluid".
            String fluidName = class_7923.field_41173.method_10221(fluidState.method_15772()).method_12832()
                    .replace('_', ' ');
            systemPrompt.append("You are swimming in ").append(fluidName).append(". ");
            return;
        }
        // standing on a real block
        String blockName = class_2561.method_43471(state.method_26204().method_63499()).getString();
        // For a block without fluid, the translated name of its method_63499 key is used.
        systemPrompt.append("You (the villager!) are standing on ").append(blockName).append(". ");
    }
    /*
	 ───────────────────────────────────────────────────────────────────────────────
	  11. GIFT DETAILS
	 ───────────────────────────────────────────────────────────────────────────────
		Appends any held gift item so the villager can react to it naturally.
	 */
    private void appendGiftDetails(StringBuilder systemPrompt, class_1646 villager) {
        class_1799 heldItem = villager.method_6047(); // main hand

        // Any non-empty main-hand stack is described as a gift from the player; an empty hand adds
        // nothing.
        if (!heldItem.method_7960()) {
            String itemName = heldItem.method_7964().getString();
            systemPrompt.append("You're currently holding a ").append(itemName)
                    .append(", which the player recently gave you as a gift. ");
            systemPrompt.append("React to the gift naturally, in a way fitting your personality.");
        }
    }

    /*
	 ───────────────────────────────────────────────────────────────────────────────
	  12. VISIBILITY DETECTION
	 ───────────────────────────────────────────────────────────────────────────────
		Checks if entities like villagers, animals, etc. are in line of sight so the villager can speak...
     */
    private boolean isEntityVisible(class_1646 villager, class_1297 entity) {
        class_3218 world = (class_3218) villager.method_37908();
        // The ray starts at the villager's position raised by method_5751 and ends at the entity's
        // position raised by the height for its current pose.
        class_243 villagerPos = villager.method_19538().method_1031(0, villager.method_5751(), 0);
        class_243 entityPos = entity.method_19538().method_1031(0, entity.method_18381(entity.method_18376()), 0);

        // The ray cast is run with the villager as the context entity and with the two mode
        // constants given below.
        class_3965 result = world.method_17742(
                new class_3959(villagerPos, entityPos,
                        class_3959.class_3960.field_17559,
                        class_3959.class_242.field_1348, villager));

        // The entity counts as visible only when the result type equals field_1333.
        return result.method_17783() == class_239.class_240.field_1333;
    }

    /*
	 ───────────────────────────────────────────────────────────────────────────────
	  13. API INTERACTION
	 ───────────────────────────────────────────────────────────────────────────────
		Sends the request to the configured backend
		Receives and parses the response
		Handles errors and sends warnings to players
     */
    private String fetchResponseFromApi(JsonObject jsonBody, String villagerId, String input, class_3222 player) {
        try {
            // The URL and auth header name come from the current backend, and the header value is
            // built from apiKey by backend.authValue.
            HttpRequest req = HttpRequest.newBuilder()
                    .uri(URI.create(backend.url()))
                    .header("Content-Type", "application/json")
                    .header(backend.authHeader(), backend.authValue(apiKey))
                    .POST(HttpRequest.BodyPublishers.ofString(jsonBody.toString()))
                    .build();

            // Blocks until the full body is read as a string; network failures surface as
            // IOException and are handled below.
            HttpResponse<String> resp = HTTP.send(req, HttpResponse.BodyHandlers.ofString());


            if (resp.statusCode() == 200) {
                JsonObject json = JsonParser.parseString(resp.body()).getAsJsonObject();

                // Only the first choice is read; an empty or missing choices array falls through
                // to the malformed-response warning.
                if (json.has("choices") && !json.getAsJsonArray("choices").isEmpty()) {
                    JsonObject choice = json.getAsJsonArray("choices").get(0).getAsJsonObject();

                    if (choice.has("message") && choice.getAsJsonObject("message").has("content")) {
                        String answer = choice.getAsJsonObject("message").get("content").getAsString().trim();
                        // The exchange is saved only after a usable answer is found, so failed
                        // requests leave the history untouched.
                        conversationManager.saveConversation(villagerId, input, answer);

                        // Token usage is optional; when present, the total is added to
                        // TokenUsageTracker whether or not it is displayed.
                        if (json.has("usage")) {
                            JsonObject u = json.getAsJsonObject("usage");
                            int prompt = u.get("prompt_tokens").getAsInt();
                            int completion = u.get("completion_tokens").getAsInt();
                            int total = u.get("total_tokens").getAsInt();

                            TokenUsageTracker.add(total);
                            // When display is enabled the player sees prompt, completion and total
                            // counts before the answer is returned.
                            if (ModConfigManager.getConfig().displayTokenUsage) {
                                player.method_7353(
                                        class_2561.method_43470(
                                                "[ElneNex] Tokens — prompt " + prompt +
                                                        "  |  completion " + completion +
                                                        "  |  total " + total)
                                                .method_27692(class_124.field_1060),
                                        false);
                                return answer;
                            }
                        }
                        return answer;
                    }
                }
                // A 200 response without choices[0].message.content is treated as malformed;
                // nothing is saved in that case.
                return warn(player, "Malformed 200‑OK response from backend.",
                        "Hmm… my thoughts are muddled. Ask me again in a moment.");
            }

            // Handle non‑200 errors
            return switch (resp.statusCode()) {
                // Each non-200 status maps to a technical message for the player and an
                // in-character fallback line.
                case 401, 403 ->
                    warn(player, "Invalid or missing API key.", "I cannot find the words… (invalid API key)");
                // The empty villager line makes warn return "…" for rate-limit responses.
                case 429 ->
                    warn(player, "Rate‑limit or free‑tier quota reached.", "");
                case 402 ->
                    warn(player, "Out of credits on the LLM account.",
                            "My ink has run dry. The town treasury needs refilling!");
                case 400 ->
                    warn(player, "Bad request (e.g., unknown model).",
                            "I do not understand that spell. Perhaps try a simpler one?");
                // All four server-error codes share one message.
                case 500, 502, 503, 504 ->
                    warn(player, "Backend is currently unavailable.",
                            "The great library is silent… the winds of magic fail us.");
                // Any status not listed, such as a 3xx or 404, shows its number both in the error
                // message and in the villager's line.
                default ->
                    warn(player, "Unexpected HTTP status " + resp.statusCode() + ".",
                            "An unknown fate blocks my voice (error " + resp.statusCode() + ").");
            };

        } catch (IOException e) {
            return warn(player, "Network error: " + e.getMessage(),
                    "The message scroll was lost to the void.");
        } catch (InterruptedException e) {
            // The thread's interrupt flag is set again before returning, so callers further up can
            // still see the interruption.
            Thread.currentThread().interrupt(); // restore flag
            return warn(player, "Request interrupted.",
                    "My concentration was shattered. Let us try again shortly.");
        } catch (Exception e) { // ← catches JsonParseException, NPEs, etc.
            // Catches anything else raised while parsing or reading the response, and reports its
            // message through warn like the other failures.
            return warn(player, "Unexpected error: " + e.getMessage(),
                    "Strange forces hinder me; I cannot speak right now.");
        }
    }

    /*
	 ───────────────────────────────────────────────────────────────────────────────
	  14. WARNING HANDLER
	 ───────────────────────────────────────────────────────────────────────────────
		Sends an error message to the player and returns a fallback villager reply
     */
    private String warn(class_3222 player, String technical, String villagerLine) {
        // Sends the technical text to the player as a styled chat line with the "[ElneNex] Error:
        // " prefix.
        player.method_7353(
                class_2561.method_43470("[ElneNex] Error: " + technical)
                        .method_27692(class_124.field_1061),
                false);
        // An empty villager line is replaced with "…", so callers always get a non-empty reply.
        return villagerLine.isEmpty() ? "…" : villagerLine;
    }

}
