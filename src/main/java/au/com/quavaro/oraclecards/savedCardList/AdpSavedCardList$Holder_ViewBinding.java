/*
 * Wires the six views of one saved-card row into an AdpSavedCardList.Holder and clears them again
 * on unbind. The constructor looks up each view by id in the row's root view and casts it to the
 * field's type. The quoted field name is used only in the error raised when a required view is
 * missing or has another type.
 */
package au.com.quavaro.oraclecards.savedCardList;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import au.com.quavaro.oraclecards.R;
import au.com.quavaro.oraclecards.utils.TextViewOpenSansLight;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AdpSavedCardList$Holder_ViewBinding implements Unbinder {
  private AdpSavedCardList.Holder target;

  @UiThread
  public AdpSavedCardList$Holder_ViewBinding(AdpSavedCardList.Holder target, View source) {
    this.target = target;

    target.imgCard = Utils.findRequiredViewAsType(source, R.id.img_card, "field 'imgCard'", ImageView.class);
    target.ibDelete = Utils.findRequiredViewAsType(source, R.id.ib_delete, "field 'ibDelete'", ImageButton.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextViewOpenSansLight.class);
    // The card-name field takes the view whose id is tv_desc, matching the @BindView on Holder.
    target.tvCardName = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvCardName'", TextViewOpenSansLight.class);
    target.tvDateTime = Utils.findRequiredViewAsType(source, R.id.tv_dateTime, "field 'tvDateTime'", TextViewOpenSansLight.class);
    target.linSavedCard = Utils.findRequiredViewAsType(source, R.id.lin_savedCard, "field 'linSavedCard'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdpSavedCardList.Holder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgCard = null;
    target.ibDelete = null;
    target.tvTitle = null;
    target.tvCardName = null;
    target.tvDateTime = null;
    target.linSavedCard = null;
  }
}
