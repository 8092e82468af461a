package app.typography;

import com.cyrelor.android.hivedisk.R;

/**
 * Holds sixty numbered int fields, not final, numbered in order of rising value, and ten named
 * ones at the end.
 */
public abstract class Strings {
    /**
     * Values come in consecutive runs broken by gaps. stringRes07 to stringRes18 cover 2131820598
     * to 2131820609 without a break, while stringRes46 to stringRes47 jump from 2131820805 to
     * 2131821285. A field inserted between two others keeps this numbering order only if its value
     * falls between theirs.
     */
    public static int stringRes01 = 2131820571;
    public static int stringRes02 = 2131820572;
    public static int stringRes03 = 2131820573;
    public static int stringRes04 = 2131820576;
    public static int stringRes05 = 2131820590;
    public static int stringRes06 = 2131820593;
    public static int stringRes07 = 2131820598;
    public static int stringRes08 = 2131820599;
    public static int stringRes09 = 2131820600;
    public static int stringRes10 = 2131820601;
    public static int stringRes11 = 2131820602;
    public static int stringRes12 = 2131820603;
    public static int stringRes13 = 2131820604;
    public static int stringRes14 = 2131820605;
    public static int stringRes15 = 2131820606;
    public static int stringRes16 = 2131820607;
    public static int stringRes17 = 2131820608;
    public static int stringRes18 = 2131820609;
    public static int stringRes19 = 2131820707;
    public static int stringRes20 = 2131820708;
    public static int stringRes21 = 2131820709;
    public static int stringRes22 = 2131820710;
    public static int stringRes23 = 2131820711;
    public static int stringRes24 = 2131820712;
    public static int stringRes25 = 2131820713;
    public static int stringRes26 = 2131820714;
    public static int stringRes27 = 2131820786;
    public static int stringRes28 = 2131820787;
    public static int stringRes29 = 2131820788;
    public static int stringRes30 = 2131820789;
    public static int stringRes31 = 2131820790;
    public static int stringRes32 = 2131820791;
    public static int stringRes33 = 2131820792;
    public static int stringRes34 = 2131820793;
    public static int stringRes35 = 2131820794;
    public static int stringRes36 = 2131820795;
    public static int stringRes37 = 2131820796;
    public static int stringRes38 = 2131820797;
    public static int stringRes39 = 2131820798;
    public static int stringRes40 = 2131820799;
    public static int stringRes41 = 2131820800;
    public static int stringRes42 = 2131820801;
    public static int stringRes43 = 2131820802;
    public static int stringRes44 = 2131820803;
    public static int stringRes45 = 2131820804;
    public static int stringRes46 = 2131820805;
    public static int stringRes47 = 2131821285;
    public static int stringRes48 = 2131821353;
    public static int stringRes49 = 2131821354;
    public static int stringRes50 = 2131821355;
    public static int stringRes51 = 2131821356;
    public static int stringRes52 = 2131821397;
    public static int stringRes53 = 2131821400;
    public static int stringRes54 = 2131821401;
    public static int stringRes55 = 2131821404;
    public static int stringRes56 = 2131821405;
    public static int stringRes57 = 2131821499;
    public static int stringRes58 = 2131821500;
    public static int stringRes59 = 2131821528;
    public static int stringRes60 = 2131821574;

    /**
     * Size units and the size progress text read by UiUtilsKt. Their ids come from the generated R.
     */
    public static int unitBytes = R.string.unit_bytes;
    public static int unitKilobytes = R.string.unit_kilobytes;
    public static int unitMegabytes = R.string.unit_megabytes;
    public static int unitGigabytes = R.string.unit_gigabytes;
    public static int unitTerabytes = R.string.unit_terabytes;
    public static int unitPetabytes = R.string.unit_petabytes;
    public static int unitExabytes = R.string.unit_exabytes;
    public static int unitZettabytes = R.string.unit_zettabytes;
    public static int unitYottabytes = R.string.unit_yottabytes;
    public static int sizeProgress = R.string.size_progress;
    /** The file viewer's sheet: move, send a copy. */
    public static int secondaryActionLabel = R.string.move;
    public static int quaternaryActionLabel = R.string.send_copy;

    /**
     * Read by the shared composables of app/ui/composables.
     */
    public static int available_space = R.string.available_space;
    public static int emptyPlaceholderTitle = R.string.empty_placeholder_title;
    public static int emptyPlaceholderDescription = R.string.empty_placeholder_description;
    public static int addPhotos = R.string.add_photos;
    public static int addFiles = R.string.add_files;

    /**
     * Read by the file areas: headers, sheets, subtitles and viewers.
     */
    public static int sortButtonLabel = R.string.sort_button_label;
    public static int trashButtonLabel = R.string.trash_button_label;
    public static int createDirectoryEnqueued = R.string.create_directory_enqueued;
    public static int createDirectoryRunning = R.string.create_directory_running;
    public static int downloadEnqueued = R.string.download_enqueued;
    public static int downloadFailure = R.string.download_failure;
    public static int downloadRunning = R.string.download_running;
    public static int failureHint = R.string.failure_hint;
    public static int footer = R.string.file_subtitle_footer;
    public static int moveEnqueued = R.string.move_enqueued;
    public static int moveRunning = R.string.move_running;
    public static int moveToTrashEnqueued = R.string.move_to_trash_enqueued;
    public static int moveToTrashRunning = R.string.move_to_trash_running;
    public static int removeFromTrashEnqueued = R.string.remove_from_trash_enqueued;
    public static int removeFromTrashRunning = R.string.remove_from_trash_running;
    public static int renameEnqueued = R.string.rename_enqueued;
    public static int renameRunning = R.string.rename_running;
    public static int restoreFromTrashEnqueued = R.string.restore_from_trash_enqueued;
    public static int restoreFromTrashRunning = R.string.restore_from_trash_running;
    public static int uploadEnqueued = R.string.upload_enqueued;
    public static int uploadFailure = R.string.upload_failure;
    public static int uploadRunning = R.string.upload_running;
    public static int TRASH_DRAWER_TITLE = R.string.trash_title;
}
