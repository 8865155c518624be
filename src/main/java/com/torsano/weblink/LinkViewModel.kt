package com.torsano.weblink

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.torsano.ui.link.LinkAction

/** The link screen's state: the URL it opens, its branding colour, the page's load state and the exit action. */
internal class LinkViewModel(val url: String, val brandingColor: Int) : ViewModel() {

    val linkState = MutableLiveData<LinkState>()

    val action = MutableLiveData<LinkAction>()
}
