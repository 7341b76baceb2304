/*
 * Shows saved card readings in a RecyclerView, one row per SavedCardModel in the list it holds.
 * Binding copies the title, card name and date text into the row and loads the card image with
 * Glide. It also stamps the model with its adapter position and stores it as the tag of both the
 * row layout and the delete button. Click handlers can then recover the record and its index from
 * the clicked view.
 */
package au.com.quavaro.oraclecards.savedCardList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.quavaro.oraclecards.R;
import au.com.quavaro.oraclecards.utils.TextViewOpenSansLight;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class AdpSavedCardList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<SavedCardModel> list;
    private Context context;

    public AdpSavedCardList(List<SavedCardModel> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView adds the row itself, while the parent
        // still supplies the layout params.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item_save_card, viewGroup, false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        if (holder instanceof Holder) {
            Holder holder1 = (Holder) holder;
            SavedCardModel savedCardModel = list.get(i);
            // The delete handler in the activity later uses the position written here to remove
            // the row, and every bind rewrites it.
            savedCardModel.setPosition(i);
            holder1.linSavedCard.setTag(savedCardModel);
            holder1.ibDelete.setTag(savedCardModel);
            holder1.tvTitle.setText(savedCardModel.getTitle());
            holder1.tvCardName.setText(savedCardModel.getCardName());
            holder1.tvDateTime.setText(savedCardModel.getDateTime());
            // The default image covers both the wait while loading and a failed or missing image
            // path.
            Glide.with(context).load(savedCardModel.getImagePath())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.default_image)
                            .error(R.drawable.default_image))
                    .into(holder1.imgCard);
        }
    }

    void refreshList(List<SavedCardModel> list){
        this.list = list;
        // Replaces the list reference and redraws every row, without working out which items
        // changed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The list must not be null; the activity starts it as an empty list before any data
        // arrives.
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_card)
        ImageView imgCard;
        @BindView(R.id.ib_delete)
        ImageButton ibDelete;
        @BindView(R.id.tv_title)
        TextViewOpenSansLight tvTitle;
        @BindView(R.id.tv_desc)
        TextViewOpenSansLight tvCardName;
        @BindView(R.id.tv_dateTime)
        TextViewOpenSansLight tvDateTime;
        @BindView(R.id.lin_savedCard)
        LinearLayout linSavedCard;

        Holder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}
