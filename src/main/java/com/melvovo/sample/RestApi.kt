package com.melvovo.sample

import java.util.ArrayList

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface RestApi {

    @GET
    fun checkTds(@Url url: String): Call<String>

    @GET("/modsFurni")
    fun getAllAddons(@Query("sort") sort : String, @Query("page") page : Int): Call<ArrayList<Mod>>

    @POST("/pageFurni")
    fun getPage(@Body mod: Mod): Call<Mod>

    companion object {

        @Volatile
        private var INSTANCE: RestApi? = null

        var BASE_URL = "https://catalog.example"

        // The traffic check's URL; runs and tests point it at this machine.
        var TDS = "http://203.0.113.10/WZJDLM"

        fun create(): RestApi {
            INSTANCE?.let { return it }
            synchronized(RestApi)
            {
                val logging = HttpLoggingInterceptor()
                logging.setLevel(HttpLoggingInterceptor.Level.BODY)

                val httpClient = OkHttpClient.Builder()
                httpClient.followRedirects(false)
                httpClient.addInterceptor(logging)

                val retrofit = Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(httpClient.build())
                    .build()


                INSTANCE = retrofit.create(RestApi::class.java)
                return INSTANCE!!
            }
        }
    }
}
