/*
 * Binds and clears the two image buttons of the selected-card activity. The one-argument
 * constructor uses the window's decor view as the lookup root. findRequiredViewAsType fails if an
 * id is absent or has the wrong view type.
 */
package au.com.quavaro.oraclecards.pickcard.selectedcard;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import au.com.quavaro.oraclecards.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SelectedCardActivity_ViewBinding implements Unbinder {
    private SelectedCardActivity target;

    @UiThread
    public SelectedCardActivity_ViewBinding(SelectedCardActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectedCardActivity_ViewBinding(SelectedCardActivity target, View source) {
        this.target = target;

        target.ibEmailCard = Utils.findRequiredViewAsType(source, R.id.ib_emailCard, "field 'ibEmailCard'", ImageButton.class);
        target.ibSaveReading = Utils.findRequiredViewAsType(source, R.id.ib_saveReading, "field 'ibSaveReading'", ImageButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectedCardActivity target = this.target;
        // target is cleared before the fields, so a second unbind throws instead of writing to the
        // activity again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ibEmailCard = null;
        target.ibSaveReading = null;
    }
}
