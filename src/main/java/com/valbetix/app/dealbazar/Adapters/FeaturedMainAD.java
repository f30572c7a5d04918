/*
 * Binds Firestore product documents (ModelBestSeller) to rows of the featured_list_items_ac
 * layout, following the query options passed to the constructor. For each row, onBindViewHolder
 * shows the name and a final price that setValue converts using the currency code and symbol fixed
 * at construction. When the discount is not "0" or "00", it also shows a struck-through initial
 * price and the discount text. ViewHolder sends item taps, with the row's DocumentSnapshot and
 * position, to the listener set through setOnProductClickListener, and Firestore listen errors are
 * only logged.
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

public class FeaturedMainAD extends FirestoreRecyclerAdapter<ModelBestSeller,FeaturedMainAD.ViewHolder> {

   //PROPERTIES
    private String currentSymbol;
    /**
     * currentCode picks the branch in setValue, and currentSymbol is shown as-is beside each
     * price; both are set only in the constructor, so every row of one adapter uses the same
     * currency.
     */
    private String currentCode;
    /**
     * Stays null until setOnProductClickListener is called, and taps are ignored while it is null.
     */
    private OnProductClickListener listener;
    public FeaturedMainAD(@NonNull FirestoreRecyclerOptions<ModelBestSeller> options, String currentSymbol, String currentCode) {
        super(options);

        this.currentSymbol = currentSymbol;
        this.currentCode = currentCode;
    }



    @Override
    protected void onBindViewHolder(@NonNull FeaturedMainAD.ViewHolder holder, int position, @NonNull ModelBestSeller model) {
        holder.ProductName.setText(model.getPRODUCT_NAME());
        // The non-short-circuit | evaluates both equals calls, so getPRODUCT_DISCOUNT() must not
        // be null; "0" or "00" hides the whole initial-price layout, while any other string such
        // as "15" shows it.
        if (model.getPRODUCT_DISCOUNT().equals("0") | model.getPRODUCT_DISCOUNT().equals("00")) {
            holder.initialPriceLL.setVisibility(View.GONE);
        }
        else {
            // Visibility is set back explicitly because a recycled holder may come from a
            // zero-discount row where the layout was GONE.
            holder.initialPriceLL.setVisibility(View.VISIBLE);
        // When the initial price is null, its two TextViews are not written here and keep whatever
        // they last showed.
        if (model.getPRODUCT_INITIAL_PRICE() != null) {

            holder.ProductInitialPrice.setText(setValue(currentCode, model.getPRODUCT_INITIAL_PRICE()));
            // OR-ing adds the strike-through flag and keeps the TextView's other paint flags.
            holder.ProductInitialPrice.setPaintFlags(holder.ProductInitialPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.ProductinitialPriceRS.setText(currentSymbol);
            holder.ProductinitialPriceRS.setPaintFlags(holder.ProductinitialPriceRS.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        }
            holder.ProductDiscount.setText(model.getPRODUCT_DISCOUNT());
        }
        holder.ProductFinalPriceRs.setText(currentSymbol);
        // The final price must be a whole-number string, because setValue parses it with
        // Integer.parseInt before choosing a branch.
        holder.ProductFinalPrice.setText(setValue(currentCode,model.getPRODUCT_FINAL_PRICE()));
        // Glide combines the two apply calls, so the image is loaded at 300x300 and
        // default_product shows until it arrives.
        Glide.with(holder.ProductImage.getContext()).load(model.getPRODUCT_IMAGE()).apply(new RequestOptions().override(300, 300)).apply(new RequestOptions().placeholder(R.drawable.default_product)).into(holder.ProductImage);


    }

    @NonNull
    @Override
    public FeaturedMainAD.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.featured_list_items_ac, parent, false);
        return new ViewHolder(viewItem);
    }

    //Converts a PKR value into the given currency
    private String setValue(String code,String value)
    {
        //convert to int
        int valueInt = Integer.parseInt(value);
        // The parse above runs before any branch, so even a PKR or unknown code throws
        // NumberFormatException for text like "99.5"; PKR then returns the original string
        // untouched.
        if(code.equals("PKR"))
        {
            return value;
        }
        else if(code.equals("EUR")) //euro
        {
            // "##.##" prints at most two decimals and no trailing zeros, e.g. 1000 * 0.0062 = 6.2
            // prints "6.2".
            DecimalFormat df = new DecimalFormat("##.##");
            return df.format(valueInt*0.0062);
        }
        else if(code.equals("USD"))
        {
            DecimalFormat df = new DecimalFormat("##.##");
            // Example: 2500 * 0.0071 = 17.75 prints "17.75".
            return df.format(valueInt*0.0071);
        }

        else if(code.equals("INR"))
        {
            DecimalFormat df = new DecimalFormat("##.##");
            return df.format(valueInt*0.49);
        }
        else
        {
            // Any code not matched above falls back to the input string with no conversion.
            return value;
        }
    }


    //SETTING THE ONCLICKLISTENER EVENT
    public interface OnProductClickListener {

        /**
         * Receives the tapped row's snapshot, so the caller can read its id or fields without
         * another query.
         */
        void OnProductClicked(DocumentSnapshot snapshot, int position);

    }

/**
 * Replaces any earlier listener; passing null turns click callbacks off.
 */
public void setOnProductClickListener(FeaturedMainAD.OnProductClickListener listener)
{
    this.listener = listener;
}
    /**
     * Declared as an inner class so the click handler can reach the adapter's listener field and
     * getSnapshots().
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        private TextView ProductName;
        private TextView ProductDiscount;
        private TextView ProductFinalPrice;
        private TextView ProductFinalPriceRs;
        private ImageView ProductImage;
        private TextView ProductInitialPrice;
        private TextView ProductinitialPriceRS;
        private LinearLayout initialPriceLL;



        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ProductName = itemView.findViewById(R.id.featured_item_tv);
            ProductDiscount=itemView.findViewById(R.id.featuredd_discount_percent_tv);
            ProductFinalPrice = itemView.findViewById(R.id.featured_item_final_price_tv);
            ProductFinalPriceRs = itemView.findViewById(R.id.featured_item_rs_tv);
            ProductImage = itemView.findViewById(R.id.featured_item_iv);
            ProductInitialPrice = itemView.findViewById(R.id.featured_item_initial_price_tv);
            ProductinitialPriceRS = itemView.findViewById(R.id.featured_rs_initial_price_tv);
            initialPriceLL = itemView.findViewById(R.id.featured_products_initial_price_ll);
            //onitemclick event
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns NO_POSITION while an item is being removed or
                    // layout is pending; the check keeps getSnapshot from being called with that
                    // invalid index.
                    int position = getAdapterPosition();
                    if(position!=RecyclerView.NO_POSITION&&listener!=null)
                    {
                        listener.OnProductClicked(getSnapshots().getSnapshot(position),position );
                    }
                }
            });
        }
    }

    @Override
    public void onError(FirebaseFirestoreException e) {
        // The message is only logged under the "firebaseERROR" tag; no retry or user-visible
        // message happens here.
        Log.e("firebaseERROR",e.getMessage());
    }
}
