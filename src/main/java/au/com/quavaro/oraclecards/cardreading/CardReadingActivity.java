/*
 * Shows the reading of one card that was passed in the intent: the deck's back image fills the
 * background, and the card front, title and description lie over it. Both images load through
 * Glide and fall back to the default drawable. The back control closes the screen with the same
 * fade it was opened with.
 */
package au.com.quavaro.oraclecards.cardreading;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.quavaro.oraclecards.R;
import au.com.quavaro.oraclecards.base.BaseActivity;
import au.com.quavaro.oraclecards.base.Constant;
import au.com.quavaro.oraclecards.bean.CardListingBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * The reading of one card: its front, title and description over the deck's back image.
 */
public class CardReadingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_reading);

        // Needs the extras cardBean, a CardListingBean, and backImage, an image location; without
        // cardBean the calls below have no object to read from.
        CardListingBean cardBean = getIntent().getParcelableExtra("cardBean");
        // centerCrop fills the whole background view. The placeholder shows while the image loads,
        // and the error drawable replaces an image that fails to load.
        Glide.with(this).load(getIntent().getStringExtra("backImage"))
                .apply(new RequestOptions().centerCrop().placeholder(R.drawable.default_image).error(R.drawable.default_image))
                .into((ImageView) findViewById(R.id.ivBackground));
        // fitCenter keeps the whole card face visible inside its view, where the background is
        // cropped.
        Glide.with(this).load(cardBean.getFrontImage())
                .apply(new RequestOptions().fitCenter().placeholder(R.drawable.default_image).error(R.drawable.default_image))
                .into((ImageView) findViewById(R.id.ivCard));
        ((TextView) findViewById(R.id.tvCardTitle)).setText(Constant.capsFirstLetterofEachWord(cardBean.getCardTitle()));
        ((TextView) findViewById(R.id.tv_desc)).setText(cardBean.getDescription());
    }

    public void onClickPageBack(View view) {
        // overridePendingTransition follows finish so the fade replaces the default closing
        // animation.
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
