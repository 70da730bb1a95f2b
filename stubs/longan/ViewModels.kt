// Stand-in for Longan (com.dylanc.longan), which no registry here serves, written from the app's callers.
// View models shared by the whole application.
package com.dylanc.longan

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore

/** One store for the process: its view models live as long as the application. */
val applicationViewModelStore: ViewModelStore by lazy { ViewModelStore() }

/** A view model kept in [applicationViewModelStore], so every caller gets the same instance. */
inline fun <reified VM : ViewModel> Fragment.applicationViewModels(): Lazy<VM> = ViewModelLazy(
    VM::class,
    { applicationViewModelStore },
    { ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application) }
)
