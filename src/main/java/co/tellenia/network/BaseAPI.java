/*
 * Builds, sends and pages JSON requests to one API Gateway endpoint, and hands the parsed results
 * to a single callback. send (or get, post, delete) stores the method, path, query and body,
 * builds the request, and runs it on a new background thread. The reply is parsed with Gson into
 * the response type and delivered on the main thread. The loading flag and the paging key are
 * shared across those threads, and a list reply's key lets loadMore repeat the stored request for
 * the next page. Subclasses supply the access token and the handling of NotAuthorized replies.
 */
package co.tellenia.network;

import co.tellenia.BuildConfig;
import co.tellenia.models.TelleniaObject;
import co.tellenia.models.ListResponseObject;
import co.tellenia.utils.ThreadUtils;

import com.amazonaws.http.HttpMethodName;
import com.amazonaws.mobileconnectors.apigateway.ApiClientFactory;
import com.amazonaws.mobileconnectors.apigateway.ApiRequest;
import com.amazonaws.mobileconnectors.apigateway.ApiResponse;
import com.amazonaws.mobileconnectors.apigateway.annotation.Service;
import com.amazonaws.util.IOUtils;
import com.amazonaws.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseAPI<T extends TelleniaObject> {

    private final ApiClientFactory factory;
    private final IAPIClient client;
    /**
     * These four fields hold the last request sent, so loadMore can rebuild it with only the
     * paging header added.
     */
    private HttpMethodName method;
    private String path;
    private Map<String, String> queryParams;
    private Map<String, Object> body;
    /**
     * Set on the caller's thread when a request starts and cleared on the main thread when its
     * reply is delivered; loadMore checks it, send does not.
     */
    private boolean loading;
    private Callback<T> callback;
    private Class<T> responseType;

    /**
     * Paging key from the latest ListResponseObject reply; null or empty means there is no further
     * page. Replies of other types leave it as it was.
     */
    private Map<String, String> lastEvaluatedKey;

    public BaseAPI(Class<T> responseType) {
        // The region is fixed and the endpoint is the APIBaseURL setting (a system property of that
        // name overrides it), so every instance targets the same API Gateway host.
        factory = new ApiClientFactory().region("us-east-1").endpoint(System.getProperty("APIBaseURL", BuildConfig.APIBaseURL));
        client = factory.build(IAPIClient.class);

        this.responseType = responseType;
    }

    /**
     * Posting to the main thread makes the callback always run there, and clearing loading in the
     * same task means isLoading is already false when onError runs.
     */
    private void onError(final Exception e) {
        ThreadUtils.runInForeground(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }

    private void onResult(final T result) {
        ThreadUtils.runInForeground(new Runnable() {
            @Override
            public void run() {
                loading = false;
                // The key is stored before the callback runs, so hasMore inside onResult already
                // reflects the new page.
                if (result instanceof ListResponseObject) {
                    lastEvaluatedKey = ((ListResponseObject) result).getLastEvaluatedKey();
                }
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    private void sendRequestInBackground(final ApiRequest request) {
        loading = true;
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    ApiResponse response = client.execute(request);
                    InputStream in = response.getContent();
                    if (in != null) {
                        String responseString;
                        try {
                            responseString = IOUtils.toString(in);
                        } finally {
                            in.close();
                        }
                        // Success and error bodies are parsed into the same type, so T must expose
                        // getCode and getResponseErrorMessage for the branch below.
                        T result = new Gson().fromJson(responseString, responseType);
                        // Status 0 counts as success along with 200; any other status, including
                        // another 2xx such as 201, takes the error branch.
                        if (response.getStatusCode() == 200 || response.getStatusCode() == 0) {
                            BaseAPI.this.onResult(result);
                        }
                        else {
                            if (result.getCode().equals("NotAuthorized")) {
                                // A NotAuthorized error clears loading and tells the callback,
                                // then goes to the subclass handler, on the main thread (it shows
                                // an alert).
                                BaseAPI.this.onError(new Exception(result.getResponseErrorMessage()));
                                ThreadUtils.runInForeground(new Runnable() {
                                    @Override
                                    public void run() {
                                        BaseAPI.this.onInvalidSessionException();
                                    }
                                });
                            }
                            else {
                                BaseAPI.this.onError(new Exception(result.getResponseErrorMessage()));
                            }

                        }
                    }
                    else {
                        BaseAPI.this.onError(new Exception("Response is empty."));
                    }
                }
                catch (Exception e) {
                    // Network, parsing and stream failures all end as one onError call, so loading
                    // is cleared on every path.
                    BaseAPI.this.onError(e);
                }
            }
        });
    }

    protected ApiRequest createAPIRequest(boolean isLoadMore) {
        ApiRequest request = new ApiRequest(client.getClass().getSimpleName()).
                withPath(path).
                withHttpMethod(method).
                withHeaders(createHeaders(isLoadMore));

        if (queryParams != null) {
            request.withParameters(queryParams);
        }
        // A non-empty body goes out as UTF-8 JSON with a matching Content-Length; for example
        // {"a":1} gives 7 bytes. POST and PUT with a null or empty body still get an empty body
        // and Content-Length 0, while GET and DELETE get no body.
        if (body != null) {
            if (!body.isEmpty()) {
                byte[] bodyData = new GsonBuilder().create().toJson(body).getBytes(StringUtils.UTF8);
                request.withBody(bodyData).addHeader("Content-Length", String.valueOf(bodyData.length));
            } else if (method == HttpMethodName.POST || method == HttpMethodName.PUT) {
                request.withBody(new byte[0]).addHeader("Content-Length", "0");
            }
        } else if (method == HttpMethodName.POST || method == HttpMethodName.PUT) {
            request.withBody(new byte[0]).addHeader("Content-Length", "0");
        }
        return request;
    }

    protected Map<String, String> createHeaders(boolean isLoadMore) {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        headers.put("Platform", "android");

        // When getAccessToken returns null, the access_token header is left out rather than sent
        // empty.
        String accessToken = getAccessToken();
        if (accessToken != null) {
            headers.put("access_token", accessToken);
        }

        // The key map goes out as JSON in a header, for example {"id":"42"}. Only loadMore adds
        // it; a fresh send never does, even when a key is stored.
        if (isLoadMore && lastEvaluatedKey != null) {
            Gson gson = new GsonBuilder().create();
            String lastEvaluatedKeyJson = gson.toJson(lastEvaluatedKey);
            headers.put("lastEvaluatedKey", lastEvaluatedKeyJson);
        }

        return headers;
    }

    public BaseAPI<T> delete(String path, Map<String, String> queryParams) {
        return send(HttpMethodName.DELETE, path, queryParams, null);
    }

    public BaseAPI<T> get(String path, Map<String, String> queryParams) {
        return send(HttpMethodName.GET, path, queryParams, null);
    }

    protected String getAccessToken() {
        return null;
    }

    public boolean hasMore() {
        return lastEvaluatedKey != null && !lastEvaluatedKey.isEmpty();
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isLoadingMore() {
        return loading && hasMore();
    }

    /**
     * Repeats the stored request with the paging header. It does nothing while a request is in
     * flight or when no key is stored, which also covers a call before any send.
     */
    public void loadMore() {
        if (!loading && hasMore()) {
            ApiRequest request = createAPIRequest(true);
            sendRequestInBackground(request);
        }
    }

    /**
     * Runs on the main thread, after the NotAuthorized error has already reached the callback.
     */
    protected abstract void onInvalidSessionException();

    public BaseAPI<T> post(String path, Map<String, String> queryParams, Map<String, Object> body) {
        return send(HttpMethodName.POST, path, queryParams, body);
    }

    /**
     * Overwrites the stored request before sending, so a later loadMore pages this request. It
     * starts even while another request is in flight, and both replies then reach the same
     * callback in arrival order.
     */
    public BaseAPI<T> send(HttpMethodName method, String path, Map<String, String> queryParams, Map<String, Object> body) {
        this.path = path;
        this.method = method;
        this.queryParams = queryParams;
        this.body = body;
        ApiRequest request = createAPIRequest(false);
        sendRequestInBackground(request);
        return this;
    }

    /**
     * Results are posted to the main thread, so a callback set there right after send, within the
     * same task, still receives the reply.
     */
    public BaseAPI<T> withCallback(Callback<T> callback) {
        this.callback = callback;
        return this;
    }

    @Service(endpoint = BuildConfig.APIBaseURL)
    interface IAPIClient {

        ApiResponse execute(ApiRequest request);
    }

    public interface Callback<T> {
        void onError(Exception e);
        void onResult(T result);
    }
}
