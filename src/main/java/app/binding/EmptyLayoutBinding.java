/*
 * Binds layout_empty, a LinearLayout root holding a no-data image and a message text. bind finds
 * iv_nodata and then tv1, throws with the resource name of the first one not found, and casts the
 * root last. The inflate overloads build the view unattached and then call bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valsalix.credit.R;

public final class EmptyLayoutBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final AppCompatImageView ivNoData;

  /**
   * Holds the view with ID tv1, typed as a plain TextView, so any TextView subclass under that ID
   * binds.
   */
  @NonNull
  public final TextView tvMessage;

  private EmptyLayoutBinding(@NonNull LinearLayout rootLayout, @NonNull AppCompatImageView ivNoData,
      @NonNull TextView tvMessage) {
    this.rootLayout = rootLayout;
    this.ivNoData = ivNoData;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static EmptyLayoutBinding bind(@NonNull View rootView) {
    // Keeps the ID of the current lookup for the error message after the block.
    int id;
    // A break here means a lookup returned null; the return inside the block means both views were
    // found.
    missingId: {
      id = R.id.iv_nodata;
      AppCompatImageView ivNoData = ViewBindings.findChildViewById(rootView, id);
      if (ivNoData == null) {
        break missingId;
      }

      // Reached only once iv_nodata was found, so a failure from here on reports tv1.
      id = R.id.tv1;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // The root cast comes after both lookups, so a root of the wrong type only fails once both
      // children are present.
      return new EmptyLayoutBinding((LinearLayout) rootView, ivNoData, tvMessage);
    }
    // Example: with iv_nodata absent, id is R.id.iv_nodata and the message ends with that
    // resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static EmptyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the layout root is returned; attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

    public @NonNull LinearLayout getRootLayout() {
        return rootLayout;
    }

}
