/*
 * Binds layout_custom_toast, a LinearLayout root holding an icon and a message text view. bind
 * finds iv_toast and then tv_msg, and the first one not found makes it throw naming that ID.
 * getRoot and getRootLayout return the same root view. The inflate overloads build the view
 * unattached and then call bind.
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

public final class CustomToastBinding implements ViewBinding {

  /**
   * This is an instance field; the static bind method's parameter of the same name is a different
   * variable.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivToast;

  @NonNull
  public final AppCompatTextView tvMsg;

  private CustomToastBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView ivToast,
      @NonNull AppCompatTextView tvMsg) {
    this.rootView = rootView;
    this.ivToast = ivToast;
    this.tvMsg = tvMsg;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomToastBinding bind(@NonNull View rootView) {
    // Records the ID of the current lookup so a failure can be reported by resource name.
    int id;
    // Leaving this block early means a required child was not found; the return inside it runs
    // only when both were.
    missingId: {
      id = R.id.iv_toast;
      // The result is assigned to the declared type, so a view of another type under this ID
      // throws ClassCastException rather than being reported missing.
      AppCompatImageView ivToast = ViewBindings.findChildViewById(rootView, id);
      if (ivToast == null) {
        break missingId;
      }

      id = R.id.tv_msg;
      AppCompatTextView tvMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new CustomToastBinding((LinearLayout) rootView, ivToast, tvMsg);
    }
    // Example: if iv_toast is absent, the loop never reaches tv_msg and the message names
    // iv_toast.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static CustomToastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so inflate returns the layout root; a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_custom_toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

    public @NonNull LinearLayout getRootLayout() {
        return rootView;
    }

}
