/*
 * Retrofit endpoints that exchange either a device id or a Google grant for an access token; the
 * Google call takes the whole Authorization header value, scheme prefix included.
 */
package ru.bravilia.twiner.net;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface AuthApi {

    @POST("authorize/device")
    Single<AuthResponse> authorizeByDevice(@Body AuthByDeviceRequest req);

    @POST("authorize/google")
    Single<AuthResponse> authorizeByGoogle(@Header("Authorization") String deviceToken, @Body AuthByGoogleRequest req);

}
