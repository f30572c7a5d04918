/*
 * Shows best-selling products in a live Firestore-backed list, with prices converted for a
 * currency code and labelled with a symbol, both fixed when the adapter is built. For each row,
 * onBindViewHolder shows the name, image and final price. It shows the struck-through initial
 * price and the discount only when the discount is not "0" or "00". setValue converts a price by a
 * fixed multiplier for each code it handles. Row taps go to a listener registered through
 * setOnProductClickListener.
 */
package com.valbetix.app.dealbazar.Adapters;

import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.firebase.ui.firestore.FirestoreRecyclerAdapter;
import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.valbetix.app.dealbazar.ModelBestSeller;
import com.valbetix.app.dealbazar.R;

import java.text.DecimalFormat;

public class bestSellerAD extends FirestoreRecyclerAdapter<ModelBestSeller, bestSellerAD.ViewHolder> {
    private OnProductClickListener listener;
    /**
     * Text shown before each price; setValue does not use it.
     */
    private String currentSymbol;
    /**
     * Picks the multiplier in setValue; a code other than the four it handles leaves prices as
     * stored.
     */
    private String currentCode;

    public bestSellerAD(@NonNull FirestoreRecyclerOptions<ModelBestSeller> options, String currentSymbol, String currentCode) {
        super(options);
        this.currentSymbol = currentSymbol;
        this.currentCode = currentCode;
    }

    @Override
    protected void onBindViewHolder(@NonNull final bestSellerAD.ViewHolder holder, int i, @NonNull final ModelBestSeller bestSeller) {
        holder.ProductName.setText(bestSeller.getPRODUCT_NAME());

        // The single | evaluates both comparisons, so the discount must be non-null; "0" or "00"
        // hide the initial-price row, while any other text, for example "15", shows it.
        if (bestSeller.getPRODUCT_DISCOUNT().equals("0") | bestSeller.getPRODUCT_DISCOUNT().equals("00")){
            holder.linearLayoutInitialPriceLL.setVisibility(View.GONE);
        }else {
            holder.linearLayoutInitialPriceLL.setVisibility(View.VISIBLE);
            // The initial price and its symbol are only set when an initial price is stored.
            if (bestSeller.getPRODUCT_INITIAL_PRICE() != null){
                holder.ProductInitialPrice.setText(setValue(currentCode,bestSeller.getPRODUCT_INITIAL_PRICE()));
                // OR-ing STRIKE_THRU_TEXT_FLAG into the current flags keeps the other paint flags
                // and draws a line through the old price.
                holder.ProductInitialPrice.setPaintFlags(holder.ProductInitialPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.ProductinitialPriceRS.setText(currentSymbol);
                holder.ProductinitialPriceRS.setPaintFlags(holder.ProductinitialPriceRS.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            }
            holder.ProductDiscount.setText(bestSeller.getPRODUCT_DISCOUNT());
        }


        // The final price is always shown, converted the same way as the initial price.
        holder.ProductFinalPriceRs.setText(currentSymbol);
        holder.ProductFinalPrice.setText(setValue(currentCode,bestSeller.getPRODUCT_FINAL_PRICE()));

        Glide.with(holder.ProductImage.getContext())
                .load(bestSeller.getPRODUCT_IMAGE())
                .apply(new RequestOptions().placeholder(R.drawable.default_product))
                .apply(new RequestOptions().override(300, 300))
                .into(holder.ProductImage);

    }

    @NonNull
    @Override
    public bestSellerAD.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.best_seller_list_items,viewGroup,false);
        return new bestSellerAD.ViewHolder(view);
    }

    /**
     * Parses the price as a whole number first, so "12.5" or an empty string throws
     * NumberFormatException even for PKR; selectedValue must be non-null. Example: "1000" with USD
     * gives 1000 * 0.0071 = 7.1, formatted "7.1"; with INR it gives 490, formatted "490"; with PKR
     * or an unknown code "1000" is returned unchanged. The "##.##" pattern keeps at most two
     * decimals and drops trailing zeros.
     */
    private String setValue(String selectedValue, String String_price) {
        int int_price = Integer.parseInt(String_price);
        if (selectedValue.equals("PKR")){
            return String_price;
        }else if (selectedValue.equals("EUR")){
            return new DecimalFormat("##.##").format((int_price * 0.0062));
        }else if(selectedValue.equals("USD")){
            return new DecimalFormat("##.##").format(int_price * 0.0071);
        }else if(selectedValue.equals("INR")){
            return new DecimalFormat("##.##").format(int_price * 0.49);
        }
        return String_price;
    }


    /**
     * Inner rather than static, so its click handler can reach the adapter's listener and
     * getSnapshots().
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView ProductName;
        private TextView ProductDiscount;
        private TextView ProductFinalPrice;
        private ImageView ProductImage;
        private TextView ProductInitialPrice;
        private TextView ProductinitialPriceRS;
        private TextView ProductFinalPriceRs;
        private LinearLayout linearLayoutInitialPriceLL;


        public ViewHolder( @NonNull View itemView) {
            super(itemView);

            ProductName=itemView.findViewById(R.id.best_seller_item_tv);
            ProductDiscount=itemView.findViewById(R.id.best_seller_discount_percent_tv);
            ProductFinalPrice=itemView.findViewById(R.id.best_seller_final_price_tv);
            ProductImage=itemView.findViewById(R.id.best_seller_item_iv);
            ProductInitialPrice=itemView.findViewById(R.id.best_seller_item_initial_price_tv);
            ProductinitialPriceRS=itemView.findViewById(R.id.best_seller_item_rs_initial_price_tv);
            ProductFinalPriceRs=itemView.findViewById(R.id.best_seller_rs_tv);
            linearLayoutInitialPriceLL=itemView.findViewById(R.id.best_seller_initial_price_ll);


            // Forwards the current snapshot and position only when a position is resolved and a
            // listener is set.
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
    public void setOnProductClickListener(bestSellerAD.OnProductClickListener listener){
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
