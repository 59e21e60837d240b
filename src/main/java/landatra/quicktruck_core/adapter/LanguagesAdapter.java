/*
 * Lists languages by name, with a radio button showing each one's selected flag, and reports the
 * position of a tapped row through OnLanguageClick. The adapter never changes the flags itself:
 * the listener marks the chosen language and calls reload to redraw.
 */
package landatra.quicktruck_core.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import landatra.quicktruck_core.R;
import landatra.quicktruck_core.utils.Pojo_Language;

// Language list of the language dialog; the selected language is checked
public class LanguagesAdapter extends RecyclerView.Adapter<LanguagesAdapter.MyViewHolder> {

    private ArrayList<Pojo_Language> listLanguage;
    private final OnLanguageClick onLanguageClick;

    public interface OnLanguageClick {
        void onClick(int position);
    }

    /**
     * The list is kept by reference, so flag changes the caller makes on it appear once reload or
     * a rebind runs.
     */
    public LanguagesAdapter(ArrayList<Pojo_Language> listLanguage, OnLanguageClick onLanguageClick) {
        this.listLanguage = listLanguage;
        this.onLanguageClick = onLanguageClick;
    }

    public void reload(ArrayList<Pojo_Language> listLanguage) {
        this.listLanguage = listLanguage;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates with the parent's context, so no Context has to be passed in.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.core_item_language, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Pojo_Language language = listLanguage.get(position);
        holder.txt_Language_Name.setText(language.getName());
        holder.radio_Language.setChecked(language.isSelected());
        // The position is read when the row is tapped, not when it is bound, so it matches the
        // row's current place in the list.
        holder.itemView.setOnClickListener(view -> onLanguageClick.onClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return listLanguage.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txt_Language_Name;
        RadioButton radio_Language;

        MyViewHolder(View view) {
            super(view);
            txt_Language_Name = view.findViewById(R.id.core_txt_language_name);
            radio_Language = view.findViewById(R.id.core_radio_language);
        }
    }
}
