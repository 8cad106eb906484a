package elritix.io.component.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The store banner carousel, under the name the bookstore header uses; items give their data as
 * the click payload.
 */
public class BannerView extends com.sellano.xssc.app.ui.bookrecommend.bookstore.widget.BannerView {

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Items only implement getData; the default payload returns it, so the data becomes the click
     * payload.
     */
    public interface Item extends BannerItem<Object> {
        Object getData();

        @Override
        default Object getPayload() {
            return getData();
        }
    }
}
