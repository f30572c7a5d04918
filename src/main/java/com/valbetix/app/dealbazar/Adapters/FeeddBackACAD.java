/*
 * Renders Firestore ModelFeedBack documents into list_feedback_ac_items rows. The description and
 * response text are copied when non-null, and the response text is colored by matching it against
 * fixed response strings. A tap passes the row's DocumentSnapshot and position to the registered
 * listener. The binding logic matches FeedBackAD; only the layout and view ids differ.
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

public class FeeddBackACAD extends FirestoreRecyclerAdapter<ModelFeedBack,FeeddBackACAD.ViewHolder> {

    /**
     * Set only through setOnProductClickListener; while null, item taps are dropped.
     */
    private FeeddBackACAD.OnProductClickListener listener;
    public FeeddBackACAD(@NonNull FirestoreRecyclerOptions<ModelFeedBack> options) {
        super(options);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull ModelFeedBack model) {
        // When the description is null the view is left with its current text.
        if(model.getFEEDBACK_DESCRIPTION()!=null)
        {
            holder.FeedbackDescriptionTV.setText(model.getFEEDBACK_DESCRIPTION());
        }
        // Comparing from the literal side avoids a NullPointerException when the response is
        // missing; the comparison is exact and case-sensitive.
        if("Very Happy".equals(model.getFEEDBACK_RESPONSE()))
        {
            holder.FeedbackResposeTV.setTextColor(holder.FeedbackResposeTV.getContext().getResources().getColor(R.color.colorPrimaryLight));
        }
        if("Happy".equals(model.getFEEDBACK_RESPONSE()))
        {
            holder.FeedbackResposeTV.setTextColor(holder.FeedbackResposeTV.getContext().getResources().getColor(R.color.colorPrimary));

        }
        // A "Normal" response passes this test and the next one, so colorPrimaryDark from the
        // following block is what remains.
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
        // The text is written only for a non-null response, after the color has already been
        // chosen.
        if(model.getFEEDBACK_RESPONSE()!=null)
        {
            holder.FeedbackResposeTV.setText(model.getFEEDBACK_RESPONSE());
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The false argument leaves attaching to RecyclerView, which places the row itself.
        View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_feedback_ac_items, parent, false);
        return new FeeddBackACAD.ViewHolder(viewItem);
    }

    public interface OnProductClickListener {

        void OnProductClicked(DocumentSnapshot snapshot, int position);

    }
    /**
     * A later call overwrites the previous listener.
     */
    public void setOnProductClickListener(FeeddBackACAD.OnProductClickListener listener)
    {
        this.listener = listener;
    }
    public class ViewHolder extends RecyclerView.ViewHolder{

        private TextView FeedbackResposeTV;
        private TextView FeedbackDescriptionTV;



        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            FeedbackResposeTV = itemView.findViewById(R.id.feedback_response_ac_tv);
            FeedbackDescriptionTV = itemView.findViewById(R.id.feedback_description_ac_tv);
            //onitemclick event
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // NO_POSITION occurs while a row is being removed or before layout updates, so
                    // the snapshot lookup is skipped then, as it is when no listener exists.
                    if(position!=RecyclerView.NO_POSITION&&listener!=null)
                    {
                        listener.OnProductClicked(getSnapshots().getSnapshot(position),position );
                    }
                }
            });
        }
    }

}
