/*
 * Wraps an AutofillId in a field typed Object. getAutofillId casts it back. wrap is a factory that
 * just calls the constructor.
 */
package contentcapture;

import android.view.autofill.AutofillId;

public class AutofillIdCompat {

    public final Object wrapped;

    public AutofillIdCompat(AutofillId wrapped) {
        this.wrapped = wrapped;
    }

    public static AutofillIdCompat wrap(AutofillId autofillId) {
        return new AutofillIdCompat(autofillId);
    }

    public AutofillId  getAutofillId() {
        return (AutofillId)this.wrapped;
    }
}
