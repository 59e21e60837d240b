/*
 * Shows wallet transactions, one row each with a formatted amount, the status text as the title
 * and the created_at value as the date. The amount is coloured green for the two credit statuses
 * and red for everything else. A row tap hands that item to the OnClickHistory callback, and
 * reloadAdapter swaps in a new list and redraws all rows.
 */
package landatra.quicktruck_driver.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import landatra.quicktruck_driver.R;
import landatra.quicktruck_driver.api_response.ResWalletHistory;
import landatra.quicktruck_driver.utils.Support;

public class WalletTransactionsAdapter extends RecyclerView.Adapter<WalletTransactionsAdapter.MyViewHolder> {

    /**
     * Held by reference as passed in; reloadAdapter replaces it wholesale.
     */
    private ArrayList<ResWalletHistory> listHistory;
    Activity activity;
    OnClickHistory onClickHistory;

    public WalletTransactionsAdapter(Activity activity, ArrayList<ResWalletHistory> listHistory, OnClickHistory onClickHistory) {
        this.activity = activity;
        this.listHistory = listHistory;
        this.onClickHistory = onClickHistory;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_wallet_recent_transactions, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WalletTransactionsAdapter.MyViewHolder viewHolder, final int position) {
        final ResWalletHistory resWalletHistory = listHistory.get(position);
        // Exact, case-sensitive comparison: "RECHARGE" turns green, while "recharge" or any other
        // status turns red.
        if (resWalletHistory.getStatus().equals("RIDE AMOUNT CREDITED") || resWalletHistory.getStatus().equals("RECHARGE")) {
            viewHolder.txtAmount.setTextColor(activity.getResources().getColor(R.color.green));
        } else {
            viewHolder.txtAmount.setTextColor(activity.getResources().getColor(R.color.colorRed));
        }
        // Formatting of the raw amount string, including any currency text, is left to
        // Support.FormatAmount using the activity's resources.
        viewHolder.txtAmount.setText(Support.FormatAmount(activity,resWalletHistory.getAmount()));
        viewHolder.txtTransactionName.setText(resWalletHistory.getStatus());
        // The created_at value is shown as received, with no date formatting.
        viewHolder.txtDate.setText(resWalletHistory.getCreated_at());

        // The listener is reattached on every bind so it captures this position's item rather than
        // one from a recycled row.
        viewHolder.relative_item_payment_method.setOnClickListener(v -> {
            onClickHistory.onClick(resWalletHistory);
        });
    }

    @Override
    public int getItemCount() {
        return listHistory.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtTransactionName;
        public TextView txtAmount;
        public TextView txtDate;
        RelativeLayout relative_item_payment_method;

        public MyViewHolder(View view) {
            super(view);
            relative_item_payment_method = itemView.findViewById(R.id.relative_item_payment_method);
            txtTransactionName = view.findViewById(R.id.txt_transaction_name);
            txtAmount = view.findViewById(R.id.txt_amount);
            txtDate = view.findViewById(R.id.txt_date);
        }
    }


    public interface OnClickHistory {
        void onClick(ResWalletHistory history);
    }

    /**
     * Replaces the list reference and rebinds every row through notifyDataSetChanged.
     */
    public void reloadAdapter(ArrayList<ResWalletHistory> listHistory) {
        this.listHistory = listHistory;
        notifyDataSetChanged();
    }
}
