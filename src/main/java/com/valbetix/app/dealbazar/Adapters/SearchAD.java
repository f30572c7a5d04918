/*
 * Lists ModelBestSeller products from a Firestore query and filters them on the device by the
 * search text passed at construction. onBindViewHolder checks each product name against that text.
 * It either fills the row with the name, category, divider and image, or hides those views; the
 * query itself is not narrowed here. Clicks on a row hand its DocumentSnapshot and position to the
 * listener set with setOnProductClickListener.
 */
package com.valbetix.app.dealbazar.Adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.firebase.ui.firestore.FirestoreRecyclerAdapter;
import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.valbetix.app.dealbazar.ModelBestSeller;
import com.valbetix.app.dealbazar.R;

public class SearchAD extends FirestoreRecyclerAdapter<ModelBestSeller, SearchAD.ViewHolder>{

    private OnProductClickListener listener;
    /**
     * Fixed per adapter, so a new search needs a new adapter instance.
     */
    private String searchText;
    public SearchAD(@NonNull FirestoreRecyclerOptions<ModelBestSeller> options, String searchText)
    {
        super(options);
        this.searchText = searchText;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull ModelBestSeller model)
    {
        // Case-insensitive substring test: "sho" matches "Running Shoes" because both sides are
        // lowercased first. An empty search text matches every product.
        if(model.getPRODUCT_NAME().toLowerCase().contains(searchText.toLowerCase()))
        {
            // Visibility is set in both branches because holders are recycled, and a row hidden
            // for one product must be shown again for the next.
            holder.ProductName.setVisibility(View.VISIBLE);
            holder.ProductCategory.setVisibility(View.VISIBLE);
            holder.ProductDIV.setVisibility(View.VISIBLE);
            holder.ProductImage.setVisibility(View.VISIBLE);
            holder.ProductName.setText(model.getPRODUCT_NAME());
            holder.ProductCategory.setText(model.getPRODUCT_CATEGORY());
            // Unlike the price lists, no placeholder is set here; the image is only decoded at 300
            // by 300.
            Glide.with(holder.ProductImage.getContext()).load(model.getPRODUCT_IMAGE()).apply(new RequestOptions().override(300, 300)).into(holder.ProductImage);
        }
        else
        {
            // Only the four child views are hidden; the item view itself stays in the list and
            // keeps its click listener.
            holder.ProductName.setVisibility(View.GONE);
            holder.ProductCategory.setVisibility(View.GONE);
            holder.ProductDIV.setVisibility(View.GONE);
            holder.ProductImage.setVisibility(View.GONE);
        }

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i)
    {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.search_list,parent, false);
        return new ViewHolder(v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        private TextView ProductName;
        private TextView ProductCategory;
        private View ProductDIV;
        private ImageView ProductImage;

        public ViewHolder(@NonNull View itemView)
        {
            super(itemView);
            ProductName=itemView.findViewById(R.id.search_product_tv);
            ProductCategory=itemView.findViewById(R.id.search_product_category_tv);
            ProductDIV=itemView.findViewById(R.id.search_list_div);
            ProductImage=itemView.findViewById(R.id.search_list_image_iv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // Ignores the click when the row is no longer bound to a data position or no
                    // listener has been set.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && listener != null)
                    {
                        listener.OnProductClicked(getSnapshots().getSnapshot(position), position);
                    }
                }
            });
        }
    }
    public void setOnProductClickListener(SearchAD.OnProductClickListener listener)
    {
        this.listener=listener;
    }

    public interface OnProductClickListener
    {
        void OnProductClicked(DocumentSnapshot documentSnapshot, int position);
    }

    @Override
    public void onError(FirebaseFirestoreException e)
    {
        // Query errors only reach the log under the tag firebaseERROR.
        Log.e("firebaseERROR", e.getMessage());
    }
}
