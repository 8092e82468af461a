/*
 * Maps names to drawable ids as public static ints that any class can read or reassign, since none
 * of them is final. The numbered fields hold int literals written in this source, so they keep
 * those values whatever the generated R holds. The named fields copy their value from R.drawable
 * when the class is initialized. Several names copy the same R entry, so different screens use
 * their own field names while showing one shared image.
 */
package app.typography;

import com.cyrelor.android.hivedisk.R;

public abstract class Drawables {
    /**
     * The numbered literals rise strictly with the suffix, from drawableRes01 to drawableRes44,
     * with gaps between some neighbours. From drawableRes05 to drawableRes06 the step is one,
     * while from drawableRes06 to drawableRes07 it is fifteen.
     */
    public static int drawableRes01 = 2131230916;
    public static int drawableRes02 = 2131230919;
    public static int drawableRes03 = 2131230922;
    public static int drawableRes04 = 2131230923;
    public static int drawableRes05 = 2131230925;
    public static int drawableRes06 = 2131230926;
    public static int drawableRes07 = 2131230941;
    public static int drawableRes08 = 2131230942;
    public static int drawableRes09 = 2131230943;
    public static int drawableRes10 = 2131230944;
    public static int drawableRes11 = 2131230946;
    public static int drawableRes12 = 2131230947;
    public static int drawableRes13 = 2131230951;
    public static int drawableRes14 = 2131230952;
    public static int drawableRes15 = 2131230953;
    public static int drawableRes16 = 2131230956;
    public static int drawableRes17 = 2131230959;
    public static int drawableRes18 = 2131230961;
    public static int drawableRes19 = 2131230963;
    public static int drawableRes20 = 2131230964;
    public static int drawableRes21 = 2131230965;
    public static int drawableRes22 = 2131230966;
    public static int drawableRes23 = 2131230968;
    public static int drawableRes24 = 2131230969;
    public static int drawableRes25 = 2131230970;
    public static int drawableRes26 = 2131230971;
    public static int drawableRes27 = 2131230972;
    public static int drawableRes28 = 2131230973;
    public static int drawableRes29 = 2131230974;
    public static int drawableRes30 = 2131230975;
    public static int drawableRes31 = 2131230977;
    public static int drawableRes32 = 2131230978;
    public static int drawableRes33 = 2131230981;
    public static int drawableRes34 = 2131230982;
    public static int drawableRes35 = 2131230984;
    public static int drawableRes36 = 2131230985;
    public static int drawableRes37 = 2131230986;
    public static int drawableRes38 = 2131230987;
    public static int drawableRes39 = 2131230988;
    /**
     * drawableRes40 sits fifteen above drawableRes39 (2131230988 to 2131231003). From there up to
     * drawableRes44 the values rise by one each, apart from the step of two to drawableRes41.
     */
    public static int drawableRes40 = 2131231003;
    public static int drawableRes41 = 2131231005;
    public static int drawableRes42 = 2131231006;
    public static int drawableRes43 = 2131231007;
    public static int drawableRes44 = 2131231008;

    /**
     * Read by the shared composables of app/ui/composables. Their ids come from the generated R.
     */
    public static int warningIcon = R.drawable.ic_warning;
    /**
     * Each named field is copied from R once, at class initialization. Writing to one of them
     * later changes only that field, and no other field that copied the same entry.
     */
    public static int ic_chevron_right_24 = R.drawable.ic_chevron_right_24;
    public static int ic_bug_report_24 = R.drawable.ic_bug_report_24;
    public static int logo = R.drawable.ic_logo;
    public static int letteringDark = R.drawable.ic_lettering_dark;
    public static int letteringLight = R.drawable.ic_lettering_light;
    public static int emptyPlaceholderIllustration = R.drawable.ic_empty_placeholder;
    public static int videoBadge = R.drawable.ic_video_badge;
    public static int fileIcon = R.drawable.ic_file;

