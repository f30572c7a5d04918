/*
 * Shows featured vendors in a three-column grid inside an alert dialog with a cancel button.
 * Tapping a vendor opens its recommendation screen with the vendor's shop name and document id.
 * The adapter is built from a live Firestore query when the dialog is created and stops listening
 * when the dialog is dismissed.
 */
package com.valbetix.app.dealbazar;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.valbetix.app.dealbazar.Adapters.VendorsFragmentAD;

public class ExampleDialog extends AppCompatDialogFragment {
    private RecyclerView vendorRV;
    /**
     * Created along with the fragment object, so the Vendors collection reference exists before
     * onCreateDialog runs.
     */
    private FirebaseFirestore firebaseFirestore = FirebaseFirestore.getInstance();
    private CollectionReference VendorREF = firebaseFirestore.collection("Vendors");
    private VendorsFragmentAD vendorsFragmentAD;

    /**
     * The layout is inflated without a parent because the builder's dialog hosts it; the adapter
     * must be set up before listening starts.
     */
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.layout_dialog, null);
        vendorRV = view.findViewById(R.id.vendor_fragment_rv);

        builder.setView(view);
        setUpRecyclerView();
        vendorsFragmentAD.startListening();
        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Cancel and outside taps end here too; the list stops following the vendors.
        vendorsFragmentAD.stopListening();
    }

    private void setUpRecyclerView() {
        // Only vendor documents whose VENDOR_FEATURED field equals boolean true are shown, and
        // each document maps onto ModelVendors.
        Query query = VendorREF.whereEqualTo("VENDOR_FEATURED", true);
        FirestoreRecyclerOptions<ModelVendors> options = new FirestoreRecyclerOptions.Builder<ModelVendors>().setQuery(query, ModelVendors.class).build();
        vendorsFragmentAD = new VendorsFragmentAD(options);
        vendorRV.setLayoutManager(new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false));
        vendorRV.setAdapter(vendorsFragmentAD);
        vendorsFragmentAD.startListening();
        vendorsFragmentAD.setOnProductClickListener(new VendorsFragmentAD.OnProductClickListener() {
            @Override
            public void OnProductClicked(DocumentSnapshot documentSnapshot, int position) {
                // The document id, not a field, identifies the vendor to the next screen; the shop
                // name comes from the mapped model.
                ModelVendors modelVendors = documentSnapshot.toObject(ModelVendors.class);
                String id = documentSnapshot.getId();
                Intent intent = new Intent(getActivity(), VendorRecommendationAC.class);
                intent.putExtra("vendorShopName", modelVendors.getVENDOR_SHOPNAME());
                intent.putExtra("vendorId", id);
                startActivity(intent);
            }
        });
    }
}
