/*
 * Shows saved cards in a RecyclerView, each with a masked number, a name, and the brand with its
 * expiry. Taps on a row or on its delete icon go back to the caller through OnCardClick as adapter
 * positions. The adapter itself never changes the list or the selection flags, so the caller
 * updates the cards and then calls reloadAdapter. The list is held by reference, so the caller's
 * changes to it appear after a reload.
 */
package landatra.quicktruck_core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import landatra.quicktruck_core.R;
import landatra.quicktruck_core.apiresponse.Res_Saved_Card;

// Saved cards: pick one and delete one; in view-only mode neither is offered
public class CardListAdapter extends RecyclerView.Adapter<CardListAdapter.MyViewHolder> {

    private final Context mContext;
    private ArrayList<Res_Saved_Card> listCard;
    private final boolean isViewOnly;
    private final OnCardClick onCardClick;

    public interface OnCardClick {
        void onClickDeleteCard(int position);

        void onClickCard(int position);
    }

    /**
     * isViewOnly is fixed for the adapter's life; it hides the radio and the delete icon and drops
     * row clicks in every bound row.
     */
    public CardListAdapter(Context mContext, ArrayList<Res_Saved_Card> listCard, boolean isViewOnly, OnCardClick onCardClick) {
        this.mContext = mContext;
        this.listCard = listCard;
        this.isViewOnly = isViewOnly;
        this.onCardClick = onCardClick;
    }

    /**
     * Swaps in the new list and rebinds every row; this is needed after a selection or a delete,
     * since no item-level notifications are sent.
     */
    public void reloadAdapter(ArrayList<Res_Saved_Card> listCard) {
        this.listCard = listCard;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.core_item_saved_card, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Res_Saved_Card card = listCard.get(position);
        // A sixteen-digit number keeps only its last four digits, so one ending 1234 shows "****
        // **** **** 1234". A number of four characters or fewer is shown whole after the fixed
        // mask.
        String number = card.getCard_no();
        // Only the last four digits are shown
        holder.txt_Card_Number.setText("**** **** **** "
                + (number.length() > 4 ? number.substring(number.length() - 4) : number));
        holder.txt_Card_Name.setText(card.getCard_name());
        holder.txt_Card_Info.setText(card.getBrand() + "  "
                + mContext.getString(R.string.core_card_expiry, card.getExpiry_month(), card.getExpiry_year()));
        // The checked state comes only from the card's selection flag, so a tap shows as checked
        // only after the caller sets the flag and reloads.
        holder.radio_Card.setChecked(card.isSelection());
        holder.radio_Card.setVisibility(isViewOnly ? View.GONE : View.VISIBLE);
        holder.img_Delete_Card.setVisibility(isViewOnly ? View.GONE : View.VISIBLE);
        if (isViewOnly) {
            holder.itemView.setOnClickListener(null);
            holder.itemView.setClickable(false);
        } else {
            // The position is read at tap time through getAdapterPosition, not taken from binding,
            // so a row that has moved since binding reports where it is now.
            holder.itemView.setOnClickListener(view -> onCardClick.onClickCard(holder.getAdapterPosition()));
            holder.img_Delete_Card.setOnClickListener(view -> onCardClick.onClickDeleteCard(holder.getAdapterPosition()));
        }
    }

    @Override
    public int getItemCount() {
        return listCard.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txt_Card_Name, txt_Card_Number, txt_Card_Info;
        RadioButton radio_Card;
        ImageView img_Delete_Card;

        MyViewHolder(View view) {
            super(view);
            txt_Card_Name = view.findViewById(R.id.core_txt_card_name);
            txt_Card_Number = view.findViewById(R.id.core_txt_card_number);
            txt_Card_Info = view.findViewById(R.id.core_txt_card_info);
            radio_Card = view.findViewById(R.id.core_radio_card);
            img_Delete_Card = view.findViewById(R.id.core_img_delete_card);
        }
    }
}
