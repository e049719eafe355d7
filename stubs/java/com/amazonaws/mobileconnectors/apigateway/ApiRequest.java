/*
 * Replacement for the API Gateway client's request (aws-android-sdk-apigateway-core is not
 * served): method, path relative to the client's endpoint, query parameters, headers and body, as
 * ApiClientFactory's clients send them.
 */
package com.amazonaws.mobileconnectors.apigateway;

import com.amazonaws.http.HttpMethodName;

import java.util.LinkedHashMap;
import java.util.Map;

public class ApiRequest {

    /** The client's name; requests are sent the same whatever it is. */
    private final String apiName;
    private String path = "";
    private HttpMethodName httpMethod = HttpMethodName.GET;
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private final Map<String, String> parameters = new LinkedHashMap<String, String>();
    private byte[] body;

    public ApiRequest(String apiName) {
        this.apiName = apiName;
    }

    public ApiRequest withPath(String path) {
        this.path = path == null ? "" : path;
        return this;
    }

    public ApiRequest withHttpMethod(HttpMethodName httpMethod) {
        this.httpMethod = httpMethod;
        return this;
    }

    public ApiRequest withHeaders(Map<String, String> headers) {
        if (headers != null) {
            this.headers.putAll(headers);
        }
        return this;
    }

    public ApiRequest addHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public ApiRequest withParameters(Map<String, String> parameters) {
        if (parameters != null) {
            this.parameters.putAll(parameters);
        }
        return this;
    }

    public ApiRequest withBody(byte[] body) {
        this.body = body;
        return this;
    }

    public String getPath() {
        return path;
    }

    public HttpMethodName getHttpMethod() {
        return httpMethod;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    public byte[] getBody() {
        return body;
    }
}
