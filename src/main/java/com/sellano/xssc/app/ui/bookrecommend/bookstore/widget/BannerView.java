/*
 * Shows an endlessly looping, auto-advancing image carousel with a row of dot indicators. A
 * horizontal RecyclerView with a PagerSnapHelper shows one page at a time. BannerAdapter reports
 * Integer.MAX_VALUE positions and maps each to an item by modulo, so setData starts near the
 * middle and leaves room to scroll either way. A self-reposting Runnable on a Handler advances one
 * page per interval while autoScrollState is 1. Attach, detach, visibility and drag events start
 * or stop it, and the scroll listener resyncs currentPosition and the dots whenever scrolling
 * settles.
 */
package com.sellano.xssc.app.ui.bookrecommend.bookstore.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.PagerSnapHelper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import net.xssc.app.R;

import elritix.io.component.graphic.GlideRequests;
import elritix.io.component.utils.DensityUtil;
import elritix.io.component.widget.InterceptRecyclerView;

public class BannerView extends FrameLayout {

	private Handler handler = new Handler();
	private long intervalMillis = 5000;
	private float aspectRatio = 1.0f;
	public BannerAdapter adapter;
	private InterceptRecyclerView recyclerView;
	private LinearLayout indicatorContainer;
	private GradientDrawable normalDrawable, selectedDrawable;
	/**
	 * Adapter position of the shown page within the endless range. The auto-scroll task advances
	 * it, and the scroll listener re-reads it on idle.
	 */
	private int currentPosition;
	/**
	 * 0 before the first start, 1 while auto-scroll is scheduled, and 2 after a stop. Only
	 * startAutoScroll and stopAutoScroll change it.
	 */
	private int autoScrollState;

