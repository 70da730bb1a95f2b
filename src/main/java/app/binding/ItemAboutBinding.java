/*
 * Gives typed access to the views of the item_about layout. A caller either inflates the layout
 * through one of the two inflate methods or passes an already inflated view to bind, and both
 * paths end in bind. It treats the root as a LinearLayout, finds the arrow image, the switch and
 * the name text by ID, and stores them in final fields. When any of the three is absent, bind
 * throws rather than return a partial holder.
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

public final class ItemAboutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the very same object as rootView, since bind fills it by casting the root instead of
   * looking up an ID.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final AppCompatImageView ivArrow;

  @NonNull
  public final DelaySwitchButton swbBiome;

  @NonNull
  public final TextView tvName;

  private ItemAboutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layout,
      @NonNull AppCompatImageView ivArrow, @NonNull DelaySwitchButton swbBiome,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.layout = layout;
    this.ivArrow = ivArrow;
    this.swbBiome = swbBiome;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes the call return the layout's own root instead of
    // the parent. Attaching is then done by hand, which is why a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAboutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    LinearLayout layout = (LinearLayout) rootView;

    int id;
    // A break leaves id at the ID that was last tried, so the code after the block can name the
    // missing view.
    missingId: {
      id = R.id.iv_arrow;
      AppCompatImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.swb_biome;
      DelaySwitchButton swbBiome = ViewBindings.findChildViewById(rootView, id);
      if (swbBiome == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new ItemAboutBinding((LinearLayout) rootView, layout, ivArrow, swbBiome, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
