/*
 * Moves villager reply generation off the server thread by submitting each request to a two-thread
 * pool. There, a new TextGenerator built on a new ConversationManager produces the reply for a
 * server-side player. If showChatMessages is on, the text is sent as a gold name prefix and a
 * white body, with the send passed back through server.execute. TTSHandler then speaks the text.
 * Any exception is logged, and the player gets a warning, which is also sent on the server thread.
 */
package elnenex.sv.handlers;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minecraft.class_124;
import net.minecraft.class_1646;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_5250;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import elnenex.sv.config.ModConfigManager;
import elnenex.sv.textgeneration.TextGenerator;
import elnenex.sv.utils.VillagerUtils;

public class AsyncTextAndTTS {

    private static final Logger LOGGER = LoggerFactory.getLogger(AsyncTextAndTTS.class);

    /**
     * At most two replies are generated at once; further submissions wait in the pool's queue
     * until a thread frees up.
     */
    private static final ExecutorService executorService = Executors.newFixedThreadPool(2);

    /**
     * Generates AI text and handles both TTS and Chat display in a single asynchronous task.
     */
    public static void generateAndSpeakTextAsync(class_1646 villager, String input, class_1657 player, MinecraftServer server) {
        executorService.submit(() -> {
            // Any other player type is only logged, because both the chat send and the speech call
            // need the server-side player.
            if (player instanceof class_3222 serverPlayer) {
                try {
                    // Generate the villager's AI response
                    TextGenerator textGenerator = new TextGenerator(new ConversationManager());
                    String generatedText = textGenerator.generateResponse(villager.method_5477().getString(), villager, input, serverPlayer);

                    // Create chat message to send
                    if (ModConfigManager.getConfig().showChatMessages) {
                        class_2561 customName = villager.method_5797(); // Custom name if available
                        class_5250 prefix;

                        // The prefix falls back from the custom name to the profession: a
                        // profession string "farmer" becomes "Farmer", and "Unemployed" in any
                        // letter case becomes "Unemployed Villager".
                        if (customName != null) {
                            prefix = customName.method_27661()
                                    .method_27692(class_124.field_1065); // Gold color for custom name
                        } else {
                            String profession = VillagerUtils.getReadableProfessionName(villager);
                            if ("Unemployed".equalsIgnoreCase(profession)) {
                                prefix = class_2561.method_43470("Unemployed Villager")
                                        .method_27692(class_124.field_1065);
                            } else {
                                prefix = class_2561.method_43470(capitalize(profession))
                                        .method_27692(class_124.field_1065);
                            }
                        }

                        class_5250 separator = class_2561.method_43470(": ")
                                .method_27692(class_124.field_1068); // White separator

                        class_5250 messageText = class_2561.method_43470(generatedText)
                                .method_27692(class_124.field_1068); // White message

                        class_5250 finalMessage = prefix
                                .method_10852(separator)
                                .method_10852(messageText);

                        // This lambda runs on a pool thread, so the chat send is handed to the
                        // server thread.
                        server.execute(() -> {
                            serverPlayer.method_7353(finalMessage, false);
                        });
                    }

                    // Speak the generated text
                    TTSHandler ttsHandler = new TTSHandler();
                    ttsHandler.speakResponse(villager, serverPlayer, generatedText);

                } catch (Exception e) {
                    LOGGER.error("Error generating or speaking text: ", e);
                    server.execute(() -> {
                        serverPlayer.method_7353(class_2561.method_30163("\u26a0\ufe0f An error occurred while generating the response."), false);
                    });
                }
            } else {
                LOGGER.warn("Player is not a ServerPlayerEntity. Cannot generate and speak text.");
            }
        });
    }

    /**
     * Helper method to capitalize the first letter of the profession name.
     */
    private static String capitalize(String input) {
        // Null and empty input is returned unchanged; otherwise only the first character is
        // uppercased, so "fisherman" becomes "Fisherman".
        if (input == null || input.isEmpty()) {
            return input;
        }
        return input.substring(0, 1).toUpperCase() + input.substring(1);
    }
}
