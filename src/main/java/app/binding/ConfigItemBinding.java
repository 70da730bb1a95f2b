/*
 * Wraps the item_config layout, a LinearLayout row with an arrow icon, a SwitchButton, a subtitle
 * and a name label, in a typed holder. inflate inflates the tree detached, optionally adds it to
 * parent, and hands the root to bind. bind casts the root and resolves the four children in a
 * fixed order. It throws a NullPointerException naming the first id it cannot resolve.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valsalix.credit.R;
import com.valsalix.credit.widget.SwitchButton;

public final class ConfigItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView arrowIcon;

  @NonNull
  public final TextView name;

  @NonNull
  public final LinearLayout row;

  @NonNull
  public final SwitchButton switchButton;

  @NonNull
  public final AppCompatTextView subtitle;

  private ConfigItemBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView arrowIcon,
      @NonNull TextView name, @NonNull LinearLayout row, @NonNull SwitchButton switchButton,
      @NonNull AppCompatTextView subtitle) {
    this.rootView = rootView;
    this.arrowIcon = arrowIcon;
    this.name = name;
    this.row = row;
    this.switchButton = switchButton;
    this.subtitle = subtitle;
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
  public static ConfigItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfigItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfigItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id set for the error message.
    int id;
    missingId: {
      // row is the root cast to LinearLayout. Because this cast comes first, a root of another
      // type throws ClassCastException rather than reporting a missing id.
      LinearLayout row = (LinearLayout) rootView;

      id = R.id.iv_arrow;
      AppCompatImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = R.id.swb_biome;
      // swb_biome here must be a SwitchButton. The assignment casts the lookup result, so a view
      // of another class throws ClassCastException.
      SwitchButton switchButton = ViewBindings.findChildViewById(rootView, id);
      if (switchButton == null) {
        break missingId;
      }

      id = R.id.tv2;
      // subtitle comes from tv2. Lookup order is iv_arrow, swb_biome, tv2, tv_name, so when
      // several children are missing, the earliest of these is the one reported.
      AppCompatTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // Constructor arguments follow field order, not lookup order: name and row come before
      // switchButton and subtitle.
      return new ConfigItemBinding((LinearLayout) rootView, arrowIcon, name, row, switchButton,
          subtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
