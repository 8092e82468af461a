package app.trash

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.plus

/**
 * The scope the trash view model launches in: the view model's own, off the main thread (the
 * repositories it reaches make blocking database calls).
 */
internal object TrashScope {
    fun fromViewModel(viewModel: ViewModel) = viewModel.viewModelScope + Dispatchers.IO
}
