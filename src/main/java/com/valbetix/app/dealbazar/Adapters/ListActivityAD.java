/*
 * Binds Firestore ModelListActivity documents into list rows showing the product name, an optional
 * discount, the current price, a crossed-out initial price, and an image. FirebaseUI's adapter
 * supplies each model with its snapshot. onCreateViewHolder inflates a row, the ViewHolder looks
 * up its views once, and onBindViewHolder fills them for each position. Prices pass through
 * setValue using the currency code given at construction, while the symbol goes into its own text
 * view. Row clicks reach the listener set through setOnProductClickListener, which receives that
 * row's DocumentSnapshot.
 */
package com.valbetix.app.dealbazar.Adapters;

import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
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
import com.valbetix.app.dealbazar.ModelListActivity;
import com.valbetix.app.dealbazar.R;

import java.text.DecimalFormat;

public class ListActivityAD extends FirestoreRecyclerAdapter<ModelListActivity, ListActivityAD.ViewHolder> {
    /**
     * Null until setOnProductClickListener is called, so clicks before then do nothing.
     */
    private OnProductClickListener listener;
    /**
     * Fixed for the adapter's life: the symbol is shown as text beside each price, and the code
     * picks the conversion branch in setValue.
     */
    private String currentSymbol;
    private String currentCode;

    public ListActivityAD(@NonNull FirestoreRecyclerOptions<ModelListActivity> options, String currentSymbol, String currentCode)
    {
        super(options);
        this.currentSymbol = currentSymbol;
        this.currentCode = currentCode;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull ModelListActivity model)
    {
        holder.ProductName.setText(model.getPRODUCT_NAME());
        // A discount of null, "0" or "00" counts as none, so the discount layout is set to GONE
        // and takes no space; any other string, such as "15", is shown as it is.
        if(model.getPRODUCT_DISCOUNT()==null || (model.getPRODUCT_DISCOUNT().equals("0") || model.getPRODUCT_DISCOUNT().equals("00")))
        {
            holder.initialProductLL.setVisibility(View.GONE);
        }
        else
        {
            holder.initialProductLL.setVisibility(View.VISIBLE);
            holder.ProductDiscount.setText(model.getPRODUCT_DISCOUNT());
        }
        holder.ProductFinalPriceRs.setText(currentSymbol);
        holder.ProductFinalPrice.setText(setValue(currentCode, model.getPRODUCT_FINAL_PRICE()));
        if(model.getPRODUCT_INITIAL_PRICE()!=null)
        {
            holder.ProductInitialPriceRs.setText(currentSymbol);
            holder.ProductInitialPrice.setText(setValue(currentCode, model.getPRODUCT_INITIAL_PRICE()));
            // ORs the strike-through flag into the existing paint flags, so other flags are kept
            // and the old price appears crossed out.
            holder.ProductInitialPrice.setPaintFlags(holder.ProductInitialPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        // Glide decodes the image at 300 by 300 pixels and shows default_product until loading
        // finishes; the two apply calls merge their options.
        Glide.with(holder.ProductImage.getContext()).load(model.getPRODUCT_IMAGE()).apply(new RequestOptions().override(300, 300)).apply(new RequestOptions().placeholder(R.drawable.default_product)).into(holder.ProductImage);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i)
    {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.list_activity_items,parent, false);
        return new ViewHolder(v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        private TextView ProductName;
        private TextView ProductDiscount;
        private TextView ProductFinalPrice;
        private ImageView ProductImage;
        private TextView ProductInitialPrice;
        private LinearLayout initialProductLL;
        private TextView ProductInitialPriceRs;
        private TextView ProductFinalPriceRs;

        public ViewHolder(@NonNull View itemView)
        {
            super(itemView);
            ProductName=itemView.findViewById(R.id.list_activity__item_tv);
            ProductDiscount=itemView.findViewById(R.id.list_activity__discount_percent_tv);
            ProductFinalPrice=itemView.findViewById(R.id.list_activity__final_price_tv);
            ProductImage=itemView.findViewById(R.id.list_activity_item_iv);
            ProductInitialPrice=itemView.findViewById(R.id.list_activity__item_initial_price_tv);
            initialProductLL=itemView.findViewById(R.id.list_activity_initial_price_ll);
            ProductInitialPriceRs=itemView.findViewById(R.id.list_activity_item_rs_initial_price_tv);
            ProductFinalPriceRs=itemView.findViewById(R.id.list_activity_rs_tv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // getAdapterPosition returns NO_POSITION when the row was removed or its data
                    // is pending, so the check keeps getSnapshot from receiving an invalid index.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && listener != null)
                    {
                        listener.OnProductClicked(getSnapshots().getSnapshot(position), position);
                    }
                }
            });
        }
    }
    // Converts a PKR price into the selected currency
    private String setValue(String code, String num)
    {
        // parseInt needs a whole-number string. Example: "1000" with EUR gives 1000 * 0.0062 =
        // 6.2, formatted as "6.2". With INR, 490.0 becomes "490", since the pattern allows at most
        // two decimals and drops trailing zeros.
        int value=Integer.parseInt(num);
        // Starting from num means PKR and any code not listed below return the price string
        // unchanged.
        String rtn=num;
        if(code.equals("PKR"))
        {
            rtn=num;
        }
        else if(code.equals("EUR"))
        {
            rtn=new DecimalFormat("##.##").format(value*0.0062);
        }
        else if(code.equals("USD"))
        {
            rtn=new DecimalFormat("##.##").format(value*0.0071);
        }
        else if(code.equals("INR"))
        {
            rtn=new DecimalFormat("##.##").format(value*0.49);
        }
        return rtn;
    }
    public void setOnProductClickListener(ListActivityAD.OnProductClickListener listener)
    {
        this.listener=listener;
    }

    public interface OnProductClickListener
    {
        void OnProductClicked(DocumentSnapshot documentSnapshot, int position);
    }
}
