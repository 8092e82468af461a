/*
 * Static helpers that read a View's autofill id and content capture session, and set its content
 * capture importance. Each helper forwards through a small nested class holding the direct
 * platform call. The session and importance calls are gated on SDK 29 and SDK 30, and return null
 * or do nothing below those levels.
 */
package contentcapture;

import android.os.Build;
import android.view.View;
import android.view.autofill.AutofillId;
import android.view.contentcapture.ContentCaptureSession;

public abstract class ViewCompat {

    /**
     * Whatever getAutofillId returns is wrapped in AutofillIdCompat as is.
     */
    public static AutofillIdCompat getAutofillIdCompat(View view) {
        return AutofillIdCompat.wrap(ViewAutofillApi.getAutofillId(view));
    }

    public static ContentCaptureSessionCompat getContentCaptureSessionCompat(View view) {
        // Returns null in two cases: below SDK 29, and when the view reports no session.
        if (Build.VERSION.SDK_INT >= 29) {
            ContentCaptureSession contentCaptureSession = ViewContentCaptureApi.getContentCaptureSession(view);
            if (contentCaptureSession == null)
                return null;
            return ContentCaptureSessionCompat.create(contentCaptureSession, view);
        } else {
            return null;
        }
    }

    public static void setImportantForContentCapture(View view, int mode) {
        // This threshold is SDK 30, higher than the session lookup above; below it the mode is
        // ignored.
        if (Build.VERSION.SDK_INT >= 30) {
            ImportantForContentCaptureApi.setImportantForContentCapture(view, mode);
        }
    }

    public abstract static class ViewAutofillApi {
        public static AutofillId getAutofillId(View view) {
            return view.getAutofillId();
        }
    }

    public abstract static class ViewContentCaptureApi {
        public static ContentCaptureSession getContentCaptureSession(View view) {
            return view.getContentCaptureSession();
        }
    }

    public abstract static class ImportantForContentCaptureApi {
        public static void setImportantForContentCapture(View view, int mode) {
            view.setImportantForContentCapture(mode);
        }
    }
}
