/*
 * Gives typed access to the popup_date layout: a ConstraintLayout holding three images, a plain
 * View, a ViewPager2, two RecyclerViews, a tab layout and four text views. Both inflate methods
 * end in bind, which looks up all twelve children by ID in a fixed order and builds the holder
 * only if every one exists. The root itself is cast only when that holder is created, and unlike
 * several sibling bindings no field aliases the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.angcyo.tablayout.DslTabLayout;
import com.valsalix.credit.R;

public final class PopupDateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivNextYear;

  @NonNull
  public final AppCompatImageView ivPreYear;

  /**
   * Typed as plain View, so any view class carrying the line ID satisfies the lookup.
   */
  @NonNull
  public final View line;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final RecyclerView rvMonth;

  @NonNull
  public final RecyclerView rvMonthRange;

  /**
   * DslTabLayout comes from an external tab library; bind needs the tab_layout view to be that
   * class or a subclass.
   */
  @NonNull
  public final DslTabLayout tabLayout;

  @NonNull
  public final AppCompatTextView tvDate;

  @NonNull
  public final AppCompatTextView tvDone;

  @NonNull
  public final AppCompatTextView tvRange;

  @NonNull
  public final AppCompatTextView tvTitle;

  private PopupDateBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivClose, @NonNull AppCompatImageView ivNextYear,
      @NonNull AppCompatImageView ivPreYear, @NonNull View line, @NonNull ViewPager2 pager,
      @NonNull RecyclerView rvMonth, @NonNull RecyclerView rvMonthRange,
      @NonNull DslTabLayout tabLayout, @NonNull AppCompatTextView tvDate,
      @NonNull AppCompatTextView tvDone, @NonNull AppCompatTextView tvRange,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivNextYear = ivNextYear;
    this.ivPreYear = ivPreYear;
    this.line = line;
    this.pager = pager;
    this.rvMonth = rvMonth;
    this.rvMonthRange = rvMonthRange;
    this.tabLayout = tabLayout;
    this.tvDate = tvDate;
    this.tvDone = tvDone;
    this.tvRange = tvRange;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false, so inflate returns the layout root rather than the parent. Attaching
    // happens separately and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.popup_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupDateBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // The twelve lookups run in field order and stop at the first null, so later IDs are never
    // searched once one fails.
    missingId: {
      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_next_year;
      AppCompatImageView ivNextYear = ViewBindings.findChildViewById(rootView, id);
      if (ivNextYear == null) {
        break missingId;
      }

      id = R.id.iv_pre_year;
      AppCompatImageView ivPreYear = ViewBindings.findChildViewById(rootView, id);
      if (ivPreYear == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.pager;
      // The generic lookup is cast to ViewPager2 on assignment, so a view with the pager ID but
      // another class throws ClassCastException instead of the missing-view message.
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.rv_month;
      RecyclerView rvMonth = ViewBindings.findChildViewById(rootView, id);
      if (rvMonth == null) {
        break missingId;
      }

      id = R.id.rv_month_range;
      RecyclerView rvMonthRange = ViewBindings.findChildViewById(rootView, id);
      if (rvMonthRange == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      DslTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv_date;
      AppCompatTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_done;
      AppCompatTextView tvDone = ViewBindings.findChildViewById(rootView, id);
      if (tvDone == null) {
        break missingId;
      }

      id = R.id.tv_range;
      AppCompatTextView tvRange = ViewBindings.findChildViewById(rootView, id);
      if (tvRange == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast happens only here, after all twelve lookups succeed, so a root that is not a
      // ConstraintLayout is reported only when every child is present.
      return new PopupDateBinding((ConstraintLayout) rootView, ivClose, ivNextYear, ivPreYear, line,
          pager, rvMonth, rvMonthRange, tabLayout, tvDate, tvDone, tvRange, tvTitle);
    }
    // Example: if the first nine views exist but tv_done does not, id is R.id.tv_done at this
    // point and the message names that ID; tv_range and tv_title are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
