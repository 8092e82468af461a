/*
 * Collects the account entity from a flow and copies its available and used space amounts into the
 * view model's file system pointer state.
 */
package app.files

import app.filesystem3.AccountEntity
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class TransferStatusCollector(
    private val viewModel: FileExplorerViewModel,
) : FlowCollector<AccountEntity?> {
    suspend fun updateFromState(value: AccountEntity?) {
        // A null account sets both amounts to null instead of keeping the old values; every other
        // state field is copied unchanged.
        viewModel.getFileSystemPointerState().update { state ->
            state.copy(
                availableSpaceAmountInBytes = value?.availableSpaceAmountInBytes,
                usedSpaceAmountInBytes = value?.usedSpaceAmountInBytes,
            )
        }
    }

    override suspend fun emit(value: AccountEntity?) = this@TransferStatusCollector.updateFromState(value)

}
