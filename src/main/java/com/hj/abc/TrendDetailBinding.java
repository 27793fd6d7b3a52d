/*
 * Holds the four views of the trend detail layout, built either by inflating that layout or by
 * finding the children in a root that already exists. bind looks up the back arrow, the
 * description label and the list by id, in that order. The first lookup that returns null stops
 * the search, and that id's resource name is put into a NullPointerException. inflate passes no
 * parent, so the returned root is not attached to any view group.
 */
package com.hj.abc;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.text.StringDecoder;
import com.oh.app.R;

/**
 * The views of a 40-day trend screen: a back button, a summary line and the list of days.
 */
public final class TrendDetailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final AppCompatTextView summaryText;

  @NonNull
  public final RecyclerView recyclerView;

  public TrendDetailBinding(@NonNull ConstraintLayout rootLayout, @NonNull AppCompatImageView backButton,
      @NonNull AppCompatTextView summaryText, @NonNull RecyclerView recyclerView) {
    this.rootLayout = rootLayout;
    this.backButton = backButton;
    this.summaryText = summaryText;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static TrendDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.days40_trend_detail, null, false));
  }

  @NonNull
  public static TrendDetailBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.arrow_image_view;
      AppCompatImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.desc_label;
      AppCompatTextView summaryText = rootView.findViewById(id);
      if (summaryText == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast assumes the root view is a ConstraintLayout; any other root type throws
      // ClassCastException here, after all three children were found.
      return new TrendDetailBinding((ConstraintLayout) rootView, backButton, summaryText, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decodeString("").concat(missingId));
  }
}
