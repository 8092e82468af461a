/*
 * Wraps a platform ViewStructure held in a field typed Object. Each setter and getter casts it
 * back and forwards to one ViewStructure call through the nested ViewStructureApi helper.
 * ContentCaptureSessionCompat.newVirtualViewStructure builds these wrappers only on SDK 29 and
 * above and returns null otherwise. None of the methods here checks the SDK level themselves.
 */
package contentcapture;

import android.os.Bundle;
import android.view.ViewStructure;

public class ViewStructureCompat {
    /**
     * Every method casts this back to ViewStructure before use, so it must hold one.
     */
    public final Object structure;

    public ViewStructureCompat(ViewStructure structure) {
        this.structure = structure;
    }

    public static ViewStructureCompat create(ViewStructure structure) {
        return new ViewStructureCompat(structure);
    }

    /**
     * Returns the structure's own extras Bundle; no copy is made here.
     */
    public Bundle getExtras() {
        return ViewStructureApi.getExtras((ViewStructure)this.structure);
    }

    public void setClassName(String className) {
        ViewStructureApi.setClassName((ViewStructure)this.structure, className);

    }

    public void setContentDescription(CharSequence contentDescription) {
        ViewStructureApi.setContentDescription((ViewStructure)this.structure, contentDescription);
    }

    /**
     * The six ints go to ViewStructure.setDimens in the order given, so callers must pass them in
     * the platform's parameter order.
     */
    public void setDimens(int left, int top, int translateX, int translateY, int scrollXMax, int scrollYMax) {
        ViewStructureApi.setDimens((ViewStructure)this.structure, left, top, translateX, translateY, scrollXMax, scrollYMax);
    }

    /**
     * virtualId and the three name parts are passed through unchanged to the platform setId.
     */
    public void setId(int virtualId, String packageName, String typeName, String entryName) {
        ViewStructureApi.setId((ViewStructure)this.structure, virtualId, packageName, typeName, entryName);
    }

    public void setText(CharSequence text) {
        ViewStructureApi.setText((ViewStructure)this.structure, text);
    }

    /**
     * All four values reach the platform setTextStyle unchanged; no conversion of size or colour
     * happens here.
     */
    public void setTextStyle(float textSize, int color, int style, int bits) {
        ViewStructureApi.setTextStyle((ViewStructure)this.structure, textSize, color, style, bits);
    }

    /**
     * Gives callers the raw platform structure, for example to pass to notifyViewAppeared.
     */
    public ViewStructure getStructure() {
        return (ViewStructure)this.structure;
    }

    /**
     * Each method is a one-to-one forward to the matching ViewStructure method.
     */
    public abstract static class ViewStructureApi {
        public static Bundle getExtras(ViewStructure structure) {
            return structure.getExtras();
        }

        public static void setClassName(ViewStructure structure, String className) {
            structure.setClassName(className);
        }

        public static void setContentDescription(ViewStructure structure, CharSequence contentDescription) {
            structure.setContentDescription(contentDescription);
        }

        public static void setDimens(ViewStructure structure, int left, int top, int translateX, int translateY, int scrollXMax, int scrollYMax) {
            structure.setDimens(left, top, translateX, translateY, scrollXMax, scrollYMax);
        }

        public static void setId(ViewStructure structure, int virtualId, String packageName, String typeName, String entryName) {
            structure.setId(virtualId, packageName, typeName, entryName);
        }

        public static void setText(ViewStructure structure, CharSequence text) {
            structure.setText(text);
        }

        public static void setTextStyle(ViewStructure structure, float textSize, int color, int style, int bits) {
            structure.setTextStyle(textSize, color, style, bits);
        }
    }
}
