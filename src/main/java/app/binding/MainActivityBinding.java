/*
 * Binds activity_main, a ConstraintLayout root holding a BottomNavigationView, an image button and
 * a navbar view. bind looks up bottom_navi and bt_online, takes the root as mainLayout, then looks
 * up navbar, throwing with the resource name of the first ID not found. The inflate overloads
 * build the view unattached and pass it to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valsalix.credit.R;
import com.valsalix.credit.bottomnavigation.BottomNavigationView;

public final class MainActivityBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final BottomNavigationView bottomNavi;

  @NonNull
  public final AppCompatImageView btOnline;

  /**
   * The same view as the root, because bind takes it from the cast root.
   */
  @NonNull
  public final ConstraintLayout mainLayout;

  /**
   * Typed as a plain View, so any view type under the navbar ID binds.
   */
  @NonNull
  public final View navbar;

  private MainActivityBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull BottomNavigationView bottomNavi, @NonNull AppCompatImageView btOnline, @NonNull ConstraintLayout mainLayout, @NonNull View navbar) {
    this.rootLayout = rootLayout;
    this.bottomNavi = bottomNavi;
    this.btOnline = btOnline;
    this.mainLayout = mainLayout;
    this.navbar = navbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static MainActivityBinding bind(@NonNull View rootView) {
    // Keeps the ID of the lookup in progress so the failure path can name the missing view.
    int id;
    // Leaving this block early means a lookup returned null; the return inside it means all three
    // children were found.
    missingId: {
      id = R.id.bottom_navi;
      // The result is assigned to the declared type, so a view of another type under this ID
      // throws ClassCastException instead of being reported missing.
      BottomNavigationView bottomNavi = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavi == null) {
        break missingId;
      }

      id = R.id.bt_online;
      AppCompatImageView btOnline = ViewBindings.findChildViewById(rootView, id);
      if (btOnline == null) {
        break missingId;
      }

      // The root is cast between the lookups, so with a root of the wrong type a missing
      // bottom_navi or bt_online is still reported first, while a missing navbar is not.
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      id = R.id.navbar;
      View navbar = ViewBindings.findChildViewById(rootView, id);
      if (navbar == null) {
        break missingId;
      }

      return new MainActivityBinding((ConstraintLayout) rootView, bottomNavi, btOnline, mainLayout,
          navbar);
    }
    // Example: if bottom_navi and bt_online exist but navbar does not, id holds R.id.navbar and
    // the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so inflate returns the layout root; attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

    public @NonNull ConstraintLayout getRootLayout() {
        return rootLayout;
    }

}
