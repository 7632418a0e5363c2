/*
 * Keeps ModActivity's fetched page and chosen download for its fragments; loadPage overwrites
 * localMod with every response's body, null included.
 */
package com.melvovo.sample

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

class ModViewModel : ViewModel() {
    private var localMod: Mod? = null
    var download: Download? = null

    fun getLocalMod() = localMod

    fun loadPage(mod: Mod): LiveData<Mod?> =
        RestApi.create().getPage(mod).answer(null as Mod?) { response -> response.body().also { localMod = it } }
}
