/*
 * Replacement for the API Gateway client's response (aws-android-sdk-apigateway-core is not
 * served): the HTTP status, the response headers and the body as a stream (null when the response
 * had no body).
 */
package com.amazonaws.mobileconnectors.apigateway;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Map;

public class ApiResponse {

    private final int statusCode;
    private final String statusText;
    private final Map<String, String> headers;
    private final byte[] content;

    ApiResponse(int statusCode, String statusText, Map<String, String> headers, byte[] content) {
        this.statusCode = statusCode;
        this.statusText = statusText;
        this.headers = headers;
        this.content = content;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusText() {
        return statusText;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public InputStream getContent() {
        return content == null ? null : new ByteArrayInputStream(content);
    }
}
