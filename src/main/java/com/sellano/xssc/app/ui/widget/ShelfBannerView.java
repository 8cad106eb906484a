/*
 * A horizontally paging, looping banner of cover cards with a row of indicator dots. setData
 * copies the items into the adapter, which reports a huge item count, maps each position back to
 * an item by modulo, and starts the list near the middle of that range. A Handler-driven runnable
 * moves currentPosition on by one page per interval and scrolls to it. The scroll listener and the
 * attach, detach and visibility callbacks start and stop that loop and keep the dots in step with
 * currentPosition.
 */
package com.sellano.xssc.app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.PagerSnapHelper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evbetor.app.R;
import elritix.io.component.graphic.GlideRequests;
import elritix.io.component.utils.DensityUtil;
import elritix.io.component.widget.InterceptRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ShelfBannerView extends FrameLayout {

  /**
   * Posts the auto-scroll runnable on the looper of the thread that builds the view;
   * removeCallbacksAndMessages(null) clears everything posted to it.
   */
  private Handler handler = new Handler();
  /**
   * Virtual adapter position of the shown page; taken modulo the item count, it gives both the
   * item index and the dot index.
   */
  private int currentPosition;
  private long interval = 5000;
  /**
   * 0 before auto-scroll first starts, 1 while it runs and 2 after it stops; only the value 1 is
   * tested.
   */
  private int playState;
  private float ratio = 1f;
  private InterceptRecyclerView recyclerView;
  private LinearLayout indicatorLayout;
  private ShelfBannerView.BannerAdapter adapter;
  private GradientDrawable normalDot;
  private GradientDrawable selectedDot;

  public ShelfBannerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    final int space = DensityUtil.dpToPxInt(8);
    // Attributes are read by index: the dot size, which defaults to 8 dp, the unselected and
    // selected dot colours, and ratio.
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BannerView);
    final int indicatorSize = typedArray.getDimensionPixelSize(2, space);
    final int normalDotColor = typedArray.getColor(0, 0x7bffffff);
    final int selectedDotColor = typedArray.getColor(1, 0xffffffff);
    ratio = typedArray.getFloat(3, 1f);
    typedArray.recycle();
    adapter = new ShelfBannerView.BannerAdapter();
    adapter.setHasStableIds(true);
    recyclerView = new InterceptRecyclerView(context);
    recyclerView.setFocusable(false);
    indicatorLayout = new LinearLayout(context);
    addView(recyclerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
    recyclerView.setLayoutManager(layoutManager);
    // The snap helper settles every scroll on a single page, so after a scroll the first visible
    // position is the page shown.
    PagerSnapHelper snapHelper = new PagerSnapHelper();
    snapHelper.attachToRecyclerView(recyclerView);
    recyclerView.setAdapter(adapter);
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // When scrolling settles, the shown page becomes currentPosition and auto-scroll resumes,
        // while dragging pauses it so that a user swipe does not race the timer. startAutoScroll
        // returns early while it is already running, so the settle after an automatic scroll posts
        // nothing extra.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
          LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
          currentPosition = linearLayoutManager.findFirstVisibleItemPosition();
          updateIndicator();
          startAutoScroll(interval);
        } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
          stopAutoScroll();
        }
      }
    });
    indicatorLayout.setPadding(indicatorSize, indicatorSize, indicatorSize, indicatorSize);
    indicatorLayout.setGravity(Gravity.START);
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.BOTTOM);
    layoutParams.bottomMargin = DensityUtil.dpToPxInt(16);
    layoutParams.leftMargin = DensityUtil.dpToPxInt(30);
    addView(indicatorLayout, layoutParams);
    normalDot = new GradientDrawable();
    normalDot.setSize(indicatorSize, indicatorSize);
    normalDot.setColor(normalDotColor);
    // A corner radius equal to the dot size rounds the square drawable into a circle.
    normalDot.setCornerRadius(indicatorSize);
    selectedDot = new GradientDrawable();
    selectedDot.setSize(indicatorSize, indicatorSize);
    selectedDot.setColor(selectedDotColor);
    selectedDot.setCornerRadius(indicatorSize);
  }

  public void setData(List<? extends ShelfBannerView.BannerItem> items) {
    // An empty list is ignored and the previous items stay.
    if (items.isEmpty()) return;
    // Clears pending auto-scroll posts and reschedules the tick while playState is 1.
    handler.removeCallbacksAndMessages(null);
    if (playState == 1) handler.postDelayed(autoScrollRunnable, interval);
    final int padding = DensityUtil.dpToPxInt(8);
    indicatorLayout.removeAllViews();
    for (int i = 0; i < items.size(); i++) {
      ImageView imageView = new ImageView(getContext());
      imageView.setImageDrawable(i == 0 ? selectedDot : normalDot);
      imageView.setPadding(padding / 3, 0, padding / 3, 0);
      indicatorLayout.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }
    // The adapter gets its own copy, so later changes to the caller's list do not reach it.
    adapter.items = new ArrayList(items);
    adapter.notifyDataSetChanged();
    final int initPosition = Integer.MAX_VALUE / 2;
    // Starting near Integer.MAX_VALUE / 2 leaves room to scroll both ways. The remainder is
    // subtracted so that the position maps to item 0 and matches the first dot: with 5 items,
    // 1073741823 % 5 is 3, giving 1073741820.
    currentPosition = initPosition - initPosition % items.size();
    recyclerView.scrollToPosition(currentPosition);
  }

  public void setOnItemClickListener(ShelfBannerView.OnItemClickListener2 listener) {
    adapter.listener = listener;
  }

  private void updateIndicator() {
    final int dotNumbers = indicatorLayout.getChildCount();
    if (dotNumbers == 0) return;
    // One dot is built per item, so this is the same index the adapter gets from currentPosition.
    final int selectedIndex = currentPosition % dotNumbers;
    for (int i = 0; i < dotNumbers; i++) {
      ImageView imageView = (ImageView) indicatorLayout.getChildAt(i);
      imageView.setImageDrawable(i == selectedIndex ? selectedDot : normalDot);
    }
  }

  public final void startAutoScroll(long interval) {
    // The interval is stored even when the loop is already running, and the runnable reads the
    // field on each repost, so a new value applies from the next tick.
    this.interval = interval;
    if (playState == 1) return;
    playState = 1;
    handler.postDelayed(autoScrollRunnable, interval);
  }

  public final void stopAutoScroll() {
    // Only a running loop is stopped; clearing the handler also drops any tick posted by setData.
    if (playState == 1) {
      playState = 2;
      handler.removeCallbacksAndMessages(null);
    }
  }

  private Runnable autoScrollRunnable = new Runnable() {
    @Override public void run() {
      // The runnable reposts itself before the checks, so the loop keeps ticking while the view is
      // hidden or has no items and only skips the scroll on those ticks.
      handler.postDelayed(autoScrollRunnable, interval);
      if (!isShown()) return;
      if (adapter.items.size() == 0) return;
      currentPosition++;
      // smoothScrollToPosition scrolls smoothly to the next virtual position.
      recyclerView.smoothScrollToPosition(currentPosition);
      updateIndicator();
    }
  };

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    startAutoScroll(interval);
  }

  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    stopAutoScroll();
  }

  @Override protected void onVisibilityChanged(View changedView, int visibility) {
    super.onVisibilityChanged(changedView, visibility);
    // A change of visibility on this view or an ancestor restarts the loop when the value is
    // VISIBLE and pauses it for any other value.
    if (visibility == View.VISIBLE) {
      startAutoScroll(interval);
    } else {
      stopAutoScroll();
    }
  }

  /**
   * Holds the cover, title, description and card views looked up in the banner item layout.
   */
  static final class BannerViewHolder extends RecyclerView.ViewHolder {
    ImageView cover;
    TextView title;
    TextView description;
    CardView cardView;

    BannerViewHolder(View itemView) {
      super(itemView);
      cover = (ImageView) itemView.findViewById(net.xssc.app.R.id.shelf_item_book_cover);
      title = (TextView) itemView.findViewById(net.xssc.app.R.id.shelf_item_book_name);
      description = (TextView) itemView.findViewById(net.xssc.app.R.id.shelf_item_book_desc);
      cardView=(CardView) itemView.findViewById(net.xssc.app.R.id.shelf_item_card);
    }
  }

  final class BannerAdapter extends RecyclerView.Adapter<BannerViewHolder> {

    List<ShelfBannerView.BannerItem> items = new ArrayList<>();
    ShelfBannerView.OnItemClickListener2 listener;

    BannerAdapter() {
    }

    @Override public ShelfBannerView.BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(net.xssc.app.R.layout.item_shelf_banner_xssc, parent, false);
      final ShelfBannerView.BannerViewHolder bannerViewHolder = new ShelfBannerView.BannerViewHolder(view);
      // The click listener is set once per holder and reads the holder's current position when the
      // click happens, so it stays correct after the holder is rebound.
      bannerViewHolder.itemView.setOnClickListener(v->{
        dispatchItemClick(bannerViewHolder, v);
      });
      return bannerViewHolder;
    }

    @Override public void onBindViewHolder(ShelfBannerView.BannerViewHolder holder, int position) {
      if (items.isEmpty()) return;
      // Maps the virtual position back to an index in the item list.
      position = position % items.size();
      ShelfBannerView.BannerItem item = items.get(position);
      // The context starts the Glide load of the cover below, which cross-fades in and shows
      // default_cover while loading and on error.
      Context context = holder.itemView.getContext();
      FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
      // Card margins of 15 dp at the sides and 8 dp at the top and bottom are applied on every
      // bind.
      layoutParams.setMargins(DensityUtil.dpToPxInt(15),DensityUtil.dpToPxInt(8),DensityUtil.dpToPxInt(15),DensityUtil.dpToPxInt(8));
      holder.cardView.setLayoutParams(layoutParams);

      ((GlideRequests) Glide.with(context)).load(item.getCoverUrl())
              .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
              .error(net.xssc.app.R.drawable.default_cover)
              .placeholder(net.xssc.app.R.drawable.default_cover)
              .into(holder.cover);

      holder.title.setText(item.getTitle());
      holder.description.setText(item.getDescription());
    }

    @Override public int getItemCount() {
      if (items.isEmpty()) return 0;
      // Integer.MAX_VALUE positions make the list effectively endless; an empty list reports 0, so
      // nothing is bound.
      return Integer.MAX_VALUE;
    }

    @Override public long getItemId(int position) {
      position = position % items.size();
      // With stable ids turned on, items with the same cover URL share an id.
      return items.get(position).getCoverUrl().hashCode();
    }

    private void dispatchItemClick(ShelfBannerView.BannerViewHolder holder, View view) {
      if (listener != null) {
        int adapterPosition = holder.getAdapterPosition();
        // NO_POSITION means the holder currently has no adapter position, so the click is dropped.
        if (adapterPosition == RecyclerView.NO_POSITION) return;
        int position = adapterPosition % items.size();
        ShelfBannerView.BannerItem item = items.get(position);
        // The listener receives the index in the data list, not the virtual position.
        listener.onItemClick(view, position, item.getPayload());
      }
    }
  }

  /**
   * Supplies what one page shows; the cover URL is also the source of the stable item id.
   */
  public interface BannerItem<T> {
    String getCoverUrl();

    String getTitle();

    String getDescription();

    T getPayload();
  }

  public interface OnItemClickListener2 {
    /**
     * position is the item's index in the list passed to setData, and payload is that item's
     * getPayload result.
     */
    void onItemClick(View view, int position, Object payload);
  }
}
