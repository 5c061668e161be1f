package io.selvedex.sdk.domain;

/**
 * Paths of the SDK server's API, each formatted with the app key. They are resolved against
 * serverUrl when a request is sent, so that one setting (the system property "selvedex.server",
 * or this field) points every request at another server, such as the stand-in on this machine.
 */
public final class ApiEndpoints {

    /**
     * The property is read once, when the class loads. After that, only assigning this field
     * redirects requests.
     */
    public static String serverUrl = System.getProperty("selvedex.server", "http://127.0.0.1:8585");

    /**
     * Each path starts with "/", so it replaces any path in serverUrl.
     */
    public static final String APP_CONFIG_URL = "/config/%s.json";
    public static final String EVENT_URL = "/v1/events/%s";
    public static final String INIT_URL = "/v1/init/%s";
    public static final String ERASURE_URL = "/v1/gdpr/%s";
    public static final String DEFERRED_DEEPLINK_URL = "/v1/deferred-deeplink/%s";
    public static final String IN_APP_MESSAGE_URL = "/v1/in-app-messages/%s";

    private ApiEndpoints() {
    }
}
