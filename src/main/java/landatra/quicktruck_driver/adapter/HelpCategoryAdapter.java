/*
 * Lists help categories by name. Tapping a row starts HelpSearchActivity with the category name
 * under Vars.title and false under Vars.search. The context used to start that activity is
 * replaced on each holder creation with the RecyclerView's own context.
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
import landatra.quicktruck_driver.activity.HelpSearchActivity;
import landatra.quicktruck_driver.pojo.PojoHelpCategory;
import landatra.quicktruck_driver.utils.Vars;

public class HelpCategoryAdapter extends RecyclerView.Adapter<HelpCategoryAdapter.MyViewHolder> {

    private Context mContext;
    private List<PojoHelpCategory> list;

    /**
     * Keeps the caller's list by reference; getItemCount and binding read it directly.
     */
    public HelpCategoryAdapter(Context mContext, List<PojoHelpCategory> list) {
        this.list = list;
        this.mContext = mContext;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout lyParent;
        TextView txtHelpCategory;

        MyViewHolder(View view) {
            super(view);

            lyParent = view.findViewById(R.id.lyParent);
            txtHelpCategory = view.findViewById(R.id.txtHelpCategory);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ly_help_item, parent, false);
        // Overwrites the constructor's context with the parent's context, which the click handler
        // later uses to start the activity.
        mContext = parent.getContext();

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Declared final so the click lambda can capture this row's category.
        final PojoHelpCategory helpCategory = list.get(position);

        holder.txtHelpCategory.setText(helpCategory.getCategoryName());

        holder.lyParent.setOnClickListener(view -> {
            Intent i = new Intent(mContext, HelpSearchActivity.class);
            // The extra keys are the Vars constants, so the receiving screen has to read them
            // under the same names.
            i.putExtra(Vars.search, false);
            i.putExtra(Vars.title, helpCategory.getCategoryName());
            mContext.startActivity(i);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
