/*
 * Shows a grid of category cards that opens AllCategoriesAC for whichever card is tapped. Each
 * card's position in the grid is passed as the "categoryID" extra, so the layout order must match
 * the numbering of AllCategoriesAC's switch. The back button simply calls onBackPressed.
 */
package com.valbetix.app.dealbazar;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.card.MaterialCardView;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageButton;

public class CategoriesAllAC extends AppCompatActivity {
private GridLayout AllcategoriesGL;
private ImageButton BackButttonIB;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categories_all_ac);
        AllcategoriesGL=findViewById(R.id.all_categories_ac_gl);
        BackButttonIB=findViewById(R.id.category_all_backprssed_ib);

        /*On Item Click completely done and decalred,
        Now grid member can access their view */
        setUpSingleEvent(AllcategoriesGL);

        BackButttonIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


    }
    /**
     * Every direct child of the grid is cast to MaterialCardView, so any other view type there
     * throws ClassCastException. Index 0 opens "Groceries and Pets" and index 20 opens
     * "Real-Estate"; any child past index 20 reaches the error toast in AllCategoriesAC.
     */
    private void setUpSingleEvent(GridLayout AllcategoriesGL) {
        for(int i=0;i<AllcategoriesGL.getChildCount();i++){
            // The anonymous listener cannot capture the changing loop counter, so each pass copies
            // it to a final local; each card then keeps its own index.
            final int finalI =i;
            MaterialCardView CARD =(MaterialCardView)AllcategoriesGL.getChildAt(i);
            CARD.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    /* Intent Are Comes Here*/
                    Intent intent=new Intent(CategoriesAllAC.this,AllCategoriesAC.class);
                    intent.putExtra("categoryID", finalI);
                    startActivity(intent);

                }
            });
    }
}
}
