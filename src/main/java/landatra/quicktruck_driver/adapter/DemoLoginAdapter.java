/*
 * Shows a list of demo login entries, filling each row with the name, phone number and password of
 * a PojoLoginDemo. A tap on a row hands that entry back through the OnClickDemo callback given at
 * construction. The adapter reads the caller's list directly, so edits to that list appear only
 * after the caller notifies the adapter.
 */
package landatra.quicktruck_driver.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import landatra.quicktruck_driver.R;
import landatra.quicktruck_driver.pojo.PojoLoginDemo;

public class DemoLoginAdapter extends RecyclerView.Adapter<DemoLoginAdapter.MyViewHolder> {

    Context mContext;

    Activity act;

    /**
     * Backing list shared with the caller; getItemCount and onBindViewHolder both index into it,
     * so list positions map one-to-one to rows.
     */
    private ArrayList<PojoLoginDemo> listLogin;
    OnClickDemo onClickDemo;

    public DemoLoginAdapter(Activity act, ArrayList<PojoLoginDemo> listLogin, OnClickDemo onClickDemo) {
        this.act = act;
        this.listLogin = listLogin;
        this.onClickDemo = onClickDemo;

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtName, txtPhoneNumber, txtPassword;
        RelativeLayout relativeLogin;

        public MyViewHolder(View view) {
            super(view);
            txtName = view.findViewById(R.id.txtName);
            txtPassword = view.findViewById(R.id.txtPassword);
            txtPhoneNumber = view.findViewById(R.id.txtPhoneNumber);
            relativeLogin = view.findViewById(R.id.relativeLogin);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_login_list, parent, false);
        mContext = parent.getContext();

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // The entry is read fresh on every bind, so a recycled row always shows the entry at its
        // current position.
        PojoLoginDemo login_demo = listLogin.get(position);

        holder.txtName.setText(login_demo.getName());
        holder.txtPhoneNumber.setText(login_demo.getPhone());
        holder.txtPassword.setText(login_demo.getPassword());

        // The lambda captures the entry read in this bind, so a recycled row reports whichever
        // entry was last bound to it.
        holder.relativeLogin.setOnClickListener(v -> onClickDemo.onClick(login_demo));


    }

    @Override
    public int getItemCount() {
        return listLogin.size();
    }

    /**
     * Implemented by the owner to receive the tapped entry; the adapter does nothing else on a
     * tap.
     */
    public interface OnClickDemo {
        void onClick(PojoLoginDemo login_demo);
    }

}
