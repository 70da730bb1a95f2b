/*
 * Gives typed access to the sheet_apply layout: a LinearLayout root, also exposed as layout, with
 * a bt_ok view and a title, both typed as AppCompatTextView. Either inflate method ends in bind,
 * which finds bt_ok, casts the root, finds title and then builds the holder.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valsalix.credit.R;

public final class SheetApplyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as a text view, not a button, so the bt_ok view in the layout must be an
   * AppCompatTextView or a subclass for the lookup cast to succeed.
   */
  @NonNull
  public final AppCompatTextView btOk;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final AppCompatTextView title;

  private SheetApplyBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView btOk,
      @NonNull LinearLayout layout, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.btOk = btOk;
    this.layout = layout;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetApplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetApplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false, so the layout root itself comes back; attaching happens below and
    // needs a non-null parent when requested.
    View root = inflater.inflate(R.layout.sheet_apply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetApplyBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.bt_ok;
      AppCompatTextView btOk = ViewBindings.findChildViewById(rootView, id);
      if (btOk == null) {
        break missingId;
      }

      // Sits between the two lookups, so a root of the wrong type fails with ClassCastException
      // only once bt_ok has been found.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new SheetApplyBinding((LinearLayout) rootView, btOk, layout, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
