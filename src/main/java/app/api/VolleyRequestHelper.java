/*
 * Sends blocking POST requests through a Volley queue and parses the JSON reply with Gson into a
 * BaseResult subclass. Each method builds an anonymous Request whose success and error listener is
 * a RequestFuture, adds it to the queue and waits on the future, so the caller's thread blocks
 * until a reply, a failure or the timeout. The body comes either from a parameter map or from a
 * BaseRequest serialized to JSON, and the retry policy is chosen per helper instance.
 */
package app.api;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.RequestFuture;
import com.norvivel.baby.http.api.response.BaseResult;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import requests.BaseRequest;

public class VolleyRequestHelper {

    /**
     * Volley grows the timeout by itself times the multiplier on each retry, so with 1.0 the four
     * attempts use 90, 180, 360 and 720 seconds.
     */
    public static DefaultRetryPolicy defaultRetryPolicy = new DefaultRetryPolicy(90000, 3, 1.0f);
    /**
     * 30 second socket timeout with no retries.
     */
    public static DefaultRetryPolicy shortRetryPolicy = new DefaultRetryPolicy(30000, 0, 0);

    private RequestQueue requestQueue;
    private DefaultRetryPolicy retryPolicy;

    public VolleyRequestHelper(RequestQueue queue) {
        this(queue, defaultRetryPolicy);
    }

    public VolleyRequestHelper(RequestQueue requestQueue, DefaultRetryPolicy policy) {
        this.requestQueue = requestQueue;
        retryPolicy = policy;
    }

    public BaseResult requestWithParams(final Class resultClass,
                              final String urlSpec, final Gson gson, final Map params)
            throws InterruptedException, ExecutionException, TimeoutException {

       // Waits at most 30 seconds for the result.
       return executeRequest(resultClass, urlSpec, gson, params,
                30000, TimeUnit.MILLISECONDS);
    }

    public BaseResult executeRequest(final Class resultClass,
                                     final String urlSpec, final Gson gson, final Map params, final long timeout, final TimeUnit timeUnit)
            throws InterruptedException, ExecutionException, TimeoutException {
        // The future is also the error listener, so a network or parse failure makes get throw an
        // ExecutionException wrapping the VolleyError.
        RequestFuture future = RequestFuture.newFuture();
        Request request = new Request(Request.Method.POST, urlSpec, future) {

            @Override
            protected Map getParams() {
                // Volley form-encodes these pairs as the POST body; a null or empty map sends no
                // body.
                return params;
            }

            @Override
            protected void deliverResponse(Object response) {
                deliverResult((BaseResult) response);
            }

            protected void deliverResult(BaseResult response) {
                future.onResponse(response);
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                return retryPolicy;
            }

            @Override
            protected Response parseNetworkResponse(NetworkResponse response) {
                try {
                    // The charset comes from the Content-Type header, falling back to ISO-8859-1
                    // when none is given.
                    String json = new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers));
                    // resultClass must name a BaseResult subtype, or this cast fails.
                    BaseResult result = (BaseResult) gson.fromJson(json, resultClass);
                    return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    // Parse failures return a ParseError, which reaches the caller through the
                    // future.
                    return Response.error(new ParseError(e));
                } catch (JsonSyntaxException e) {
                    return Response.error(new ParseError(e));
                }
            }
        };

        request.setRetryPolicy(retryPolicy);
        // Linking the request lets cancelling the future cancel the queued request.
        future.setRequest(request);
        requestQueue.add(request);
        return (BaseResult) future.get(timeout, timeUnit);
    }


    public BaseResult requestWithObject(final BaseRequest request,
                                  final Class resultClass,
                                  final String urlSpec, final Gson gson)
            throws InterruptedException, ExecutionException, TimeoutException {
        RequestFuture future = RequestFuture.newFuture();
        Request httpRequest = new Request(Request.Method.POST, urlSpec, future) {
            @Override
            protected void deliverResponse(Object response) {
                deliverResult((BaseResult) response);
            }

            protected void deliverResult(BaseResult response) {
                future.onResponse(response);
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                return retryPolicy;
            }

            @Override
            protected Response parseNetworkResponse(NetworkResponse response) {
                try {
                    String json = new String(
                            response.data,
                            HttpHeaderParser.parseCharset(response.headers));
                    BaseResult result = (BaseResult) gson.fromJson(json, resultClass);
                    return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    return Response.error(new ParseError(e));
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    return Response.error(new ParseError(e));
                }
            }

            @Override
            public byte[] getPostBody() {
                // The body is the request's JSON text encoded with the platform default charset,
                // which is UTF-8 on Android.
                return request.toJson().toString().getBytes();
            }
        };
        httpRequest.setRetryPolicy(retryPolicy);
        // The tag joins package name and simple class name with no separator, so class Foo in
        // package a.b gives "a.bFoo".
        httpRequest.setTag(request.getClass().getPackage().getName() + request.getClass().getSimpleName());
        future.setRequest(httpRequest);
        requestQueue.add(httpRequest);
        // Unlike executeRequest, the wait here is fixed at 30 seconds.
        return (BaseResult) future.get(30000, TimeUnit.MILLISECONDS);
    }
}
