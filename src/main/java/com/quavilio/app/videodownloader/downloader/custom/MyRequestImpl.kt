/*
 * Implements the rxdownload4 Request with a Retrofit-built RequestImpl.Api that runs on the shared
 * okHttpClient, so download GET calls use that client's timeouts and HTTP/1.1 setting. Calls come
 * back as RxJava2 Flowables subscribed on the io scheduler.
 */
package com.quavilio.app.videodownloader.downloader.custom

import com.google.gson.Gson

import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

import zlc.season.rxdownload4.request.Request
import zlc.season.rxdownload4.request.RequestImpl

object MyRequestImpl : Request {

    val api = Retrofit.Builder()
        .baseUrl("http://www.example.com")
        .client(okHttpClient)
        .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .addConverterFactory(GsonConverterFactory.create(Gson()))
        .build()
        .create(RequestImpl.Api::class.java)

    /**
     * Forwards url and headers straight to the Retrofit API with no extra handling.
     */
    override fun get(url: String, headers: Map<String, String>): Flowable<Response<ResponseBody>> {
        return api.get(url, headers)
    }
}
