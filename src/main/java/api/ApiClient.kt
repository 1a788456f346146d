/*
 * Builds one shared Retrofit service that posts an order report as form fields and reads the JSON
 * reply into a nullable Boolean.
 */
package api

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

class ApiResponse(val data: Boolean?)

interface ApiService {
    @FormUrlEncoded
    @POST("order/report")
    suspend fun reportOrder(
        @Field("token") token: String, @Field("productId") productId: String,
        @Field("orderId") orderId: String, @Field("price") price: String
    ): ApiResponse
}

object ApiClient {
    /**
     * The api.url property is read once, on first use of this object, so it must be set before
     * then.
     */
    val service: ApiService = Retrofit.Builder()
        .baseUrl(System.getProperty("api.url", "http://localhost:8080/"))
        .addConverterFactory(GsonConverterFactory.create())
        .build().create(ApiService::class.java)
}