    /**
     * Read by the file areas: item badges, sheets, dialogs, headers, snackbars and viewers.
     */
    public static int cancel = R.drawable.ic_cancel;
    public static int cancelIcon = R.drawable.ic_cancel;
    public static int folder = R.drawable.ic_folder;
    public static int pelriLorFolder = R.drawable.ic_pelrilor_folder;
    public static int listModeIcon = R.drawable.ic_list_mode;
    public static int gridModeIcon = R.drawable.ic_grid_mode;
    public static int sortAscendingIcon = R.drawable.ic_sort_ascending;
    public static int sortDescendingIcon = R.drawable.ic_sort_descending;
    /**
     * icClose and ic_close both hold R.drawable.ic_close under two spellings.
     */
    public static int icClose = R.drawable.ic_close;
    public static int ic_close = R.drawable.ic_close;
    public static int ic_cancel = R.drawable.ic_cancel;
    public static int ic_storage_full = R.drawable.ic_storage_full;
    public static int createDirectoryIcon = R.drawable.ic_create_directory;
    public static int downloadIcon = R.drawable.ic_download;
    public static int enqueuedIcon = R.drawable.ic_enqueued;
    public static int failureIcon = R.drawable.ic_failure;
    /**
     * moveIcon, secondaryActionIcon, iconMove and moveToFolder all copy R.drawable.ic_move.
     */
    public static int moveIcon = R.drawable.ic_move;
    /** The file viewer's sheet: open with, move, send a copy. */
    public static int tertiaryActionIcon = R.drawable.ic_open_externally;
    public static int secondaryActionIcon = R.drawable.ic_move;
    public static int quaternaryActionIcon = R.drawable.ic_send_copy;
    public static int notDownloadedIcon = R.drawable.ic_not_downloaded;
    public static int trashIcon = R.drawable.ic_trash;
    public static int uploadIcon = R.drawable.ic_upload;
    public static int photosIcon = R.drawable.ic_photos;
    public static int ic_menu_delete = R.drawable.ic_menu_delete;
    public static int iconRetry = R.drawable.ic_retry;
    public static int iconDiscard = R.drawable.ic_discard;
    public static int iconMakeAvailableOffline = R.drawable.ic_make_available_offline;
    public static int iconMakeOnlineOnly = R.drawable.ic_make_online_only;
    public static int iconMove = R.drawable.ic_move;
    /**
     * iconMoveToTrash, trashIcon and delete all share R.drawable.ic_trash.
     */
    public static int iconMoveToTrash = R.drawable.ic_trash;
    public static int iconSendCopy = R.drawable.ic_send_copy;
    /** The names the photo backup's multi-select sheet reads (multiselect). */
    public static int keepOffline = R.drawable.ic_make_available_offline;
    public static int cloudDone = R.drawable.ic_make_online_only;
    public static int moveToFolder = R.drawable.ic_move;
    public static int delete = R.drawable.ic_trash;
    public static int addFile = R.drawable.ic_send_copy;
    public static int upload = R.drawable.ic_retry;
    public static int clear = R.drawable.ic_discard;
    /** The names the explorer's entry sheets read (explorer.bottomsheet). */
    public static int offlineIcon = R.drawable.ic_make_available_offline;
    public static int onlineOnlyIcon = R.drawable.ic_make_online_only;
    public static int openWithIcon = R.drawable.ic_open_with;
    public static int renameIcon = R.drawable.ic_rename;
    /**
     * sendCopyIcon is the fourth field holding ic_send_copy, alongside quaternaryActionIcon,
     * iconSendCopy and addFile.
     */
    public static int sendCopyIcon = R.drawable.ic_send_copy;
    /** Small icon of the transfer notifications (app.notification.NotificationHelper). */
    public static int notificationIcon = R.drawable.ic_notification;

    /** Icon of the media permission sheets (permission.state). */
    public static int media = R.drawable.ic_photos;
}
