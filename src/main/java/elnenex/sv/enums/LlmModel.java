/*
 * Lists the chat models the mod can offer, tying each constant to the model identifier string
 * returned by getModelName, the provider that serves it and whether it sits in the free or paid
 * tier; ModConfig keeps one of these as its model setting.
 */
package elnenex.sv.enums;

public enum LlmModel {
    // Mistral Free-Tier Models
    MISTRAL_SMALL("mistral-small-latest", Provider.MISTRAL, Tier.FREE),
    /**
     * ModConfig uses this constant as the default model.
     */
    MIXTRAL_8X22B("open-mixtral-8x22b", Provider.MISTRAL, Tier.FREE),
    MISTRAL_LARGE("mistral-large-latest", Provider.MISTRAL, Tier.FREE),

    // OpenAI Paid-Tier Models
    GPT_3_5("gpt-3.5-turbo", Provider.OPENAI, Tier.PAID),
    GPT_4("gpt-4", Provider.OPENAI, Tier.PAID),
    GPT_4O("gpt-4o", Provider.OPENAI, Tier.PAID);

    private final String modelName;
    private final Provider provider;
    private final Tier tier;

    public enum Provider {
        OPENAI,
        MISTRAL
    }

    public enum Tier {
        FREE,
        PAID
    }

    LlmModel(String modelName, Provider provider, Tier tier) {
        this.modelName = modelName;
        this.provider = provider;
        this.tier = tier;
    }

    public String getModelName() {
        return modelName;
    }

    public Provider getProvider() {
        return provider;
    }

    public Tier getTier() {
        return tier;
    }
}
