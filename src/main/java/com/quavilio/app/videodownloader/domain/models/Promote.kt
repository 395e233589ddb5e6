/*
 * Serializable holder of a promoted item's text fields, all of them strings.
 */
package com.quavilio.app.videodownloader.domain.models

import java.io.Serializable

data class Promote(val title: String, val description: String, val icon: String,val link:String,val screenshots:String) : Serializable {
}
