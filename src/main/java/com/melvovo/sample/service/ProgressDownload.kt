package com.melvovo.sample.service

import java.io.Serializable

/** A download's progress: [id] is its fileName, [progress] the percent received. */
class ProgressDownload(val id: String?, val progress: Int) : Serializable
