/*
 * Replacement for the API Gateway client's response (aws-android-sdk-apigateway-core is not
 * served): the HTTP status and the body as a stream (null when the response had no body).
 */
package com.amazonaws.mobileconnectors.apigateway;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class ApiResponse {

    private final int statusCode;
    private final byte[] content;

    ApiResponse(int statusCode, byte[] content) {
        this.statusCode = statusCode;
        this.content = content;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public InputStream getContent() {
        return content == null ? null : new ByteArrayInputStream(content);
    }
}
