package app.scope2

import androidx.lifecycle.ViewModel

/**
 * The object form of [viewModelScope] for the view models that write `AppScope.fromViewModel(this)`
 * (AppScope itself is this package's file facade, a name only Java sees).
 */
object ViewModelScopes {
    fun fromViewModel(viewModel: ViewModel) = viewModel.viewModelScope()
}
