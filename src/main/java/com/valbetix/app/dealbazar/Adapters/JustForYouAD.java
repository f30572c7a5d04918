/*
 * Binds Firestore ModelBestSeller documents to just_for_you_list_items rows, pricing each with the
 * currency code and symbol passed to the constructor. onBindViewHolder shows the name and the
 * converted final price. It shows a struck-through initial price and the discount only when the
 * discount is not "0" or "00", then sets the initial price text again whenever one exists.
 * setValue parses prices as doubles, so decimal strings are accepted. Taps go to the listener from
 * setOnProductClickListener, and Firestore errors are only logged.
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

public class JustForYouAD  extends FirestoreRecyclerAdapter<ModelBestSeller,JustForYouAD.ViewHolder>{

    //properties
    private String currentSymbol;
    /**
     * The code chooses setValue's conversion branch, and the symbol is copied next to both prices;
     * both are fixed when the adapter is built.
     */
    private String currentCode;
    /**
     * Null until setOnProductClickListener runs; the click handler checks for null before calling
     * it.
     */
    private JustForYouAD.OnProductClickListener listener;


    public JustForYouAD(@NonNull FirestoreRecyclerOptions<ModelBestSeller> options,String currentSymbol,String currentCode) {
        super(options);
        this.currentSymbol = currentSymbol;
        this.currentCode = currentCode;
    }

    @Override
    protected void onBindViewHolder(@NonNull JustForYouAD.ViewHolder holder, int position, @NonNull ModelBestSeller model) {
        holder.ProductName.setText(model.getPRODUCT_NAME());
        // Both sides of | are evaluated, so a null discount throws NullPointerException before any
        // price is bound; "0" or "00" collapses the initial-price layout, while "10" shows it.
        if (model.getPRODUCT_DISCOUNT().equals("0") | model.getPRODUCT_DISCOUNT().equals("00")) {

            holder.linearLayoutInitialPrice.setVisibility(View.GONE);
        }
        else {
            // Reset explicitly because a recycled holder may have had this layout GONE from an
            // earlier zero-discount row.
            holder.linearLayoutInitialPrice.setVisibility(View.VISIBLE);

            if (model.getPRODUCT_INITIAL_PRICE() != null) {

                holder.ProductInitialPrice.setText(setValue(currentCode, model.getPRODUCT_INITIAL_PRICE()));
                // OR-ing keeps the existing paint flags and adds strike-through.
                holder.ProductInitialPrice.setPaintFlags(holder.ProductInitialPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.ProductinitialPriceRS.setText(currentSymbol);
                holder.ProductinitialPriceRS.setPaintFlags(holder.ProductinitialPriceRS.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            }

            // The discount string is shown exactly as stored, with no formatting added here.
            holder.ProductDiscount.setText(model.getPRODUCT_DISCOUNT());
        }
        holder.ProductFinalPriceRS.setText(currentSymbol);
        // The final price must parse as a double, e.g. "1299.5"; non-numeric text throws
        // NumberFormatException inside setValue.
        holder.ProductFinalPrice.setText(setValue(currentCode,model.getPRODUCT_FINAL_PRICE()));
        // This runs for every row with an initial price, even when the discount is "0" or "00".
        if (model.getPRODUCT_INITIAL_PRICE() != null) {
            holder.ProductInitialPrice.setText(setValue(currentCode,model.getPRODUCT_INITIAL_PRICE()));
            holder.ProductInitialPrice.setPaintFlags(holder.ProductInitialPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // Both RequestOptions take effect together: default_product shows while loading and the
        // image is sized to 300x300.
        Glide.with(holder.ProductImage.getContext()).load(model.getPRODUCT_IMAGE()).apply(new RequestOptions().placeholder(R.drawable.default_product)).apply(new RequestOptions().override(300, 300)).into(holder.ProductImage);

    }

    @NonNull
    @Override
    public JustForYouAD.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.just_for_you_list_items, parent, false);
        return new  JustForYouAD.ViewHolder(viewItem);
    }

    //function to set respective value in value of currency symbol
    private String setValue(String code,String value)
    {
        //convert to double
        double valueDouble = Double.parseDouble(value);
        // Parsing happens first, so even PKR and unknown codes need numeric text; PKR returns the
        // original string, so "1500" stays "1500" rather than being reformatted.
        if(code.equals("PKR"))
        {
            return value;
        }
        else if(code.equals("EUR")) //euro
        {
            DecimalFormat df = new DecimalFormat("##.##");
            // "##.##" rounds to at most two decimals using DecimalFormat's default HALF_EVEN mode
            // and drops trailing zeros, e.g. 1000 * 0.0062 = 6.2 prints "6.2".
            return df.format(valueDouble*0.0062);
        }
        else if(code.equals("USD")) //us dollar
        {
            DecimalFormat df = new DecimalFormat("##.##");
            // Example: 1299.5 * 0.0071 = 9.22645 prints "9.23".
            return df.format(valueDouble*0.0071);
        }

        else if(code.equals("INR"))
        {
            DecimalFormat df = new DecimalFormat("##.##");
            // Example: 200 * 0.49 = 98.0 prints "98", because the pattern drops zero fractions.
            return df.format(valueDouble*0.49);
        }
        else
        {
            // Codes other than the three handled ones return the input unchanged.
            return value;
        }
    }


    //SETTING THE ONCLICKLISTENER EVENT
    public interface OnProductClickListener {

        void OnProductClicked(DocumentSnapshot snapshot, int position);

    }

    public void setOnProductClickListener(JustForYouAD.OnProductClickListener listener)
    {
        this.listener = listener;
    }
    /**
     * An inner class, so the click handler can use the adapter's listener and getSnapshots().
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        private TextView ProductName;
        private TextView ProductDiscount;
        private TextView ProductFinalPrice;
        private ImageView ProductImage;
        private TextView ProductInitialPrice;
        private TextView ProductinitialPriceRS;
        private LinearLayout linearLayoutInitialPrice;
        private TextView ProductFinalPriceRS;





        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ProductName = itemView.findViewById(R.id.just_for_you_item_tv);
            ProductDiscount=itemView.findViewById(R.id.just_for_you_discount_percent_tv);
            ProductFinalPrice = itemView.findViewById(R.id.just_for_you_final_price_tv);
            ProductImage = itemView.findViewById(R.id.just_for_you_item_iv);
            ProductInitialPrice = itemView.findViewById(R.id.just_for_you_item_initial_price_tv);
            ProductinitialPriceRS = itemView.findViewById(R.id.just_for_you_rs_initial_price_tv);
            linearLayoutInitialPrice = itemView.findViewById(R.id.just_for_you_initial_price_ll);
            // Each id must exist in just_for_you_list_items, or findViewById returns null and
            // binding that view throws.
            ProductFinalPriceRS = itemView.findViewById(R.id.just_for_you_rs_tv);
            //onitemclick event
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // Skips the callback when the row has no valid adapter position or no listener
                    // has been set.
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
        // Only logs the message under "firebaseERROR"; nothing is shown to the user and nothing is
        // retried here.
        Log.e("firebaseERROR",e.getMessage());
    }
}
