/*
 * Binds the category's spread list to ListView rows, one per CardBean, each with a title and a
 * rounded image loaded by Glide. Rows are recycled through a ViewHolder kept in the view's tag. A
 * row click asks the presenter to fetch the deck's cards, passing the row's sequence, card count,
 * title and id. The result returns to the activity through the presenter.
 */
package au.com.quavaro.oraclecards.cardspread;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.quavaro.oraclecards.R;
import au.com.quavaro.oraclecards.base.Constant;
import au.com.quavaro.oraclecards.bean.CardBean;
import au.com.quavaro.oraclecards.bean.CategoryBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class CardSpreadAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference, not copied; it is the list the activity took from the category.
     */
    private List<CardBean> list;
    private CardSpreadPresenter presenter;
    private CategoryBean categoryBean;

    public CardSpreadAdapter(Context context, final List<CardBean> list, final CardSpreadPresenter presenter, final CategoryBean categoryBean) {
        super();
        this.context = context;
        this.list = list;
        this.presenter = presenter;
        this.categoryBean = categoryBean;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {

        final ViewHolder holder;
        // A row is inflated only when no recycled view is given; the tagged holder spares repeated
        // findViewById calls on reuse.
        if (v == null) {
            v = inflater.inflate(R.layout.row_card_spread, null);
            holder = new ViewHolder();
            holder.tvCardTitle = v.findViewById(R.id.tvCardTitle);
            holder.ivCard = v.findViewById(R.id.ivCard);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        final CardBean cardBean = list.get(position);

        // A null or empty title clears the text, so a recycled row never shows the previous row's
        // title.
        if (null != cardBean.getCard_selection_title() && !cardBean.getCard_selection_title().equalsIgnoreCase("")) {
            holder.tvCardTitle.setText(Constant.capsFirstLetterofEachWord(cardBean.getCard_selection_title()));
        } else {
            holder.tvCardTitle.setText("");
        }

        // Loaded as a bitmap with corner radius 25 and margin 0; the placeholder shows until the
        // image arrives.
        Glide.with(context)
                .asBitmap()
                .load(cardBean.getCard_selection_image())
                .apply(new RequestOptions()
                        .fitCenter()
                        .transform(new RoundedCornersTransformation(25, 0))
                        .placeholder(R.drawable.default_image)
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(holder.ivCard);
        // The listener is set again on every bind, so a recycled row reports its current card, not
        // the one it was first made for. The card id string is parsed as an int here, so it must
        // hold a decimal integer.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadcardListingInfo(context, categoryBean.getId(), cardBean.getSequence(), cardBean.getNo_of_card(), cardBean.getTitle(), Integer.parseInt(cardBean.getCardId()));

            }
        });
        return v;
    }

    private class ViewHolder {
        TextView tvCardTitle;
        ImageView ivCard;
    }

}
