/*
 * Wraps the item_check layout, a LinearLayout row holding a check icon and a name label, in a
 * holder whose fields bind fills once. inflate creates the view tree and then delegates to bind.
 * bind fails fast with a NullPointerException naming the first required child id it cannot find.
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

public final class CheckItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView checkIcon;

  @NonNull
  public final TextView name;

  @NonNull
  public final LinearLayout row;

  private CheckItemBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView checkIcon,
      @NonNull TextView name, @NonNull LinearLayout row) {
    this.rootView = rootView;
    this.checkIcon = checkIcon;
    this.name = name;
    this.row = row;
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
  public static CheckItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the return value is the layout root itself, which bind needs.
    // Attaching, if requested, is done afterwards by addView, so parent must then be non-null.
    View root = inflater.inflate(R.layout.item_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id set for the error message.
    int id;
    missingId: {
      // row is the root itself. The cast runs before any lookup, so a root of another type throws
      // ClassCastException first.
      LinearLayout row = (LinearLayout) rootView;

      id = R.id.iv_check;
      // Lookups go in order, iv_check then tv_name. The first null leaves id on that child, and
      // the message below names it.
      AppCompatImageView checkIcon = ViewBindings.findChildViewById(rootView, id);
      if (checkIcon == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new CheckItemBinding((LinearLayout) rootView, checkIcon, name, row);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
