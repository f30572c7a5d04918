/*
 * Shows ModelBestSeller documents from a Firestore query as compact product cards with a name, a
 * converted final price and an image. FirebaseUI feeds each model into onBindViewHolder. The
 * currency symbol and code fixed at construction apply to every card, with setValue doing the
 * conversion. Tapping a card passes its DocumentSnapshot and position to the listener registered
 * by setOnProductClickListener, and query errors are only logged.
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

import java.text.DecimalFormat;

public class RecommendationBySellerAD extends FirestoreRecyclerAdapter<ModelBestSeller, RecommendationBySellerAD.ViewHolder> {
    private OnProductClickListener listener;
    private String currentSymbol;
    private String currentCode;

    public RecommendationBySellerAD(@NonNull FirestoreRecyclerOptions<ModelBestSeller> options, String currentSymbol, String currentCode)
    {
        super(options);
        this.currentSymbol = currentSymbol;
        this.currentCode = currentCode;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull ModelBestSeller model)
    {
        holder.ProductName.setText(model.getPRODUCT_NAME());
        // The symbol and the converted number go into separate text views, so setValue returns
        // digits only.
        holder.PRoductFinalPriceRS.setText(currentSymbol);
        holder.ProductFinalPrice.setText(setValue(currentCode, model.getPRODUCT_FINAL_PRICE()));
        // The image is decoded at 300 by 300 and replaced by default_product until it loads.
        Glide.with(holder.ProductImage.getContext()).load(model.getPRODUCT_IMAGE()).apply(new RequestOptions().override(300, 300)).apply(new RequestOptions().placeholder(R.drawable.default_product)).into(holder.ProductImage);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i)
    {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.recommendation_seller_list,parent, false);
        return new ViewHolder(v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        private TextView ProductName;
        private TextView ProductFinalPrice;
        private ImageView ProductImage;
        private TextView PRoductFinalPriceRS;

        public ViewHolder(@NonNull View itemView)
        {
            super(itemView);
            ProductName=itemView.findViewById(R.id.recommendation_item_tv);
            ProductFinalPrice=itemView.findViewById(R.id.recommendation_item_final_price_tv);
            ProductImage=itemView.findViewById(R.id.recommendation_item_iv);
            PRoductFinalPriceRS=itemView.findViewById(R.id.recommendation_item_rs_tv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    int position = getAdapterPosition();
                    // Ignores clicks on rows whose position is NO_POSITION, such as rows just
                    // removed, and clicks made before a listener is set.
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
        // Parsing as a double accepts decimal prices. Example: "1500.5" with USD gives 10.65355,
        // which the two-decimal pattern formats as "10.65".
        double value=Double.parseDouble(num);
        // PKR and any code not listed below return the original string, so "1500.50" keeps its
        // trailing zero.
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

    public void setOnProductClickListener(RecommendationBySellerAD.OnProductClickListener listener)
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
        // Errors from the underlying Firestore listener are logged under the tag firebaseERROR and
        // get no other handling here.
        Log.e("firebaseERROR", e.getMessage());
    }
}
