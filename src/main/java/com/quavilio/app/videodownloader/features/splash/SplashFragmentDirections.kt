/*
 * Each factory wraps a navigation action id in a NavDirections that carries an empty Bundle: one
 * leads to the alert destination and one to main.
 */
package com.quavilio.app.videodownloader.features.splash

import android.os.Bundle
import androidx.navigation.NavDirections
import com.quavilio.app.videodownloader.R

class SplashFragmentDirections private constructor() {
    private data class Action(private val id: Int) : NavDirections {
        override fun getActionId(): Int = id

        override fun getArguments(): Bundle = Bundle()
    }

    companion object {
        fun actionToAlert(): NavDirections = Action(R.id.action_to_alert)

        fun actionToMain(): NavDirections = Action(R.id.action_to_main)
    }
}
