/*
 * Searches products as the user types. The SearchView opens expanded and focused. Each submitted
 * or non-empty query goes to setUpRecyclerView, which builds a Firestore query over Products that
 * are not disabled, sorted by name, and hands it with the typed text to a new SearchAD. Only one
 * adapter listens at a time: the previous one is stopped before it is replaced, and onStart/onStop
 * resume and pause whichever adapter is current.
 */
package com.valbetix.app.dealbazar;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.SearchView;

import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.valbetix.app.dealbazar.Adapters.SearchAD;

public class SearchAC extends AppCompatActivity {

    private RecyclerView searchRV;
    private SearchView searchViewSV;
    private SearchAD searchAD;

    private FirebaseFirestore firebaseFirestore = FirebaseFirestore.getInstance();
    private CollectionReference SearchREF= firebaseFirestore.collection("Products");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_ac);

        searchRV = findViewById(R.id.search_rv);

        searchViewSV = findViewById(R.id.search_sv);

        searchViewSV.setFocusable(true);
        // Expanding the view and requesting focus lets the user type at once, without first
        // tapping the search icon.
        searchViewSV.setIconified(false);
        searchViewSV.requestFocusFromTouch();

        searchViewSV.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                setUpRecyclerView(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // An emptied field only resets the hint and returns false, so the list from the
                // last query stays on screen.
                if(newText.isEmpty()){
                    searchViewSV.setQueryHint("SEARCH SOMETHING");
                    return false;
                }else{
                    // Every non-empty change rebuilds the list, so each keystroke creates and
                    // starts a new adapter in place of the previous one.
                    setUpRecyclerView(newText);
                    return true;
                }

            }
        });


    }

    private void setUpRecyclerView(String newText) {
        // The typed text is not part of the Firestore query; it goes to SearchAD instead, so the
        // query is identical for every search.
        Query query = SearchREF
                .orderBy("PRODUCT_NAME")
                .whereEqualTo("IS_DISABLED",false);

        FirestoreRecyclerOptions<ModelBestSeller> options = new FirestoreRecyclerOptions.Builder<ModelBestSeller>()
                .setQuery(query, ModelBestSeller.class)
                .build();

        // Stopping the old adapter first keeps its snapshot listener from running on after the
        // RecyclerView drops it.
        if (searchAD != null) {
            searchAD.stopListening();
        }
        searchAD = new SearchAD(options,newText);
        searchRV.setHasFixedSize(true);
        searchRV.setLayoutManager(new LinearLayoutManager(SearchAC.this));
        searchRV.setAdapter(searchAD);
        searchAD.startListening();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The adapter exists only after the first non-empty query, so before that there is nothing
        // to start or stop.
        if (searchAD != null) {
            searchAD.startListening();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (searchAD != null) {
            searchAD.stopListening();
        }
    }
}
