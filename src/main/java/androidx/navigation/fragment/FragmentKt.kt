/*
 * Finds the NavController that owns a fragment, first by climbing the parent fragment chain and
 * then, if none is hosted there, through the view tree; it throws IllegalStateException when
 * neither path finds one.
 */
package androidx.navigation.fragment

import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation

public fun Fragment.findNavController(): NavController {
  var findFragment: Fragment? = this

  while (findFragment != null) {
    if (findFragment is NavHostFragment) {
      val navController = findFragment.navController
      return navController
    } else {
      // A NavHostFragment set as primary navigation fragment in the same manager also counts, so a
      // fragment in the same manager as the host resolves to it.
      val primaryNavigationFragment = findFragment.parentFragmentManager.primaryNavigationFragment
      if (primaryNavigationFragment is NavHostFragment) {
          val navController: NavController = primaryNavigationFragment.navController
          return navController
      }
    }

    findFragment = findFragment.parentFragment
  }

  val view: View? = this.view
  if (view != null) {
    return Navigation.findNavController(view)
  } else {
    // A dialog fragment without its own view can still be found through its dialog's window
    val decorView: View = (this as? DialogFragment)?.dialog?.window?.decorView
      ?: throw IllegalStateException("Fragment $this does not have a NavController set")

    return Navigation.findNavController(decorView)
  }
}
