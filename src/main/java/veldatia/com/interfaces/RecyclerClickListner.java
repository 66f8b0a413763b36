/*
 * Receives a tap or a long press on a list row, with the row's position and its view.
 */
package veldatia.com.interfaces;

import android.view.View;

public interface RecyclerClickListner {
    void onItemClick(int position, View view);

    void onItemLongClick(int position, View view);
}
