/*
 * Hands each emitted list of presentation results to the view model's inflate use case, with the
 * view model's context. Any throwable from getting the use case or from submitting is caught and
 * logged, so emit returns normally and the upstream flow keeps being collected.
 */
package pelrilor

import com.cyrelor.android.modules.logger.di.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class InflateItemsCollector(
    private val scope: CoroutineScope,
                     private val viewModel: PelriLorViewModel
                    ) : FlowCollector<List<PresentationModeResult>> {
    suspend fun handleInflatedItems(items: List<PresentationModeResult>) {
        try {
        val inflateFileSystemEntriesUseCaseResolver = viewModel.getInflateFileSystemEntriesUseCase()
        // Every emission is submitted with fromStartAgain set to true and carries the whole latest
        // list, so even an empty list leads to a submit call.
        inflateFileSystemEntriesUseCaseResolver.submit(context = viewModel.context(),
                                                       fromStartAgain = true,
                                                       results = items
        )
    } catch (error: Throwable) {
        Log.e("[FILE_OPERATION] Error while inflating items in Photo Backup screen.", error)
    }
    }

    override suspend fun emit(value: List<PresentationModeResult>) { handleInflatedItems(value) }
}
