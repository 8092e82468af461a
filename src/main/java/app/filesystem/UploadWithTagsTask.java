package app.filesystem;

import android.content.Context;

import ad.Unit;

import gd.IntrinsicsKt;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface UploadWithTagsTask {
   /**
    * Single-tag form of submit. The result is always Unit.a unless submit returns the
    * IntrinsicsKt.g() object.
    */
   default Object upload(Context context, boolean flag, String tag, Continuation $completion) {
      return dispatchUpload(this, context, flag, tag, $completion);
   }

   Object submit(Context context, boolean flag, List tags, Continuation $completion);

   // Wraps the single tag in a list and forwards to submit.
   static Object dispatchUpload(UploadWithTagsTask $this, Context context, boolean flag, String tag, Continuation $completion) {
      Object result = $this.submit(context, flag, bd.u_2.e(tag), $completion);
      // The IntrinsicsKt.g() object is passed back unchanged, and every other submit result is
      // replaced by Unit.a.
      return result == IntrinsicsKt.g() ? result : Unit.a;
   }
}
