/*
 * Binds an expandable list of groups with checkbox headers and radio-button children, and keeps
 * the checked group and child in shared state. getGroupView and getChildView both draw rows and
 * update that state: an expanded group becomes the checked group, and with no selected child the
 * first child drawn becomes selected. A tap on a group goes through onGroupChecked, which unchecks
 * and collapses the previous group, puts a new WrapperExpandableListAdapter around this adapter on
 * the list, and expands or collapses the tapped group. A tap on a child goes through
 * updateChildChecked. Both taps are then reported to the optional GroupClickListener, and callers
 * can preset the indexes through the setters.
 */
package telvavia.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.R;

import com.norvivel.baby.application.BaseApplication;
import com.norvivel.baby.http.api.response.EricTelvaViaResult;
import com.norvivel.baby.http.api.response.EricTelvaViaYmDataResult;
import com.norvivel.baby.view.RecyclingImageView;
import com.diegocarloslima.fgelv.lib.FloatingGroupExpandableListView;
import com.diegocarloslima.fgelv.lib.WrapperExpandableListAdapter;

import java.util.ArrayList;

import app.api.ImageCache2;

/**
 * Expandable list whose groups are EricTelvaViaResult and whose children are that group's ym
 * array. A group's CheckBox mirrors its expansion. Child RadioButtons act as one selection.
 * Selection is kept as indexes, where -1 means none, plus the last checked widget, which is used
 * to uncheck it later.
 */
public class TelvaViaAdapter extends BaseExpandableListAdapter {
    public String logTag = getClass().getSimpleName();
    private Context context;
    private int checkedGroupIndex = -1;
    private int checkedChildIndex = -1;
    private FloatingGroupExpandableListView listView;
    private ArrayList groups;
    private CheckBox checkedGroupBox;
    private RadioButton checkedChildButton;

    /**
     * One listener object handles both kinds of tap: onGroupClick for headers and the inherited
     * onChildClick for children.
     */
    public interface GroupClickListener extends ExpandableListView.OnChildClickListener {
        public void onGroupClick(int pos, CheckBox groupClickedBox);
    }

    private GroupClickListener groupClickListener;

    public TelvaViaAdapter(Context ctx, FloatingGroupExpandableListView listView, ArrayList g) {
        context = ctx;
        this.listView = listView;
        groups = g;
    }

    /**
     * The tag holds the child position set in getChildView. Example: if child 2 is checked and
     * child 5 is tapped, 5 is checked, the stored button for 2 is unchecked, and the index becomes
     * 5. Tapping the checked child again re-checks the stored button.
     */
    private void updateChildChecked(RadioButton child) {
        int childIndex = Integer.parseInt(child.getTag().toString());
        if (checkedChildIndex != childIndex) {
            child.setChecked(true);
            setChildChecked(false);
        } else {
            setChildChecked(true);
        }

        checkedChildIndex = childIndex;
    }

    /**
     * Uses the same pattern as children, but setGroupChecked also toggles the stored box's
     * expansion. Another group is therefore unchecked and collapsed. Tapping the same group
     * re-checks and re-expands the stored box, so a second tap keeps it open when that box is the
     * tapped one.
     */
    private void onGroupChecked(CheckBox gView) {
        int groupIndex = Integer.parseInt(gView.getTag().toString());
        if (checkedGroupIndex != groupIndex) {
            gView.setChecked(true);
            setGroupChecked(false);
        } else {
            setGroupChecked(true);
        }

        listView.setAdapter(new WrapperExpandableListAdapter(this));
        toggleGroupExpansion(gView);
        // The index is updated last, so the comparison above uses the previous group.
        checkedGroupIndex = groupIndex;
    }

    private void toggleGroupExpansion(CheckBox gView) {
        int groupIndex = Integer.parseInt(gView.getTag().toString());
        // Expansion follows the box's checked state, and the tag supplies the group position.
        if (gView.isChecked()) {
            listView.expandGroup(groupIndex);
        } else {
            listView.collapseGroup(groupIndex);
        }
    }

    private void setChildChecked(boolean checks) {
        if (checkedChildButton != null) {
            checkedChildButton.setChecked(checks);
        }
    }

