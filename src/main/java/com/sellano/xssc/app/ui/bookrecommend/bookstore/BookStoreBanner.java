/*
 * Adapts a domain Banner to BannerView's item contract, giving the banner's cover as the image URL
 * and the whole Banner object as the click payload.
 */
package com.sellano.xssc.app.ui.bookrecommend.bookstore;

import com.elritix.domain.model.Banner;
import com.sellano.xssc.app.ui.bookrecommend.bookstore.widget.BannerView;

public final class BookStoreBanner implements BannerView.BannerItem {

  private Banner model;

  public BookStoreBanner(Banner model) {
    this.model = model;
  }

  @Override public final String getImageUrl() {
    return model.getCover();
  }

  @Override public final Object getPayload() {
    return model;
  }
}
