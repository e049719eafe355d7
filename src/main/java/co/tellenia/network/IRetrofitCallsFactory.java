/*
 * Declares Retrofit calls for several hosts in one interface. A call only works on an instance
 * built in RetrofitCallsFactory with the matching base URL, and Gson turns each JSON reply into
 * the declared model.
 */
package co.tellenia.network;

import co.tellenia.models.AllCategoryFeed;
import co.tellenia.models.HomeFeed;
import co.tellenia.models.RestaurantsWrapper;
import co.tellenia.models.algolia.AlgoliaPlaceWrapper;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface IRetrofitCallsFactory {

    @GET("categories")
    Call<AllCategoryFeed> getAllCategories(@Query("prov") String prov);

    /**
     * The parameters are boxed so callers can pass null, and Retrofit leaves a null query
     * parameter out of the URL.
     */
    @GET("users/home")
    Call<HomeFeed> getHomeFeed(@Query("lat") Double latitude, @Query("lng") Double longitude, @Query("radius") Float radius, @Query("prov") String prov, @Query("sortby") String sortby);


    @GET("restaurants")
    Call<RestaurantsWrapper> getRestaurantsByIds(@Query("id") String id);

    /*https://places-dsn.algolia.net/1/places/query*/
    @POST("1/places/query")
    Call<AlgoliaPlaceWrapper> queryAlgoliaPlaces(@Body RequestBody requestBody);
}
