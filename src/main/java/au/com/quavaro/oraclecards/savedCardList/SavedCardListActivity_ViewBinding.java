/*
 * Wires the activity's list, back button and empty-message views from the activity's views and
 * clears them on unbind. The one-argument constructor searches from the window's decor view.
 */
package au.com.quavaro.oraclecards.savedCardList;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import au.com.quavaro.oraclecards.R;
import au.com.quavaro.oraclecards.utils.TextViewOpenSansLight;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SavedCardListActivity_ViewBinding implements Unbinder {
  private SavedCardListActivity target;

  @UiThread
  public SavedCardListActivity_ViewBinding(SavedCardListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SavedCardListActivity_ViewBinding(SavedCardListActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the inflated layout or the view has another
    // type, so setContentView must come before binding.
    target.recyclerViewSavedCard = Utils.findRequiredViewAsType(source, R.id.recyclerViewSavedCard, "field 'recyclerViewSavedCard'", RecyclerView.class);
    target.ibPageBack = Utils.findRequiredViewAsType(source, R.id.ibPageBack, "field 'ibPageBack'", ImageButton.class);
    target.tvNoCard = Utils.findRequiredViewAsType(source, R.id.tv_noCard, "field 'tvNoCard'", TextViewOpenSansLight.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SavedCardListActivity target = this.target;
    // Unbinding twice throws because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewSavedCard = null;
    target.ibPageBack = null;
    target.tvNoCard = null;
  }
}
