/*
 * Gives typed access to the layout_home_calculation layout: a LinearLayout root with five text
 * views and one image view. The inflate overloads create the tree and pass it to bind. bind looks
 * up all six ids once and stores them in final fields, so callers read and update the views
 * through those fields. A lookup failure throws inside bind before the constructor runs, so a
 * built binding always has every view present.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valsalix.credit.R;

public final class LayoutHomeCalculationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Resolved from the id c_bt_service, so the field name and the id differ; search the layout for
   * c_bt_service, not c_button_service.
   */
  @NonNull
  public final AppCompatTextView cButtonService;

  @NonNull
  public final AppCompatTextView cTvQ;

  @NonNull
  public final AppCompatImageView ivBusy;

  @NonNull
  public final AppCompatTextView keyLimit;

  @NonNull
  public final AppCompatTextView tvX;

  @NonNull
  public final AppCompatTextView valueLimit;

  private LayoutHomeCalculationBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView cButtonService, @NonNull AppCompatTextView cTvQ,
      @NonNull AppCompatImageView ivBusy, @NonNull AppCompatTextView keyLimit,
      @NonNull AppCompatTextView tvX, @NonNull AppCompatTextView valueLimit) {
    this.rootView = rootView;
    this.cButtonService = cButtonService;
    this.cTvQ = cTvQ;
    this.ivBusy = ivBusy;
    this.keyLimit = keyLimit;
    this.tvX = tvX;
    this.valueLimit = valueLimit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeCalculationBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the returned root is detached and has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomeCalculationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching while parent still shapes the layout params. The
    // addView below does the attaching, and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_home_calculation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHomeCalculationBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Ids are checked in the order c_bt_service, c_tv_q, iv_busy, key_limit, tv_x, value_limit.
    // For example, with iv_busy and tv_x both removed, the exception names iv_busy.
    missingId: {
      id = R.id.c_bt_service;
      AppCompatTextView cButtonService = ViewBindings.findChildViewById(rootView, id);
      if (cButtonService == null) {
        break missingId;
      }

      id = R.id.c_tv_q;
      AppCompatTextView cTvQ = ViewBindings.findChildViewById(rootView, id);
      if (cTvQ == null) {
        break missingId;
      }

      id = R.id.iv_busy;
      AppCompatImageView ivBusy = ViewBindings.findChildViewById(rootView, id);
      if (ivBusy == null) {
        break missingId;
      }

      id = R.id.key_limit;
      AppCompatTextView keyLimit = ViewBindings.findChildViewById(rootView, id);
      if (keyLimit == null) {
        break missingId;
      }

      id = R.id.tv_x;
      AppCompatTextView tvX = ViewBindings.findChildViewById(rootView, id);
      if (tvX == null) {
        break missingId;
      }

      id = R.id.value_limit;
      AppCompatTextView valueLimit = ViewBindings.findChildViewById(rootView, id);
      if (valueLimit == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or ClassCastException is thrown after all six lookups
      // succeeded.
      return new LayoutHomeCalculationBinding((LinearLayout) rootView, cButtonService, cTvQ, ivBusy,
          keyLimit, tvX, valueLimit);
    }
    // getResourceName turns the int id back into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
