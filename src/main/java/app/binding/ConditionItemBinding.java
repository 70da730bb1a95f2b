/*
 * Wraps the item_condition layout, a LinearLayout row with an arrow icon, a DelaySwitchButton and
 * a name label, in a typed holder. inflate creates the tree with attachToRoot false and passes the
 * root to bind. bind casts the root and then looks up the three children by id. A missing child
 * yields a NullPointerException whose message carries the resource name of the first id not found.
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
import com.valsalix.credit.widget.DelaySwitchButton;

public final class ConditionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView arrowIcon;

  @NonNull
  public final DelaySwitchButton biomeSwitch;

  @NonNull
  public final TextView name;

  @NonNull
  public final LinearLayout row;

  private ConditionItemBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView arrowIcon, @NonNull DelaySwitchButton biomeSwitch,
      @NonNull TextView name, @NonNull LinearLayout row) {
    this.rootView = rootView;
    this.arrowIcon = arrowIcon;
    this.biomeSwitch = biomeSwitch;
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
  public static ConditionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConditionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_condition, parent, false);
    if (attachToParent) {
      // parent must be non-null here. The view is added after inflation so that the inflater still
      // returns the layout root.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConditionItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id set for the error message.
    int id;
    missingId: {
      // row and the returned root are the same LinearLayout. A different root type fails with
      // ClassCastException before any id is checked.
      LinearLayout row = (LinearLayout) rootView;

      id = R.id.iv_arrow;
      AppCompatImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = R.id.swb_biome;
      // The view under swb_biome must be a DelaySwitchButton. The assignment casts the lookup
      // result, so a view of another class throws ClassCastException.
      DelaySwitchButton biomeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (biomeSwitch == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new ConditionItemBinding((LinearLayout) rootView, arrowIcon, biomeSwitch, name, row);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
