/*
 * A mod and its downloadable files, with every field defaulted and Serializable so they can travel
 * in Intent extras.
 */
package com.melvovo.sample

import java.io.Serializable

data class Mod(
    val id: Int = 0,
    val title: String? = null,
    val text: String? = null,
    val images: ArrayList<String>? = null,
    val downloads: ArrayList<Download>? = null
) : Serializable

data class Download(val name: String? = null, val fileName: String? = null, val url: String? = null) : Serializable
