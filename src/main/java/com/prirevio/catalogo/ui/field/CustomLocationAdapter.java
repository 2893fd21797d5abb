/*
 * Binds CustomLocation entries to checkable rows that show each location's name and an icon, and
 * resizes the supplied ListView to the full height of all its rows so the list never needs its own
 * scrolling. Icon drawables are found once at construction by probing numbered drawable names, and
 * getIcon maps each location's icon index through that list. setHeightBasedOnChildren builds a
 * sample row with getView, so the icon list must be loaded before it first runs, and every
 * notifyDataSetChanged repeats the resize.
 */
package com.prirevio.catalogo.ui.field;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.prirevio.catalogo.R;
import com.prirevio.ubika3.model.CustomLocation;
import com.prirevio.util.common.Log;

import java.util.ArrayList;

public class CustomLocationAdapter extends ArrayAdapter<CustomLocation> {

    protected ArrayList<CustomLocation> items;
    protected Context context;
    private ArrayList<Integer> iconIds;
    private ListView listView;
    
    public CustomLocationAdapter(Context context, int viewResourceId, ArrayList<CustomLocation> items, ListView listView) {
        super(context, viewResourceId, items);
        this.context = context;
        this.items = items;
        this.listView = listView;
        // getView reaches iconIds through getIcon, so the ids are loaded before the sizing call
        // below builds its sample row.
        iconIds = getIconIds(this.context);
        setHeightBasedOnChildren();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        try {
            // A recycled row is reused as is; only a missing view is inflated.
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.custom_location_field, null);
            }
            CustomLocation place = items.get(position);
            if (place != null) {
                CheckedTextView chkBox = (CheckedTextView) v.findViewById(R.id.checkBox);
                chkBox.setText(place.name);
                chkBox.setCompoundDrawablesWithIntrinsicBounds(getIcon(place, iconIds), 0, 0, 0);
                // Empty locations stay listed but are drawn in the disabled gray.
                if(place.isEmpty()) {
                   chkBox.setTextColor(context.getResources().getColor(R.color.gray_disabled));
                } else {
                   chkBox.setTextColor(context.getResources().getColor(R.color.defText));
                }
               
            }
        } catch (Exception e) {
            Log.e("MK", "PromotionFieldAdapter.getView " + e.getMessage());
            // Any failure returns null instead of a half-filled row.
            v = null;
        }
        return v;
    }
    
    /**
     * Indices below 15 are positions in iconIds; larger values are used directly as a drawable
     * resource id. For example, index 3 yields the fourth probed drawable.
     */
    public static int getIcon(CustomLocation place, ArrayList<Integer> iconIds) {
        return place.iconIndex < 15 ? iconIds.get(place.iconIndex) : place.iconIndex;  
    }

    public ArrayList<CustomLocation> getItems() {
        return items;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        setHeightBasedOnChildren();
    }

    public void setHeightBasedOnChildren() {
        int totalHeight = 0;

        if (items != null && items.size() > 0) {
            // Only the first row is measured, and every row is taken to be as tall. Passing 0, 0
            // measures with unspecified specs. For example, a 48 px row with 3 items and a 2 px
            // divider gives (48+1)*3 + 2*3 = 153. A null or empty list sets the height to 0.
            View listItem = getView(0, null, listView);
            listItem.measure(0, 0);
            totalHeight = (listItem.getMeasuredHeight() + 1) * getCount();
            
         // Add divider height if it is set
            if (listView.getDividerHeight() > 0) {
                totalHeight += listView.getDividerHeight() * getCount();
            }
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight;
        listView.setLayoutParams(params);
        listView.requestLayout();
    }
    
    /**
     * Collects ids for the prefix followed by 0, 1, 2 and so on, stopping at the first name with
     * no drawable, so a gap in the numbering hides every later drawable.
     */
    public static ArrayList<Integer> getIconIds(Context context) {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        int i = 0;
        do {
            int id = context.getResources().getIdentifier("favcat" + i, "drawable", context.getPackageName());
            if (id != 0) {
                ids.add(id);
                i++;
            } else {
                break;
            }
        } while (true);

        return ids;
    }
}
