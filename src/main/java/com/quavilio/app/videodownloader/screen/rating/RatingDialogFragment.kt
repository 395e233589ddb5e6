/*
 * Shows a star-rating dialog whose stars animate from the view model, logs each step to analytics
 * and sends high ratings toward the store. After the view is created it mirrors the view model's
 * rating into the rating bar, logs a "new" event and wires both buttons. The good-app button reads
 * the current stars: above 3 it opens a yes/no alert that logs the answer with the star count, and
 * only "yes" opens the store and closes this dialog. At 3 or below it only shows a toast.
 */
package com.quavilio.app.videodownloader.screen.rating

import dagger.hilt.android.AndroidEntryPoint
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import com.quavilio.app.videodownloader.R
import com.quavilio.app.videodownloader.core.firebase.AnalyticHelper
import com.quavilio.app.videodownloader.core.utils.StoreUtils
import com.quavilio.app.videodownloader.screen.rating.databinding.RatingDialogBinding
import com.blankj.utilcode.util.ToastUtils

@AndroidEntryPoint
class RatingDialogFragment : Hilt_RatingDialogFragment() {

    private var _binding: RatingDialogBinding? = null
    /**
     * Throws outside the window between onCreateView and onDestroyView, because _binding is null
     * there.
     */
    private val binding get() = _binding!!
    private val viewModel: RatingViewModel by viewModels()


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Runs after super creates the dialog so a window can exist; if the window is null the
        // safe call does nothing.
        setupWidthToMatchParent(dialog)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = RatingDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the binding so the old view can be released while the fragment and its view model
        // live on.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each posted value overwrites the bar, so a star the user picks during the animation is
        // replaced.
        viewModel._rating.observe(viewLifecycleOwner, {
            binding.rating.rating = it
        })

        binding.btnGoodApp.setOnClickListener {
            val rating = binding.rating.rating
            // Strictly above 3: a rating of 3.5 opens the alert, while 3.0 shows the toast.
            if (rating > 3) {
                AlertDialog.Builder(requireContext())
                    .setMessage(R.string.rate_this_app)
                    .setPositiveButton(R.string.yes) { dialog, _ ->
                        val bundle = Bundle()
                        bundle.putString("state", "agree_go_to_store")
                        // Uses the rating read at click time, so later changes to the bar don't
                        // alter the logged value.
                        bundle.putFloat("star", rating)

                        AnalyticHelper.logEvent("rating_dialog", bundle)

                        ToastUtils.showShort(R.string.thank_for_rating)
                        StoreUtils.openStoreWithPackage(requireContext())
                        dialog.dismiss()
                        // The first call closes the alert, and this one closes the rating dialog
                        // itself.
                        dismiss()
                    }
                    .setNegativeButton(R.string.no) { dialog, _ ->
                        val bundle = Bundle()
                        bundle.putString("state", "disagree_go_to_store")
                        bundle.putFloat("star", rating)

                        AnalyticHelper.logEvent("rating_dialog", bundle)

                        ToastUtils.showShort(R.string.thank_you)
                        // Only the alert closes here, so the rating dialog stays open.
                        dialog.dismiss()
                    }
                    .show()

            } else {
                ToastUtils.showShort(R.string.please_rate_more_than_3_star)
            }
        }

        binding.btnNeedImprove.setOnClickListener {
            dismiss()
        }

        // Logged on every view creation, so a recreated view logs "new" again.
        val bundle = Bundle()
        bundle.putString("state", "new")
        AnalyticHelper.logEvent("rating_dialog", bundle)

    }

}

// Stretches the dialog window to the full screen width.
fun setupWidthToMatchParent(dialog: Dialog) {
    dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
}
