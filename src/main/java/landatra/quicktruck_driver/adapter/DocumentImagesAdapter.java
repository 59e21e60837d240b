/*
 * Shows one image per Res_Document_Images entry. onBindViewHolder passes the entry's image_url to
 * download_Image, which loads it with Picasso either from the network or from a file on the
 * device, scaled to fit the row's ImageView.
 */
package landatra.quicktruck_driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import landatra.quicktruck_driver.R;
import landatra.quicktruck_driver.activity.RideDetails;
import landatra.quicktruck_driver.api_response.Ride_List.Res_Document_Images;

public class DocumentImagesAdapter extends RecyclerView.Adapter<DocumentImagesAdapter.MyViewHolder> {

    Context mContext;

    private List<Res_Document_Images> listImages;

    RideDetails rideDetails = null;

    String document = null;

    public DocumentImagesAdapter(RideDetails rideDetails, ArrayList<Res_Document_Images> listImages, String document) {
        this.rideDetails = rideDetails;
        this.listImages = listImages;
        this.document = document;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView img_Image, img_Remove;

        public MyViewHolder(View view) {
            super(view);
            img_Image = view.findViewById(R.id.img_Image);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_images, parent, false);
        mContext = parent.getContext();

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        Res_Document_Images res_document_images = listImages.get(position);

        // Only the image URL is used from each entry; binding does no other work on the row.
        download_Image(holder.img_Image, res_document_images.getImage_url());
    }

    @Override
    public int getItemCount() {
        return listImages.size();
    }

    /**
     * Chooses the Picasso source from the shape of the string. An empty string skips loading, so
     * the ImageView keeps whatever it already showed.
     */
    private void download_Image(ImageView imageView, String Url) {

        if (!Url.equals("")) {

            // The "http" prefix covers both http and https addresses. For example, a value
            // starting with https goes to this branch, while a value starting with "/storage" goes
            // to the file branch.
            if (Url.startsWith("http")) {

                // fit() makes Picasso wait until the ImageView is measured and then scale the
                // image to its size.
                Picasso.get()
                        .load(Url)
                        .fit()
                        .into(imageView);
            } else {
                // Any other non-empty value is treated as a local path and wrapped in a File so
                // Picasso reads it from storage.
                Picasso.get()
                        .load(new File(Url))
                        .fit()
                        .into(imageView);
            }
        }
    }
}
