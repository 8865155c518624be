/*
 * Shows the onboarding message as a modal dialog. Its title, description and button text come from
 * the fragment arguments set by newInstance. onCreateDialog inflates the layout and fills it
 * through setUI, then injects the presenter through OnboardingDialogModule, which hands this
 * fragment to the presenter as its view. Pressing the button reports the button text to the
 * presenter and finishes the host activity, and the presenter can close the dialog through
 * dismissDialog.
 */
package com.evtetec.datg.android.abc.onboarding

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.d
import androidx.core.os.bundleOf
import androidx.fragment.app.c

import com.evtetec.datg.android.abc.R
import com.evtetec.datg.android.abc.common.extensions.getApplicationComponent

import javax.inject.Inject

/**
 * Fragment for the onboarding modal. Inflates view, injects into fragment and update text.
 */
class OnboardingDialogFragment : c(), OnboardingDialog.View {
    /**
     * Each getter reads the arguments again on every access. requireArguments throws if none were
     * set, so instances must come from newInstance, and a missing key gives an empty string.
     */
    val title: String get() = requireArguments().getString(TITLE_KEY).orEmpty()
    val description: String get() = requireArguments().getString(DESCRIPTION_KEY).orEmpty()
    private val textButton: String get() = requireArguments().getString(TEXT_BUTTON_KEY).orEmpty()

    @Inject
    lateinit var presenter: OnboardingDialog.Presenter

    /**
     * Extends the application component with a module bound to this fragment and fills the
     * presenter field; it must run before the button can be clicked.
     */
    private fun inject() {
        val coreApplicationComponent = getApplicationComponent()
        coreApplicationComponent
                .plus(OnboardingDialogModule(this))
                .inject(this)
    }

    private fun setUI(view: View): View {
        val includeTextDialog = view.findViewById<View>(R.id.includeTextDialog)
        includeTextDialog.findViewById<TextView>(R.id.textViewTitle).text = title
        includeTextDialog.findViewById<TextView>(R.id.textViewTitle).gravity = Gravity.CENTER
        includeTextDialog.findViewById<TextView>(R.id.textViewDescription).text = description
        includeTextDialog.findViewById<TextView>(R.id.textViewDescription).gravity = Gravity.CENTER

        isCancelable = false

        val button = view.findViewById<Button>(R.id.onboarding_modal_button)
        button.text = textButton
        // presenter is read only on click, which happens after inject() has set it in
        // onCreateDialog, even though the listener is attached before injection.
        button.setOnClickListener({
            presenter.close(textButton)
            activity?.finish()
        })

        return view
    }

    override fun dismissDialog() {
        dialog?.dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = activity
        activity?.let {
            val builder = d.a(activity)
            val inflater = requireActivity().layoutInflater
            val dialogView = inflater.inflate(R.layout.fragment_onboarding_dialog, null)

            builder.setView(setUI(dialogView))

            inject()

            val dialog = builder.create()
            dialog?.let {
                return dialog
            }
        }
        // Reached when the fragment has no host activity, since the dialog cannot be built without
        // one.
        throw IllegalStateException("Activity cannot be null")
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    companion object {
        private const val TITLE_KEY = "com.evtetec.datg.android.abc.onboarding.title"
        private const val DESCRIPTION_KEY = "com.evtetec.datg.android.abc.onboarding.description"
        private const val TEXT_BUTTON_KEY = "com.evtetec.datg.android.abc.onboarding.textButton"

        // The texts travel in the arguments, so the fragment can be re-created after rotation.
        fun newInstance(title: String, description: String, textButton: String): OnboardingDialogFragment {
            return OnboardingDialogFragment().apply {
                arguments = bundleOf(TITLE_KEY to title, DESCRIPTION_KEY to description, TEXT_BUTTON_KEY to textButton)
            }
        }
    }
}
