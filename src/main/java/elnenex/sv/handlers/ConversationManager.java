package elnenex.sv.handlers;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_310;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stores each villager's history as a text file under the Minecraft directory, with a cache held
 * per instance.
 */
public class ConversationManager {

    private static final Logger LOGGER = LoggerFactory.getLogger(ConversationManager.class);
    private static final String CONVERSATION_DIR = "speakingvillagersmod/conversations";
    private final Map<String, String> conversationCache = new HashMap<>(); // In-memory cache for quick access

    public ConversationManager() {
        // Ensure the conversation directory exists
        File dir = new File(getMinecraftDirectory(), CONVERSATION_DIR);
        // A failure here is only logged, and later saves into the missing directory fail and are
        // logged in turn.
        if (!dir.exists() && !dir.mkdirs()) {
            LOGGER.error("\u274c Failed to create conversation directory: {}", dir.getAbsolutePath());
        }
    }

    /**
     * Gets the base Minecraft directory, falling back to the working directory without a client.
     */
    private File getMinecraftDirectory() {
        class_310 client = class_310.method_1551();
        // Without a client instance, files go under the process working directory.
        return (client != null) ? client.field_1697 : new File(System.getProperty("user.dir"));
    }

    /**
     * Retrieves the file for storing conversation history based on villager ID.
     */
    private File getConversationFile(String villagerId) {
        // villagerId becomes the file name as is, so it must consist of characters valid in a file
        // name.
        return new File(getMinecraftDirectory(), CONVERSATION_DIR + File.separator + villagerId + ".txt");
    }

    /**
     * Saves conversation history to disk for a given villager ID.
     */
    public void saveConversation(String villagerId, String input, String generatedText) {
        File file = getConversationFile(villagerId);

        // Each exchange appends a User line, a Villager line and a blank line.
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(file, true))) { // Append mode
            writer.write("User: " + input + "\n");
            writer.write("Villager: " + generatedText + "\n\n");
        } catch (IOException e) {
            LOGGER.error("\u274c Error saving conversation for villager ID {}: {}", villagerId, e.getMessage(), e);
            // Returning here skips cache invalidation, which is fine because the file did not
            // change.
            return;
        }

        // Invalidate in-memory cache
        conversationCache.remove(villagerId);

        LOGGER.info("\ud83d\udcbe Conversation saved for villager ID: {}", villagerId);
    }

    /**
     * Retrieves conversation history for a given villager ID from disk.
     * Uses caching to reduce file access overhead.
     */
    public String getConversationHistory(String villagerId) {
        // An empty history is cached too, so a missing file is checked only once per instance.
        if (conversationCache.containsKey(villagerId)) {
            return conversationCache.get(villagerId);
        }

        File file = getConversationFile(villagerId);
        StringBuilder conversationHistory = new StringBuilder();

        if (file.exists()) {
            try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    // readLine drops line endings, so "\n" is added back and the history always
                    // uses "\n".
                    conversationHistory.append(line).append("\n");
                }
            } catch (IOException e) {
                // On a read error, whatever was read so far is returned and cached.
                LOGGER.error("\u274c Error reading conversation history for villager ID {}: {}", villagerId, e.getMessage(), e);
            }
        }

        String history = conversationHistory.toString();
        conversationCache.put(villagerId, history); // Cache it for future use
        LOGGER.info("\ud83d\udcd6 Conversation history retrieved for villager ID: {}", villagerId);
        return history;
    }
}
