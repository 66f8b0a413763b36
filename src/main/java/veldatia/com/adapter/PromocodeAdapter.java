package veldatia.com.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import veldatia.com.R;
import veldatia.com.constants.AppConstants;
import veldatia.com.interfaces.RecyclerClickListner;
import veldatia.com.model.PromocodeModel;
import veldatia.com.utils.FontUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lists promocodes with an apply button. Taps go to the listener with the row position, and filter
 * narrows the list by code text.
 */
public class PromocodeAdapter extends RecyclerView.Adapter<PromocodeAdapter.ViewHolder> implements AppConstants {

    List<PromocodeModel> promocodeModelList;
    Activity currentActivity;
    Bundle bundle;

    private RecyclerClickListner recyclerClickListner;
    /**
     * Unfiltered copy taken in the constructor and in updateAdapter; filter rebuilds the shown
     * list from it. A null list in the constructor throws NullPointerException.
     */
    private List<PromocodeModel> promocodeModelArrayList = new ArrayList<>();

    public PromocodeAdapter(Activity activity, List<PromocodeModel> mList) {
        this.currentActivity = activity;
        this.promocodeModelList = mList;
        promocodeModelArrayList.addAll(this.promocodeModelList);
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView promocodeNameTextView, promocodeDescriptionTextView, promocodeApplyTextView;

        public ViewHolder(View itemView) {
            super(itemView);

            promocodeNameTextView = (TextView) itemView.findViewById(R.id.promocodeNameTV);
            promocodeDescriptionTextView = (TextView) itemView.findViewById(R.id.promocodeDescriptionTV);
            promocodeApplyTextView = (TextView) itemView.findViewById(R.id.applyTV);
            promocodeApplyTextView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // setOnItemClickListner must be called before any tap, or this throws
            // NullPointerException. The position can be RecyclerView.NO_POSITION (-1) while an
            // update is pending.
            recyclerClickListner.onItemClick(getAdapterPosition(), view);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // - get data from the list of data objects at this position
        // - replace the contents of the view with that element
        if (promocodeModelList != null && promocodeModelList.size() > position) {
            PromocodeModel promocodeModel = promocodeModelList.get(position);
            if (promocodeModel == null) return;

            holder.promocodeNameTextView.setText(promocodeModel.getPromocode());
            holder.promocodeDescriptionTextView.setText(promocodeModel.getDescription());


            FontUtils.changeFont(currentActivity, holder.promocodeDescriptionTextView, "font/OpenSans-Regular.ttf");
            FontUtils.changeFont(currentActivity, holder.promocodeApplyTextView, "font/OpenSans-Regular.ttf");

        }
    }

    @Override
    public int getItemCount() {

        return (promocodeModelList == null) ? 0 : promocodeModelList.size();
    }

    @Override
    public PromocodeAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {

        // create a new view
        View itemView = LayoutInflater.from(currentActivity).inflate(R.layout.item_promocode, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(itemView);

        return viewHolder;
    }

    // Filters the list by promocode text
    public void filter(String charText) {
        // Clears and refills the list last passed in, in place, so the caller sees the
        // filtered result too. Matching is a case-insensitive substring test: "sav" keeps
        // "SAVE10". An empty string restores every code; null throws.
        charText = charText.toLowerCase(Locale.getDefault());
        promocodeModelList.clear();
        if (charText.length() == 0) {
            promocodeModelList.addAll(promocodeModelArrayList);
        } else {
            for (PromocodeModel promocodeModel : promocodeModelArrayList) {
                if (promocodeModel.getPromocode().toLowerCase(Locale.getDefault()).contains(charText)) {
                    promocodeModelList.add(promocodeModel);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListner(RecyclerClickListner clickListner) {
        recyclerClickListner = clickListner;
    }

    public void updateAdapter(List<PromocodeModel> mList) {
        promocodeModelArrayList.clear();
        notifyDataSetChanged();

        promocodeModelList = mList;
        promocodeModelArrayList.addAll(mList);
        notifyDataSetChanged();


    }


}
