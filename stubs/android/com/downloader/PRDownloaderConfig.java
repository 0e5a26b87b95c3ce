// Stand-in for the PRDownloader library (com.downloader.PRDownloaderConfig).
package com.downloader;

/**
 * Unlike the library's config, it has no user agent or HTTP client setting and no getter for the
 * database flag.
 */
public class PRDownloaderConfig {
    private int connectTimeout = 20000;
    private int readTimeout = 20000;
    private boolean databaseEnabled;

    public static Builder newBuilder() {
        return new Builder();
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public static class Builder {
        private final PRDownloaderConfig config = new PRDownloaderConfig();

        /** Kept for the caller; this downloader always starts a file anew. */
        public Builder setDatabaseEnabled(boolean enabled) {
            config.databaseEnabled = enabled;
            return this;
        }

        public Builder setConnectTimeout(int millis) {
            config.connectTimeout = millis;
            return this;
        }

        public Builder setReadTimeout(int millis) {
            config.readTimeout = millis;
            return this;
        }

        public PRDownloaderConfig build() {
            return config;
        }
    }
}
