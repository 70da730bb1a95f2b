/*
 * Binds item_exempt_expend, a LinearLayout root holding a detail text and a name text. bind first
 * casts the root, which it also exposes as itemContainer, then finds tv_detail and tv_name in that
 * order, throwing with the resource name of the first one not found. getRoot and getRootLayout
 * return the root. The inflate overloads build the view unattached and pass it to bind.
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

public final class ExemptExpendItemBinding implements ViewBinding {

  private final LinearLayout rootLayout;

  /**
   * The same view as the root, since bind takes it from the root without a lookup.
   */
  @NonNull public final LinearLayout itemContainer;

  @NonNull public final AppCompatTextView tvDetail;

  @NonNull public final AppCompatTextView tvName;

  private ExemptExpendItemBinding(
      @NonNull LinearLayout rootLayout,
      @NonNull LinearLayout itemContainer,
      @NonNull AppCompatTextView tvDetail,
      @NonNull AppCompatTextView tvName) {
    this.rootLayout = rootLayout;
    this.itemContainer = itemContainer;
    this.tvDetail = tvDetail;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ExemptExpendItemBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up so the failure path can name the missing view.
    int id;
    missingId:
    {
      // The cast runs before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException before a missing child could be reported.
      LinearLayout itemContainer = (LinearLayout) rootView;

      // The result is assigned to the declared type, so a view of another type under this ID
      // throws ClassCastException instead of being reported missing.
      id = R.id.tv_detail;
      AppCompatTextView tvDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvDetail == null) {
        break missingId;
      }

      // Reached only after tv_detail was found, so a failure from here on names tv_name.
      id = R.id.tv_name;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new ExemptExpendItemBinding(
          (LinearLayout) rootView,
          itemContainer,
          tvDetail,
          tvName);
    }
    // Example: if tv_detail exists but tv_name does not, id holds R.id.tv_name and the message
    // carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ExemptExpendItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExemptExpendItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so inflate returns the layout root; a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_exempt_expend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

    public @NonNull LinearLayout getRootLayout() {
        return rootLayout;
    }

}
