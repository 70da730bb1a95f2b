/*
 * Wraps the sheet_exempting layout, a LinearLayout with a title, a RecyclerView list and an OK
 * button, in a typed holder. inflate produces the detached tree, optionally adds it to parent, and
 * delegates to bind. bind resolves bt_ok, rv_exempt and title by id and takes the root itself as
 * container. It throws a NullPointerException naming the first id that is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valsalix.credit.R;

public final class ExemptingSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView btOk;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final RecyclerView rvExempt;

  @NonNull
  public final AppCompatTextView title;

  private ExemptingSheetBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView btOk,
      @NonNull LinearLayout container, @NonNull RecyclerView rvExempt,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.btOk = btOk;
    this.container = container;
    this.rvExempt = rvExempt;
    this.title = title;
  }

  @NonNull
  public LinearLayout getTypedRoot() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ExemptingSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExemptingSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the sheet correct layout params while still
    // returning the sheet root, which bind expects.
    View root = inflater.inflate(R.layout.sheet_exempting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExemptingSheetBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id set for the error message.
    int id;
    missingId: {
      id = R.id.bt_ok;
      AppCompatTextView btOk = ViewBindings.findChildViewById(rootView, id);
      if (btOk == null) {
        break missingId;
      }

      id = R.id.rv_exempt;
      // rv_exempt must resolve to a RecyclerView. The assignment casts the lookup result.
      RecyclerView rvExempt = ViewBindings.findChildViewById(rootView, id);
      if (rvExempt == null) {
        break missingId;
      }

      // container is the root, not a child. The cast sits between lookups, so bt_ok and rv_exempt
      // are checked before a non-LinearLayout root can throw ClassCastException.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // container and the private rootView refer to the same LinearLayout.
      return new ExemptingSheetBinding((LinearLayout) rootView, btOk, container, rvExempt, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
