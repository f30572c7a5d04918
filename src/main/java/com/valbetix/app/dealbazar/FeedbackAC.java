/*
 * Lets a user rate a product with one of five face icons plus a text comment, or lists the
 * product's existing feedback, depending on the "State" extra. Picking a face recolors all five
 * faces through transition, enables the text box and stores that face's label in feedbackresponse.
 * Submit validates the text, then writes the same map to two Firestore paths keyed by the device's
 * Android ID. A FeeddBackACAD adapter shows the "Feedbacks" subcollection of the product whose id
 * arrives as "productID".
 */
package com.valbetix.app.dealbazar;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.button.MaterialButton;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.valbetix.app.dealbazar.Adapters.FeeddBackACAD;

import java.util.HashMap;
import java.util.Map;

public class FeedbackAC extends AppCompatActivity {

    private TextInputLayout feedbackET; //Feedback EditText
    private FirebaseFirestore firebaseFirestore = FirebaseFirestore.getInstance();
    private ImageView veryHappyIV;  //Very Happy
    private ImageView happyIV;      //Happy
    private ImageView angryIV;      //Angry
    private ImageView satistfactoryIV; //Satisfactory
    private ImageView sadIV;              //Sad
    private View veryHappyDIV;
    private View happyDIV;
    private View satisfactoryDIV;
    private View sadDIV;
    private View angryDIV;
    private View mainDIV;
    private TextView veryHappyTV;
    private TextView happyTV;
    private TextView sadTV;
    private TextView angryTV;
    private TextView normalTV;
    /**
     * Form section for adding feedback; hidden when "State" is true.
     */
    private LinearLayout addFeedbackLL;
    /**
     * Section holding the feedback list; hidden when "State" is false.
     */
    private LinearLayout allFeedbackLL;
    private RecyclerView feedbackRV;
    /**
     * Used as the feedback document id, so each device has at most one feedback document per
     * product path, and a repeat submit replaces it.
     */
    private String androidID;
    /**
     * Label text of the last face clicked; it stays null until a face is picked.
     */
    String feedbackresponse;
    private MaterialButton submitBTN;
    private FeeddBackACAD feedBackAD;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_ac);

        veryHappyIV = findViewById(R.id.very_happy_iv);
        happyIV = findViewById(R.id.happy_iv);
        satistfactoryIV = findViewById(R.id.satisfactory_iv);
        sadIV = findViewById(R.id.sad_iv);
        angryIV = findViewById(R.id.angry_iv);
        veryHappyDIV = findViewById(R.id.very_happy_div);
        happyDIV = findViewById(R.id.happy_div);
        satisfactoryDIV = findViewById(R.id.satisfactory_div);
        sadDIV = findViewById(R.id.sad_div);
        angryDIV = findViewById(R.id.angry_div);
        mainDIV = findViewById(R.id.main_div);
        veryHappyTV = findViewById(R.id.very_happy_tv);
        happyTV = findViewById(R.id.happy_tv);
        normalTV = findViewById(R.id.satisfactory_tv);
        sadTV = findViewById(R.id.sad_tv);
        angryTV = findViewById(R.id.angry_tv);
        feedbackET = findViewById(R.id.product_feedback_et);
        submitBTN = findViewById(R.id.product_feedback_btn);
        feedbackRV = findViewById(R.id.feedback_ac_rv);
        addFeedbackLL = findViewById(R.id.add_feedback_ll);
        allFeedbackLL = findViewById(R.id.all_feedbacks_ll);

        // The text box opens only when a face is clicked, the same step that sets
        // feedbackresponse, so typed feedback is tied to a chosen face.
        feedbackET.setEnabled(false);

        androidID = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        String productID = getIntent().getStringExtra("productID");
        // A missing "State" extra counts as true, which shows the existing feedback list and hides
        // the form.
        Boolean state = getIntent().getBooleanExtra("State",true);

        if (state){

            addFeedbackLL.setVisibility(View.GONE);
        }else {

            allFeedbackLL.setVisibility(View.GONE);
        }


        // productID comes straight from the intent and is used as a document id here and in the
        // submit handler.
        CollectionReference feedbackRef = firebaseFirestore.collection("Products").document(productID)
                .collection("Feedbacks");

        // The query has no ordering or filter, so every document in the product's "Feedbacks"
        // subcollection is listed.
        FirestoreRecyclerOptions<ModelFeedBack> options = new FirestoreRecyclerOptions
                .Builder<ModelFeedBack>()
                .setQuery(feedbackRef, ModelFeedBack.class)
                .build();

        feedBackAD = new FeeddBackACAD(options);
        feedbackRV.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        feedbackRV.setAdapter(feedBackAD);



        // The five face handlers differ only in which face gets a color and which label is stored.
        // Each greys the other four first and applies the picked face's color last. transition
        // also paints the shared mainDIV and the text box outline, so the last call decides their
        // color; reordering the calls would give them a grey look.
        veryHappyIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                transition(happyIV, happyDIV, happyTV,R.color.textColorLight);
                transition(satistfactoryIV, satisfactoryDIV, normalTV,R.color.textColorLight);
                transition(sadIV, sadDIV, sadTV,R.color.textColorLight);
                transition(angryIV, angryDIV, angryTV,R.color.textColorLight);
                transition(veryHappyIV, veryHappyDIV, veryHappyTV,R.color.colorPrimaryLight);

                // Enabling the text box here is what lets a typed comment be entered once a face
                // has been picked.
                feedbackET.setEnabled(true);
                // The stored response is the face's visible label text, so changing the label in
                // the layout changes the saved value.
                feedbackresponse = (String) veryHappyTV.getText();

            }
        });


        happyIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                transition(veryHappyIV, veryHappyDIV, veryHappyTV,R.color.textColorLight);
                transition(satistfactoryIV, satisfactoryDIV, normalTV,R.color.textColorLight);
                transition(sadIV, sadDIV, sadTV,R.color.textColorLight);
                transition(angryIV, angryDIV, angryTV,R.color.textColorLight);
                transition(happyIV, happyDIV, happyTV,R.color.colorPrimary);

                feedbackET.setEnabled(true);
                feedbackresponse = (String) happyTV.getText();

            }
        });

        satistfactoryIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                transition(veryHappyIV, veryHappyDIV, veryHappyTV,R.color.textColorLight);
                transition(happyIV, happyDIV, happyTV,R.color.textColorLight);
                transition(sadIV, sadDIV, sadTV,R.color.textColorLight);
                transition(angryIV, angryDIV, angryTV,R.color.textColorLight);
                transition(satistfactoryIV, satisfactoryDIV, normalTV,R.color.colorPrimaryDark);

                feedbackET.setEnabled(true);
                feedbackresponse = (String) normalTV.getText();

            }
        });

        sadIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                transition(veryHappyIV, veryHappyDIV, veryHappyTV,R.color.textColorLight);
                transition(happyIV, happyDIV, happyTV,R.color.textColorLight);
                transition(satistfactoryIV, satisfactoryDIV, normalTV,R.color.textColorLight);
                transition(angryIV, angryDIV, angryTV,R.color.textColorLight);
                transition(sadIV, sadDIV, sadTV,R.color.colorPrimaryDark2);

                feedbackET.setEnabled(true);
                feedbackresponse = (String) sadTV.getText();

            }
        });

        angryIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                transition(veryHappyIV, veryHappyDIV, veryHappyTV,R.color.textColorLight);
                transition(happyIV, happyDIV, happyTV,R.color.textColorLight);
                transition(satistfactoryIV, satisfactoryDIV, normalTV,R.color.textColorLight);
                transition(sadIV, sadDIV, sadTV,R.color.textColorLight);
                transition(angryIV, angryDIV, angryTV,R.color.colorAccent);

                feedbackET.setEnabled(true);
                feedbackresponse = (String) angryTV.getText();

            }
        });

        submitBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Read before validation, so the value written is the untrimmed text, while
                // valfeedback checks a trimmed copy.
                String feedbackET_STR = feedbackET.getEditText().getText().toString();

                // Stops the submit when the comment is blank or only whitespace; valfeedback also
                // shows the error on the field.
                if (!valfeedback()){
                    return;
                }

                // Both writes below store this same map, holding the face label and the comment.
                Map<String, String> addFeedback = new HashMap<>();
                addFeedback.put("FEEDBACK_RESPONSE", feedbackresponse);
                addFeedback.put("FEEDBACK_DESCRIPTION", feedbackET_STR);

                String productID = getIntent().getStringExtra("productID");
                String productCategory = getIntent().getStringExtra("productCategory");

                // First copy, under the product document; success does nothing visible, and
                // failure shows the exception message.
                firebaseFirestore.collection("Products").document(productID).collection("Feedbacks").document(androidID)
                        .set(addFeedback)
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Toast.makeText(FeedbackAC.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });



                // Second copy, under the product's category; productCategory comes from the intent
                // as well. This write alone decides navigation, so on its success the user goes to
                // MainActivity whether or not the first write succeeded.
                firebaseFirestore.collection("Categories").document(productCategory).collection("Products").document(productID)
                        .collection("Feedbacks").document(androidID)
                        .set(addFeedback)
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {



                                // Starts MainActivity without finishing this activity, so this
                                // screen stays on the back stack.
                                Intent intent = new Intent(FeedbackAC.this, MainActivity.class);
                                startActivity(intent);
                                Toast.makeText(FeedbackAC.this,"Your feedback will be added shortly", Toast.LENGTH_SHORT).show();

                            }
                        }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Toast.makeText(FeedbackAC.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

            }
        });

        // Starts the adapter's live query as soon as it is built; onStart also calls
        // startListening.
        feedBackAD.startListening();
    }

    /**
     * Fades the face icon from half to full opacity over 200 ms and applies Color, a color
     * resource id, to its icon tint, divider and label. It also recolors the shared text box
     * outline and mainDIV, which is why the click handlers call it for the picked face last.
     */
    private void transition (ImageView faceIV, View faceDIV, TextView faceTV, int Color){
        ObjectAnimator fade = ObjectAnimator.ofFloat(faceIV, "alpha", .5f, 1f);
        fade.setDuration(200);
        fade.start();
        faceIV.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(), Color)));
        faceDIV.setBackgroundColor(getResources().getColor(Color));
        faceTV.setTextColor(getResources().getColor(Color));
        feedbackET.setBoxStrokeColor(getResources().getColor(Color));
        mainDIV.setBackgroundColor(getResources().getColor(Color));
    }

    /**
     * Returns true only when the trimmed comment is non-empty; on success it clears the error and
     * turns off the error state so the field returns to its normal look.
     */
    private boolean valfeedback() {
        String FeedbackInput = feedbackET.getEditText().getText().toString().trim();

        if (FeedbackInput.isEmpty()) {
            feedbackET.setError("Field can't be Empty");
            return false;
        } else {
            feedbackET.setError(null);
            feedbackET.setErrorEnabled(false);
            return true;
        }

    }

    /**
     * Resumes the feedback list's live updates each time the activity becomes visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        feedBackAD.startListening();
    }

    /**
     * Stops the feedback query's updates while the activity is not visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        feedBackAD.stopListening();
    }
}
