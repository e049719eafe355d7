/*
 * Replacement for the API Gateway client factory (aws-android-sdk-apigateway-core is not served).
 * build(type) returns a client for an interface with an `ApiResponse execute(ApiRequest)` method;
 * each call really sends the request over HTTP with OkHttp to the endpoint (the one given to
 * endpoint(), else the interface's @Service endpoint) joined with the request's path and query
 * parameters, with its headers and body, and answers the status and body. Requests are
 * not signed, so region() is only kept.
 */
package com.amazonaws.mobileconnectors.apigateway;

import com.amazonaws.AmazonClientException;
import com.amazonaws.http.HttpMethodName;
import com.amazonaws.mobileconnectors.apigateway.annotation.Service;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ApiClientFactory {

    private static OkHttpClient httpClient;

    private String endpoint;
    private String region;

    public ApiClientFactory endpoint(String endpoint) {
        this.endpoint = endpoint;
        return this;
    }

    public ApiClientFactory region(String region) {
        this.region = region;
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> T build(final Class<T> apiClass) {
        String target = endpoint;
        Service service = apiClass.getAnnotation(Service.class);
        if ((target == null || target.isEmpty()) && service != null) {
            target = service.endpoint();
        }
        if (target == null || target.isEmpty()) {
            throw new IllegalArgumentException("No endpoint for " + apiClass.getName());
        }
        final String base = target;
        return (T) Proxy.newProxyInstance(apiClass.getClassLoader(), new Class<?>[]{apiClass}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (method.getDeclaringClass() == Object.class) {
                    switch (method.getName()) {
                        case "equals": return proxy == args[0];
                        case "hashCode": return System.identityHashCode(proxy);
                        default: return apiClass.getSimpleName() + "@" + base;
                    }
                }
                if (args != null && args.length == 1 && args[0] instanceof ApiRequest) {
                    return execute(base, (ApiRequest) args[0]);
                }
                // Any other method throws here, while the SDK's client also serves generated
                // methods marked with its Operation annotation, building the request from their
                // parameters.
                throw new UnsupportedOperationException(method.getName());
            }
        });
    }

    private static synchronized OkHttpClient client() {
        if (httpClient == null) {
            httpClient = new OkHttpClient();
        }
        return httpClient;
    }

    static ApiResponse execute(String endpoint, ApiRequest request) {
        String path = request.getPath();
        String url;
        if (endpoint.endsWith("/") && path.startsWith("/")) {
            url = endpoint + path.substring(1);
        } else if (endpoint.endsWith("/") || path.startsWith("/") || path.isEmpty()) {
            url = endpoint + path;
        } else {
            url = endpoint + "/" + path;
        }
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            throw new AmazonClientException("Invalid URL: " + url);
        }
        HttpUrl.Builder urlBuilder = parsed.newBuilder();
        for (Map.Entry<String, String> parameter : request.getParameters().entrySet()) {
            urlBuilder.addQueryParameter(parameter.getKey(), parameter.getValue());
        }

        Request.Builder builder = new Request.Builder().url(urlBuilder.build());
        String contentType = null;
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            if (header.getValue() == null) continue;
            if (header.getKey().equalsIgnoreCase("Content-Type")) contentType = header.getValue();
            builder.header(header.getKey(), header.getValue());
        }

        HttpMethodName method = request.getHttpMethod() == null ? HttpMethodName.GET : request.getHttpMethod();
        RequestBody body = null;
        boolean bodyAllowed = method != HttpMethodName.GET && method != HttpMethodName.HEAD;
        boolean bodyRequired = method == HttpMethodName.POST || method == HttpMethodName.PUT || method == HttpMethodName.PATCH;
        if (bodyAllowed && (request.getBody() != null || bodyRequired)) {
            byte[] bytes = request.getBody() == null ? new byte[0] : request.getBody();
            body = RequestBody.create(bytes, contentType == null ? null : MediaType.parse(contentType));
        }
        builder.method(method.name(), body);

        try (Response response = client().newCall(builder.build()).execute()) {
            ResponseBody responseBody = response.body();
            byte[] content = responseBody == null ? null : responseBody.bytes();
            if (content != null && content.length == 0) {
                content = null;
            }
            return new ApiResponse(response.code(), content);
        } catch (IOException e) {
            throw new AmazonClientException("Unable to execute HTTP request: " + e.getMessage(), e);
        }
    }
}
