/*
 * Holds Android resource ids as public, non-final static ints: seven given as raw numbers and five
 * read from the generated R.string class.
 */
package app.files2;

import com.cyrelor.android.hivedisk.R;

public abstract class ResourceIds {
    /**
     * None of these fields is final, so any code can reassign one at run time, and readers then
     * see whatever value was last stored.
     */
    public static int resourceIdFifth = 2131820808;
    public static int resourceIdFirst = 2131820575;
    public static int resourceIdFourth = 2131820807;
    public static int resourceIdSecond = 2131820597;
    public static int resourceIdSeventh = 2131821399;
    public static int resourceIdSixth = 2131821398;
    public static int resourceIdThird = 2131820806;

    /** The file viewer's subtitle (type label, then "type · size") and its sheet's open action. */
    public static int imageTypeLabel = R.string.viewer_image_type;
    public static int videoTypeLabel = R.string.viewer_video_type;
    public static int fileTypeLabel = R.string.viewer_file_type;
    public static int fileTypeAndSize = R.string.viewer_type_and_size;
    public static int tertiaryActionLabel = R.string.open_with;
}
