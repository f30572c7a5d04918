/*
 * Shows a vendor's products as rows of a live Firestore-backed list and handles the actions on
 * each row. onBindViewHolder fills a row from a VendorProductModel and wires two buttons. Delete
 * asks for confirmation, then removes the product document from the top-level Products collection
 * and from its category's Products subcollection, and deletes the matching image files in Firebase
 * Storage. Edit starts EditProductAC with the product's fields as intent extras. A tap on the row
 * itself is forwarded, with its document snapshot, to a listener registered through
 * setOnProductClickListener. Positions are resolved from getSnapshots() at tap time, so each
 * action uses the document at that position when the user taps.
 */
package com.valbetix.app.dealbazar.Adapters;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.firebase.ui.firestore.FirestoreRecyclerAdapter;
import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.valbetix.app.dealbazar.EditProductAC;
import com.valbetix.app.dealbazar.R;
import com.valbetix.app.dealbazar.VendorProductModel;

import java.text.DateFormat;
import java.util.Date;

/**
 * FirebaseUI adapter that keeps its rows in step with the query in the options and hands each
 * document, converted to a VendorProductModel, to onBindViewHolder; it only receives data between
 * startListening and stopListening, which its owner must call.
 */
public class VendorProductAD extends FirestoreRecyclerAdapter<VendorProductModel, VendorProductAD.ViewHolder> {
    /**
     * Receives row taps; it stays null until setOnProductClickListener is called, and taps are
     * ignored while it is null.
     */
    private OnProductClickListener listener;
    /**
     * Root Storage reference, assigned each time a delete is confirmed and used only inside that
     * handler.
     */
    private StorageReference storageReferenceProduct;

    public VendorProductAD(@NonNull FirestoreRecyclerOptions<VendorProductModel> options) {
        super(options);
    }

