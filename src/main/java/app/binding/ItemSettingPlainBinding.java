/*
 * Gives typed access to the item_setting222 layout: a LinearLayout root, exposed a second time as
 * layout, and one TextView found by the ID text. Both inflate methods end in bind, which casts the
 * root and then looks up the text view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valsalix.credit.R;

public final class ItemSettingPlainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; nothing is looked up to fill it.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView text;

  private ItemSettingPlainBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layout,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.layout = layout;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingPlainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingPlainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_setting222, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingPlainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast before the lookup, so a root of another type throws ClassCastException before any
      // missing-view check.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new ItemSettingPlainBinding((LinearLayout) rootView, layout, text);
    }
    // The only lookup in the block is text, so this message always names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
