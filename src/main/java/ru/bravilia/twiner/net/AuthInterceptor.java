/*
 * OkHttp interceptor that adds a bearer token to each outgoing request. It blocks the calling
 * thread while AuthManager supplies a token or fetches one. On a 401 reply it clears the cached
 * token, so the following request authorizes again.
 */
package ru.bravilia.twiner.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import ru.bravilia.twiner.manager.AuthManager;

@SuppressWarnings("ConstantConditions")
public class AuthInterceptor implements Interceptor {

    private final AuthManager authManager;

    public AuthInterceptor(AuthManager authManager) {
        this.authManager = authManager;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        String token;
        try {
            // May itself make a device authorization request when no token is cached.
            token = authManager.getToken().blockingGet();
        } catch (RuntimeException r) {
            // blockingGet wraps checked exceptions; rethrow the original IOException
            Throwable cause = r.getCause();
            if (cause instanceof IOException) {
                throw (IOException) cause;
            } else {
                throw r;
            }
        }

        Request request = chain.request();

        if (token != null) {
            request = request.newBuilder().header("Authorization", "Bearer " + token).build();
        }

        Response response = chain.proceed(request);

        // The token was rejected; drop it so the next request authorizes again
        if (response.code() == 401) {
            authManager.clearToken();
        }

        // The 401 response is still passed back to the caller; no retry happens here.
        return response;
    }
}
