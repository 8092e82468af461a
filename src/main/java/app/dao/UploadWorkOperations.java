package app.dao;

import java.util.List;

import app.filesystem3.BackgroundWorkEntity;

import kotlin.coroutines.Continuation;

public abstract class UploadWorkOperations extends BaseWorkOperation {

    /**
     * Default-argument bridge: bit 2 of mask means the caller omitted backgroundWorkType.
     */
    public static Object getUploadStateDefault(UploadWorkOperations uploadWorkOperations, String mutableRecordId, BackgroundWorkEntity.BackgroundWorkType backgroundWorkType, Continuation continuation, int mask, Object handler) {
        // A non-null handler always throws; super calls with defaults cannot be routed here.
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getFileUploadBackgroundWorkStateByMutableRecordId");
        }
        if ((mask & 2) != 0) {
            // The omitted type falls back to FILE_UPLOAD.
            backgroundWorkType = BackgroundWorkEntity.BackgroundWorkType.FILE_UPLOAD;
        }
        return uploadWorkOperations.getUploadState(mutableRecordId, backgroundWorkType, continuation);
    }

    public abstract Object getUploadState(String mutableRecordId, BackgroundWorkEntity.BackgroundWorkType backgroundWorkType, Continuation continuation);

    public abstract Object submitBatch(List list, Continuation continuation);
}
