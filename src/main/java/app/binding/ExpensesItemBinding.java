/*
 * Binds item_expenses, a ConstraintLayout row with three images and three text views. bind casts
 * the root first, which it also exposes as expensesLayout, then looks up iv, iv_arrow, iv_tip,
 * tv1, tv2 and tv3 in that order. The first ID not found makes it throw with that resource's name.
 * The public fields rename the IDs: iv becomes ivIcon, and tv1 to tv3 become tvPrimary,
 * tvSecondary and tvTertiary. The inflate overloads build the view unattached and pass it to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valsalix.credit.R;

public final class ExpensesItemBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * The same view as the root, since bind takes it from the cast root.
   */
  @NonNull
  public final ConstraintLayout expensesLayout;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final AppCompatImageView ivArrow;

  @NonNull
  public final AppCompatImageView ivTip;

  /**
   * Holds the view with ID tv1; the ID-to-field mapping follows the argument order of the
   * constructor call in bind.
   */
  @NonNull
  public final TextView tvPrimary;

  @NonNull
  public final TextView tvSecondary;

  @NonNull
  public final TextView tvTertiary;

  private ExpensesItemBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ConstraintLayout expensesLayout, @NonNull AppCompatImageView ivIcon, @NonNull AppCompatImageView ivArrow,
      @NonNull AppCompatImageView ivTip, @NonNull TextView tvPrimary,
      @NonNull TextView tvSecondary, @NonNull TextView tvTertiary) {
    this.rootLayout = rootLayout;
    this.expensesLayout = expensesLayout;
    this.ivIcon = ivIcon;
    this.ivArrow = ivArrow;
    this.ivTip = ivTip;
    this.tvPrimary = tvPrimary;
    this.tvSecondary = tvSecondary;
    this.tvTertiary = tvTertiary;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ExpensesItemBinding bind(@NonNull View rootView) {
    // id is updated before each lookup so the failure path after the block can name the view that
    // was not found.
    int id;
    // A break here means a lookup returned null; the return inside the block is reached only when
    // all six views were found.
    missingId: {
      // The cast runs before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException before a missing child is reported.
      ConstraintLayout expensesLayout = (ConstraintLayout) rootView;

      id = R.id.iv;
      // The result is assigned to the declared type, so a view of another type under this ID
      // throws ClassCastException rather than being reported missing.
      AppCompatImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      AppCompatImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_tip;
      AppCompatImageView ivTip = ViewBindings.findChildViewById(rootView, id);
      if (ivTip == null) {
        break missingId;
      }

      id = R.id.tv1;
      // The text views are typed as plain TextView, so any TextView subclass under these IDs
      // binds.
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv3;
      TextView tv3 = ViewBindings.findChildViewById(rootView, id);
      if (tv3 == null) {
        break missingId;
      }

      // Argument order sets the field mapping: iv goes to ivIcon, and tv1, tv2 and tv3 go to
      // tvPrimary, tvSecondary and tvTertiary.
      return new ExpensesItemBinding((ConstraintLayout) rootView, expensesLayout, iv, ivArrow,
          ivTip, tv1, tv2, tv3);
    }
    // Example: if iv and iv_arrow are found but iv_tip is not, id holds R.id.iv_tip, the text
    // lookups never run, and the message names iv_tip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ExpensesItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpensesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so inflate returns the layout root; a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_expenses, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }
}
