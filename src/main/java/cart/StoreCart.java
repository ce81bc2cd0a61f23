/*
 * Adapter for the store grid that also keeps the shopper's picks. Each bound row reads its owned
 * state from the inventory map and its picked state from selectedItems. Its checkbox click adds or
 * removes the item and refuses a pick that would take getTotalPrice over availableGold. Callers
 * read the result through getTotalPrice and getSelectedItems, and clear or release it when done.
 */
package cart;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norvivel.baby.R;
import com.norvivel.baby.http.api.response.EricRoomitemsResult;
import com.norvivel.baby.view.RecyclingImageView;

import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

import adapter.ImageAdapter;
import app.outfit.ItemCheckListener;

/**
 * 商店的购物车：每一格是一件商品（图片、价格、勾选框）。
 * Owned items show checked and cannot be picked. Picking an item whose price would take the total
 * past the available gold is refused, and the listener hears it with isOverGold set.
 */
public class StoreCart extends ImageAdapter {

    /**
     * Keyed by itemID in picking order, so the same item is never counted twice.
     */
    private LinkedHashMap<String, EricRoomitemsResult> selectedItems = new LinkedHashMap<>();
    /**
     * Raw map whose values are compared with the item by equals. setInventory replaces it rather
     * than filling it.
     */
    private ConcurrentSkipListMap inventory = new ConcurrentSkipListMap();
    /**
     * At 0, any pick priced above 0 is refused, while items priced 0 can still be picked.
     */
    private int availableGold = 0;
    private ItemCheckListener itemCheckListener;

    public StoreCart(Activity activity) {
        super(activity);
    }

    static class ViewHolder {
        public RecyclingImageView photo;
        public TextView price;
        public CheckBox checker;

        public ViewHolder(View view) {
            photo = (RecyclingImageView) view.findViewById(R.id.photo);
            price = (TextView) view.findViewById(R.id.price);
            checker = (CheckBox) view.findViewById(R.id.checker);
        }
    }

    @Override
    protected View bindView(Context context, View convertView, Object data, final int index) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_store, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        final EricRoomitemsResult item = (EricRoomitemsResult) data;
        boolean owned = isOwned(item);
        holder.price.setText(owned ? "已購買" : "" + item.price);
        loadImage(holder.photo, item.thumbnailUrl, R.drawable.preload_data);

        holder.checker.setEnabled(!owned);
        // The checked state is set on every bind, since a recycled row still shows the last item's
        // box.
        holder.checker.setChecked(owned || selectedItems.containsKey(item.itemID));
        holder.checker.setOnClickListener((View view) -> {
            CheckBox checker = (CheckBox) view;
            boolean isOverGold = false;
            // The box has already toggled when this listener runs, so isChecked is the new state.
            if (!checker.isChecked()) {
                selectedItems.remove(item.itemID);
            } else if (getTotalPrice() + parsePrice(item.price) > availableGold) {
                checker.setChecked(false);
                isOverGold = true;
            } else {
                selectedItems.put(item.itemID, item);
            }
            if (itemCheckListener != null) {
                // index is the position from the last bind.
                itemCheckListener.onCheckChanged(checker, index, checker.isChecked(), item, isOverGold);
            }
        });
        return convertView;
    }

    /**
     * Matches by itemID through EricRoomitemsResult.equals, which accepts bought items too.
     */
    private boolean isOwned(EricRoomitemsResult item) {
        return inventory.containsValue(item);
    }

    /**
     * An empty price, or one with any non-digit, counts as 0.
     */
    private int parsePrice(String price) {
        // isDigitsOnly rejects signs and decimal points, so "-5" and "1.5" both count as 0.
        if (TextUtils.isEmpty(price) || !TextUtils.isDigitsOnly(price))
            return 0;
        else
            return Integer.parseInt(price);
    }

    public int getTotalPrice() {
        int total = 0;
        for (EricRoomitemsResult item : selectedItems.values()) {
            total += parsePrice(item.price);
        }
        return total;
    }

    public EricRoomitemsResult[] getSelectedItems() {
        // Values come out in picking order.
        return selectedItems.values().toArray(new EricRoomitemsResult[selectedItems.size()]);
    }

    /**
     * Rows show the change when they are bound again.
     */
    public void clearSelection() {
        selectedItems.clear();
    }

    public void setAvailableGold(int availableGold) {
        this.availableGold = availableGold;
    }

    /**
     * bought holds the items already bought, which rows then mark as owned.
     */
    public void setInventory(ConcurrentSkipListMap bought) {
        inventory = bought;
    }

    public void setOnItemCheckListener(ItemCheckListener itemCheckListener) {
        this.itemCheckListener = itemCheckListener;
    }

    public void release() {
        // Pending image loads stop before the picks and the listener are dropped.
        cancelLoads();
        selectedItems.clear();
        itemCheckListener = null;
    }
}