    /**
     * The bind index is not kept, because the button handlers look up the row's current position
     * when tapped.
     */
    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, int i, @NonNull final VendorProductModel vendorProducts) {
        holder.ProductName.setText(vendorProducts.getPRODUCT_NAME());
        holder.ProductCategory.setText(vendorProducts.getPRODUCT_CATEGORY());

        // new Date(long) treats the stored value as milliseconds since the epoch; only the date
        // part is shown, in the device locale's medium style.
        Date date = new Date(vendorProducts.getPRODUCT_DATE_TIME());
        DateFormat dateFormat= android.text.format.DateFormat.getMediumDateFormat(holder.ProductDateAndTime.getContext());
        holder.ProductDateAndTime.setText(dateFormat.format(date));

        holder.ProductDiscount.setText(vendorProducts.getPRODUCT_DISCOUNT());
        holder.ProductFinalPrice.setText(vendorProducts.getPRODUCT_FINAL_PRICE());


        // Glide requests the stored image at 300 by 300 pixels and shows the default product
        // drawable while it loads.
        Glide.with(holder.ProductImage.getContext())
                .load(vendorProducts.getPRODUCT_IMAGE())
                .apply(new RequestOptions().override(300, 300))
                .apply(new RequestOptions().placeholder(R.drawable.default_product))
                .into(holder.ProductImage);

        holder.ProductDeleteBTN.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at the tap instead of using the bind index, since rows may
                // have shifted after this one was bound; it is NO_POSITION while the adapter has
                // pending changes or the row is gone.
                final int position = holder.getAdapterPosition();

                if (position != RecyclerView.NO_POSITION){
                    // The row's snapshot is taken at the tap, so the product asked about is the one
                    // deleted even if the list changes while the dialog is open.
                    final DocumentSnapshot snapshot = getSnapshots().getSnapshot(position);
                    AlertDialog.Builder builder=new AlertDialog.Builder(holder.ProductDeleteBTN.getContext(),R.style.CustomDialogTheme);
                    builder.setTitle("Alert");
                    builder.setMessage("Are you sure you want to completely remove this product?");
                    // Being cancelable lets back or an outside tap dismiss the dialog just like
                    // Cancel, so nothing is deleted.
                    builder.setCancelable(true);

                    builder.setPositiveButton("Delete",
                            new DialogInterface.OnClickListener() {
                                 public void onClick(DialogInterface dialog, int id) {

                                    // The document id from the snapshot taken at the tap is the
                                    // key in both collections and the folder name under
                                    // product_images in Storage.
                                    DocumentReference documentReference = snapshot.getReference();
                                    // The category path uses the category of the model bound to
                                    // this row; the two Firestore deletes are started together and
                                    // neither waits for the other.
                                    FirebaseFirestore.getInstance().collection("Categories").document(vendorProducts.getPRODUCT_CATEGORY()).collection("Products").document(documentReference.getId()).delete();
                                    FirebaseFirestore.getInstance().collection("Products").document(documentReference.getId()).delete();

                                    storageReferenceProduct = FirebaseStorage.getInstance().getReference();

                                    // Deletes the object stored at product_images/<id> itself; on
                                    // success a short toast shows the deleted id.
                                    storageReferenceProduct.child("product_images").child(documentReference.getId()).delete()
                                            .addOnSuccessListener(new OnSuccessListener<Void>() {
                                                @Override
                                                public void onSuccess(Void aVoid) {
                                                    // File deleted successfully
                                                    Toast.makeText(holder.ProductDeleteBTN.getContext(), "Image Deleted" + documentReference.getId(), Toast.LENGTH_SHORT).show();
                                                }
                                            }).addOnFailureListener(new OnFailureListener() {
                                        @Override
                                        public void onFailure(@NonNull Exception exception) {
                                            // Uh-oh, an error occurred!
                                        }
                                    });

                                    // The next four deletes remove Image1 to Image4 under the
                                    // product's Storage folder, each started independently, so one
                                    // failing does not stop the others.
                                    storageReferenceProduct.child("product_images").child(documentReference.getId()).child("Image1").delete()
                                            .addOnSuccessListener(new OnSuccessListener<Void>() {
                                                @Override
                                                public void onSuccess(Void aVoid) {
                                                    // File deleted successfully
                                                }
                                            }).addOnFailureListener(new OnFailureListener() {
                                        @Override
                                        public void onFailure(@NonNull Exception exception) {
                                            // Uh-oh, an error occurred!
                                        }
                                    });

                                    storageReferenceProduct.child("product_images").child(documentReference.getId()).child("Image2").delete()
                                            .addOnSuccessListener(new OnSuccessListener<Void>() {
                                                @Override
                                                public void onSuccess(Void aVoid) {
                                                    // File deleted successfully
                                                }
                                            }).addOnFailureListener(new OnFailureListener() {
                                        @Override
                                        public void onFailure(@NonNull Exception exception) {
                                            // Uh-oh, an error occurred!
                                        }
                                    });
                                    storageReferenceProduct.child("product_images").child(documentReference.getId()).child("Image3").delete()
                                            .addOnSuccessListener(new OnSuccessListener<Void>() {
                                                @Override
                                                public void onSuccess(Void aVoid) {
                                                    // File deleted successfully
                                                }
                                            }).addOnFailureListener(new OnFailureListener() {
                                        @Override
                                        public void onFailure(@NonNull Exception exception) {
                                            // Uh-oh, an error occurred!
                                        }
                                    });
                                    storageReferenceProduct.child("product_images").child(documentReference.getId()).child("Image4").delete()
                                            .addOnSuccessListener(new OnSuccessListener<Void>() {
                                                @Override
                                                public void onSuccess(Void aVoid) {
                                                    // File deleted successfully
                                                }
                                            }).addOnFailureListener(new OnFailureListener() {
                                        @Override
                                        public void onFailure(@NonNull Exception exception) {
                                            // Uh-oh, an error occurred!
                                        }
                                    });
                                    // The row goes when the list's own snapshot listener sees the
                                    // delete.

                                }
                            });
                    // Cancel only closes the dialog; the snapshot captured for this tap is then
                    // dropped.
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener(){
                        public void onClick(DialogInterface dialog,int id){
                            dialog.cancel();
                        }
                    });

                    AlertDialog alert = builder.create();
                    alert.show();
                }else{
                    // With no resolved position the tap shows a short "wait" toast and opens no
                    // dialog.
                    Toast.makeText(holder.ProductDeleteBTN.getContext(),"wait",Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Edit takes the product id from the snapshot at the current position, but every other
        // extra comes from the model bound to this row.
        holder.ProductEditBTN.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                DocumentSnapshot snapshot = getSnapshots().getSnapshot(position);
                DocumentReference documentReference = snapshot.getReference();
                String Productid= documentReference.getId();
                // These key strings are the ones EditProductAC has to read; ProductID carries the
                // Firestore document id.
                Intent Edit_Activity = new Intent(holder.ProductEditBTN.getContext(), EditProductAC.class);
                Edit_Activity.putExtra("ProductName",vendorProducts.getPRODUCT_NAME());
                Edit_Activity.putExtra("ProductCategory",vendorProducts.getPRODUCT_CATEGORY());
                Edit_Activity.putExtra("ProductDiscount",vendorProducts.getPRODUCT_DISCOUNT());
                Edit_Activity.putExtra("ProductDateandTime",vendorProducts.getPRODUCT_DATE_TIME());
                Edit_Activity.putExtra("ProductfinalPrice",vendorProducts.getPRODUCT_FINAL_PRICE());
                Edit_Activity.putExtra("ProductinitialPrice",vendorProducts.getPRODUCT_INITIAL_PRICE());
                Edit_Activity.putExtra("ProductImage",vendorProducts.getPRODUCT_IMAGE());
                Edit_Activity.putExtra("ProductImage2",vendorProducts.getPRODUCT_IMAGE2());
                Edit_Activity.putExtra("ProductImage3",vendorProducts.getPRODUCT_IMAGE3());
                Edit_Activity.putExtra("ProductImage4",vendorProducts.getPRODUCT_IMAGE4());
                Edit_Activity.putExtra("ProductVendorID",vendorProducts.getPRODUCT_VENDOR());
                Edit_Activity.putExtra("ProductID",Productid);
                Edit_Activity.putExtra("ProductDescription",vendorProducts.getPRODUCT_DESCRIPTION());
                Edit_Activity.putExtra("ProductCondition",vendorProducts.getPRODUCT_CONDITION());
                holder.ProductEditBTN.getContext().startActivity(Edit_Activity);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates one vendor_products_list row without attaching it, since RecyclerView attaches
        // it later.
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.vendor_products_list,viewGroup,false);
        return new ViewHolder(view);

    }


    /**
     * Inner rather than static, so its click handler can reach the adapter's listener and
     * getSnapshots().
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView ProductName;
        private TextView ProductCategory;
        private TextView ProductDateAndTime;
        private TextView ProductDiscount;
        private TextView ProductFinalPrice;
        private ImageView ProductImage;
        private ImageButton ProductDeleteBTN;
        private ImageButton ProductEditBTN;

        /**
         * Each view is looked up once per holder, so binding does not repeat findViewById.
         */
        public ViewHolder( @NonNull View itemView) {
            super(itemView);

            ProductName=itemView.findViewById(R.id.vendor_products_title_tv);
            ProductCategory=itemView.findViewById(R.id.vendor_products_category_tv);
            ProductDateAndTime=itemView.findViewById(R.id.vendor_products_date_added_tv);
            ProductDiscount=itemView.findViewById(R.id.vendor_products_detail_discount_tv);
            ProductFinalPrice=itemView.findViewById(R.id.vendor_products_detail_final_price_tv);
            ProductImage=itemView.findViewById(R.id.vendor_products_IV);
            ProductDeleteBTN=itemView.findViewById(R.id.vendor_products_delete_ib);
            ProductEditBTN=itemView.findViewById(R.id.vendor_products_edit_ib);


            // Forwards the current snapshot and position only when both a position and a listener
            // exist, then shows a toast with the position.
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    int position=getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && listener != null)
                    {
                        listener.OnProductClicked(getSnapshots().getSnapshot(position), position);
                        Toast.makeText(itemView.getContext(),"CLicked"+position,Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }
    }
    /**
     * Callback for a row tap; it receives the tapped document's snapshot and its adapter position.
     */
    public interface OnProductClickListener{
        void OnProductClicked(DocumentSnapshot documentSnapshot, int i);
    }
    public void setOnProductClickListener(OnProductClickListener listener){
        this.listener = listener;
    }

    /**
     * FirebaseUI calls this when the query listener fails; the error message is only logged under
     * the firebaseERROR tag.
     */
    @Override
    public void onError(FirebaseFirestoreException e) {
        Log.e("firebaseERROR",e.getMessage());
    }
}
