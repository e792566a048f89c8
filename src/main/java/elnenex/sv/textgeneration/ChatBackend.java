package elnenex.sv.textgeneration;

/**
 * An LLM provider we can call over plain HTTP.
 * Endpoint and header shape are all we touch.
 */
public interface ChatBackend {
    /**
     * Endpoint URL for requests. Implementations may let a system property override it.
     */
    String url();

    /** Header name for the API key. */
    String authHeader();

    /** Header value for the API key. */
    String authValue(String apiKey);
}
