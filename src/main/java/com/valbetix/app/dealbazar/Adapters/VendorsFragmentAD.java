/*
 * Shows vendors as rows of a live Firestore-backed list, each with the shop name and a circular
 * image loaded through Glide. A row tap is passed, with its document snapshot and current
 * position, to a listener set through setOnProductClickListener. Taps are ignored until a listener
 * is set.
 */
package com.valbetix.app.dealbazar.Adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.firebase.ui.firestore.FirestoreRecyclerAdapter;
import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.valbetix.app.dealbazar.ModelVendors;
import com.valbetix.app.dealbazar.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Vendors Adapter
 */
public class VendorsFragmentAD extends FirestoreRecyclerAdapter<ModelVendors, VendorsFragmentAD.ViewHolder> {
    /**
     * Null until setOnProductClickListener is called; it is checked on every tap.
     */
    private OnProductClickListener listener;

    public VendorsFragmentAD(@NonNull FirestoreRecyclerOptions<ModelVendors> options) {
        super(options);
    }


    /**
     * Binds only the name and image; the bind position is not kept, because the tap handler reads
     * the current one.
     */
    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, int position, @NonNull ModelVendors post) {
        holder.VendorShopName.setText(post.getVENDOR_SHOPNAME());
        // The image is requested at 300 by 300 pixels, with the default store drawable shown while
        // it loads.
        Glide.with(holder.vendorImage.getContext())
                .load(post.getVENDOR_IMAGE())
                .apply(new RequestOptions().override(300, 300))
                .apply(new RequestOptions().placeholder(R.drawable.default_store))
                .into(holder.vendorImage);
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates a list_fragment_vendors row without attaching it; RecyclerView attaches it
        // later.
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_fragment_vendors,viewGroup,false);
        return new ViewHolder(view);
    }



    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView VendorShopName;
        private CircleImageView vendorImage;

        public ViewHolder( @NonNull View itemView) {
            super(itemView);

            VendorShopName=itemView.findViewById(R.id.fragment_vendor_tv);
            vendorImage=itemView.findViewById(R.id.fragment_vendor_iv);


            // Set once per holder; the position is resolved at the tap, so a moved row reports the
            // document now at its position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    int position=getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && listener != null)
                    {
                        listener.OnProductClicked(getSnapshots().getSnapshot(position), position);
                    }
                }
            });

        }
    }
    public interface OnProductClickListener{
        void OnProductClicked(DocumentSnapshot documentSnapshot, int i);
    }
    public void setOnProductClickListener(OnProductClickListener listener){
        this.listener = listener;
    }

    /**
     * Failures of the query listener are only logged under the firebaseERROR tag.
     */
    @Override
    public void onError(FirebaseFirestoreException e) {
        Log.e("firebaseERROR",e.getMessage());
    }
}
