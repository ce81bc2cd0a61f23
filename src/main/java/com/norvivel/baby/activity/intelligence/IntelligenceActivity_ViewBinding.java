/*
 * Fills the six view fields of IntelligenceActivity from a layout view: two text views, the
 * ClearableEditText search field, two image views and the list. Each field is required and
 * type-checked by Utils.findRequiredViewAsType, which throws when an id is missing or the view has
 * another type, so layout mistakes fail at bind time. The ids come from the imported R class, the
 * same one IntelligenceActivity uses. unbind nulls every field and works only once per binding.
 */
package com.norvivel.baby.activity.intelligence;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvivel.baby.view.ClearableEditText;
import com.norvivel.baby.view.RecyclingImageView;
import com.facebook.login.R;

public class IntelligenceActivity_ViewBinding implements Unbinder {
    private IntelligenceActivity target;

    public IntelligenceActivity_ViewBinding(IntelligenceActivity target, View source) {
        this.target = target;

        target.article = Utils.findRequiredViewAsType(source, R.id.article, "field 'article'", TextView.class);
        target.search_button = Utils.findRequiredViewAsType(source, R.id.search_button, "field 'search_button'", TextView.class);
        target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", ClearableEditText.class);
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", RecyclingImageView.class);
        target.arrow = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'arrow'", RecyclingImageView.class);
        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", ListView.class);
    }

    @Override
    public void unbind() {
        IntelligenceActivity target = this.target;
        // A second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so this binding no longer refers to the activity.
        this.target = null;

        target.article = null;
        target.search_button = null;
        target.search = null;
        target.back = null;
        target.arrow = null;
        target.list = null;
    }
}