	private Runnable autoScrollTask = new Runnable() {
		@Override
		public void run() {
			// Reposts itself before any check, so the loop keeps ticking while hidden or empty.
			// Only stopAutoScroll's removeCallbacksAndMessages ends it.
			handler.postDelayed(autoScrollTask, intervalMillis);

			// not visible
			if (!isShown()) return;

			int size = adapter.items.size();

			if (size == 0) return;

			// Steps forward one page, for example from 1073741820 to 1073741821. The dot is
			// updated at once instead of waiting for the scroll to go idle.
			currentPosition += 1;
			recyclerView.smoothScrollToPosition(currentPosition);
			updateIndicator(currentPosition);
		}
	};

	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);

		int defaultIndicatorSize = DensityUtil.dpToPx(8);

		TypedArray a = context.obtainStyledAttributes(attrs, elritix.io.component.R.styleable.BannerView);
		// Attributes are read by index, so they depend on the order of attributes in the
		// BannerView styleable. Defaults apply where an attribute is unset.
		int indicatorSize = a.getDimensionPixelSize(2, defaultIndicatorSize);
		int indicatorNormalColor = a.getColor(0, 0x7bffffff);
		int indicatorSelectedColor = a.getColor(1, 0xffffffff);
		aspectRatio = a.getFloat(3, 1.0f);
		a.recycle();

		adapter = new BannerAdapter();
		// The stable ids come from getItemId, which hashes each item's image URL.
		adapter.setHasStableIds(true);

		recyclerView = new InterceptRecyclerView(context);
		recyclerView.setFocusable(false);
		indicatorContainer = new LinearLayout(context);

		addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
		// Makes every drag or fling settle on exactly one page.
		new PagerSnapHelper().attachToRecyclerView(recyclerView);
		recyclerView.setAdapter(adapter);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        switch (newState) {
          case RecyclerView.SCROLL_STATE_IDLE:
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Re-reads the position from the layout after every settle, whether it followed a drag
            // or an auto step, so currentPosition matches what is on screen.
            currentPosition = manager.findFirstVisibleItemPosition();
            updateIndicator(currentPosition);
            // Restarts scrolling after a user drag. During auto-scroll the state is already 1, so
            // here this call only stores the interval.
            startAutoScroll(intervalMillis);
            break;
          case RecyclerView.SCROLL_STATE_DRAGGING:
            // Cancels the pending tick so the carousel does not move by itself while it is being
            // dragged.
            stopAutoScroll();
            break;
        }
      }
    });

		indicatorContainer.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
		indicatorContainer.setPadding(0, 0, DensityUtil.dpToPx(42), 0);

		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
		lp.bottomMargin = DensityUtil.dpToPx(12);
		addView(indicatorContainer, lp);

		normalDrawable = new GradientDrawable();
		normalDrawable.setSize(indicatorSize, indicatorSize);
		normalDrawable.setColor(indicatorNormalColor);
		// A corner radius equal to the full size makes the square drawable round.
		normalDrawable.setCornerRadius(indicatorSize);

		selectedDrawable = new GradientDrawable();
		selectedDrawable.setSize(indicatorSize, indicatorSize);
		selectedDrawable.setColor(indicatorSelectedColor);
		selectedDrawable.setCornerRadius(indicatorSize);
	}

  /**
   * Call this method to stop automatically scrolling images.
   *
   */
  public final void stopAutoScroll() {
    // Acts only while running, so calling it twice, or before any start, changes nothing.
    if (autoScrollState == 1) {
      autoScrollState = 2;
      // A null token removes every callback posted to this handler, and this class only ever posts
      // autoScrollTask.
      handler.removeCallbacksAndMessages(null);
    }
  }

  private void updateIndicator(int position) {
		int indicatorCount = indicatorContainer.getChildCount();
		if (indicatorCount == 0) return;

		// Maps the endless position to a dot. For example, position 1073741822 with 5 dots gives
		// index 2.
		int indicatorIndex = position % indicatorCount;
		for (int i = 0; i < indicatorCount; i++) {
			ImageView indicator = (ImageView) indicatorContainer.getChildAt(i);
			indicator.setImageDrawable(i == indicatorIndex ? selectedDrawable : normalDrawable);
		}
	}

  /**
   * Builds indicators.
   *
   * @param size Adapter items size
   */
  public final void buildIndicators(int size) {
    // A size of zero or less leaves the existing dots as they are.
    if (size <= 0) return;

    int indicatorMiddle = DensityUtil.dpToPx(8);
    indicatorContainer.removeAllViews();

    // Uses currentPosition before setData resets it. On the first call that value is 0, so dot 0
    // is selected, which matches the aligned start.
    int indicatorIndex = currentPosition % size;
    for (int i = 0; i < size; i++) {
      ImageView indicator = new ImageView(getContext());
      indicator.setImageDrawable(i == indicatorIndex ? selectedDrawable : normalDrawable);
      // Puts one third of 8dp on each side of a dot. At 3x density that is 8px per side, which
      // leaves 16px between neighbouring dots.
      int l = indicatorMiddle / 3;
      indicator.setPadding(l, 0, l, 0);

      indicatorContainer.addView(indicator,
          new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }
  }

  /**
   * Call this method to start automatically scrolling images.
   *
   * @param intervalInMillis set the duration in milliseconds from one scroll to the next
   */
  public final void startAutoScroll(long intervalInMillis) {
    // Stores the interval even when already running, so the next repost of the task uses it.
    intervalMillis = intervalInMillis;

    // This guard stops a second runnable chain from starting, since each chain reposts itself
    // independently.
    if (autoScrollState != 1) {
      autoScrollState = 1;
      handler.postDelayed(autoScrollTask, intervalInMillis);
    }
  }

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    startAutoScroll(intervalMillis);
  }

  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    stopAutoScroll();
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    int width = getMeasuredWidth();
    // Height follows width and aspect ratio, for example 1080 / 2.0 = 540. Children are then
    // measured against that exact height.
    int height = (int) (width / aspectRatio);

    measureChildren(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

    setMeasuredDimension(width, height);
  }

  @Override protected void onVisibilityChanged(View changedView, int visibility) {
    super.onVisibilityChanged(changedView, visibility);

    // The view framework also calls this when an ancestor's visibility changes, and visibility
    // then describes changedView.
    if (visibility == VISIBLE) {
      startAutoScroll(intervalMillis);
    } else {
      stopAutoScroll();
    }
  }

  /**
   * Adds a new list of images in the Banner.
   *
   * @param data List of images.
   */

  public void setData(List<? extends BannerItem> data) {
		// An empty list returns before touching anything, so the current items and dots stay as
		// they were.
		if (data.isEmpty()) return;

		// Clears pending ticks and reposts one if auto-scroll is running.
		handler.removeCallbacksAndMessages(null);
		// Reposting restarts the countdown, so the first auto step after new data comes a full
		// interval later.
		if (autoScrollState == 1) handler.postDelayed(autoScrollTask, intervalMillis);
		buildIndicators(data.size());

    // Appends to any items already present rather than replacing them.
    adapter.items.addAll(data);
    adapter.notifyDataSetChanged();

    // Start near the middle of the endless range, aligned to the first item
    // 1073741823
    currentPosition = Integer.MAX_VALUE / 2;
    // Rounds down to a multiple of the item count so the first item is shown. With 5 items,
    // 1073741823 % 5 = 3, giving 1073741820.
    currentPosition -= currentPosition % data.size();
    recyclerView.scrollToPosition(currentPosition);
  }

  public void setOnItemClickListener(OnBannerItemClickListener listener) {
    adapter.listener = listener;
  }

  static final class BannerViewHolder extends RecyclerView.ViewHolder {

    private ImageView image;

    BannerViewHolder(View itemView) {
      super(itemView);
      image = (ImageView) itemView;
    }
  }

  public final class BannerAdapter extends RecyclerView.Adapter<BannerViewHolder> {

    public List<BannerItem> items = new ArrayList<>();
    OnBannerItemClickListener listener;

    BannerAdapter() {
    }

    private void dispatchItemClick(BannerViewHolder holder, View v) {
      if (listener != null) {
        // Modulo reduces the endless position to an item index; a holder that reports
        // NO_POSITION (-1) is ignored.
        int adapterPosition = holder.getAdapterPosition();
        if (adapterPosition == RecyclerView.NO_POSITION) return;
        int position = adapterPosition % items.size();
        BannerItem film = items.get(position);
        // Passes the reduced item index, not the adapter position, along with that item's payload.
        listener.onItemClick(v, position, film.getPayload());
      }
    }

    @Override public final int getItemCount() {
      // Reporting Integer.MAX_VALUE positions makes the carousel scroll with no practical end. An
      // empty list reports 0, so the modulo by items.size() in getItemId and in binding is never
      // reached with zero items.
      return items.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override public final long getItemId(int position) {
      int index = position % items.size();
      // Items with equal image URLs get equal ids. The id is the String hashCode widened to long.
      return items.get(index).getImageUrl().hashCode();
    }

    @Override
    public final BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      Context context = parent.getContext();
			ImageView iv = new ImageView(context);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// A fixed background colour fills the page until the image arrives.
			iv.setBackgroundColor(Color.parseColor("#FFEEEEEE"));
			iv.setLayoutParams(
					new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
							RecyclerView.LayoutParams.MATCH_PARENT));
			BannerViewHolder holder = new BannerViewHolder(iv);
			// The lambda reads the holder's position at click time, so a recycled holder reports
			// the page it shows now.
			holder.itemView.setOnClickListener(v -> dispatchItemClick(holder, v));
			return holder;
		}

    @Override
    public final void onBindViewHolder(BannerViewHolder holder, int position) {
      // Guards the modulo below against an empty item list.
      if (items.isEmpty()) return;
      int index = position % items.size();
			BannerItem banner = items.get(index);
			((GlideRequests) Glide.with(holder.itemView.getContext()))
					.load(banner.getImageUrl())
					.placeholder(R.color.place_holder_color)
					.error(R.color.place_holder_color)
					.into(holder.image);
		}
	}

	/**
	 * The listener only ever sees the payload as an Object, whatever T is.
	 */
	public interface BannerItem<T> {
		String getImageUrl();

		T getPayload();
	}

	public interface OnBannerItemClickListener {
		void onItemClick(View view, int position, Object payload);

	}
}
