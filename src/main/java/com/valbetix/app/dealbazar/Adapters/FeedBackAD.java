/*
 * Shows Firestore feedback documents (ModelFeedBack) as rows of the list_feedback_items layout,
 * one row per snapshot from the options given to the constructor. onBindViewHolder copies the
 * description and response text when they are non-null. It colors the response text by comparing
 * it with fixed response strings. Taps reach the listener registered with
 * setOnProductClickListener as the row's DocumentSnapshot and position.
 */
package com.valbetix.app.dealbazar.Adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.firebase.ui.firestore.FirestoreRecyclerAdapter;
import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.firebase.firestore.DocumentSnapshot;
import com.valbetix.app.dealbazar.ModelFeedBack;
import com.valbetix.app.dealbazar.R;

public class FeedBackAD extends FirestoreRecyclerAdapter<ModelFeedBack,FeedBackAD.ViewHolder> {

    /***********PROPERTIES*********/
    private FeedBackAD.OnProductClickListener listener;


    public FeedBackAD(@NonNull FirestoreRecyclerOptions<ModelFeedBack> options) {
        super(options);
    }


    @Override
    protected void onBindViewHolder(@NonNull FeedBackAD.ViewHolder holder, int position, @NonNull ModelFeedBack model) {
        // A null description skips setText, so the TextView keeps the text it already held.
        if(model.getFEEDBACK_DESCRIPTION()!=null)
        {
            holder.FeedbackDescriptionTV.setText(model.getFEEDBACK_DESCRIPTION());
        }
        // With the literal on the left, equals is null-safe, so a missing response simply matches
        // no color branch; matching is case-sensitive, so "happy" gets no tint.
        if("Very Happy".equals(model.getFEEDBACK_RESPONSE()))
        {
            holder.FeedbackResposeTV.setTextColor(holder.FeedbackResposeTV.getContext().getResources().getColor(R.color.colorPrimaryLight));
        }
        if("Happy".equals(model.getFEEDBACK_RESPONSE()))
        {
            holder.FeedbackResposeTV.setTextColor(holder.FeedbackResposeTV.getContext().getResources().getColor(R.color.colorPrimary));

        }
        // For "Normal", both this block and the next one run, and the later call wins, so the text
        // ends up colorPrimaryDark.
        if("Normal".equals(model.getFEEDBACK_RESPONSE()))
        {
            holder.FeedbackResposeTV.setTextColor(holder.FeedbackResposeTV.getContext().getResources().getColor(R.color.colorPrimary));
        }
        if("Normal".equals(model.getFEEDBACK_RESPONSE()))
        {
            holder.FeedbackResposeTV.setTextColor(holder.FeedbackResposeTV.getContext().getResources().getColor(R.color.colorPrimaryDark));
        }
        if("Sad".equals(model.getFEEDBACK_RESPONSE()))
        {
            holder.FeedbackResposeTV.setTextColor(holder.FeedbackResposeTV.getContext().getResources().getColor(R.color.colorPrimaryDark2));
        }
        if("Angry".equals(model.getFEEDBACK_RESPONSE()))
        {
            holder.FeedbackResposeTV.setTextColor(holder.FeedbackResposeTV.getContext().getResources().getColor(R.color.colorAccent));
        }
        // The color above is chosen independently of this null check, so color and text are set in
        // two separate steps.
        if(model.getFEEDBACK_RESPONSE()!=null)
        {
            holder.FeedbackResposeTV.setText(model.getFEEDBACK_RESPONSE());
        }
    }

    @NonNull
    @Override
    public FeedBackAD.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false inflates without attaching, because RecyclerView adds the row to the
        // parent itself.
        View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_feedback_items, parent, false);
        return new ViewHolder(viewItem);

    }

    //SETTING THE ONCLICKLISTENER EVENT
    public interface OnProductClickListener {

        void OnProductClicked(DocumentSnapshot snapshot, int position);

    }
    /**
     * Replaces any earlier listener; null stops callbacks.
     */
    public void setOnProductClickListener(FeedBackAD.OnProductClickListener listener)
    {
        this.listener = listener;
    }
    public class ViewHolder extends RecyclerView.ViewHolder{

        private TextView FeedbackResposeTV;
        private TextView FeedbackDescriptionTV;



        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            FeedbackResposeTV = itemView.findViewById(R.id.feedback_response_tv);
            FeedbackDescriptionTV = itemView.findViewById(R.id.feedback_description_tv);
            //onitemclick event
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // Ignores taps while the position is NO_POSITION, as during a removal
                    // animation, or while no listener has been set.
                    if(position!=RecyclerView.NO_POSITION&&listener!=null)
                    {
                        listener.OnProductClicked(getSnapshots().getSnapshot(position),position );
                    }
                }
            });
        }
    }

}
