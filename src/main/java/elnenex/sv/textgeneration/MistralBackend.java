package elnenex.sv.textgeneration;

public final class MistralBackend implements ChatBackend {
    /**
     * URL comes from system property elnenex.mistral.url if set, else the public default; the key
     * is sent as an Authorization Bearer header.
     */
    @Override public String url()                    { return System.getProperty("elnenex.mistral.url", "https://api.mistral.ai/v1/chat/completions"); }
    @Override public String authHeader()             { return "Authorization"; }
    @Override public String authValue(String apiKey) { return "Bearer " + apiKey; }
}
