package com.elritix.webbridge;

/**
 * What a page may ask of the app through the "AndroidProxy" bridge; each web screen answers the
 * calls it supports and the rest do nothing.
 */
public abstract class AppActions {
    /**
     * Every screen must answer these three calls. The share, market and save calls below are
     * optional.
     */
    public abstract void login();

    public abstract void showToast(String message);

    public abstract int getUserId();

    public void shareInvite() {
    }

    public void shareToWeChat() {
    }

    public void shareToQq() {
    }

    public void openMarket() {
    }

    public void saveImage(String imageUrl) {
    }
}
