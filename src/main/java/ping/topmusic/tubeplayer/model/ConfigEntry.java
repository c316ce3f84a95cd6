/*
 * Mutable record for one remote config entry, filled by setters and read by getters with no logic
 * between them. key identifies the entry. Most of the later fields share names with static fields
 * of AppSettings and AppKeys, such as shuffle, cacheMaxAge, pageLimit, analyticsId, adUnitId and
 * youtubeApiKey, and the remote config overwrites those static fields. Nothing here converts or
 * checks a value, so a number outside the range a reader expects passes through as it is.
 */
package ping.topmusic.tubeplayer.model;

/**
 * One entry of the remote config: the app settings (key "a2003") or another app to offer.
 */
public class ConfigEntry {
    /**
     * key, group, keys and link have no initializer and stay null until set, so a reader must
     * check them before calling String methods.
     */
    protected String key;
    protected String group;
    protected String keys;
    /**
     * linkType is a plain int with no named values in this class, and it starts at 0.
     */
    protected int linkType;
    protected String link;
    /**
     * notifications through offlineMode are ints here, while AppSettings keeps
     * notificationsEnabled, shuffleEnabled, cacheEnabled, debugLogging, keepScreenOn, darkTheme
     * and offlineMode as booleans; each int starts at 0.
     */
    protected int notifications;
    protected int shuffle;
    protected int cache;
    protected int debugLogging;
    protected int keepScreenOn;
    protected int repeatMode;
    /**
     * cacheMaxAge, pageLimit, pageSizeSmall and defaultPage share names with AppSettings ints
     * whose defaults are 60000, 10, 10 and 1. Here they start at 0, so an entry whose setters
     * never ran carries zeros rather than those defaults.
     */
    protected int cacheMaxAge;
    protected int pageLimit;
    protected int pageSizeSmall;
    protected int defaultPage;
    protected int darkTheme;
    protected int offlineMode;
    /**
     * startIndex also starts at 0, which matches the default of AppSettings.startIndex.
     */
    protected int startIndex;
    /**
     * The String fields from version on start as the empty string rather than null, so their
     * getters return a non-null value unless a setter is given null.
     */
    protected String version = "";
    protected String analyticsId = "";
    protected String adUnitId = "";
    /**
     * analyticsId, adUnitId and youtubeApiKey mirror the AppKeys fields of the same names, which
     * also start empty.
     */
    protected String youtubeApiKey = "";
    protected String lastQuery = "";
    protected String lastRegion = "";
    protected String message = "";
    protected String marketId = "";
    protected String exitTitle = "";
    protected String exitMessage = "";

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getKeys() {
        return keys;
    }

    public void setKeys(String keys) {
        this.keys = keys;
    }

    public int getLinkType() {
        return linkType;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getNotifications() {
        return notifications;
    }

    public void setNotifications(int notifications) {
        this.notifications = notifications;
    }

    public int getShuffle() {
        return shuffle;
    }

    public void setShuffle(int shuffle) {
        this.shuffle = shuffle;
    }

    public int getCache() {
        return cache;
    }

    public void setCache(int cache) {
        this.cache = cache;
    }

    public int getDebugLogging() {
        return debugLogging;
    }

    public void setDebugLogging(int debugLogging) {
        this.debugLogging = debugLogging;
    }

    public int getKeepScreenOn() {
        return keepScreenOn;
    }

    public void setKeepScreenOn(int keepScreenOn) {
        this.keepScreenOn = keepScreenOn;
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public int getCacheMaxAge() {
        return cacheMaxAge;
    }

    public void setCacheMaxAge(int cacheMaxAge) {
        this.cacheMaxAge = cacheMaxAge;
    }

    public int getPageLimit() {
        return pageLimit;
    }

    public void setPageLimit(int pageLimit) {
        this.pageLimit = pageLimit;
    }

    public int getPageSizeSmall() {
        return pageSizeSmall;
    }

    public void setPageSizeSmall(int pageSizeSmall) {
        this.pageSizeSmall = pageSizeSmall;
    }

    public int getDefaultPage() {
        return defaultPage;
    }

    public void setDefaultPage(int defaultPage) {
        this.defaultPage = defaultPage;
    }

    public int getDarkTheme() {
        return darkTheme;
    }

    public void setDarkTheme(int darkTheme) {
        this.darkTheme = darkTheme;
    }

    public int getOfflineMode() {
        return offlineMode;
    }

    public void setOfflineMode(int offlineMode) {
        this.offlineMode = offlineMode;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Setters store the reference as given, with no trimming or null check, so setVersion(null)
     * makes getVersion return null despite the empty default.
     */
    public void setVersion(String version) {
        this.version = version;
    }

    public String getAnalyticsId() {
        return analyticsId;
    }

    public void setAnalyticsId(String analyticsId) {
        this.analyticsId = analyticsId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getYoutubeApiKey() {
        return youtubeApiKey;
    }

    public void setYoutubeApiKey(String youtubeApiKey) {
        this.youtubeApiKey = youtubeApiKey;
    }

    public String getLastQuery() {
        return lastQuery;
    }

    public void setLastQuery(String lastQuery) {
        this.lastQuery = lastQuery;
    }

    public String getLastRegion() {
        return lastRegion;
    }

    public void setLastRegion(String lastRegion) {
        this.lastRegion = lastRegion;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMarketId() {
        return marketId;
    }

    public void setMarketId(String marketId) {
        this.marketId = marketId;
    }

    public String getExitTitle() {
        return exitTitle;
    }

    public void setExitTitle(String exitTitle) {
        this.exitTitle = exitTitle;
    }

    public String getExitMessage() {
        return exitMessage;
    }

    public void setExitMessage(String exitMessage) {
        this.exitMessage = exitMessage;
    }
}
