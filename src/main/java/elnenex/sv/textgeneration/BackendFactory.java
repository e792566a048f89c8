/*
 * Picks the ChatBackend for a model's provider and creates a new instance on every call.
 */
package elnenex.sv.textgeneration;

import elnenex.sv.enums.LlmModel;

public final class BackendFactory {

    public static ChatBackend of(LlmModel model) {
        return switch (model.getProvider()) {
            case OPENAI  -> new OpenAiBackend();
            case MISTRAL -> new MistralBackend();
        };
    }
}
