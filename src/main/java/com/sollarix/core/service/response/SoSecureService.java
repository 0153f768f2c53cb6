/*
 * Declares a Retrofit endpoint that sends the profile body as a PUT request to sosecure/profile,
 * resolved against the client's base URL.
 */
package com.sollarix.core.service.response;

import androidx.lifecycle.LiveData;

import com.sollarix.core.service.request.SoSecureProfileBody;

import retrofit2.http.Body;
import retrofit2.http.PUT;

import unnamed.ApiResponse;

public interface SoSecureService {
    @PUT("sosecure/profile")
    LiveData<ApiResponse<SoSecureProfileResponse>> putSoSecureProfile(@Body SoSecureProfileBody soSecureProfileBody);
}
