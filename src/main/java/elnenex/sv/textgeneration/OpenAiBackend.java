package elnenex.sv.textgeneration;

public final class OpenAiBackend implements ChatBackend {
    /**
     * URL comes from system property elnenex.openai.url if set, else the public default; the key
     * is sent as an Authorization Bearer header.
     */
    @Override public String url()                    { return System.getProperty("elnenex.openai.url", "https://api.openai.com/v1/chat/completions"); }
    @Override public String authHeader()             { return "Authorization"; }
    @Override public String authValue(String apiKey) { return "Bearer " + apiKey; }
}
