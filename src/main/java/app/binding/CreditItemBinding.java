/*
 * Binds the item_credit layout: a ConstraintLayout holding two plain views, a layer and a line,
 * and eight text views for amount, bank name, delete, last date, more, name, number and tip.
 * inflate turns the layout into a view tree and passes its root to bind. bind resolves ten
 * children by id, one after another, and either returns a binding holding all of them or throws
 * naming the first id not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valsalix.credit.R;

public final class CreditItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView amountText;

  @NonNull
  public final AppCompatTextView bankNameText;

  @NonNull
  public final AppCompatTextView deleteText;

  @NonNull
  public final View layerView;

  @NonNull
  public final AppCompatTextView lastDateText;

  @NonNull
  public final View lineView;

  @NonNull
  public final AppCompatTextView moreText;

  @NonNull
  public final AppCompatTextView nameText;

  @NonNull
  public final AppCompatTextView numberText;

  @NonNull
  public final AppCompatTextView tipText;

  /**
   * Eight parameters share the type AppCompatTextView, so the argument order in bind must match
   * this list exactly. The compiler cannot catch two of them being swapped.
   */
  private CreditItemBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView amountText,
      @NonNull AppCompatTextView bankNameText, @NonNull AppCompatTextView deleteText,
      @NonNull View layerView, @NonNull AppCompatTextView lastDateText, @NonNull View lineView,
      @NonNull AppCompatTextView moreText, @NonNull AppCompatTextView nameText,
      @NonNull AppCompatTextView numberText, @NonNull AppCompatTextView tipText) {
    this.rootView = rootView;
    this.amountText = amountText;
    this.bankNameText = bankNameText;
    this.deleteText = deleteText;
    this.layerView = layerView;
    this.lastDateText = lastDateText;
    this.lineView = lineView;
    this.moreText = moreText;
    this.nameText = nameText;
    this.numberText = numberText;
    this.tipText = tipText;
  }

  /**
   * Returns the same object as getRoot, typed as ConstraintLayout.
   */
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
  public static CreditItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreditItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent but not attached to it, so the returned view is the
    // item's root and not parent.
    View root = inflater.inflate(R.layout.item_credit, parent, false);
    // If attachToParent is true and parent is null, parent.addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreditItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the first missing one is reported by name.
    int id;
    // There are ten lookups, each breaking out on null, so reaching the return means all ten
    // children exist.
    missingId: {
      id = R.id.layer;
      // layer and line are typed as plain View, so any view class under these ids is accepted.
      // They are checked first, so a tree missing both reports layer.
      View layerView = ViewBindings.findChildViewById(rootView, id);
      if (layerView == null) {
        break missingId;
      }

      id = R.id.line;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.tv_amt;
      AppCompatTextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      id = R.id.tv_bankName;
      AppCompatTextView bankNameText = ViewBindings.findChildViewById(rootView, id);
      if (bankNameText == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      AppCompatTextView deleteText = ViewBindings.findChildViewById(rootView, id);
      if (deleteText == null) {
        break missingId;
      }

      id = R.id.tv_last_date;
      AppCompatTextView lastDateText = ViewBindings.findChildViewById(rootView, id);
      if (lastDateText == null) {
        break missingId;
      }

      id = R.id.tv_more;
      AppCompatTextView moreText = ViewBindings.findChildViewById(rootView, id);
      if (moreText == null) {
        break missingId;
      }

      id = R.id.tv_name;
      AppCompatTextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.tv_no;
      AppCompatTextView numberText = ViewBindings.findChildViewById(rootView, id);
      if (numberText == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      AppCompatTextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout.
      return new CreditItemBinding((ConstraintLayout) rootView, amountText, bankNameText,
          deleteText, layerView, lastDateText, lineView, moreText, nameText, numberText, tipText);
    }
    // For example, a tree lacking both tv_name and tv_tip is reported as missing tv_name, because
    // tv_name is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
