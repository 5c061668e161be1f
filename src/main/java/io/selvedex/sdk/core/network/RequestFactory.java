package io.selvedex.sdk.core.network;

import android.content.Context;

import io.selvedex.sdk.core.data.DataKey;
import io.selvedex.sdk.domain.model.JsonPackage;
import io.selvedex.sdk.inappmessage2.DataRegistry;

import org.json.JSONException;

/**
 * One request for HttpClient: method, URL (or a path on the configured server) and JSON body.
 */
public final class RequestFactory {
    public String url;
    /**
     * POST is used unless the caller changes the method.
     */
    public HttpMethod method = HttpMethod.POST;
    public String body;
    private final DataRegistry settings;
    private final Context context;

    public RequestFactory(DataRegistry settings, Context context) {
        this.settings = settings;
        this.context = context;
    }

    /**
     * Posts the package to its endpoint for this app key.
     */
    public RequestFactory setBody(JsonPackage jsonPackage) throws JSONException {
        // If getBody throws, url and method keep their previous values.
        this.body = jsonPackage.getBody();
        // "/v1/events/%s" with app key "abc" gives "/v1/events/abc". A missing key is formatted as
        // "null".
        this.url = String.format(jsonPackage.getEndpoint(), settings.getString(DataKey.STRING_APPKEY, null));
        this.method = HttpMethod.POST;
        return this;
    }

    public enum HttpMethod {
        GET,
        POST
    }
}
