/*
 * Wraps RestApi calls as LiveData for the screens. Each method enqueues a new request and returns
 * at once. answer later posts exactly one value, either what the reader took or a fallback, so
 * observers never see an error.
 */
package com.melvovo.sample

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MainViewModel(private val api: RestApi) : ViewModel() {

    /**
     * Prefers the Location header, else the body; a failed call, or an answer with neither, gives
     * an empty string.
     */
    fun checkTds(url: String): LiveData<String> =
        api.checkTds(url).answer("") { it.headers()["Location"] ?: it.body() }

    fun getAllAddons(sort: String, page: Int): LiveData<ArrayList<Mod>> =
        api.getAllAddons(sort, page).answer(ArrayList()) { it.body() }
}

fun createMainViewModelInitializer(activity: MainActivity): () -> MainViewModel =
    { MainViewModel(RestApi.create()) }

class BaseViewModelFactory<T : ViewModel>(private val initializer: () -> T) : ViewModelProvider.Factory {
    /**
     * Ignores modelClass and always returns what initializer builds, so it may only be asked for
     * T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <V : ViewModel> create(modelClass: Class<V>): V = initializer() as V
}

/** Posts what [read] takes from the answer, else [failed]. */
fun <T, R> Call<T>.answer(failed: R, read: (Response<T>) -> R?): LiveData<R> {
    val data = MutableLiveData<R>()
    enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) = data.postValue(read(response) ?: failed)
        override fun onFailure(call: Call<T>, t: Throwable) = data.postValue(failed)
    })
    return data
}
