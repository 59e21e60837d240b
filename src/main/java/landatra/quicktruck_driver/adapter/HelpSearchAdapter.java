/*
 * Lists help questions by their text. Tapping a row starts HelpDescription with the question's id
 * under the literal key "id". The click handler uses the context taken from the RecyclerView when
 * the holder was created.
 */
package landatra.quicktruck_driver.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import landatra.quicktruck_driver.R;
import landatra.quicktruck_driver.activity.HelpDescription;
import landatra.quicktruck_driver.pojo.HelpQuestion;

public class HelpSearchAdapter extends RecyclerView.Adapter<HelpSearchAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * Caller's list, used as is; its size is the row count.
     */
    private List<HelpQuestion> list;

    public HelpSearchAdapter(Context mContext, List<HelpQuestion> list) {
        this.list = list;
        this.mContext = mContext;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout lyParent;
        TextView txtHelpQuestion;

        MyViewHolder(View view) {
            super(view);

            lyParent = view.findViewById(R.id.lyParent);
            txtHelpQuestion = view.findViewById(R.id.txtHelpQuestion);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ly_help_questions_item, parent, false);
        // Replaces the constructor's context with the parent's, and the click handler starts the
        // next screen from it.
        mContext = parent.getContext();

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Final so the click lambda captures this row's question.
        final HelpQuestion helpQuestion = list.get(position);

        holder.txtHelpQuestion.setText(helpQuestion.getQuestion());

        holder.lyParent.setOnClickListener(view -> {
            Intent i = new Intent(mContext, HelpDescription.class);
            // The key is a plain string here rather than a Vars constant, so HelpDescription must
            // read "id" with the same type that getId() returns.
            i.putExtra("id", helpQuestion.getId());
            mContext.startActivity(i);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
