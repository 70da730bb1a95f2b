/*
 * Binds item_credit_menu, a ConstraintLayout with an add container, which is a LinearLayout, and
 * texts for month bill, number and sort. inflate creates the tree and hands its root to bind. bind
 * resolves the four children by id in order and throws naming the first one that is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valsalix.credit.R;

public final class CreditMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout addLayout;

  @NonNull
  public final AppCompatTextView monthBillText;

  @NonNull
  public final AppCompatTextView numberText;

  @NonNull
  public final AppCompatTextView sortText;

  /**
   * Private, so a binding is built only after bind has found all four children.
   */
  private CreditMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout addLayout, @NonNull AppCompatTextView monthBillText,
      @NonNull AppCompatTextView numberText, @NonNull AppCompatTextView sortText) {
    this.rootView = rootView;
    this.addLayout = addLayout;
    this.monthBillText = monthBillText;
    this.numberText = numberText;
    this.sortText = sortText;
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CreditMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreditMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params from parent and
    // returns the root itself.
    View root = inflater.inflate(R.layout.item_credit_menu, parent, false);
    // If attachToParent is true and parent is null, this throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreditMenuBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the first missing one is reported by name.
    int id;
    missingId: {
      // The result is assigned to a LinearLayout. A view of another class under ll_add therefore
      // throws ClassCastException here instead of producing the missing-id error.
      id = R.id.ll_add;
      LinearLayout addLayout = ViewBindings.findChildViewById(rootView, id);
      if (addLayout == null) {
        break missingId;
      }

      id = R.id.tv_month_bill;
      AppCompatTextView monthBillText = ViewBindings.findChildViewById(rootView, id);
      if (monthBillText == null) {
        break missingId;
      }

      id = R.id.tv_no;
      AppCompatTextView numberText = ViewBindings.findChildViewById(rootView, id);
      if (numberText == null) {
        break missingId;
      }

      id = R.id.tv_sort;
      AppCompatTextView sortText = ViewBindings.findChildViewById(rootView, id);
      if (sortText == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout.
      return new CreditMenuBinding((ConstraintLayout) rootView, addLayout, monthBillText,
          numberText, sortText);
    }
    // The first id whose lookup returned null is named in the message; ll_add is reported before
    // tv_sort.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
