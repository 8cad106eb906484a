/*
 * A DelegateAdapter tied to the given VirtualLayoutManager that adds nothing to its base class.
 */
package com.sellano.xssc.app.ui.bookrecommend.bookstore;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;

public final class BookStoreLayoutHelper extends DelegateAdapter {

  public BookStoreLayoutHelper(VirtualLayoutManager vlm) {
    super(vlm);
  }
}