    private void setGroupChecked(boolean checks) {
        if (checkedGroupBox != null) {
            checkedGroupBox.setChecked(checks);
            toggleGroupExpansion(checkedGroupBox);
        }
    }

    @Override
    public EricTelvaViaYmDataResult getChild(int g, int c) {
        // Reads the ym array directly, so c must be below ym.length, which getChildrenCount
        // reports.
        return ((EricTelvaViaResult) groups.get(g)).ym[c];
    }

    @Override
    public long getChildId(int g, int c) {
        return c;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View view,
            ViewGroup parent) {
        final EricTelvaViaYmDataResult item = getChild(groupPosition, childPosition);
        // check the view is recycled
        ChildHolder holder = null;
        if (view != null) {
            holder = (ChildHolder) view.getTag();
            holder.position = childPosition;
        } else {
            view = LayoutInflater.from(BaseApplication.getAppContext()).inflate(R.layout.eric_telvavia_item, null);
            holder = new ChildHolder();
            holder.radioButton = (RadioButton) view.findViewById(R.id.title);
            holder.position = childPosition;
            view.setTag(holder);
        }

        // update data sync view data
        holder.radioButton.setText("" + item.ymName);
        // The position is stored as an Integer, and updateChildChecked reads it back through
        // toString and parseInt.
        holder.radioButton.setTag(childPosition);

        boolean shouldChecked = (checkedChildIndex == childPosition);
        // With no selection, for example right after a group tap resets it to -1, the first child
        // drawn is selected and recorded as index 0.
        if (checkedChildIndex == -1 && childPosition == 0) {
            holder.radioButton.setChecked(true);
            checkedChildButton = holder.radioButton;
            checkedChildIndex = 0;
        } else {
            holder.radioButton.setChecked(shouldChecked);
        }
        if (holder.radioButton.isChecked()) {
            checkedChildButton = holder.radioButton;
        }

        Log.d("SamRivera", "StickyListHeadersActivity getChildView lastGroupCheckedIndex "
                + checkedGroupIndex);
        Log.d("SamRivera",
                "StickyListHeadersActivity getChildView lastChildCheckedIndex " + checkedChildIndex);

        // The listener is replaced on every bind, so it captures this row's current positions even
        // when the view is recycled.
        holder.radioButton.setOnClickListener(v -> {
            RadioButton child;
            child = (RadioButton) v;
            updateChildChecked(child);
            // Assigned after updateChildChecked, so that call can still uncheck the previously
            // checked button.
            checkedChildButton = child;
            if (groupClickListener != null) {
                // Passes the root view and its id rather than the row view.
                groupClickListener.onChildClick(listView, v.getRootView(), groupPosition, childPosition,
                        v.getRootView().getId());
            }

            Log.d("SamRivera", "StickyListHeadersActivity OnClickListener lastGroupCheckedIndex "
                    + checkedGroupIndex);
            Log.d("SamRivera", "StickyListHeadersActivity OnClickListener lastChildCheckedIndex "
                    + checkedChildIndex);

        });

        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return ((EricTelvaViaResult) groups.get(groupPosition)).ym.length;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        GroupHolder groupHolder;
        if (view != null) {
            groupHolder = (GroupHolder) view.getTag();
        } else {
            view = LayoutInflater.from(BaseApplication.getAppContext()).inflate(R.layout.eric_telvavia_group, null);
            groupHolder = new GroupHolder();
            groupHolder.checkBox = (CheckBox) view.findViewById(R.id.checker);
            groupHolder.icon = (RecyclingImageView) view.findViewById(R.id.icon);
            groupHolder.text = (TextView) view.findViewById(R.id.text);
            view.setTag(groupHolder);
        }

        Log.d("SamRivera", "StickyListHeadersActivity getHeaderView groupPosition " + groupPosition);
        Log.d("SamRivera", "StickyListHeadersActivity getGroupView lastGroupCheckedIndex " + checkedGroupIndex);
        Log.d("SamRivera", "StickyListHeadersActivity getGroupView lastChildCheckedIndex " + checkedChildIndex);

        EricTelvaViaResult item = getGroup(groupPosition);
        // Icons cycle through 8 slots. Example: group 9 gives 9 % 8 = 1, which loads the second
        // icon. Slot 7 loads nothing, so a recycled view keeps its earlier image.
        int index = groupPosition % 8;
        switch (index) {
            case 0:
                ImageCache2.getPicasso(context).load(R.drawable.eric_study_function_menun_icon)
                        .fit().into(groupHolder.icon);
                break;
            case 1:
                ImageCache2.getPicasso(context).load(R.drawable.eric_study_function_menun_icon2)
                        .fit().into(groupHolder.icon);
                break;
            case 2:
                ImageCache2.getPicasso(context).load(R.drawable.eric_study_function_menun_icon3)
                        .fit().into(groupHolder.icon);
                break;
            case 3:
                ImageCache2.getPicasso(context).load(R.drawable.eric_study_function_menun_icon4)
                        .fit().into(groupHolder.icon);
                break;
            case 4:
                ImageCache2.getPicasso(context).load(R.drawable.eric_study_function_menun_icon5)
                        .fit().into(groupHolder.icon);
                break;
            case 5:
                ImageCache2.getPicasso(context).load(R.drawable.eric_study_function_menun_icon6)
                        .fit().into(groupHolder.icon);
                break;
            case 6:
                ImageCache2.getPicasso(context).load(R.drawable.eric_study_function_menun_icon7)
                        .fit().into(groupHolder.icon);
                break;
            case 7:
                break;
        }

        boolean shouldChecked = (checkedGroupIndex == groupPosition);
        groupHolder.text.setText("" + item.name);

        // Registered before setChecked below, so a state change made there also updates the text
        // color.
        groupHolder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                groupHolder.text.setTextColor(context.getResources().getColor(R.color.study_group_text_checked));
            } else {
                groupHolder.text.setTextColor(context.getResources().getColor(R.color.app_group_text));
            }
        });

        groupHolder.checkBox.setChecked(shouldChecked);
        groupHolder.checkBox.setTag(groupPosition);

        groupHolder.checkBox.setOnClickListener(v -> {
            // A group tap clears the child selection, so the first child of the opened group is
            // auto-selected when drawn.
            checkedChildIndex = -1;
            CheckBox checkBox = (CheckBox) v;
            onGroupChecked(checkBox);
            // Stored after onGroupChecked, so setGroupChecked inside it acted on the previously
            // checked box.
            checkedGroupBox = checkBox;

            int groupPos = Integer.parseInt(checkBox.getTag().toString());
            if (groupClickListener != null) {
                groupClickListener.onGroupClick(groupPos, checkBox);
            }

            Log.d("SamRivera", "StickyListHeadersActivity OnClickListener lastGroupCheckedIndex "
                    + checkedGroupIndex);
            Log.d("SamRivera", "StickyListHeadersActivity OnClickListener lastChildCheckedIndex "
                    + checkedChildIndex);
        });

        // An expanded group is forced checked and becomes the checked group, which keeps the
        // checkbox in line with expansion.
        if (isExpanded) {
            groupHolder.checkBox.setChecked(true);
            checkedGroupIndex = groupPosition;
        }

        if (groupHolder.checkBox.isChecked()) {
            checkedGroupBox = groupHolder.checkBox;
        }

        return view;
    }

    @Override
    public EricTelvaViaResult getGroup(int groupPosition) {
        return (EricTelvaViaResult) groups.get(groupPosition);
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they are not stable across data changes.
        return false;
    }

    /**
     * Passing -1 clears the child selection, and the next getChildView then auto-selects child 0.
     */
    public void setCheckedChildIndex(int childIndex) {
        checkedChildIndex = childIndex;
    }

    public void setCheckedGroupIndex(int checkedGroupIndex) {
        this.checkedGroupIndex = checkedGroupIndex;
    }

    @Override
    public boolean isChildSelectable(int gr, int ch) {
        return true;
    }

    public class GroupHolder {
        public CheckBox checkBox;
        public RecyclingImageView icon;
        public TextView text;
        public int state = 0;

    }

    public class ChildHolder {
        public RadioButton radioButton;
        public int position = 0;
    }

    public void setGroupClickListener(GroupClickListener groupClickListener) {
        this.groupClickListener = groupClickListener;
    }

}
