package app.scope2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

/**
 * The view model's own scope (main thread) for the view models that write
 * `AppScope.fromViewModel(this)`: they set LiveData values from their coroutines and handlers,
 * which must run on the main thread. (AppScope itself is this package's file facade, a name only
 * Java sees.)
 */
object ViewModelScopes {
    fun fromViewModel(viewModel: ViewModel) = viewModel.viewModelScope
}
