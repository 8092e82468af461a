/*
 * Wraps a platform ContentCaptureSession and the View it belongs to. Each public method runs only
 * on SDK 29 or higher. Below that, notify methods do nothing and factory methods return null.
 * Inside the guard the session is cast back from Object. The call is then forwarded through the
 * nested ContentCaptureSessionApi helper. Parent autofill ids come from the stored view through
 * ViewCompat.
 */
package contentcapture;

import android.os.Build;
import android.view.View;
import android.view.ViewStructure;
import android.view.autofill.AutofillId;
import android.view.contentcapture.ContentCaptureSession;

public class ContentCaptureSessionCompat {
    /**
     * Typed Object and cast to ContentCaptureSession only inside the SDK checks below.
     */
    public final Object session;
    public final View view;

    public ContentCaptureSessionCompat(ContentCaptureSession session, View view) {
        this.session = session;
        this.view = view;
    }

    public static ContentCaptureSessionCompat create(ContentCaptureSession contentCaptureSession, View view) {
        return new ContentCaptureSessionCompat(contentCaptureSession, view);
    }

    public void flushDisappearedViews() {
        // Below SDK 29 this does nothing.
        if (Build.VERSION.SDK_INT >= 29) {
            ContentCaptureSession session = (ContentCaptureSession)this.session;
            // The view's own autofill id is the parent whose children are reported as gone.
            AutofillId autofillId = ViewCompat.getAutofillIdCompat(this.view).getAutofillId();
            // The child id array has a single entry, -9223372036854775808, which is
            // Long.MIN_VALUE.
            ContentCaptureSessionApi.notifyViewsDisappeared(session, autofillId, new long[] {-9223372036854775808L});
        }
    }

    /**
     * The new id is derived from the stored view's autofill id plus itemId. Below SDK 29 it
     * returns null, so callers must handle null.
     */
    public AutofillId newAutofillId(long itemId) {
        if (Build.VERSION.SDK_INT >= 29) {
            ContentCaptureSession session = (ContentCaptureSession)this.session;
            AutofillId autofillId = ViewCompat.getAutofillIdCompat(this.view).getAutofillId();
            return ContentCaptureSessionApi.newAutofillId(session, autofillId, itemId);
        }
        return null;
    }

    /**
     * Unlike newAutofillId, the parent id is supplied by the caller. The platform structure is
     * wrapped in ViewStructureCompat, or null is returned below SDK 29.
     */
    public ViewStructureCompat newVirtualViewStructure(AutofillId autofillId, long itemId) {
        if (Build.VERSION.SDK_INT >= 29) {
            ContentCaptureSession session = (ContentCaptureSession) this.session;
            return ViewStructureCompat.create(ContentCaptureSessionApi.newVirtualViewStructure(session, autofillId, itemId));
        }
        return null;
    }

    public void notifyViewAppeared(ViewStructure structure) {
        if (Build.VERSION.SDK_INT >= 29) {
            ContentCaptureSession session = (ContentCaptureSession) this.session;
            ContentCaptureSessionApi.notifyViewAppeared(session, structure);
        }
    }

    public void notifyViewDisappeared(AutofillId autofillId) {
        if (Build.VERSION.SDK_INT >= 29) {
            ContentCaptureSession session = (ContentCaptureSession) this.session;
            ContentCaptureSessionApi.notifyViewDisappeared(session, autofillId);
        }
    }

    /**
     * Below SDK 29 the text change is dropped without notice.
     */
    public void notifyViewTextChanged(AutofillId autofillId, CharSequence charSequence) {
        if (Build.VERSION.SDK_INT >= 29) {
            ContentCaptureSession session = (ContentCaptureSession) this.session;
            ContentCaptureSessionApi.notifyViewTextChanged(session, autofillId, charSequence);
        }
    }

    /**
     * Each method makes one direct platform call with its arguments passed through unchanged. The
     * SDK checks sit in the outer class, not here.
     */
    public abstract static class ContentCaptureSessionApi {
        public static AutofillId newAutofillId(ContentCaptureSession session, AutofillId parentId, long itemId) {
            return session.newAutofillId(parentId, itemId);
        }

        public static ViewStructure newVirtualViewStructure(ContentCaptureSession session, AutofillId autofillId, long itemId) {
            return session.newVirtualViewStructure(autofillId, itemId);
        }

        public static void notifyViewAppeared(ContentCaptureSession session, ViewStructure structure) {
            session.notifyViewAppeared(structure);
        }

        public static void notifyViewDisappeared(ContentCaptureSession session, AutofillId autofillId) {
            session.notifyViewDisappeared(autofillId);
        }

        public static void notifyViewTextChanged(ContentCaptureSession session, AutofillId autofillId, CharSequence charSequence) {
            session.notifyViewTextChanged(autofillId, charSequence);
        }

        public static void notifyViewsDisappeared(ContentCaptureSession session, AutofillId autofillId, long[] childIds) {
            session.notifyViewsDisappeared(autofillId, childIds);
        }
    }
}
