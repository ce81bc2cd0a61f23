/*
 * Pairs each settings menu row with its displayed title text.
 */
package enums;

/**
 * Rows of the settings menu, in menu order.
 */
public enum SettingMenuItem {
    USED_TIME("使用時間提醒"),
    SOUND_EFFECT("音效設定"),
    ACCOUNT_SETTING("帳號資料設定"),
    BIND_DEVICE("裝置管理"),
    ABOUNT_NORVIVEL("關於我們"),
    GCM("推播通知設定");

    private final String title;

    SettingMenuItem(String title) {
        this.title = title;
    }

    /**
     * Static lookup on the item; a null item throws NullPointerException.
     */
    public static String getTitle(SettingMenuItem item) {
        return item.title;
    }
}
