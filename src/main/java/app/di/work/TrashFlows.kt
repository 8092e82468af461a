package app.di.work

import app.modules.ModuleRegistry
import app.provider.ProviderModule
import app.work.OngoingOperationCountSourceImpl
import app.work.RemoveAllFromTrashStatusSource
import app.work.TrashSourceImpl

private val ongoingOperationCount = ProviderModule.of { OngoingOperationCountSourceImpl() }
private val trashContent = ProviderModule.of { TrashSourceImpl(ModuleRegistry.settingsModule::invoke) }
private val removeAllFromTrashStatus = ProviderModule.of { RemoveAllFromTrashStatusSource() }

/** How many operations of a work name are running (the stop dialogs' count check). */
fun getSyncFlow() = ongoingOperationCount

/** The trashed entries. */
fun getUploadFlow() = trashContent

/** Whether an empty-trash work is running. */
fun getPaymentFlow() = removeAllFromTrashStatus
