/*
 * Adapter for an outfit picker. Each bound row shows a bought item's thumbnail and a radio button,
 * checked when that item is the one stored for its category in selectedItems. A tap stores the
 * item under its category, replacing any earlier pick, unchecks the row remembered in checkedView
 * and tells the optional ItemRadioListener. getBuyItems and getSelectedItems expose that same map,
 * so whatever callers put there shows on the next bind.
 */
package manager;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;

import com.norvivel.baby.R;
import com.norvivel.baby.http.api.response.EricRoomBuyeditemsResult;
import com.norvivel.baby.view.RecyclingImageView;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import adapter.ImageAdapter;
import app.outfit.ItemRadioListener;

/**
 * 装扮的服装列表：每一格是一件已购买的服装（图片、单选钮）。
 * The outfit holds one item per category; a row is checked when its item is the one worn for its
 * category, and Save uploads exactly the outfit.
 */
public class OutfitManager extends ImageAdapter {

    /**
     * Keyed by category code. ConcurrentHashMap rejects a null category or item.
     */
    private Map<String, EricRoomBuyeditemsResult> selectedItems = new ConcurrentHashMap<>();
    /**
     * The checked row of the page on show; picking another row unchecks it.
     */
    private RadioButton checkedView;
    private ItemRadioListener itemRadioListener;

    public OutfitManager(Activity activity) {
        super(activity);
    }

    /**
     * Cached in the row's tag so recycled rows skip the view lookups.
     */
    static class ViewHolder {
        public RecyclingImageView photo;
        public RadioButton checker;

        public ViewHolder(View view) {
            photo = (RecyclingImageView) view.findViewById(R.id.photo);
            checker = (RadioButton) view.findViewById(R.id.checker);
        }
    }

    @Override
    protected View bindView(Context context, View convertView, Object data, final int index) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_dress, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        final EricRoomBuyeditemsResult item = (EricRoomBuyeditemsResult) data;
        loadImage(holder.photo, item.thumbnailUrl, R.drawable.preload_data);

        // A row whose category has no pick gets null back from the map, so it shows unchecked.
        boolean worn = item.equals(selectedItems.get(item.category));
        holder.checker.setChecked(worn);
        if (worn) {
            // Re-binding a worn row makes it the one that a later tap unchecks.
            checkedView = holder.checker;
        }
        // Set on every bind, because a recycled view would otherwise keep the previous row's item
        // and index.
        holder.checker.setOnClickListener((View view) -> {
            RadioButton checker = (RadioButton) view;
            // The same button tapped twice stays checked and is not unchecked first.
            if (checkedView != null && checkedView != checker) {
                checkedView.setChecked(false);
            }
            checker.setChecked(true);
            checkedView = checker;
            // One entry per category, so a second item of the same category replaces the first.
            selectedItems.put(item.category, item);
            if (itemRadioListener != null) {
                itemRadioListener.onRadioChecked(checker, index, false, item);
            }
        });
        return convertView;
    }

    /**
     * The outfit by category code; callers fill it with the server's outfit and clear it.
     */
    public Map<String, EricRoomBuyeditemsResult> getSelectedItems() {
        return selectedItems;
    }

    /**
     * What Save uploads: the item worn for each category.
     */
    public Collection<EricRoomBuyeditemsResult> getBuyItems() {
        // A live view of the map, so later picks show up in a collection already handed out.
        return selectedItems.values();
    }

    /**
     * Forgets the checked row when the page changes, so a pick on the new page leaves the rows of
     * the old one alone; the outfit itself is kept.
     */
    public void clearSelection() {
        checkedView = null;
    }

    public void setItemRadioListener(ItemRadioListener itemRadioListener) {
        this.itemRadioListener = itemRadioListener;
    }

    public void release() {
        selectedItems.clear();
        checkedView = null;
        itemRadioListener = null;
    }
}
