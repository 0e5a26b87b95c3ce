// Stand-in for the PRDownloader library (com.downloader.Error): why a download failed.
package com.downloader;

public class Error {
    /** True for an HTTP error answer, false for a connection or file failure. */
    private final boolean serverError;
    private final String message;

    public Error(boolean serverError, String message) {
        this.serverError = serverError;
        this.message = message;
    }

    @Override
    public String toString() {
        return (serverError ? "server error: " : "connection error: ") + message;
    }
}
