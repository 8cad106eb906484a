/*
 * Feeds chapter titles into a ListView. The row at the selected position is highlighted with a
 * fixed color, and every other row uses the theme primary color from OptionConfig. Rows are
 * recycled through a ViewHolder kept in each view's tag. The chapter list starts empty, and
 * getCount, getItem and getItemId all read it directly.
 */
package com.evbetor.app.ui.reader;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evbetor.app.R;
import com.elritix.domain.model.Chapter;

import group.deny.reader.config.OptionConfig;

import java.util.ArrayList;
import java.util.List;

public final class ChapterIndexAdapter extends BaseAdapter {
  List<Chapter> chapters;

  private Context context;
  private OptionConfig config;
  /**
   * Defaults to 0, so the first row is highlighted until setSelectedPosition is called.
   */
  private int selectedPosition;

  public ChapterIndexAdapter(Context context, OptionConfig config) {
    this.context = context;
    this.chapters = new ArrayList<>();
    this.config = config;
  }

  public void setSelectedPosition(int position) {
    this.selectedPosition = position;

    // Redraws the visible rows so that both the old and the new highlight update.
    notifyDataSetChanged();
  }

  public Chapter getChapter(int position) {
    return chapters.get(position);
  }

  @Override public int getCount() {
    return chapters.size();
  }

  @Override public Object getItem(int position) {
    return getChapter(position);
  }

  @Override public long getItemId(int position) {
    return chapters.get(position).getId();
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      convertView = LayoutInflater.from(context).inflate(R.layout.item_reader_index, parent, false);
      convertView.setTag(new ViewHolder(convertView));
    }

    ViewHolder viewHolder = (ViewHolder) convertView.getTag();
    viewHolder.nameView.setText(getChapter(position).getTitle());

    // Both branches set the color because a recycled row may still carry the highlight color from
    // another position.
    if (position == selectedPosition) {
      viewHolder.nameView.setTextColor(Color.parseColor("#b74141"));
    } else {
      viewHolder.nameView.setTextColor(config.getThemeColorPrimary());
    }

    return convertView;
  }

  static final class ViewHolder {
    TextView nameView;

    public ViewHolder(View view) {
      this.nameView = (TextView) view.findViewById(R.id.reader_index_name);
    }
  }
}
