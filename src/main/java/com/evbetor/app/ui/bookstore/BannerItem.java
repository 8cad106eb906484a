/*
 * Wraps a Banner so the banner view reads its cover as the image URL and gets the Banner itself
 * back as the item's data.
 */
package com.evbetor.app.ui.bookstore;

import com.elritix.domain.model.Banner;

import elritix.io.component.widget.BannerView;

public final class BannerItem implements BannerView.Item {
    private Banner item;

    public BannerItem(Banner item) {
        this.item = item;
    }

    @Override
    public final String getImageUrl() {
        return item.cover;
    }

    @Override
    public final Object getData() {
        return item;
    }
}
